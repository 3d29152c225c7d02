/*
 * Saves the focused schema under a file name the user chooses. execute takes the schema from
 * parameter 0 (register "FOCUSED_SCHEMA"), gets a path from getFileName, and appends the schema
 * filter's extension when missing. It writes through saveSchema; only on success does it rename
 * the schema from the path and clear its modified flag. SaveSchemaComm overrides getFileName to
 * skip the dialog when a path is already known.
 */
package icom.app.command.io;

import icom.app.command.ICOMCommands;
import icom.util.command.CommandModule;
import icom.util.data.Schema;
import icom.util.ui.FileSelector;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SaveAsSchemaComm extends ICOMCommands
{
	SchemaFileFilter filter = createNewFileFilter();
	protected String dialogTitle = CommandModule.getString("SchemaFileChooser.title.saveas");
	
	public SaveAsSchemaComm( String name )
	{
		super(name);
		initParameters();
	}
	
	public void initParameters()
	{
		addSchemaParam( "FOCUSED_SCHEMA", "");
	}
	
	protected String getFileName(Schema schema)
	{
		return FileSelector.getInstance().getFileName("", dialogTitle, JFileChooser.SAVE_DIALOG, filter);
	}
	
	public boolean execute()
	{
		Schema schema = (Schema) getParameter(0).getValue();
		String fileName = getFileName(schema);
		if (fileName == null)
			return true;

		if (!fileName.endsWith(filter.getExtension()))
			fileName = fileName + filter.getExtension();
		
		if( schema != null){
			command.setBusy(true);
			
			System.out.println("Saving schema as " + fileName + "...");
			try
			{
				// The rename and flag change come after the write, so an IOException leaves both
				// unchanged and only shows an error dialog.
				saveSchema(schema, fileName);
				
                // set the file name of the schema to the correct path/file name
				schema.setNameFromPath(fileName);
				
				// update the state of the schema
				schema.setModified(false);
			}
			catch (IOException e)
			{
				// if saving fails, reject the request
				JOptionPane.showMessageDialog(null, e, "SaveAs Schema Failed",
						JOptionPane.ERROR_MESSAGE);
			}
			
			command.setDone();
		}
		return true;
	}

	protected SchemaFileFilter createNewFileFilter()
	{
		return new SchemaFileFilter();
	}

	/**
	 * execute writes through this overridable step rather than calling OwnFormat directly.
	 */
	protected void saveSchema(Schema s, String fileName) throws IOException
	{
		OwnFormat.saveSchema(s, new File(fileName));
	}
}
