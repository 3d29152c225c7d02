package icom3.dig.modelbuilderImpl;

/**
 * Description of the relation object for an isa hierarchy.
 * This object is used in the isa hierarchy for the ER model.
 */
public class ARRelIsaDesc extends ARIsaDesc {

	/**	Consrtuctor for assigning the isa tree of the 
	 * descendent node.
	 */
	public ARRelIsaDesc(ARRelIsa isa_node, ARRelation desc) {
		super(isa_node);
		// desc is the inherited field. The hierarchy link is set through super.
		this.desc = desc;
	}
	
}
