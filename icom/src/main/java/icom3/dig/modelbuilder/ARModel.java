/*
 * Declares how an AR model is built and read out: entities, relations and domains are added by
 * name, and attributes, links and ISA, disjoint and equivalence facts then refer to them by those
 * names. The model can be rendered as text, XML or Lisp. AR2DigImpl and AR2asciiImpl cast any
 * ARModel they get to ARModelImpl.
 */
package icom3.dig.modelbuilder;

import java.util.List;
import java.util.Vector;

/**
*	ARModel - the interface of an AR model.
*	<br>
*	This is the <em>esqueleton</em> over which the AR Model API is written.
*/
public interface ARModel {

	public String getName();
	public void setName(String name);
	/**
	 * When the model reports isDisjointEntAndRel as true, AR2DigImpl adds _ENTITY and _RELATION
	 * concepts. It makes every entity and relation imply one of them and declares the two
	 * disjoint.
	 */
	public void setDisjointEntAndRel(boolean b);
	public void addEntity(String name);

	public void addRelation( String relat_name );
	public void addDomain( String domain_name );

	public void addAttribute( String attr_name, String owner_obj_name, String value_domain_name );
	public void addLink( String relat_name, String entity_name, String role_name, String min_card, String max_card );
	
	/**
	 * In the DIG translation, a disjoint ISA node gives a disjointness axiom over its descendants.
	 * A union node makes the parent equal to their disjunction. Otherwise the descendants imply
	 * the parent.
	 */
	public void addEntIsa( String entity_name );
	public void addEntIsa( String entity_name, Vector desc, boolean disjoint, boolean union );
	public void addEntIsaWithPartition( String entity_name, boolean disjoint, boolean union );
	public void addEntIsaDesc( String entity_name, String desc_name );

	public void addRelIsa( String relat_name );
	public void addRelIsa( String relat_name, Vector desc, boolean disjoint, boolean union );
	public void addRelIsaWithPartition( String relat_name, boolean disjoint, boolean union );
	public void addRelIsaDesc( String relat_name, String desc_name );

	public void addEntDisjoint( List elements );

	public void addEntDisjoint(String one, String two);
	
	public void addRelDisjoint( List elements );
	public void addRelEquiv( List elements );
	public void addEntEquiv( List elements );
	public void addRelDisjoint(String one, String two);

	public void addDefinition( String operand, String definitions );

	public void removeEntity(String name);
	public void removeEntIsa(String name);
	public void removeEntIsaDesc(String name, String desc_name );
	
	public String[] getCardinality( String name, String roleName, String checkConceptName );
	public String toText();
	public String toXML();
	public String toLisp();
}
