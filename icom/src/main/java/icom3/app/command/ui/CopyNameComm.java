/*
 * Copies the full name of a node picked in the schema into the focused project panel's clipboard.
 * The constructor fills types from getTypes before it calls initParameters, so the single node
 * parameter accepts both concepts and associations. execute then reads that node and looks up the
 * panel in the shared command bridge.
 */
package icom3.app.command.ui;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Concept;
import icom.app.ui.ICOMProjectPanel;
import icom.util.command.CommandBridge;

/**
 * Copies the name of the selected concept into the clipboard
 * Number of parameters: 1
 * Params: "A_NODE_IN_SCHEMA"
 * - the concept whose name is copied.
 */
public class CopyNameComm extends ICOMCommands {
    int                 paramCount;
    String[]			types;   	
    CommandBridge command        = (CommandBridge)CommandBridge.getInstance();
    
    public CopyNameComm(String text) 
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
	    "Select concept for copying its name into the clipboard.");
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
	    	// The panel comes from the bridge's "FOCUSED_PROJECT_PANEL" register, not from a
	    	// command parameter.
	    	ICOMProjectPanel project = (ICOMProjectPanel)command.getRegister("FOCUSED_PROJECT_PANEL");
	    	project.setClipboard(node.getFullName());
	        return true;
	    }
}
