/*
 * Exports the focused project as a UML2 XMI file named in a save dialog; a write error is shown in
 * a message box.
 */
package icom.app.command.io;

import icom.app.command.ICOMCommands;
import icom.util.data.Project;
import icom.util.ui.FileSelector;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Writes the focused project to a UML2 XMI file chosen in a save dialog.
 */
public class ExportProjectComm extends ICOMCommands
{
	public ExportProjectComm(String name)
	{
		super(name);
		addProjectParam("FOCUSED_PROJECT", "");
	}

	public boolean execute()
	{
		Project p = (Project) getParameter(0).getValue();
		String fileName = FileSelector.getInstance().getFileName("", "Export project", JFileChooser.SAVE_DIALOG, null);
		// A cancelled dialog or no focused project does nothing and still counts as success.
		if (fileName == null || p == null)
			return true;
		command.setBusy(true);
		try
		{
			UML2Format.saveProject(p, new File(fileName));
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(null, e, "Export Project Failed", JOptionPane.ERROR_MESSAGE);
		}
		// Reached after an error too, so the busy state is always ended.
		command.setDone();
		return true;
	}
}
