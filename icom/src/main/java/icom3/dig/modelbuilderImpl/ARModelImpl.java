package icom3.dig.modelbuilderImpl;

import icom3.dig.modelbuilder.ARModel;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Class containing all the entities and relations of the ER model
 * for a DB domain.  Includes the storage of minimum and maximum
 * cardinalities.
 */
public class ARModelImpl implements ARModel {
	
	protected String
	name;
	
	protected Vector
	entity_vector,
	domain_vector,
	attribute_vector,
	relation_vector,
	link_vector,
	aggregate_vector,
	disjoint_vector,
	rel_isa_vector,
	ent_isa_vector,
	equiv_vector;

	/**
	 * The most recent hierarchy made by the one-name and flag-taking addRelIsa/addEntIsa calls.
	 * The vector-taking overloads leave these unchanged. addRelIsaDesc and addEntIsaDesc append
	 * only to these.
	 */
	private ARRelIsa lastRelIsaAccessed;
	private AREntIsa lastEntIsaAccessed;
	
	protected boolean
	disjointEntAndRel;
	
	/** Constructor for ARModel.
	 * @param name The name of this model
	 */
	public ARModelImpl(String name) {
		this();
		this.name = name;
	}

	public ARModelImpl() {
		entity_vector = new Vector();
		domain_vector = new Vector();
		attribute_vector = new Vector();
		relation_vector = new Vector();
		link_vector = new Vector();
		aggregate_vector = new Vector();
		disjoint_vector = new Vector();
		rel_isa_vector = new Vector();
		ent_isa_vector = new Vector();
		equiv_vector = new Vector();
		disjointEntAndRel = false;
	}
	
	/** Set the name of the model. */
	public void setName(String name)
	{
		this.name = name;
	}
	
	/** Get the name of the model. */
	public String getName()
	{
		return name;
	}
	
	public void setDisjointEntAndRel(boolean isDisjointEntAndRel)
	{
		disjointEntAndRel = isDisjointEntAndRel;
	}
	
	public boolean isDisjointEntAndRel()
	{
		return disjointEntAndRel;
	}
		
	/** Add a set of disjoint entities knowing their names.  
	 * @param entity_names Names of the disjoint entities
	 */
	public void addEntDisjoint(List entity_names) {
		// Names not yet known are first created as entities, so the set never holds null.
		// Duplicate names give duplicate elements, and an empty list adds an empty disjoint set.
		Vector elem_vector = new Vector(entity_names.size());
		for (Iterator i = entity_names.iterator(); i.hasNext();)
		{
			String name = (String)i.next();
			if (!checkEntity(name)) {
				this.addEntity(name);
			}
			elem_vector.add(this.getEntity(name));
		}
		// Entity sets and relation sets share this one vector.
		this.disjoint_vector.add(new ARDisjoint(elem_vector));
	}

	/** Add a pair of disjoint entities knowing their names.  
	 * @param entity1_name Name of the first disjoint entity
	 * @param entity2_name Name of the second disjoint entity
	 */
	public void addEntDisjoint(String entity1_name, String entity2_name) {
		// Either name is created as an entity if it is missing, so the pair is always added.
		if (!checkEntity(entity1_name))
			this.addEntity(entity1_name);
		AREntity e1 = getEntity(entity1_name);
		if (!checkEntity(entity2_name))
			this.addEntity(entity2_name);
		AREntity e2 = getEntity(entity2_name);
		this.disjoint_vector.add(new ARDisjoint(e1, e2));
	}
	
	/** Add a set of disjoint relations knowing their names.  
	 * @param relation_names Names of the disjoint relations
	 */
	public void addRelDisjoint(List relation_names) {
		Vector elem_vector = new Vector(relation_names.size());
		for (Iterator i = relation_names.iterator(); i.hasNext();)
		{
			String name = (String)i.next();
			if (!checkRelation(name)) {
				this.addRelation(name);
			}
			elem_vector.add(this.getRelation(name));
		}
		this.disjoint_vector.add(new ARDisjoint(elem_vector));
	}

	/** Add a pair of disjoint relations knowing their names.  
	 * @param relation1_name Name of the first disjoint relation
	 * @param relation2_name Name of the second disjoint relation
	 */
	public void addRelDisjoint(String relation1_name, String relation2_name) {
		if (!checkRelation(relation1_name))
			this.addRelation(relation1_name);
		ARRelation r1 = getRelation(relation1_name);
		if (!checkRelation(relation2_name))
			this.addRelation(relation2_name);
		ARRelation r2 = getRelation(relation2_name);
		this.disjoint_vector.add(new ARDisjoint(r1, r2));
	}
	
