/*
 * Prints the diagram of the schema in parameter 0, which initParameters binds to the
 * "FOCUSED_SCHEMA" register. It calls print on the schema's GinyDrawingBoard renderer between
 * setBusy and setDone.
 */
package icom.app.command.io;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOM3Schema;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.data.Schema;

import java.io.File;
import java.io.IOException;

public class PrintSchemaComm extends ICOMCommands
{
	public PrintSchemaComm( String name )
	{
		super(name);
		initParameters();
	}
	
	public void initParameters()
	{
		addSchemaParam( "FOCUSED_SCHEMA", "");
	}
	
	public boolean execute()
	{
		Schema schema = (Schema) getParameter(0).getValue();
		// With no focused schema, nothing is printed and the busy state is not touched; true is
		// returned either way.
		if( schema != null){
			command.setBusy(true);
			// print the diagram
			((GinyDrawingBoard)((ICOM3Schema)schema).getRenderer()).print();
			command.setDone();
		} 
		return true;
	}

	protected SchemaFileFilter createNewFileFilter()
	{
		return new SchemaFileFilter();
	}

	protected void saveSchema(Schema s, String fileName) throws IOException
	{
		OwnFormat.saveSchema(s, new File(fileName));
	}
	
}
