/*
 * Holds an aggregate's name with target and dimension lists. getTargets replaces ARAggObject's
 * empty answer with the stored vector itself, so callers' edits change the aggregate.
 */
package icom3.dig.modelbuilderImpl;

import java.util.Iterator;
import java.util.Vector;

/**
*	ARAggregate - Class defining an Aggregate Object.
*	<br>
*/
public class ARAggregate extends ARAggObject{
	
	Vector targets;
	Vector dimensions;
	
	
	public ARAggregate(String name){
		this.setName(name);
		targets    = new Vector();
		dimensions = new Vector();
	}

	public void addDimension(ARDimension r){ dimensions.add(r); }
	public void addTarget(AREntity e){ targets.add(e); }

	public Vector getDimensions(){ return dimensions; }
	public Vector getTargets(){ return targets; }
	/**
	 * Each target is cast to ARAggObject, which AREntity extends.
	 */
	public Vector getAllTargetsName(){
		Vector v = new Vector();
		for(Iterator i=targets.iterator(); i.hasNext();){
			ARAggObject target = (ARAggObject) i.next();
			v.add(target.getName());
		}
		return v;
	}

}
