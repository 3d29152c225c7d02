package icom3.dig.modelbuilderImpl;

import icom.translator.translator;

import icom3.dig.modelbuilder.ARModel;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.Vector;

import org.kr.dl.dig.v1_1.Concept;
import org.kr.dl.dig.v1_1.ConceptPair;
import org.kr.dl.dig.v1_1.Concepts;
import org.kr.dl.dig.v1_1.Named;
import org.kr.dl.dig.v1_1.NumRoleConceptPair;
import org.kr.dl.dig.v1_1.Role;
import org.kr.dl.dig.v1_1.RoleConceptPair;
import org.kr.dl.dig.v1_1.TellsDocument;

/**
*	ASCIIRoundtrip2Dig - 	This is the class that traduces an AR model in ASCII-Roundtrip 
*	sintax (defined by AR and DIG grammars) to DIG sintax.
*	<br>
*/
public class AR2DigImpl{

 	/**
 	 * Top concept names used only when disjointEntAndRel is set. Every entity implies _ENTITY,
 	 * every relation implies _RELATION, and the constructor declares the two disjoint.
 	 */
 	final static String ENTITY_CONCEPT = "_ENTITY";
 	final static String RELATION_CONCEPT = "_RELATION";
 	
	protected ARModelImpl model;

	/**
	 * One tells document per instance. Every describe method appends to newtells, so calling any
	 * of them again duplicates its statements.
	 */
	protected TellsDocument tellsDoc = TellsDocument.Factory.newInstance();
	protected TellsDocument.Tells newtells = tellsDoc.addNewTells();
	protected Vector concepts = new Vector();
	protected Vector roles = new Vector();
	protected Vector functionals = new Vector(); // contendrá un Vector de DLRole
	protected Vector implies_c = new Vector();                   // contendrá un Vector de ConceptDescriptionCouple
	
	protected boolean disjointEntAndRel;
		
	public Vector getConcepts(){ return concepts; }
  
	public Vector getRoles(){ return roles; }

	public Vector getFunctionals(){ return functionals; }

	public Vector getImplies_c(){ return implies_c; }
   
	public TellsDocument getTellsDocument(){ return tellsDoc; }
  
  
	public void print( String fileName ){
  		// The text starts with clearKB, so loading it empties the knowledge base first. It is
  		// built only from functionals and implies_c, not from tellsDoc.
  		String doc = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"+
		  	       "<tells xmlns=\"http://dl.kr.org/dig/lang\">\n"+
		               "<clearKB/>";
    
  		for( Iterator iter = functionals.iterator(); iter.hasNext(); ){
      			DLRole rol = (DLRole) iter.next();
      			doc += "<functional><ratom name=\""+rol.getName()+"\"/></functional>\n";
  		}
  
  		for( Iterator iter = implies_c.iterator(); iter.hasNext(); ){
      			ConceptDescriptionCouple cd = (ConceptDescriptionCouple) iter.next();
      			doc += "<impliesc> "+cd.getConcept1()+" "+cd.getConcept2()+"</impliesc>\n";
  		}
  		doc += "</tells>\n";
  		translator trans = new translator();
  		trans.translate( doc, fileName );
 	}
  

	/**
  	* Constructor.
 	*/
 	public AR2DigImpl( ARModel ar_model ){
  		// The cast requires an ARModelImpl; any other ARModel implementation throws
  		// ClassCastException.
  		model = (ARModelImpl) ar_model;
  		disjointEntAndRel = model.isDisjointEntAndRel();
  		// the two top concepts are declared before the axioms that use them
  		if(disjointEntAndRel){
  			addConcept(ENTITY_CONCEPT);
  			addConcept(RELATION_CONCEPT);
  		}
  		// Concepts and roles are declared before the axioms that mention them. describeIsas runs
  		// once for entity ISAs and once for relation ISAs.
  		describeConceptDefinitions();
  		describeRoleDefinitions();
  		describeAttributes();
  		describeIsas( model.getEntIsas() );
  		describeIsas( model.getRelIsas() );
  		describeDisjoints();
  		describeEquivs();
  		describeLinks();  		
  		// Closes the disjointEntAndRel case: the per-object implications were added in
  		// describeConceptDefinitions, and this makes the two top concepts disjoint.
  		if(disjointEntAndRel){
  			Concepts disjoint = newtells.addNewDisjoint();
  			disjoint.addNewCatom().setName(ENTITY_CONCEPT);
  			disjoint.addNewCatom().setName(RELATION_CONCEPT);
  		}
 	}