	public Vector getDisjoints()
	{
	  return this.disjoint_vector;
	}
	
	/** Add a set of equivalent entities knowing their names.  
	 * @param entity_names Names of the equivalent entities
	 */
	public void addEntEquiv(List entity_names) {
		// Missing names are created as entities first, as in addEntDisjoint.
		Vector elem_vector = new Vector(entity_names.size());
		for (Iterator i = entity_names.iterator(); i.hasNext();)
		{
			String name = (String)i.next();
			if (!checkEntity(name)) {
				this.addEntity(name);
			}
			elem_vector.add(this.getEntity(name));
		}
		// Entity and relation equivalences share this one vector.
		this.equiv_vector.add(new AREquiv(elem_vector));
	}

	public Vector getEquivs()
	{
	  return this.equiv_vector;
	}
	
	/** Add a set of equivalent relations knowing their names.  
	 * @param relation_names Names of the equivalent relations
	 */
	public void addRelEquiv(List relation_names) {
		Vector elem_vector = new Vector(relation_names.size());
		for (Iterator i = relation_names.iterator(); i.hasNext();)
		{
			String name = (String)i.next();
			if (!checkRelation(name)) {
				this.addRelation(name);
			}
			elem_vector.add(this.getRelation(name));
		}
		this.equiv_vector.add(new AREquiv(elem_vector));
	}
	
	/** Return the entity or relation object matching the name given.
	 * @param name Name of the entity or relation requested
	 */
	public ARObject getEntityOrRelation(String name)
	{
		AREntity e;
		ARRelation r;
			
		// Entities are searched first, so a name used by both an entity and a relation resolves to
		// the entity.
		if ( (e = getEntity(name)) != null )
		{
			return e;
		}
		else if ( (r = getRelation(name)) != null ) 
		{	
			return r;
		}
		else
			return null;
	}
	
	/** Add an entity knowing its name.  Ignore addition if the entity
	 * already exists.
	 * @param name Name of the entity
	 */
	public void addEntity(String name)
	{
		// Adding an existing name does nothing, which keeps entity names unique in the list.
		if (getEntity(name) == null)
		{
			AREntity entity = new AREntity(name);
			entity_vector.addElement(entity);
		}
	}
	
	/** Return a vector of all the entities in the model.
	 */
	public Vector getEntities()
	{
		return entity_vector;
	}
	
	/** Check to see whether an entity exists knowing its name.
	 * @param name Name of the entity to be checked for
	 */
	public boolean checkEntity(String name)
	{
		// Exact, case-sensitive match. A null name throws NullPointerException once the list is
		// non-empty.
		Vector entities = getEntities();
		for (Iterator i = entities.iterator(); i.hasNext(); ) {
			AREntity e = (AREntity)i.next();
			if (name.equals(e.getName()))
				return true;			
		}
		return false;
	}
		
	public AREntity getEntity(String name)
	{
		Vector entities = getEntities();
		for (Iterator i = entities.iterator(); i.hasNext(); ) {
			AREntity e = (AREntity)i.next();
			if (name.equals(e.getName()))
				return e;			
		}
		return null;
	}
		
	public void removeEntity(String name)
	{
		// Only the entity list changes. Links, attributes, disjoint and equivalence sets, and isa
		// nodes that hold the entity keep it. An unknown name removes nothing.
		AREntity e = getEntity(name);
		entity_vector.removeElement(e);
	}
	
	public void addRelation(String name)
	{
		// Adding an existing name does nothing, so relation names stay unique.
		if (this.getRelation(name) == null)
		{
			ARRelation relation = new ARRelation(name);
			relation_vector.addElement(relation);
		}
	}
	
	public Vector getRelations()
	{
		return relation_vector;
	}
	
	public boolean checkRelation(String name)
	{
		Vector relations = getRelations();
		for (Iterator i = relations.iterator(); i.hasNext(); ) {
			ARRelation r = (ARRelation)i.next();
			if (name.equals(r.getName()))
				return true;
		}
		return false;
	}
		
