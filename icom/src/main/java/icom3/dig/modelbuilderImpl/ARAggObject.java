package icom3.dig.modelbuilderImpl;

import java.util.Vector;

/**
*	ARAggObject - Any object that has a collection of target objects.
*	<br>
*/
public class ARAggObject extends ARObject{
	
	/**
	 * The base has no targets and returns a fresh empty Vector; subclasses override this.
	 */
	public Vector getTargets(){ return new Vector(); }
	
}