 	/**
  	* Constructor with no model parameter.
  	* The model must be set by the setModel( ... ) method.
 	*/
 	public AR2DigImpl(){ }
 
 
 	/**
  	* Sets the AR model that is being translated by this class.
  	* @param ar_model - the AR model to set.
 	*/
 	public void setModel( ARModel ar_model ){
  		// Only replaces the model. Nothing is translated, and disjointEntAndRel is not re-read;
  		// only the one-argument constructor reads it.
  		model = (ARModelImpl) ar_model;
 	}
  

 	/**
  	* Adds an atomic concept to the DLR<sub>ifd</sub> document.
  	* @param catom_name - name of the concept.
 	*/
 	public void addConcept( String catom_name ){
  		Named concept = newtells.addNewDefconcept();
  		concept.setName( catom_name );
 	}


 	/**
  	* Adds a complex concept to the DLR<sub>ifd</sub> document.
  	* @param catom_name - concept name.
  	* @param dlr_expr - expression in DLR<sub>ifd</sub> that defines the concept.
 	*/
 	public void addConcept( String catom_name, String dlr_expr ){
  		// The concept is declared and then made equal to the parsed expression. A parse error is
  		// caught and printed, so translation continues with the next object.
  		Named concept = newtells.addNewDefconcept();
  		concept.setName( catom_name );

  		// process the DLR expression that describes the complex concept
  		try{
   			// parsed first, so an expression that fails adds no equalc
   			Concept cc = Concept.Factory.parse( dlr_expr );
   			ConceptPair couple = newtells.addNewEqualc();
   			couple.set( cc );
   			concept = couple.addNewCatom();
   			concept.setName( catom_name );
   			System.out.println("DIG String for "+catom_name+": "+concept.toString());
  		} catch (Exception e){
   			System.out.println("Exception parsing view for "+catom_name+": "+e);
  		}
 	}


 	/**
  	* Adds a role to the DLR<sub>ifd</sub> document.
  	* @param role_name - name of the role.
 	*/
 	public void addRole( String role_name ){
  		Named role = newtells.addNewDefrole();
  		role.setName( role_name );
 	}
   

 	/**
  	* Adds a functional DLR<sub>ifd</sub> role.
  	* @param role_name - name of the role.
 	*/
 	public void addFunctional( String role_name ){
  		// Declares the role and marks it functional, so each value of the role is unique per
  		// subject.
  		Named r = newtells.addNewDefrole();       // r reference to role
  		r.setName( role_name );
  		newtells.addNewFunctional().setRatom(r);
  		functionals.add( new DLRole( role_name ) );
 	}


 	/**
  	* Adds an implies_c (subsumption) involving two concepts.
  	* @param concept1_name - name of the first concept.
  	* @param concept2_name - name of the second concept.
 	*/
 	public void addImplies_c( String concept1_name, String concept2_name ){
  		// The first concept is the subsumed one: concept1 implies concept2.
  		ConceptPair cc = newtells.addNewImpliesc();
  		Named n1 = cc.addNewCatom();
  		n1.setName(concept1_name);
  		Named n2 = cc.addNewCatom();
  		n2.setName(concept2_name);
  		implies_c.add( new ConceptDescriptionCouple( concept1_name, concept2_name ) );
 	}


