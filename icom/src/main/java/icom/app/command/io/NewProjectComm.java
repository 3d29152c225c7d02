/*
 * Builds a new project and its panel in three steps. execute first calls createNewProject, which
 * instantiates the Project class named in the bridge register "Project.type". It then calls
 * createNewProjectPanel, which instantiates the "ProjectPanel.type" class around that project, and
 * finally links the panel back into the project. Each helper publishes its result through
 * returnValue, so the new project becomes both the current and the focused one. OpenProjectComm
 * calls the same two static helpers in the same order.
 */
package icom.app.command.io;

import icom.util.command.Command;
import icom.util.command.CommandBridge;
import icom.util.data.Project;
import icom.util.ui.ProjectPanel;

public class NewProjectComm extends Command
{
	public NewProjectComm(String name)
	{
		super(name);
	}
	
	public boolean execute()
	{
		// 1. Create Project
		Project p = NewProjectComm.createNewProject();
		if( p == null )
		{
			System.err.println("NewProjectComm: Create Project failed.");
			// Failures are only logged; execute returns true on every path.
			return true;
		}

		// 2. Create ProjectPanel
		ProjectPanel pp = NewProjectComm.createNewProjectPanel(p);
		if( pp == null )
		{
			System.err.println("NewProjectComm: Create ProjectPanel failed.");
			return true;
		}

		// 3. Set relations between them
		p.setProjectPanel(pp);
		
		return true;
	}

	
	
	/*============================================================================== 
		implementation method
	  ==============================================================================*/
	
	public static Project createNewProject()
	{
		CommandBridge bridge = (CommandBridge) CommandBridge.getInstance();
		String vo_type = (String) bridge.getRegister("Project.type");
		// An empty type and value array is passed, so the registered class is built with no
		// constructor arguments.
		Project p = (Project) Command.createObjInstance(vo_type, new String[]{}, new Object[]{});
		
		// p is selected
		returnValue("CURRENT_PROJECT", p);
		returnValue("FOCUSED_PROJECT", p);
		
		return p;
	}
	
	public static ProjectPanel createNewProjectPanel(Project p)
	{
		if( p == null)
		{
			System.out.println("P IS NULL");
		}
		
		CommandBridge bridge = (CommandBridge) CommandBridge.getInstance();
		String vo_type = (String) bridge.getRegister("ProjectPanel.type");
		// This type name is the parameter type used to pick the panel constructor, and p is its
		// single argument.
		String[] types = new String[]{"icom.util.data.Project"};
		Object[] values= new Object[]{p};
		ProjectPanel pp = (ProjectPanel) Command.createObjInstance(vo_type, types, values);
		
		returnValue("NEW_PROJECT_PANEL", pp);
		
		return pp;
	}
}
