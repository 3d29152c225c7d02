/*
 * Sends a UML schema to a reasoning server through the inherited server connection, reporting
 * progress on a status indicator. submitSchema makes two passes over the schema's nodes: classes
 * and associations first, then IsA links, axioms and association roles, which refer to nodes the
 * first pass already sent. The schema's datatypes are added as domains last. encodeEntity and
 * encodeRelation both go through encodeClass, which sends each class attribute together with its
 * datatype.
 */
package icom.app.command.uml;

import icom.app.command.io.EREncoder;
import icom.app.command.io.ServerConnection;
import icom.app.data.Attribute;
import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Axiom;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3Node;
import icom.app.data.ICOM3Schema;
import icom.app.data.IsA;
import icom.util.command.StatusIndicator;

import it.pelsarex.krdb.datamodel.Schema;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class UMLEncoder extends EREncoder {
	
	public UMLEncoder(ServerConnection sc, StatusIndicator si) {
		super(sc, si);
	}
	
	/**
	 * Matches on the node's type name rather than its Java class.
	 */
	public boolean isConcept(ICOM3Node node) {
		return node.getTypeName().equals(ICOM3Concept.TYPE);
	}
	
	public boolean isAssociation(ICOM3Node node) {
		return node.getTypeName().equals(ICOM3Association.TYPE);
	}
	
	public void submitSchema(Schema schema) {
		Vector nodes = ((ICOM3Schema) schema).getAllNodes();
		List domains = schema.getDatatypes();
		Vector isaList = new Vector();
		
		int count = 0;
		
        si.msg("Encoding schema " + schema.getName() + "...");
        si.beginProgress(nodes.size());
        
        //encode classes and associations, collect the remaining nodes
        for (Enumeration e = nodes.elements(); e.hasMoreElements(); count++){
			ICOM3Node node = (ICOM3Node) e.nextElement();
			if (isConcept(node)) 
                encodeEntity(node);
			else if (isAssociation(node)) {
                encodeRelation(node);
                isaList.addElement(node);
            } else 
                isaList.addElement(node);
            
        	si.setProgress(count);
        }
        
        //Encode isa and axiom etc
		for (Enumeration e = isaList.elements(); e.hasMoreElements(); count++){
			ICOM3Node node = (ICOM3Node) e.nextElement();
			String typeName = node.getTypeName();
			
			if (typeName.equals(IsA.TYPE)){
				encodeIsA((IsA) node);
			}else if (typeName.equals("Equivalence Axiom")
					|| typeName.equals("Disjoint Axiom")){
				encodeAxiom((ICOM3Axiom) node);
			}else if (isRelation(node)){
				encodeRoles((ICOM3Association) node); 
			}

        	si.setProgress(count);
        }
		
		// Every declared datatype is added as a domain, including ones no attribute uses.
		for(Iterator domains1 = domains.iterator();domains1.hasNext();)
		{
			Schema.Datatype type = (Schema.Datatype) domains1.next();
			sc.addDomain(type.getName());
		}
        
        si.endProgress();
        si.msg("Finished encoding schema " + schema.getName() + "...");
	}
	
	/**
	 * The inherited entity encoding runs first, then the class's attributes are added under its
	 * full name.
	 */
	public void encodeEntity(ICOM3Node e) {
		super.encodeEntity(e);
		encodeClass(e);
	}
	
	public void encodeRelation(ICOM3Node r) {
		sc.addRelation(r.getFullName());
			if (r instanceof ICOM3Association) {
				submitDefinition(r);
				encodeClass(r);
			}
	}
	
	/**
	 * Only ICOM3Concept nodes with a non-null attribute list send anything. For each attribute,
	 * its datatype is added as a domain just before the attribute itself, which is keyed by the
	 * owner's full name.
	 */
	public void encodeClass(ICOM3Node c) {
		if (c instanceof ICOM3Concept) 
		{
			ICOM3Concept cpt = (ICOM3Concept) c;
			if (cpt.getAttrList() != null) 
			{
				for (Enumeration attrs = cpt.getAttrList().elements(); attrs.hasMoreElements();) 
				{
					Attribute a = (Attribute) attrs.nextElement();
					sc.addDomain(a.getDataTypeName());
					sc.addAttribute(a.getName(), c.getFullName(), a.getDataTypeName());
				}
			}

		}
	}
		
}
