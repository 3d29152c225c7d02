/*
 * Opens a saved project file. execute asks for a path through FileSelector with the ".project"
 * filter and appends the extension when missing. It then calls loadProject, which builds an empty
 * project and panel with NewProjectComm's helpers and moves focus to the new panel. loadProject
 * then fills the project from the file through OwnFormat, and sets up the database and draws the
 * diagram of each loaded schema. loadProject reads the path from the m_fileName field, so execute
 * sets that field before calling it. The loaded project is then stored in the "CURRENT_PROJECT"
 * register.
 */
package icom.app.command.io;

import icom.app.data.ICOM3Schema;
import icom.app.ui.ICOMWorkSpace;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.command.Command;
import icom.util.command.CommandBridge;
import icom.util.command.CommandModule;
import icom.util.data.Project;
import icom.util.ui.FileSelector;
import icom.util.ui.ProjectPanel;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class OpenProjectComm extends Command
{
	/**
	 * Field initializers run before the constructor body, so the filter and the localized dialog
	 * title are ready before execute is called.
	 */
	ProjectFileFilter filter = createNewFileFilter();
	String dialogTitle = CommandModule.getString("ProjectFileChooser.title.open");

	public OpenProjectComm(String name)
	{
		super(name);
	}
	
	String m_fileName;
	public boolean execute()
	{
		m_fileName = FileSelector.getInstance().getFileName("", dialogTitle, JFileChooser.OPEN_DIALOG, filter);
		if (m_fileName == null)
			return true;

		// Example: choosing "model" gives "model.project", while "model.project" is left as it is.
		if (!m_fileName.endsWith(filter.getExtension()))
			m_fileName = m_fileName + filter.getExtension();
		
		command.setBusy(true);

		System.out.println("Opening project " + m_fileName + "...");

        //load the project from the file
		Project p = loadProject();
        p.setNameFromPath(m_fileName);
        if( p == null ){
			JOptionPane.showMessageDialog(null, "OpenProjectComm: Load Project failed.\nProject is null.\n",
					"Open Project Failed",
					JOptionPane.ERROR_MESSAGE);
        	System.err.println("OpenProjectComm: Load Project failed.");
        } else {
        	command.setRegister("CURRENT_PROJECT", p);
        }

        command.setDone();

		return true;
	}

	/**
	 * Factory used by the field initializer; the filter it returns drives both the chooser and the
	 * appended extension.
	 */
	protected ProjectFileFilter createNewFileFilter()
	{
		return new ProjectFileFilter();
	}

	/**
	 * On the first call, a String entry under "Project.FileHandler" is treated as a class name: it
	 * is instantiated and the instance is written back, so later calls reuse it. A missing entry
	 * shows an error dialog and returns null.
	 */
	public static FileHandler getFileHandler() 
	{
		FileHandler handler = null;
		Object obj = ((CommandBridge) CommandBridge.getInstance()).getRegister("Project.FileHandler");
		if( obj != null ){
			if( obj instanceof String )
			{
				String className = (String) obj;
				handler = (FileHandler) Command.createObjInstance(
						className, new String[]{}, new String[]{});
				((CommandBridge) CommandBridge.getInstance()).setRegister("Project.FileHandler", handler);
			}else{
				handler = (FileHandler) obj;
			}
		}else{
			JOptionPane.showMessageDialog(null,
				"OpenProjectComm: Create ProjectPanel failed.\n" +
				"No file handler is found associated with key Project.FileHandler.\n",
				"Open Project Failed",
				JOptionPane.ERROR_MESSAGE);
			System.err.println("OpenProjectComm: Create ProjectPanel failed.\n" +
					"No file handler is found associated with key Project.FileHandler.\n");
		}
		
		return handler;
	}
	
	protected Project loadProject()
	{
		command.setBusy(true);
        command.msg("Loading project...");

        // 1. Create Project
		project = NewProjectComm.createNewProject();
		// 2. Create ProjectPanel
		ProjectPanel pp = NewProjectComm.createNewProjectPanel( project);
		if( pp != null )
		{  
			// 3. Set relations between them
			project.setProjectPanel(pp);
		}

		// The previously focused panel, if there is one, is told it lost focus before the new
		// panel gains focus.
		ProjectPanel c = (ProjectPanel)command.getRegister("FOCUSED_PROJECT_PANEL");
        if (c!= null) c.focusLost();
        pp.focusGained();
         
		// load the project
		try
		{
			OwnFormat.loadProject(new File(m_fileName), project, ICOMWorkSpace.getLoadDisjunctions());
			
			//setup the schemas
            int disCount = project.getNumberOfSchemas();
            // Each schema read from the file gets its database set up and is marked unmodified, so
            // loading does not count as an edit. Its drawing board then draws the diagram and
            // zooms out.
            for ( int i = 0; i < disCount; i++ )
            {
				ICOM3Schema schema = (ICOM3Schema) project.getSchema(i);
				schema.setupDB();
				schema.setModified(false);

				GinyDrawingBoard gdb = (GinyDrawingBoard)schema.getRenderer();
				gdb.drawDiagram();
				gdb.zoomOut();
			}
		}
		catch (IOException e)
		{
			// if reading the project fails, tell the user and close the panel
			JOptionPane.showMessageDialog(null, e, "Open Project Failed",
					JOptionPane.ERROR_MESSAGE);
			project.setModified(false);
			project.getProjectPanel().tryClose();
		}

		// The flag is cleared after the try block, so it ends up unmodified both after a
		// successful read and after a failed one.
		project.setModified(false);
        command.setDone();
		
		return project;
	}

	
	/**
	 * The project being loaded; loadProject assigns it before using it.
	 */
	Project project; 
}
