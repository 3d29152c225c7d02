/*
 * Adds a role linking a chosen class to the association fixed at construction. execute creates a
 * root-graph edge from the class to the association node and wraps it in a concept entry whose
 * role-name visibility follows the drawing board. It adds the entry to the association, then adds
 * the edge to the board and redraws.
 */
package icom3.app.command.uml;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3ConceptEntry;
import icom.app.data.ICOM3Schema;
import icom.app.ui.giny.GinyDrawingBoard;

/**
 * Adds an role between the given association and an class
 * Number of parameters: 2
 * Param1: ICOM3Schema
 * Param2: ICOM3Concept source class, from UI
 */
public class AddRoleToAssociationComm extends ICOMCommands {

	/**
	 * Only classes are accepted. The field initializer runs before the constructor calls
	 * initParameters, so ctypes is ready when it is passed.
	 */
	String[] ctypes = getClassTypes();
	String[] assoctypes;
	ICOM3Association association;
	
	public AddRoleToAssociationComm(String text, ICOM3Association association) {
		super(text);
		this.association = association;
		initParameters();
	}
	
	public String[] getClassTypes() {
			return new String[] {
				ICOM3Concept.TYPE};
		}
	
	public void initParameters()
	{
		addSchemaParam(
	    "FOCUSED_SCHEMA", 
	    "The current schema");
	    addNodeParam(
	    "A_NODE_IN_SCHEMA",
		ctypes,	    
	    "Pick a class to enroll.");
	}
	
	public boolean execute() {
		ICOM3Schema par = (ICOM3Schema) getParameter(0).getValue();
		ICOM3Concept source = (ICOM3Concept) getParameter(1).getValue();
		
		// creates edges in rootgraph of the focused schema
		int edge = par.getRootGraph().createEdge(source.getRootGraphNode(), association.getRootGraphNode());
	
		ICOM3ConceptEntry entry = new ICOM3ConceptEntry(
				source,
				edge, 
				((GinyDrawingBoard)par.getRenderer()).areRolesVisible(),
				source.getContainerProject());

		association.addConceptEntry(entry);
		((GinyDrawingBoard)par.getRenderer()).addEdge(edge);
	    ((GinyDrawingBoard)par.getRenderer()).drawDiagram();
	    
	    return true;
	}
}
