/*
 * Opens a schema file into the focused project. execute takes the project from the
 * "FOCUSED_PROJECT" register and asks for a path with the schema filter. It adds a schema named
 * "TempName" to the project, names it from the path, and fills it through loadSchema. It then sets
 * up the schema's database, draws and zooms its diagram, and clears its modified flag.
 * getFileHandler works like OpenProjectComm's version, keyed on "Schema.FileHandler".
 */
package icom.app.command.io;

import icom.app.data.ICOM3Schema;
import icom.app.ui.ICOMWorkSpace;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.command.Command;
import icom.util.command.CommandBridge;
import icom.util.command.CommandModule;
import icom.util.ui.FileSelector;

import it.pelsarex.krdb.datamodel.Project;
import it.pelsarex.krdb.datamodel.Schema;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class OpenSchemaComm extends Command
{
	SchemaFileFilter filter = createNewFileFilter();
	String dialogTitle = CommandModule.getString("SchemaFileChooser.title.open");

	public OpenSchemaComm(String name)
	{
		super(name);
	}

	public boolean execute()
	{
		// The project is read before the chooser opens. A schema is added only after a path is
		// chosen, so cancelling leaves the project untouched.
		Project project = (Project)command.getRegister("FOCUSED_PROJECT");
		String fileName = FileSelector.getInstance().getFileName("", dialogTitle, JFileChooser.OPEN_DIALOG, filter);
		if (fileName == null)
			return true;

		if (!fileName.endsWith(filter.getExtension()))
			fileName = fileName + filter.getExtension();
		
		command.setBusy(true);

		System.out.println("Opening schema " + fileName + "...");

		// Add the schema
		Schema s = project.addSchema("TempName");
		if( s != null ){
			((ICOM3Schema)s).setNameFromPath(fileName);   
			// loadSchema deals with read errors itself, so setup and drawing run after it in every
			// case.
			loadSchema(s, fileName);
			((ICOM3Schema)s).setupDB();	
			GinyDrawingBoard gdb = (GinyDrawingBoard)((ICOM3Schema)s).getRenderer();
			gdb.drawDiagram();
			gdb.zoomOut();
			((ICOM3Schema)s).setModified(false);
		}else{
			JOptionPane.showMessageDialog(null, "OpenSchemaComm: Load Schema failed.\nSchema is null.\n",
					"Open Schema Failed",
					JOptionPane.ERROR_MESSAGE);
        	System.err.println("OpenSchemaComm: Load Schema failed.");
		}

        command.setDone();

		return true;
	}

	protected SchemaFileFilter createNewFileFilter()
	{
		return new SchemaFileFilter();
	}

	public static FileHandler getFileHandler() 
	{
		FileHandler handler = null;
		// A String entry is treated as a class name, instantiated once and stored back under the
		// same key. Any other entry is cast to FileHandler directly.
		Object obj = ((CommandBridge) CommandBridge.getInstance()).getRegister("Schema.FileHandler");
		if( obj != null ){
			if( obj instanceof String )
			{
				String className = (String) obj;
				handler = (FileHandler) Command.createObjInstance(
						className, new String[]{}, new String[]{});
				((CommandBridge) CommandBridge.getInstance()).setRegister("Schema.FileHandler", handler);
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
	
	/**
	 * Returns the schema it was given. A read error is shown to the user, the modified flag is
	 * cleared, and the schema's panel, reached through its drawing-board renderer, is asked to
	 * close.
	 */
	protected Schema loadSchema(Schema s, String path)
	{
		// load the schema
		try
		{
			OwnFormat.loadSchema(new File(path), s, ICOMWorkSpace.getLoadDisjunctions());
		}
		catch (IOException e)
		{
			// if reading the schema fails, tell the user and close the panel
			JOptionPane.showMessageDialog(null, e, "Open schema failed",
					JOptionPane.ERROR_MESSAGE);
			((ICOM3Schema)s).setModified(false);
			((GinyDrawingBoard)((ICOM3Schema)s).getRenderer()).getSchemaPanel().tryClose();
		}
		
		return s;
	}
}
