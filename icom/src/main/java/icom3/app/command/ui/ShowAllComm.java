package icom3.app.command.ui;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOM3Schema;
import icom.app.ui.giny.GinyDrawingBoard;

/**
 * Zooms out to show the whole diagram
 * Number of parameters: 1
 * Params: "FOCUSED_SCHEMA"
 * - the currently focused schema.
 */
public class ShowAllComm extends ICOMCommands {
    int                 paramCount;
    
    public ShowAllComm(String text) 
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
	    ICOM3Schema sch = (ICOM3Schema) getParameter(0).getValue();
	    // The whole diagram is shown through zoomOut on the drawing board; the renderer cast
	    // requires a GinyDrawingBoard.
	    GinyDrawingBoard drawBoard = (GinyDrawingBoard) sch.getRenderer();
	    drawBoard.zoomOut();
	    
	    return true;
	}
}
