/*
 * Appends the focused project panel's clipboard text to the temporal definition of a node picked
 * in the schema. It then refreshes the data panel tabs so the new text shows. The constructor
 * fills types before calling initParameters, which passes that array as the accepted node kinds:
 * concepts and associations.
 */
package icom3.app.command.ui;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Concept;
import icom.app.ui.ICOMProjectPanel;
import icom.util.command.CommandBridge;

/**
 * Command that pastes text from the clipboard into a concept's definition
 * Number of parameters: 1
 * Params: "A_NODE_IN_SCHEMA"
 * - the concept whose definition is updated.
 */
public class PasteInDefinitionComm extends ICOMCommands {
    int                 paramCount;
    String[]			types;   	
    CommandBridge command        = (CommandBridge)CommandBridge.getInstance();
    
    public PasteInDefinitionComm(String text) 
    {
        super(text);
        types = getTypes();
        initParameters();
    }

	public void initParameters()
	{
	    addNodeParam(
	    "A_NODE_IN_SCHEMA",
		types,	    
	    "Select the concept whose definition will be updated with the clipboard.");
	}
	
	public String[] getTypes()
	{
		return new String[] {
			ICOM3Concept.TYPE,
			ICOM3Association.TYPE };
	}
	
	public boolean execute()
	    {
	    	ICOM3Concept node = (ICOM3Concept) getParameter(0).getValue();
	    	ICOMProjectPanel project = (ICOMProjectPanel)command.getRegister("FOCUSED_PROJECT_PANEL");
	    	// Appends rather than replaces: a definition "A" and clipboard text "B" become "AB".
	    	node.setTemporalDefinition(node.getTemporalDefinition() + project.getClipboard());
	    	// Refreshes the tabs so the changed definition is shown.
	    	project.getExtendedProjectPanel().getDataPanel().updateTabs();
	        return true;
	    }
}
