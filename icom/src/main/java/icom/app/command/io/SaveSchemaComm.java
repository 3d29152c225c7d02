/*
 * Plain Save for schemas. It keeps SaveAsSchemaComm's flow but returns the schema's stored
 * absolute path, falling back to the save dialog when that path is null or begins with "Untitled".
 */
package icom.app.command.io;

import icom.util.data.Schema;
import icom.util.ui.FileSelector;

import javax.swing.JFileChooser;

public class SaveSchemaComm extends SaveAsSchemaComm
{
	public SaveSchemaComm(String name)
	{
		super(name);
	}

	
	protected String getFileName(Schema schema)
	{
		String fileName = schema.getAbsPath();
		// Example: a schema whose path reads "Untitled2" gets the dialog, while a real stored path
		// skips it.
		if( fileName == null || fileName.startsWith("Untitled") )
			fileName = FileSelector.getInstance().getFileName("", dialogTitle, JFileChooser.SAVE_DIALOG, filter);
		
		return fileName;
	}
}
