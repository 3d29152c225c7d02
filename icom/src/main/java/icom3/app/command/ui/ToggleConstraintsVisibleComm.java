/*
 * Flips the shared "ConstraintsVisible" filter state. It then toggles constraint visibility in
 * both the focused project panel's axiom layer and the focused schema's drawing board.
 */
package icom3.app.command.ui;

import icom.app.ui.AxiomLayer;
import icom.app.ui.giny.GinyDrawingBoard;

/**
 * Toggles the visibility of constraints in the focused project panel
 * and the focused schema.
 */
public class ToggleConstraintsVisibleComm extends VisualFilterCommand {
    
    public ToggleConstraintsVisibleComm(String text) 
    {
        super(text);
        TYPE = "ConstraintsVisible";
    }
    
	public boolean execute()
	{
		// Fills projectPanel and schema from the registers; either may be null, hence the checks
		// below.
		super.execute();
		if(projectPanel != null)
		{
			AxiomLayer filterLayer = projectPanel.getAxiomLayer();
			if(filterLayer != null)
			{
				filterLayer.toggleConstraintsVisible();
			}
		}
	    if(schema != null)
	    {    	
			GinyDrawingBoard drawBoard = (GinyDrawingBoard) schema.getRenderer();
			drawBoard.toggleConstraintsVisible();
	    }
		return true;
	}
}