 	/**
  	* Adds the definition of all the concepts of the model to the DLR<sub>ifd</sub> document.
 	*/
 	public void describeConceptDefinitions(){
  		Vector descs = null;

  		// describe all the domains as Atomic Concepts
  		descs = model.getDomains();
  		for( Iterator iter = descs.iterator(); iter.hasNext(); ){
   			ARDomain d = (ARDomain) iter.next();
   			addConcept( d.getName() );
  		}

  		// describe all the entities: atomic or complex concepts
  		descs = model.getEntities();
  		for( Iterator iter = descs.iterator(); iter.hasNext(); ){
   			AREntity e = (AREntity) iter.next();
   			// An entity with a view expression becomes a defined concept through an equalc;
   			// otherwise it stays atomic.
   			if( !"".equals(e.getDLRExp()) ){
    				addConcept( e.getName(), e.getDLRExp() );    // the entity e has a 'view'
   			} else{
    				addConcept( e.getName() );            // the entity e does not has a 'view'
			}
			// Each entity is placed under _ENTITY when the flag is set; relations get the same
			// treatment under _RELATION below.
			if(disjointEntAndRel){
				ConceptPair cp = newtells.addNewImpliesc();
				cp.addNewCatom().setName(e.getName());
				cp.addNewCatom().setName(ENTITY_CONCEPT);
			}
  		}

  		// describe all the relations: atomic or complex concepts
  		descs = model.getRelations();
  		for( Iterator iter = descs.iterator(); iter.hasNext(); ){
   			ARRelation rel = (ARRelation) iter.next();
   			if( !"".equals(rel.getDLRExp()) ){
    				addConcept( rel.getName(), rel.getDLRExp() );   // the relation rel has a 'view'
   			} else{
    				addConcept( rel.getName() );              // the relation rel does not has a 'view'
   			}
			if(disjointEntAndRel){
				ConceptPair cp = newtells.addNewImpliesc();
				cp.addNewCatom().setName(rel.getName());
				cp.addNewCatom().setName(RELATION_CONCEPT);
			}						
  		}
 	}


 	/**
  	* Adds the definition of all the roles of the model to the DLR<sub>ifd</sub> document.
 	*/
 	public void describeRoleDefinitions(){
  		Vector descs = null;

  		// describe all the attributes as roles
  		descs = model.getAttributes();
  		for( Iterator iter = descs.iterator(); iter.hasNext(); ){
   			ARAttribute attr = (ARAttribute) iter.next();
   			// Attribute roles are always functional: each owner has at most one value per
   			// attribute.
   			addFunctional( attr.getName() );
  		}

  		// describe all the links as roles
  		descs = model.getLinks();
  		for( Iterator iter = descs.iterator(); iter.hasNext(); ){
   			ARLink link = (ARLink) iter.next();
   			// Link roles go through both addRole and addFunctional, so each one gets two defrole
   			// entries and is functional.
   			addRole( link.getRoleName() );
   			addFunctional( link.getRoleName() );
  		}
 	}


 	/**
  	* Adds the definition of all attributes to the DLR<sub>ifd</sub> document.
 	*/
 	public void describeAttributes(){
  		Vector descs = null;

  		descs = model.getAttributes();
  		for( Iterator iter = descs.iterator(); iter.hasNext(); ){
   			ARAttribute attr = (ARAttribute) iter.next();

			// describe the attribute
			ConceptPair cp = newtells.addNewImpliesc();
   			// Owner implies "some attr.Domain": every owner instance has a value in the domain.
   			// Together with the functional below, it has exactly one.
   			Named n = cp.addNewCatom();
   			n.setName( attr.getOwnerObject().getName());

			RoleConceptPair rcp = cp.addNewSome();
			Named r = rcp.addNewRatom();
			r.setName( attr.getName() );

			rcp.setRatom(r);
			Named c = rcp.addNewCatom();
			c.setName( attr.getValueDomain().getName() );			
			rcp.setCatom(c);

			// describe the functionality of the role that describes the attribute
			newtells.addNewFunctional().setRatom(r);
  		}
	}	


 //--------------------------------------------------------------------------
 //--------------------------------------------------------------------------
 //                       MODEL METHODS TO DIG CONVERSION
 //--------------------------------------------------------------------------
 //--------------------------------------------------------------------------


