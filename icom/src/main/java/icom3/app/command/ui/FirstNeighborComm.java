/*
 * Extends the selection in the focused schema's diagram to the neighbors of the selected nodes.
 * execute reads the single schema parameter, casts its renderer to the Giny drawing board and
 * calls selectNeighbors on it.
 */
package icom3.app.command.ui;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOM3Schema;
import icom.app.ui.giny.GinyDrawingBoard;

/**
 * Selects the neighbors of the selected nodes
 * Number of parameters: 1
 * Params: "FOCUSED_SCHEMA"
 * - the currently focused schema.
 */
public class FirstNeighborComm extends ICOMCommands {
    int                 paramCount;

    public FirstNeighborComm(String text) 
    {
        super(text);
        initParameters();
    }
    
	public void initParameters()
	{
	    addSchemaParam(
	    "FOCUSED_SCHEMA",
	    "The current schema");
	}
	
	public void reset()
	{
	    super.reset();
	    paramCount = 0;
	}	
	
	public boolean execute()
	{
	    // Index 0 is the schema parameter added in the constructor.
	    ICOM3Schema sch = (ICOM3Schema) getParameter(0).getValue();
	    GinyDrawingBoard drawBoard = (GinyDrawingBoard) sch.getRenderer();
	    drawBoard.selectNeighbors();
	    return true;
	}
}
