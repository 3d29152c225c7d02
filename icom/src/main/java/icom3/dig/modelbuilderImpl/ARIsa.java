package icom3.dig.modelbuilderImpl;

import java.util.Vector;

/**
 * Class representing the isa relation of ER, connecting a primitive
 * object with two or more descendent objects.
 */
public class ARIsa {

	protected ARObject primitive;
	protected Vector descendents;
	protected boolean disjoint;
	/**
	 * Both flags start false, so a new hierarchy is neither disjoint nor a union until a subclass
	 * constructor sets them.
	 */
	protected boolean union;

	/**	Constructor. */
	public ARIsa() {
		this.descendents = new Vector();
		this.disjoint = false;
		this.union = false;
	}

	/**	Check to see whether descendents of an isa hierarchy must be
	 * 	a subset of one another.
	 */
	public boolean getInter() {
		// Always the negation of the disjoint flag, so this is true for every hierarchy not marked
		// disjoint.
		return !disjoint;
	}

	/** Check to see whether descendents of an isa hierarchy are
	 * disjoint.
	 */
	public boolean getDisjoint() {
		return this.disjoint;
	}
	
	/** Check to see whether descendents of an isa hierarchy make
	 * up the complete domain of interpretation of the primitive object.	 
	 */
	public boolean getUnion() {
		return this.union;
	}
	
	/** Add a descendent object to the hierarchy, represented as a 
	 * isa descendent node.
	 */
	public void addDesc(ARIsaDesc node) {
		descendents.addElement(node);
	}
	
	/** Return the descendents of the hierarchy.  The descendents are
	 * represented as ARIsaDesc nodes. 
	 */
	public Vector getDescs() {
		return this.descendents;
	}
	
	/**	Return the primitive object of the hierarchy.  */
	public ARObject getPrimitive() {
		return primitive;
	}
}
