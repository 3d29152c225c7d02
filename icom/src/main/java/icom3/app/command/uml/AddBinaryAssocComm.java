/*
 * Builds a binary association between two chosen classes in the focused schema. A new association
 * node gets one root-graph edge from each class, each edge is wrapped in a concept entry, and the
 * node is placed between the two classes and handed to the drawing board. Field and role
 * visibility follow the drawing board and fall back to visible if reading them throws a
 * NullPointerException.
 */
package icom3.app.command.uml;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3ConceptEntry;
import icom.app.data.ICOM3Schema;
import icom.app.ui.giny.GinyDrawingBoard;

import java.awt.Rectangle;

/**
 * Creates a binary association between two classes
 * Number of parameters: 3
 * Param1: ICOM3Schema
 * Param2: ICOM3Concept source class
 * Param3: ICOM3Concept destination class
 */
public class AddBinaryAssocComm extends ICOMCommands {
	int paramCount;
	String[] types = getTypes();
	
	public AddBinaryAssocComm(String text) {
		super(text);
		initParameters();
	}

	/**
	* Returns array containing the Node Types that can be passed 
	* as parameter.
	*/
	public String[] getTypes() {
		return new String[] {
			ICOM3Concept.TYPE,
			ICOM3Association.TYPE };
	}
		
	public void initParameters()
	{
		addSchemaParam(
	    "FOCUSED_SCHEMA", 
	    "The current schema");
	    addNodeParam(
	    "A_NODE_IN_SCHEMA",
		types,	    
	    "Select source class of the association.");
	    addNodeParam(
	    "A_NODE_IN_SCHEMA",
		types,	    
	    "Select destination class of the association.");
	}
	
	public boolean execute()
	{
		ICOM3Schema par = (ICOM3Schema) getParameter(0).getValue();
		ICOM3Concept source = (ICOM3Concept) getParameter(1).getValue();
		ICOM3Concept destination = (ICOM3Concept) getParameter(2).getValue();
		
		String name = "Assoc" + par.getNewNameCount();
		boolean visible = true;
		
		try
		{
			visible = ((GinyDrawingBoard)par.getRenderer()).areFieldsVisible();
		}
		catch(NullPointerException e)
		{
			visible = true;
		}
		
	    ICOM3Association node = 
	   	    new ICOM3Association(name, visible, source.getContainerProject());
	   	    
	    //add the association node to the schema first, before creating the binnary relations.
	   	par.addNode(node);	   
	    
	    // creates edges in rootgraph of the focused schema
	    int edge0 = par.getRootGraph().createEdge(source.getRootGraphNode(), node.getRootGraphNode());
		// Both edges point into the association node with the source first, so edges[0] carries
		// the source role and edges[1] the destination role.
		int edge1 = par.getRootGraph().createEdge(destination.getRootGraphNode(), node.getRootGraphNode());
	
		int[] edges = {edge0, edge1};
		
		boolean rolesVisible = true;
		
		try
		{
			rolesVisible = ((GinyDrawingBoard)par.getRenderer()).areRolesVisible();
		}
		catch(NullPointerException e)
		{
			rolesVisible = true;
		}		
		
		// e0 pairs the source with edge0 and e1 pairs the destination with edge1; both use the
		// source's container project.
		ICOM3ConceptEntry e0 = new ICOM3ConceptEntry(source, edge0, rolesVisible, source.getContainerProject());
		ICOM3ConceptEntry e1 = new ICOM3ConceptEntry(destination, edge1, rolesVisible, source.getContainerProject());
		
		node.addConceptEntry(e0);
		node.addConceptEntry(e1);

		//Node positioning
		Rectangle bsource = source.getBounds();
		Rectangle bdest = destination.getBounds();
		// For two distinct classes, the node sits at the midpoint of their centers, shifted 20 up
		// and to the left, using truncating int math. A source at x 0, width 100 and a destination
		// at x 200, width 100 have centers 50 and 250, so x = 150 - 20 = 130. A class associated
		// with itself instead puts the node at x + 2·width, y + 2·height.
		if (source!=destination)
			node.setPosition(
					((bsource.x + bsource.width / 2) +
					(bdest.x + bdest.width / 2)) / 2 - 20,
					((bsource.y + bsource.height / 2) +
					(bdest.y + bdest.height / 2)) / 2 - 20,
					0);
		else
			node.setPosition(bsource.x + 2 * bsource.width,
					bsource.y + 2 * bsource.height,
					0);
		
		GinyDrawingBoard drawBoard = (GinyDrawingBoard)par.getRenderer();
		// Registers the node together with both edge indices on the board; setupNode runs after
		// this.
		drawBoard.addConnectedNode(node.getRootGraphNode(), edges);

	    //add the visual representation of node
	    node.setupNode(drawBoard);
	    
	    drawBoard = (GinyDrawingBoard)par.getRenderer();
	    drawBoard .drawDiagram();
	    return true;
	}
}
