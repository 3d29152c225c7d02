/*
 * Saves the focused project to a file the user picks. Parameter 0 is bound to "FOCUSED_PROJECT",
 * and getFileName opens a save dialog with the project filter. The extension is appended when
 * missing, OwnFormat.saveProject writes the file, and the project is then marked unmodified.
 * SaveProjectComm overrides getFileName so that a project's existing path is reused.
 */
package icom.app.command.io;

import icom.app.command.ICOMCommands;
import icom.util.command.CommandBridge;
import icom.util.data.Project;
import icom.util.ui.FileSelector;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SaveAsProjectComm extends ICOMCommands
{
	
	public static final String extension = ".project";
	ProjectFileFilter filter = createNewFileFilter();
	protected String dialogTitle = CommandBridge.getString("ProjectFileChooser.title.saveas");
	
	public SaveAsProjectComm( String name )
	{
		super(name);
		initParameters();
	}
	
	public void initParameters()
	{
		// This single parameter is the one execute reads as index 0.
		addProjectParam( "FOCUSED_PROJECT", "");
	}

	protected String getFileName(Project p)
	{
		return FileSelector.getInstance().getFileName("", dialogTitle, JFileChooser.SAVE_DIALOG, filter);
	}
	
	public boolean execute()
	{
		Project p = (Project) getParameter(0).getValue();
		// The dialog opens before p is checked, so with no focused project the user is still
		// prompted and then nothing is written.
		String fileName = getFileName(p);
		if (fileName == null)
			return true;

		if (!fileName.endsWith(filter.getExtension()))
			fileName = fileName + filter.getExtension();
		
		if( p != null){
			command.setBusy(true);
			
			try
			{
				// setModified(false) runs only if this call returns normally, so a failed save
				// leaves the project marked modified.
				OwnFormat.saveProject(p, new File(fileName));
				
				// update the state of the project
				p.setModified(false);
			}
			catch (IOException e)
			{
				// if saving fails, reject the request
				JOptionPane.showMessageDialog(null, e, "SaveAs Project Failed",
						JOptionPane.ERROR_MESSAGE);
			}
			
			command.setDone();
		}
		return true;
	}

	protected ProjectFileFilter createNewFileFilter()
	{
		return new ProjectFileFilter();
	}

	protected void saveProject(Project p, String fileName) throws IOException
	{
		// Uses the handler registered under "Project.FileHandler". If none is found, the failure
		// reaches the caller as an IOException.
		FileHandler fh = OpenProjectComm.getFileHandler();
		if( fh != null ){	
			System.out.println(fileName);
			fh.saveProject(p, new File(fileName));
		}else
			throw new IOException("Cannot get FileHandler.");
	}
}
