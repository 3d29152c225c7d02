package icom3.app.command.ui;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOM3Schema;
import icom.app.ui.giny.GinyDrawingBoard;

/**
 * Lays out the diagram of the schema
 * Number of parameters: 1
 * Params: "FOCUSED_SCHEMA"
 * - the currently focused schema.
 */
public class LayoutComm extends ICOMCommands {
    int                 paramCount;

    public LayoutComm(String text) 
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
	    // Throws ClassCastException unless the parameter is an ICOM3Schema whose renderer is a
	    // GinyDrawingBoard; nothing is checked beforehand.
	    ICOM3Schema sch = (ICOM3Schema) getParameter(0).getValue();
	    GinyDrawingBoard drawBoard = (GinyDrawingBoard) sch.getRenderer();
	    drawBoard.doLayout();
	    return true;
	}	
}
