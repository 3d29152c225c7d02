package icom.app.command.io;

import icom.app.data.ICOM3Schema;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.command.Command;
import icom.util.data.Project;
import icom.util.ui.FileSelector;
import icom.util.ui.ProjectPanel;

import it.pelsarex.krdb.datamodel.io.ODLI3;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Reads a project from an ODLI3 file into a new project tab and draws its schemas.
 */
public class ImportODLI3Project extends Command
{
	/** Passed to the reader as ODLI3's ignoreDisjointness, as opening a project does. */
	protected boolean loadDisjunctions;

	public ImportODLI3Project(String name, boolean loadDisjunctions)
	{
		super(name);
		this.loadDisjunctions = loadDisjunctions;
	}

	/** Reads the file into the project. */
	protected void read(File file, Project project) throws IOException
	{
		ODLI3.importProject(file, project, loadDisjunctions);
	}

	/**
	 * Asks for the file; a new project and its panel are made, focused, filled from the file and
	 * drawn. A file that cannot be read is reported and its tab closed.
	 */
	public boolean execute()
	{
		String fileName = FileSelector.getInstance().getFileName("", "Import project", JFileChooser.OPEN_DIALOG, null);
		if (fileName == null)
			return true;
		command.setBusy(true);
		Project project = NewProjectComm.createNewProject();
		ProjectPanel panel = NewProjectComm.createNewProjectPanel(project);
		project.setProjectPanel(panel);
		ProjectPanel focused = (ProjectPanel) command.getRegister("FOCUSED_PROJECT_PANEL");
		if (focused != null)
			focused.focusLost();
		panel.focusGained();
		try
		{
			read(new File(fileName), project);
			for (int i = 0; i < project.getNumberOfSchemas(); i++)
			{
				ICOM3Schema schema = (ICOM3Schema) project.getSchema(i);
				schema.setupDB();
				schema.setModified(false);
				GinyDrawingBoard board = (GinyDrawingBoard) schema.getRenderer();
				board.drawDiagram();
				board.zoomOut();
			}
			project.setModified(false);
			command.setRegister("CURRENT_PROJECT", project);
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(null, e, "Import Project Failed", JOptionPane.ERROR_MESSAGE);
			project.setModified(false);
			panel.tryClose();
		}
		command.setDone();
		return true;
	}
}
