/*
 * Base for the visibility toggle commands. execute copies the focused schema and project panel
 * from the command bridge registers into fields, then flips an on/off state stored on the command
 * action named by TYPE. Subclasses set TYPE in their constructor and call super.execute before
 * they read schema or projectPanel.
 */
package icom3.app.command.ui;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOM3Schema;
import icom.app.ui.ICOMProjectPanel;
import icom.util.command.CommandAction;
import icom.util.command.CommandBridge;

public class VisualFilterCommand extends ICOMCommands 
{
    int                 paramCount;
    ICOMProjectPanel 	projectPanel;
    ICOM3Schema			schema;
    CommandBridge command        = (CommandBridge)CommandBridge.getInstance();
    public static final String STATE = "Visual Filter State";
    public static final String FILTER_DISABLED = "Deselected";
    public static final String FILTER_ENABLED = "Selected";
    protected String TYPE;
    
    public VisualFilterCommand(String text) 
    {
        super(text);
    }
    
    public void reset()
	{
	    super.reset();
	    paramCount = 0;
	}
    
	public boolean execute()
	{
	    schema = (ICOM3Schema) command.getRegister("FOCUSED_SCHEMA");
	    projectPanel = (ICOMProjectPanel)command.getRegister("FOCUSED_PROJECT_PANEL");

		changeState();
	    return true;
	}
	
	/**
	 * switchs the state of a filter from checked to unchecked and vice versa.
	 */
	private void changeState()
	{
		// TYPE selects the action. The local name shadows the command field, hence this.command
		// here.
		CommandAction command = this.command.getCommandActionObject(TYPE);
		
		// A missing state counts as disabled, so the first run ends at "Selected". A value other
		// than the two constants is left unchanged.
		if(command.getValue(STATE) == null)
		{
			command.putValue(STATE, FILTER_DISABLED);
		}
		
		if (command.getValue(STATE).equals(FILTER_DISABLED))
		{
			command.putValue(STATE, FILTER_ENABLED);			
		}
		else
		if (command.getValue(STATE).equals(FILTER_ENABLED))
		{
			command.putValue(STATE, FILTER_DISABLED);			
		}		
	}
}