	public ARRelation getRelation(String name)
	{
		Vector relations = getRelations();
		for (Iterator i = relations.iterator(); i.hasNext(); ) {
			ARRelation r = (ARRelation)i.next();
			if (name.equals(r.getName()))
				return r;
		}
		return null;
	}
		
	public void addDomain(String name)
	{
		if (this.getDomain(name) == null)
		{
			ARDomain domain = new ARDomain(name);
			domain_vector.addElement(domain);
		}
	}

	public Vector getDomains()
	{
		return domain_vector;
	}
		
	public boolean checkDomain(String name)
	{	
		Vector domains = getDomains();
		for (Iterator i = domains.iterator(); i.hasNext(); ) {
			ARDomain d = (ARDomain)i.next();
			if (name.equals(d.getName()))
				return true;
		}		
		return false;
	}
	
	public ARDomain getDomain(String name)
	{
		Vector domains = getDomains();
		for (Iterator i = domains.iterator(); i.hasNext(); ) {
			ARDomain d = (ARDomain)i.next();
			if (name.equals(d.getName()))
				return d;
		}		
		return null;
	}
	
	public void addAttribute(String name, String EntOrRel_name, String domain_name)
	{
		ARDomain domain = getDomain(domain_name);
		ARObject EntOrRel = getEntityOrRelation(EntOrRel_name);
		// An attribute is unique by its name plus the identity of its owner and domain objects, so
		// one name may appear on several owners.
		if (this.getAttribute(name, EntOrRel, domain) == null)
			// check domain and EntOrRel is valid!
			if (domain != null && EntOrRel != null)
			{
				ARAttribute attribute = new ARAttribute(name,EntOrRel,domain);
				attribute_vector.addElement(attribute);
			}
	}

	/**
	 * Matches on the name only, whatever the owner or domain.
	 */
	public boolean checkAttribute(String name)
	{
		Vector attributes = getAttributes();
		for (Iterator i = attributes.iterator(); i.hasNext(); ) {
			ARAttribute a = (ARAttribute)i.next();
			if (name.equals(a.getName()))
				return true;
		}
		return false;
	}

	public Vector getAttributes()
	{
		return attribute_vector;
	}

	public ARAttribute getAttribute(String attr_name, String owner_name, String domain_name)
	{
		ARDomain domain = getDomain(domain_name);
		ARObject owner = getEntityOrRelation(owner_name);
		return getAttribute(attr_name, owner, domain);
	}

	public ARAttribute getAttribute(String attr_name, ARObject owner, ARDomain domain)
	{
		Vector attributes = getAttributes();
		for (Iterator i = attributes.iterator(); i.hasNext(); ) {
			ARAttribute a = (ARAttribute)i.next();
			// Owner and domain are compared by reference. Unknown names resolve to null in the
			// String overload and match nothing here.
			if (attr_name.equals(a.getName()))
				if (a.getOwnerObject() == owner)
					if (a.getValueDomain() == domain)
						return a;
		}
		return null;
	}	
	
	/** Add a link between an entity and a relation.
	 * @param rel_name Name of the relation in the link
	 * @param ent_name Name of the entity in the link
	 * @param role_name Role name of the entity in the relation
	 * @param min_card Minimum cardinality of the entity in the relation
	 * @param max_card Maximum cardinality of the entity in the relation
	 */
	public void addLink(String rel_name, String ent_name, 
		String role_name, String min_card, String max_card)
	{
		// The link is added only when both the relation and the entity already exist; otherwise
		// nothing happens. There is no duplicate check, so repeating the call adds a second link.
		ARRelation relation = getRelation(rel_name);
		AREntity entity = getEntity(ent_name);
		if ((relation != null) && (entity != null))
		{
			ARLink link = new ARLink(relation, entity, role_name, min_card, max_card);
			link_vector.addElement(link);
		}
	}

	/** Add a link between an entity and a relation.
	 * @param rel_name Name of the relation in the link
	 * @param ent_name Name of the entity in the link
	 * @param role_name ARRole Name of the entity in the relation
	 */
	public void addLink(String rel_name, String ent_name,
		String role_name)
	{
		ARRelation relation = getRelation(rel_name);
		AREntity entity = getEntity(ent_name);
		if ((relation != null) && (entity != null))
		{
			ARLink link = new ARLink(relation, entity, role_name);
			link_vector.addElement(link);
		}
	}

	public Vector getLinks()
	{
		return link_vector;
	}

