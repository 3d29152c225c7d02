/*
 * Flips the "RoleNamesVisible" filter state and, when a schema is focused, toggles role name
 * visibility on its drawing board.
 */
package icom3.app.command.ui;

import icom.app.ui.giny.GinyDrawingBoard;

/**
 * Toggles the visibility of role names in the focused schema.
 */
public class ToggleRoleNamesVisibleComm extends VisualFilterCommand {

    public ToggleRoleNamesVisibleComm(String text) 
    {
        super(text);
        TYPE = "RoleNamesVisible";
    }
    
	public boolean execute()
	{
		// Must run first: it sets schema from the focused-schema register.
		super.execute();
	    if(schema != null)
	    {    	
			GinyDrawingBoard drawBoard = (GinyDrawingBoard) schema.getRenderer();
			drawBoard.toggleRolesVisible();
	    }
		return true;
	}
}
