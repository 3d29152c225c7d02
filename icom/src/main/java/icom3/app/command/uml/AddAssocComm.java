/*
 * Creates an association node with no roles in the focused schema and places it inside the current
 * view. Its name comes from the schema's name counter, and field visibility follows the drawing
 * board.
 */
package icom3.app.command.uml;

import edu.umd.cs.piccolo.util.PBounds;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Schema;
import icom.app.ui.giny.GinyDrawingBoard;

/**
 * Creates an association node without roles
 * Number of parameters: 1
 * ParamType: ICOM3Schema
 */
public class AddAssocComm extends ICOMCommands {
	int paramCount;
	String[] types = getTypes();
	
	public AddAssocComm(String text) {
		super(text);
		initParameters();
	}

	/**
	* Returns array containing the Node Types that can be passed 
	* as parameter.
	*/
	public String[] getTypes() {
		return new String[0];
	}
		
	public void initParameters()
	{
		addSchemaParam(
	    "FOCUSED_SCHEMA", 
	    "The current schema");
	}
	
	public boolean execute()
    {
		ICOM3Schema par = (ICOM3Schema) getParameter(0).getValue();
		
		String name = "Assoc" + par.getNewNameCount();
		
		boolean visible = false;
		
		try
		{
			visible = ((GinyDrawingBoard)par.getRenderer()).areFieldsVisible();
		}
		catch(NullPointerException e)
		{
			visible = false;
		}
	  	GinyDrawingBoard drawBoard = (GinyDrawingBoard)par.getRenderer();
		PBounds viewBounds = drawBoard.graphView.getCanvas().getCamera().getViewBounds();
	  	double width=viewBounds.width;
	  	double height=viewBounds.height;
	  	// A view with zero width or height uses 550 by 260 as its area instead.
	  	if(viewBounds.width==0) width=550; 
	  	if(viewBounds.height==0) height=260;

	    ICOM3Association node = 
	   	    new ICOM3Association(name, visible, par.getContainerProject());	
	   
	    // Offsets wrap within two thirds of the width and half the height. posCount++ returns the
	    // old value, so x and y use the same count before it advances. For example, width 550,
	    // height 260, posCount 15 and posStep 30 give an x offset of 450 % 366.7 ≈ 83.3 and a y
	    // offset of 300 % 130 = 40, each plus 45.
	    node.setPosition((viewBounds.x+45) + (par.posCount * par.posStep)%(width/1.5),(viewBounds.y+45) + 	(par.posCount++ * 20)%(height/2),0);
	  	
	    par.addNode(node);	    	
	    node.setupNode(drawBoard);
	    drawBoard .drawDiagram();
	    return true;
    }
}
