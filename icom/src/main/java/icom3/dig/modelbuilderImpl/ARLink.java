package icom3.dig.modelbuilderImpl;

/**
 * Class to represent links between relations and entities, with
 * relational cardinality.
 */
public class ARLink {

	/**
	 * These defaults apply when a constructor omits the values: an empty role name and cardinality
	 * 0 to n. Cardinalities are kept as strings, not numbers.
	 */
	protected String rolename = "";
	protected String min_card = "0";
	protected String max_card = "n";
	protected ARRelation relation;
	protected AREntity entity;
	
	/** Constructor for creating a link with cardinality.
	 * @param relation Relation which the link pertains to 
	 * @param entity Entity to which the relation pertains
	 * @param rolename Role of this entity in the relation 
	 * @param min_card Minimum cardinality
	 * @param max_card Maximum cardinality
	 */
	public ARLink(ARRelation relation, AREntity entity, String rolename, String min_card, String max_card) {
		this.rolename = rolename;
		this.min_card = min_card;
		this.max_card = max_card;
		this.relation = relation;
		this.entity = entity;
	}

	/** Constructor for creating a link without specifying cardinality.
	 * @param relation Relation which the link pertains to 
	 * @param entity Entity to which the relation pertains
 	 * @param rolename Role of this entity in the relation 
	 */
	public ARLink(ARRelation relation, AREntity entity, String rolename) {
		this.rolename = rolename;
		this.relation = relation;
		this.entity = entity;
	}
	
	/** Constructor for creating a link without specifying cardinality or role name.
	 * @param relation Relation which the link pertains to 
	 * @param entity Entity to which the relation pertains
 	 */
	public ARLink(ARRelation relation, AREntity entity) {
		this.relation = relation;
		this.entity = entity;
	}
	
	/** Constructor for creating a link with cardinality but no role
	 * name.
	 * @param relation Relation which the link pertains to 
	 * @param entity Entity to which the relation pertains
	 * @param min_card Minimum cardinality
	 * @param max_card Maximum cardinality
	 */
	public ARLink(ARRelation relation, AREntity entity, String min_card, String max_card) {
		this.min_card = min_card;
		this.max_card = max_card;
		this.relation = relation;
		this.entity = entity;
	}
	
	/**
	 * Builds a name from the role, entity and relation. For example, role r, entity Person and
	 * relation Owns give _r_min_Person_Owns. A link built without a role name gives
	 * __min_Person_Owns.
	 */
	public String getMinCardCheckConceptName() {
		return "_" + this.rolename + "_min_" + this.entity.getName() +
				"_" + this.relation.getName();
	}

	/**
	 * Same pattern with max in place of min, e.g. _r_max_Person_Owns.
	 */
	public String getMaxCardCheckConceptName() {
		return "_" + this.rolename + "_max_" + this.entity.getName() +
				"_" + this.relation.getName();		
	}
	
	/** Get the role name of the object in the entity/relation link. */
	public String getRoleName() {
		return rolename;
	}
	
	/** Get the minimum role cardinality of the object in the entity/relation link. */
	public String getMinCard() {
		return this.min_card;
	}
	
	/** Get the maximum role cardinality of the object in the entity/relation link. */
	public String getMaxCard() {
		return this.max_card;
	}
	
	/** Get the entity object in the entity/relation link. */
	public AREntity getEntity() {
		return this.entity;
	}
	
	/** Get the relation object in the entity/relation link. */
	public ARRelation getRelation() {
		return this.relation;
	}
	
	/** Set the minimum role cardinality of the object in the entity/relation link. */
	public void setMinCard(String min_card) {
		this.min_card = min_card;
	}
	
	/** Set the maximum role cardinality of the object in the entity/relation link. */
	public void setMaxCard(String max_card) {
		this.max_card = max_card;
	}
	
	/** Set the minimum and maximum role cardinality of the object in the
	 * entity/relation link. 
	 */
	public void setCard(String min_card, String max_card) {
		this.min_card = min_card;
		this.max_card = max_card;
	}
}
