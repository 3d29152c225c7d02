package icom3.dig.modelbuilderImpl;

/**
 * Class representing a decendent in a an isa hierarchy of
 * the ER model.
 */
public class ARIsaDesc {

	/**
	 * Both fields stay null with the no-argument constructor, and subclasses assign desc directly.
	 */
	protected ARIsa isa_node;
	protected ARObject desc;

	/**	Constructor. */
	public ARIsaDesc() {}
	
	/**  Consrtuctor for assigning the isa tree of the 
	 * descendent node.
	 */
	public ARIsaDesc(ARIsa tree) {
		this.isa_node = tree;
	}
	
	/** Return the isa hierarchy node containing the decendent. */
	public ARIsa getIsaNode() {
		return this.isa_node;
	}
	
	/** Return the object in this isa descendent node. */
	public ARObject getDesc() {
		return this.desc;
	}
	
}
