package icom3.dig.modelbuilderImpl;

import java.util.Vector;

/**
 * Relation isa hierarchy for an ER model.
 */
public class ARRelIsa extends ARIsa {

	/** Consrtuctor for assigning the primitive object and all
	 * the isa hierarchy tree.
	 * @param primitive_obj Root object of the tree
	 * @param disjoint Descendents of the tree are disjoint
	 * @param union Descendents of the tree make up the complete domain of 
	 * interpretation of the primitive object 
	 * */
	public ARRelIsa(ARRelation primitive_obj, boolean disjoint, boolean union) {
		// Chaining first lets ARIsa create the empty descendent vector and set the primitive
		// before the flags are replaced.
		this(primitive_obj);
		this.disjoint = disjoint;
		this.union = union;
	}

	/** Consrtuctor for assigning the primitive object and all
	 * the isa hierarchy tree.
	 * @param primitive_obj Root object of the tree
	 * @param descs Vector of descendents
	 * @param disjoint Descendents of the tree are disjoint
	 * @param union Descendents of the tree make up the complete domain of 
	 * interpretation of the primitive object 
	 * */
	public ARRelIsa(ARRelation primitive_obj, Vector descs, boolean disjoint, boolean union) {
		this(primitive_obj);
		// Stores the caller's vector itself in place of the empty one, so later changes on either
		// side are shared.
		this.descendents = descs;
		this.disjoint = disjoint;
		this.union = union;
	}

	/**	Constructor.
	 * @param primitive_obj Root object of the tree
	 */
	public ARRelIsa(ARRelation primitive_obj) {
		super();
		this.primitive = primitive_obj;
	}
}