	/**
	 * Returns a new vector, empty when no link uses the relation. The match is case-sensitive.
	 */
	public Vector getLinks(String rel_name)
	{
		Vector links = getLinks();
		Vector link_vec = new Vector();
		for (Iterator i = links.iterator(); i.hasNext(); ) {
			ARLink link = (ARLink)i.next();
			if (rel_name.equals(link.getRelation().getName()))
				link_vec.add(link);
		}
		
		return link_vec;
	}

	/**
	 * Returns every link between this relation and entity, one per role, in a new vector.
	 */
	public Vector getLink(String rel_name, String ent_name)
	{
		Vector links = getLinks();
		Vector link_vec = new Vector();
		for (Iterator i = links.iterator(); i.hasNext(); ) {
			ARLink link = (ARLink)i.next();
			if (rel_name.equals(link.getRelation().getName()))
				if (ent_name.equals(link.getEntity().getName()))
					link_vec.add(link);
		}
		return link_vec;
	}
	
	/**
	 * Unlike the other lookups, this compares case-insensitively and prints each link it checks.
	 * The argument order is role, relation, entity. Returns the first match or null.
	 */
	public ARLink getLink(String role_name, String rel_name, String ent_name)
	{
		Vector links = getLinks();
		for (Iterator i = links.iterator(); i.hasNext(); ) {
			ARLink link = (ARLink)i.next();
			System.out.println("Checking " + link.getRelation().getName() +
				" " + link.getEntity().getName() +
				" " + link.getRoleName() );
			if (rel_name.equalsIgnoreCase(link.getRelation().getName()))
				if (ent_name.equalsIgnoreCase(link.getEntity().getName()))
					if (role_name.equalsIgnoreCase(link.getRoleName()))
						return link;			
		}	
		return null;
	}
	
	public void addRelIsa(String rel_mother)
	{
		// An unknown relation name creates nothing and leaves lastRelIsaAccessed unchanged.
		ARRelation rel = getRelation(rel_mother);
		if (rel != null)
		{
			ARRelIsa node = new ARRelIsa(rel);
			rel_isa_vector.addElement(node);
			lastRelIsaAccessed = node;
		}
	}

	public void addRelIsa(String r, boolean dis, boolean uni)
	{
		addRelIsaWithPartition(r, dis, uni);
	}

	/**
	 * Children with unknown names are skipped. This overload does not set lastRelIsaAccessed, so a
	 * later addRelIsaDesc for the same mother starts another hierarchy.
	 */
	public void addRelIsa(String rel_mother, Vector rel_children, boolean dis, boolean uni)
	{
		ARRelation rel;
		ARRelIsa node;
		ARRelation rel_child;
		ARRelIsaDesc desc;
		
		rel = getRelation(rel_mother);
		if (rel != null)
		{
			node = new ARRelIsa(rel, dis, uni);
			for (Iterator i = rel_children.iterator(); i.hasNext(); ) {
				String child = (String)i.next();
				rel_child = getRelation(child);
				if (rel_child != null)
				{
					desc = new ARRelIsaDesc(node,rel_child);
					node.addDesc(desc);
				}
			}
			rel_isa_vector.addElement(node);
		}
	}
	
	public void addRelIsaWithPartition(String rel_mother, boolean dis, boolean uni)
	{
		ARRelation rel;
		ARRelIsa node;
		
		rel = getRelation(rel_mother);
		if (rel != null)
		{
			node = new ARRelIsa(rel, dis, uni);
			rel_isa_vector.addElement(node);
			lastRelIsaAccessed = node;
		}
	}
		
	/**
	 * True if any hierarchy has this relation as its primitive.
	 */
	public boolean checkRelIsa(String rel1)
	{
		Vector rel_isa_nodes_vector = getRelIsas();
		for (Iterator i = rel_isa_nodes_vector.iterator(); i.hasNext(); ) 
		{
			ARRelIsa node = (ARRelIsa)i.next();
			if (rel1.equals(node.getPrimitive().getName()))
				return true;
			
		}
		return false;

	}

	public Vector getRelIsas()
	{
		return rel_isa_vector;
	}
	
	/**
	 * Returns the first hierarchy whose primitive has this name.
	 */
	public ARRelIsa getRelIsa(String s)
	{
		Vector rel_isa_nodes_vector = getRelIsas();
		for (Iterator i = rel_isa_nodes_vector.iterator(); i.hasNext(); ) 
		{
			ARRelIsa node = (ARRelIsa)i.next();
			if (s.equals(node.getPrimitive().getName()))
				return node;
			
		}
		return null;
	}	
	
