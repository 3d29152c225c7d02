/*
 * Flips the "FieldsVisible" filter state and, when a schema is focused, toggles field visibility
 * on its drawing board.
 */
package icom3.app.command.ui;

import icom.app.ui.giny.GinyDrawingBoard;

/**
 * Toggles the visibility of fields in the focused schema.
 */
public class ToggleFieldsVisibleComm extends VisualFilterCommand {
	
    public ToggleFieldsVisibleComm(String text) 
    {
        super(text);
        TYPE = "FieldsVisible";
    }

	public boolean execute()
	{
		// Must run first: it sets schema from the focused-schema register.
		super.execute();
	    if(schema != null)
	    {    	
			GinyDrawingBoard drawBoard = (GinyDrawingBoard) schema.getRenderer();
			drawBoard.toggleFieldsVisible();
	    }
		return true;
	}
}
