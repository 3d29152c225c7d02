/*
 * Holds one set of entities or relations that the model records as equivalent.
 */
package icom3.dig.modelbuilderImpl;

import java.util.Vector;

public class AREquiv {

	protected Vector elements;
	
	public AREquiv(Vector elements) {
		// Stores the caller's vector itself, so later changes to that vector change this set.
		this.elements = elements;
	}
	
	public AREquiv(ARObject obj_a, ARObject obj_b) {
		this.elements = new Vector();
		this.elements.add(obj_a);
		this.elements.add(obj_b);
	}
	
	public Vector getElements() {
		return elements;
	}
}
