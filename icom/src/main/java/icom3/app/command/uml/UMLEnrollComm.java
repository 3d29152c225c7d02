/*
 * Attaches a class to an association in the focused schema. The constructor declares three
 * parameters, and execute reads them back by position. It then links the two nodes with a new
 * root-graph edge, records that edge as a concept entry on the association, and redraws the
 * diagram.
 */
package icom3.app.command.uml;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3ConceptEntry;
import icom.app.data.ICOM3Schema;
import icom.app.ui.giny.GinyDrawingBoard;

public class UMLEnrollComm extends ICOMCommands{
	/**
	 * Field initializers run before the constructor body, so both arrays are set when
	 * initParameters uses them.
	 */
	String[] ctypes = getClassTypes();
	String[] assoctypes = getAssocTypes();
	public UMLEnrollComm(String name){
		super(name);
		initParameters();
	}
	public String[] getClassTypes(){
		return new String[] { ICOM3Concept.TYPE, ICOM3Association.TYPE };
	}
	public String[] getAssocTypes(){
		return new String[] { ICOM3Association.TYPE };
	}
	public void initParameters(){
		addSchemaParam("FOCUSED_SCHEMA", "The current schema");
		addNodeParam("A_NODE_IN_SCHEMA", ctypes, "Pick a class.");
		addNodeParam("A_NODE_IN_SCHEMA", assoctypes, "Pick an association to attach class to.");
	}
	public boolean execute(){
		// Parameters are read by index in the order initParameters added them: schema, class node,
		// association node.
		ICOM3Schema schema = (ICOM3Schema)getParameter(0).getValue();
		ICOM3Concept pnode =(ICOM3Concept) getParameter(1).getValue();
		ICOM3Association assoc =(ICOM3Association) getParameter(2).getValue();
		// The returned edge id ties the concept entry and the drawn edge to the same graph edge.
		int eid = schema.getRootGraph().createEdge(pnode.getRootGraphNode(),assoc.getRootGraphNode()); 
		assoc.addConceptEntry(new ICOM3ConceptEntry(pnode, eid, ((GinyDrawingBoard)(schema.getRenderer())).areRolesVisible(), pnode.getContainerProject()));
		((GinyDrawingBoard)(schema.getRenderer())).addEdge(eid);
		((GinyDrawingBoard)(schema.getRenderer())).drawDiagram(); 
		return true;
	}

}