	/** Add a descendent object to a relation ISA hierarchy.  
	 * If the isa hierarchy has not been created, the hierarchy 
	 * is created upon calling this method.
	 * 
	 * @param rel_mother
	 * @param rel_child
	 */
	public void addRelIsaDesc(String rel_mother, String rel_child)
	{
		ARRelIsa mother_node;
		ARRelation child;
		
		// If no isa hierarchy has been created with the specified primitive
		// object, then create the hierarchy
		if (lastRelIsaAccessed == null || ! (lastRelIsaAccessed.getPrimitive().getName().equals(rel_mother)))
			addRelIsa(rel_mother);
		
		mother_node = lastRelIsaAccessed;
		child = getRelation(rel_child);
		// An unknown child name is silently skipped.
		if ( (mother_node != null) && (child != null) )
			mother_node.addDesc(new ARRelIsaDesc(mother_node,child));
	}
	
	public boolean checkRelIsaDesc(String rel1, String rel2)
	{
		for (Iterator i = getRelIsas().iterator(); i.hasNext(); ) 
		{
			ARRelIsa node = (ARRelIsa)i.next();
			
			for (Iterator j = node.getDescs().iterator(); j.hasNext(); ) 
			{
				ARRelIsaDesc desc = (ARRelIsaDesc)j.next();
				
				// Matches the pair across all hierarchies, including several with the same
				// primitive.
				if (rel1.equals(node.getPrimitive().getName()))
					if (rel2.equals(desc.getDesc().getName()))
						return true;
			}
		}
		return false;
	}

	/**
	 * Add an isa hierarchy to the model, where the descendent objects
	 * are not yet specified.  The hierachy can be populated by calling the 
	 * <code>addEntIsaDesc(String entity, String desc_ent)</code> method, after
	 * calling this method.
	 *  	 
	 * @param ent_mother
	 */
	public void addEntIsa(String ent_mother)
	{
		AREntity ent;
		AREntIsa node;
		
		if ( (ent = getEntity(ent_mother)) != null )
		{		
			node = new AREntIsa(ent);
			ent_isa_vector.addElement(node);
			lastEntIsaAccessed = node;
		}
	}

	public void addEntIsa(String e, boolean dis, boolean uni)
	{
		addEntIsaWithPartition(e, dis, uni);		
	}
	
	/**
	 * Children with unknown names are skipped, and nothing is stored when the mother is unknown.
	 * lastEntIsaAccessed is not set here.
	 */
	public void addEntIsa(String ent_mother, Vector ent_children, boolean dis, boolean uni)
	{
		AREntity ent;
		AREntIsa node;
		AREntity ent_child;
		AREntIsaDesc desc;
		
		ent = getEntity(ent_mother);
		node = new AREntIsa(ent, dis, uni);
		if (ent != null)
		{
			for (Iterator i = ent_children.iterator(); i.hasNext();) {
				String child = (String)i.next();
				ent_child = getEntity(child);
				if (ent_child != null)
				{
					desc = new AREntIsaDesc(node,ent_child);
					node.addDesc(desc);
				}
			}
			ent_isa_vector.addElement(node);
		}
	}

	public void addEntIsaWithPartition(String ent_mother, boolean dis, boolean uni)
	{
		AREntity ent;
		AREntIsa node;
		
		ent = getEntity(ent_mother);
		if (ent != null)
		{
			node = new AREntIsa(ent, dis, uni);
			ent_isa_vector.addElement(node);
			lastEntIsaAccessed = node;
		}
	}
	
	/**
	 * Remove the isa hierarchy whose primitive entity has the given name.
	 * @param e
	 */
	public void removeEntIsa(String e)
	{
		// Removes only the first hierarchy with this primitive. An unknown name removes nothing.
		AREntIsa eisa = getEntIsa(e);
		ent_isa_vector.removeElement(eisa);
	}
	
	public boolean checkEntIsa(String ent1)
	{
		Vector ent_isa_nodes_vector = getEntIsas();
		for (Iterator i = ent_isa_nodes_vector.iterator(); i.hasNext(); ) 
		{
			AREntIsa node = (AREntIsa)i.next();
			if (ent1.equals(node.getPrimitive().getName()))
				return true;
		}
		return false;
	}
	