 /**
  * Adds all the information about ARIsa objects to the model.
  * @param isas - the collection of ARIsa objects.
 */
 public void describeIsas( Vector isas ){

  // Each ISA node is handled on its own. Disjointness and union are independent flags, so a node
  // may produce both statements.
  for( Iterator iter = isas.iterator(); iter.hasNext(); ){
   // for the current ARIsa node
   ARIsa isa_node = (ARIsa) iter.next();
   String primitive_name = isa_node.getPrimitive().getName();

   // Disjoint branch: every descendent, of any ARIsaDesc kind, goes into one disjoint statement.
   if( isa_node.getDisjoint() ){
    // the descendents of this ARIsa node are *disjoint*
    Concepts concepts = newtells.addNewDisjoint();

    for( Iterator iter_desc = isa_node.getDescs().iterator(); iter_desc.hasNext(); ){
     // for the current ARIsaDesc (descendent) of the current ARIsa node
     ARIsaDesc desc = (ARIsaDesc) iter_desc.next();
     Named n = concepts.addNewCatom();
     n.setName(desc.getDesc().getName());
    }
   }

   // Union branch: the primitive is made equal to the OR of its descendents, covering both
   // directions, so no separate implication is added.
   if( isa_node.getUnion() ){

    // descendent concepts (= right side) of the ARIsa node are *ored*
    // to form the left side (= ascendent, superconcept) concept

    ConceptPair cc = newtells.addNewEqualc();
    Named n = cc.addNewCatom();
    n.setName(primitive_name);
    Concepts ors = cc.addNewOr();

    for( Iterator iter_desc = isa_node.getDescs().iterator(); iter_desc.hasNext(); ){
     // for the current ARIsaDesc (descendent) of the ARIsa node
     ARIsaDesc desc = (ARIsaDesc) iter_desc.next();

     // Only AREntIsaDesc and ARRelIsaDesc descendents enter the OR; any other subtype is skipped
     // here.
     if( desc instanceof AREntIsaDesc ){
      Named dcatom = ors.addNewCatom();
      dcatom.setName(((AREntIsaDesc) desc).getDesc().getName());

     }else if( desc instanceof ARRelIsaDesc ){
      Named dcatom = ors.addNewCatom();
      dcatom.setName(((ARRelIsaDesc) desc).getDesc().getName());
     }
    }
   } else {

    // Non-union case: with two or more descendents, their OR implies the primitive. With exactly
    // one, a plain implication is used. With none, nothing is added.
    if( isa_node.getDescs().size() > 1 ){

     // if more than one descendent, descendent concepts (= right side) are *ored*
     // and imply the left side (= ascendent, superconcept) concept
     ConceptPair cc = newtells.addNewImpliesc();
     // The OR is added before the primitive, which makes the OR the subsumed side of the impliesc.
     Concepts ors = cc.addNewOr();

     // get all the descendents of the ARIsa node
     for( Iterator iter_desc = isa_node.getDescs().iterator(); iter_desc.hasNext(); ){
      // for the current ARIsaDesc (descendent) of the ARIsa node
      ARIsaDesc desc = (ARIsaDesc) iter_desc.next();

      if( desc instanceof AREntIsaDesc ){
       Named n = ors.addNewCatom();
       n.setName(((AREntIsaDesc) desc).getDesc().getName());

      }else if ( desc instanceof ARRelIsaDesc ){
       Named n = ors.addNewCatom();
       n.setName(((ARRelIsaDesc) desc).getDesc().getName());
      }
     }

     // add the left side (= ascendent, superconcept)
     Named n = cc.addNewCatom();
     n.setName(primitive_name);

    }else if( ( isa_node.getDescs()).size() > 0 ){

     // if only one descendent, just implies_c
     ConceptPair cc = newtells.addNewImpliesc();
     // Exactly one descendent reaches this point, so element 0 is the only one.
     ARIsaDesc desc = (ARIsaDesc) (isa_node.getDescs()).elementAt(0);
     Named n = cc.addNewCatom();
     n.setName(desc.getDesc().getName());
     Named n2 = cc.addNewCatom();
     n2.setName(primitive_name);
    }
   }
  }
 }


 /**
  * Adds all the information about ARDisjoint objects to the model.
  * Also adds the disjointness restrictions implied by
  * having several domains in the model.
 */
 public void describeDisjoints(){

  // add the doc txt for all the disjoints of the model
  for( Iterator iter = model.getDisjoints().iterator(); iter.hasNext(); ){
   ARDisjoint disjoint = (ARDisjoint) iter.next();

   // Each ARDisjoint becomes one disjoint statement, with its elements in their stored order.
   Concepts concepts = newtells.addNewDisjoint();

   for( Iterator iter_disjoint = disjoint.getElements().iterator(); iter_disjoint.hasNext(); ){
    ARObject aro = (ARObject) iter_disjoint.next();
    Named n = concepts.addNewCatom();
    n.setName(aro.getName());
   }
  }

  // add the doc txt for all the domains of the model
  if( model.getDomains().size() > 1 ){
   // the model has more than one Domain -> they are disjoint

   Concepts concepts = newtells.addNewDisjoint();

   // Two or more domains are all declared disjoint with each other. A single domain needs no
   // statement.
   for( Iterator iter_disjoint = (model.getDomains()).iterator(); iter_disjoint.hasNext(); ){
    ARDomain domain = (ARDomain) iter_disjoint.next();
    Named n = concepts.addNewCatom();
    n.setName(domain.getName());
   }
  }
 }


