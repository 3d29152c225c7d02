/*
 * Plain Save for projects. It keeps SaveAsProjectComm's flow but returns the project's stored
 * absolute path, opening the save dialog only when that path is null or starts with "Untitled".
 */
package icom.app.command.io;

import icom.util.data.Project;
import icom.util.ui.FileSelector;

import javax.swing.JFileChooser;

public class SaveProjectComm extends SaveAsProjectComm
{

	public SaveProjectComm(String name)
	{
		super(name);
	}

	
	protected String getFileName(Project p)
	{
		String fileName = p.getAbsPath();
		// Example: a stored path like "work/a.project" is reused, while "Untitled1" opens the
		// dialog.
		if( fileName == null || fileName.startsWith("Untitled") )
			fileName = FileSelector.getInstance().getFileName("", dialogTitle, JFileChooser.SAVE_DIALOG, filter);
		
		return fileName;
	}
}
