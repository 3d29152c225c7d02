/*
 * Centers the focused schema's diagram on its selected nodes. execute reads the single schema
 * parameter, casts its renderer to the Giny drawing board and calls centerOnSelected with true on
 * it.
 */
package icom3.app.command.ui;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOM3Schema;
import icom.app.ui.giny.GinyDrawingBoard;

/**
 * Centers the view on the selected nodes
 * Number of parameters: 1
 * Params: "FOCUSED_SCHEMA"
 * - the currently focused schema.
 */
public class CenterOnSelectedComm extends ICOMCommands {
    int                 paramCount;

    public CenterOnSelectedComm(String text) 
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
	    // Index 0 is the only parameter: the schema added by initParameters, which the constructor
	    // calls.
	    ICOM3Schema sch = (ICOM3Schema) getParameter(0).getValue();
	    GinyDrawingBoard drawBoard = (GinyDrawingBoard) sch.getRenderer();
	    drawBoard.centerOnSelected(true);
	    return true;
	}
}