 /**
  * Adds all the information about AREquiv objects to the model:
  * every element of an equivalence is declared equal to its first element.
 */
 public void describeEquivs(){

  for( Iterator iter = model.getEquivs().iterator(); iter.hasNext(); ){
   AREquiv equiv = (AREquiv) iter.next();

   // vector containing all the ARObjects involved in the Equiv
   Vector elements = equiv.getElements();

   // first HS (Hand Side)
   ARObject first_ar_obj = (ARObject) elements.elementAt(0);
   // Element 0 is the reference side: {A, B, C} yields B = A and C = A. An empty equiv throws
   // here, and a one-element equiv adds nothing.
   String hs1 = first_ar_obj.getName();

   for( int i=1; i<elements.size(); i++ ){
    ARObject current_ar_obj = (ARObject) elements.elementAt(i);
    String hs = current_ar_obj.getName();


    // here we already have the names of the HS (Hand Sides) to define
    // and we include (hs1 equivalent to hs)
    ConceptPair cc = newtells.addNewEqualc();
    Named n = cc.addNewCatom();
    n.setName(hs);
    Named n2 = cc.addNewCatom();
    n2.setName(hs1);
   }
  }
 }


 /**
  * Adds all the information about ARLink objects to the model.
 *  For each ARLink, we have to:
 *	1) Add the ARLink to the corresponding ARRelation.
 *	2) Add the minimun and maximun cardinalites to the concept of the Entity
 *	3) Define the concepts to "check" the cardinality in the enity-side, and also
 *	for the relation.
 */
 public void describeLinks(){

  // Every link is checked against every relation (relations × links iterations), so output is
  // grouped in relation order. A link whose relation is not in getRelations() emits nothing.
  String role_name;
  String link_rel;
  String link_ent;
  String current_rel;
  String min_card;
  String max_card;

  // for each ARRelation of the model
  for( Iterator iter_rel = (model.getRelations()).iterator(); iter_rel.hasNext(); ){

   // current ARRelation
   ARRelation relation = (ARRelation) iter_rel.next();
   current_rel = relation.getName();

   // for each ARLink of the model
   for( Iterator iter_link = (model.getLinks()).iterator(); iter_link.hasNext(); ){

    // current ARLink
    ARLink link = (ARLink) iter_link.next();
    link_rel = link.getRelation().getName();

    if( current_rel.equals( link_rel )){
     link_ent = link.getEntity().getName();
     role_name = link.getRoleName();
     min_card = link.getMinCard();
     max_card = link.getMaxCard();

     // Define the current relation as the new concept:
     // EXISTS role_name.entity_name
     ConceptPair cc = newtells.addNewImpliesc();

     // Relation implies "some role.Entity": every relation instance has a participant in that
     // role.
     Named n = cc.addNewCatom();
     n.setName(current_rel);

     RoleConceptPair rcp = cc.addNewSome();
     Named rna = rcp.addNewRatom();
     rna.setName(role_name);
     rcp.setRatom(rna);

     Named n2 = rcp.addNewCatom();
     n2.setName(link_ent);
     rcp.setCatom(n2);

	 // the entity must have at least min_card links with relations
     if( ! min_card.equals("0") ){
	
      // the entity has a restriction for the relation
      String entity_name = link_ent; 

      // now we add the statement entity_name implies_c exists ROLE_NAME.RELATION_NAME
      ConceptPair cc2 = newtells.addNewImpliesc();
      // Any min_card other than "0" ("1" or "3" alike) gives only "Entity implies some
      // inverse(role).Relation". This means at least one; the number itself is not encoded.
      Named ne = cc2.addNewCatom();
	  ne.setName(entity_name);
	  
      RoleConceptPair rcp2 = cc2.addNewSome();
      Role r_exists2 = rcp2.addNewInverse();
	  Named nra = r_exists2.addNewRatom();
	  nra.setName(role_name);
	  r_exists2.setRatom(nra);
	  
	  Named n2o = rcp2.addNewCatom();
	  n2o.setName(link_rel);
     }

	 // the entity must have at most max_card links with relations
     if( max_card.equals("1") ){
      // entity has max cardinality restriction of 1 to the relation
      String entity_name = link_ent;

			// now we add the statement entity_name atMost 1 ROLE_NAME.RELATION_NAME
      ConceptPair cc3 = newtells.addNewImpliesc();
	
			// Only a max_card of exactly "1" adds an upper bound. Values such as "5" or "N" add
			// none.
			Named ne2 = cc3.addNewCatom();
			ne2.setName(entity_name);
      
			NumRoleConceptPair atmost = cc3.addNewAtmost();
			// max_card is "1" here, so the number is 1: at most one relation instance per entity
			// through this role.
			atmost.setNum(new BigInteger(max_card));
			Role r_catmost = atmost.addNewInverse();

			Named r_arole = r_catmost.addNewRatom();
			
			r_arole.setName(role_name);
			r_catmost.setRatom(r_arole);

			atmost.addNewCatom().setName(link_rel);
     }

     // now add the concepts that verifies the minimun and maximun
     // cardinalites
     describeLinkCheckingConcepts( link );
    } 
   }
  }
 }


