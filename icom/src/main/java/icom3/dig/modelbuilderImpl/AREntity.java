package icom3.dig.modelbuilderImpl;

import java.util.Vector;

/**
*	AREntity - Class defining an Entity Object.
*	<br>
*	Its only target is the entity itself.
*/
public class AREntity extends ARAggObject {
	
	public AREntity(String name){
		this.setName(name);
	}

	/**
	 * An entity is its own single target, unlike the empty base list.
	 */
	@Override
	public Vector getTargets(){
		Vector v = new Vector();
		v.add(this);
		return v;
	}
}