	public Vector getEntIsas()
	{
		return ent_isa_vector;
	}
	
	public AREntIsa getEntIsa(String s)
	{
		Vector ent_isa_nodes_vector = getEntIsas();
		for (Iterator i = ent_isa_nodes_vector.iterator(); i.hasNext(); ) 
		{
			AREntIsa node = (AREntIsa)i.next();
			if (s.equals(node.getPrimitive().getName()))
				return node;
		}
		return null;
	}
	
	/** Add a descendent object to an entity ISA hierarchy.  
	 * If the isa hierarchy has not been created, the hierarchy 
	 * is created upon calling this method.
	 * 
	 * @param ent_mother
	 * @param ent_child
	 */
	public void addEntIsaDesc(String ent_mother, String ent_child)
	{
		AREntIsa mother_node;
		AREntity child;

		// If no isa hierarchy has been created with the specified primitive
		// object, then create the hierarchy
		if (lastEntIsaAccessed == null || ! (lastEntIsaAccessed.getPrimitive().getName().equals(ent_mother)))
			addEntIsa(ent_mother);
		
		mother_node = lastEntIsaAccessed;
		child = getEntity(ent_child);
		if ( (mother_node != null) && (child != null) )
			mother_node.addDesc(new AREntIsaDesc(mother_node,child));
	}	

	public void removeEntIsaDesc(String e1, String e2)
	{
		// Not supported
	}

	public void removeEntIsaDesc(String s)
	{
		// Not supported
	}

	public boolean checkEntIsaDesc(String e1, String e2)
	{
		if (getEntIsaDesc(e1,e2) == null)
			return false;
		return true;
	}


	/**
	 * Searches every hierarchy with primitive s, so children split across repeated hierarchies for
	 * the same primitive are still found.
	 */
	public AREntIsaDesc getEntIsaDesc(String s, String desc1)
	{
		Vector isas_vec = getEntIsas();
		for (Iterator i = isas_vec.iterator(); i.hasNext(); ) 
		{
			AREntIsa ent_isa = (AREntIsa)i.next();
			for (Iterator j = ent_isa.getDescs().iterator(); j.hasNext(); ) 
			{
				AREntIsaDesc ent_desc = (AREntIsaDesc)j.next();
				if (s.equals(ent_isa.getPrimitive().getName()))
					if (desc1.equals(ent_desc.getDesc().getName()))
						return ent_desc;
			}
		}
		return null;
	}
	
	/** Save the definition for an entity or a relation in DLR format.
	@param name Name of the entity or the relation
	@param definition The definition in DLR format
	*/
	public void addDefinition(String name, String definition)
	{
		ARObject e;
		ARObject r;
		
		// An entity takes precedence over a relation of the same name. A name matching neither is
		// ignored.
		e = getEntity(name);
		if (e != null)
			e.setDLRExp(definition);
		else {
			r = getRelation(name);
			if (r !=null)
				r.setDLRExp(definition);
		}
	}
	
	/** Get the cardinality for an entity, given the role it has in a
	 * relation.  If the cardinality does not exist or cannot be found, 
	 * the default is based on the assumption that each entity may exist
	 * 0 or more times in a relation, and may itself be part of 0 or more 
	 * relations.
	 * @return An array containing the cardinality.  The first element contains
	 * the minimum cardinality and the second the maximum cardinality.
	 */
	public String[] getCardinality(String role, String relation, String entity)
	{
		// Element 0 is the minimum and element 1 the maximum, both as strings.
		String[] card = new String[2];
		
		// Assume default of 0 minimum and n maximum cardinality
		card[0] = "0"; card[1] = "n";
		// Matched case-insensitively. When no link matches, the defaults 0 and n are returned and
		// a message is printed.
		ARLink link = getLink(role, relation, entity);
		if (link != null)
		{
			card[0] = link.getMinCard();
			card[1] = link.getMaxCard();
		}
		else
			System.out.println("ARLink for " + role + ", " + relation + ", " + entity + " not found.");
		
		return card;
	}

	public String toText()
	{
		String text_str = "";		
		text_str = "Use Export to DIG";
		return text_str;
	}
	
	public String toXML()
	{
		String xml_str = "";
		xml_str = "Not Implemented";
		return xml_str;
	}
	
	public String toLisp()
	{
		String lisp_str = "";
		lisp_str = "Not Implemented";
		return lisp_str;
	} 
}