 /**
  * Adds the concepts that can be used to check the minimun and maximun
  * cardinalites of an ARLink.
  *  	Minimum check concept: <br>
  *		<code> MinCardCheckConcept <=> Entity and ( atLeast 1 role_name-1.Relation ) </code> <br>
  *	Maximum check concept: <br>
  *		<code> MaxCardCheckConcept <=> Entity and ( atMost 1 role_name-1.Relation ) </code> <br>
  *
 * @param link - The ARLink where to be inserted the new concepts to check the cardinalities.
 */
 private void describeLinkCheckingConcepts( ARLink link ) {
  // current ARLink arguments
  String entity_name = link.getEntity().getName();
  // Both check concepts hard-code the bound 1, whatever the link's cardinalities. A link with min
  // "2" and max "5" still gets atLeast 1 and atMost 1.
  String role_name = link.getRoleName();
  String relation_name = link.getRelation().getName();

  // minimun cardinality case
   ConceptPair cc = newtells.addNewEqualc();
   Named n = cc.addNewCatom();
   // The equalc's first element is the check concept name, and its second is the conjunction it
   // stands for.
   n.setName(link.getMinCardCheckConceptName());

   Concepts concepts = cc.addNewAnd();
   Named n2 = concepts.addNewCatom();
   n2.setName(entity_name);


   NumRoleConceptPair atleast = concepts.addNewAtleast();
   

   int min = 1;
   atleast.setNum(BigInteger.valueOf(min));
   Role inverseRole = atleast.addNewInverse();

   Named n3 = inverseRole.addNewRatom();
   n3.setName(role_name);
   inverseRole.setRatom(n3);
   atleast.setInverse(inverseRole);
   
   Named n4 = atleast.addNewCatom();
   n4.setName(relation_name);
   atleast.setCatom(n4);


  // maximun cardinality
  ConceptPair cc1 = newtells.addNewEqualc();
  Named n_1 = cc1.addNewCatom();
  n_1.setName(link.getMaxCardCheckConceptName());

  Concepts concepts1 = cc1.addNewAnd();
  Named n2_1 = concepts1.addNewCatom();
  n2_1.setName(entity_name);

  NumRoleConceptPair atmost1 = concepts1.addNewAtmost();
  int max = 1;
  atmost1.setNum(BigInteger.valueOf(max));
  
  Role inverseRole1 = atmost1.addNewInverse();
  Named n3_1 = inverseRole1.addNewRatom();
  n3_1.setName(role_name);
  inverseRole1.setRatom(n3_1);
  atmost1.setInverse(inverseRole1);
  
  Named n4_1 = atmost1.addNewCatom();
  n4_1.setName(relation_name);
  atmost1.setCatom(n4_1);
 }
}
