package icom.app.command.io;

import icom.util.data.Project;
import icom.util.data.Schema;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class SerialIO implements FileHandler {

	public SerialIO()   {}


	public Schema loadSchema(File f) throws CompilerException, IOException  
	{
		FileInputStream fi = new FileInputStream(f);
		ObjectInputStream i = new ObjectInputStream(fi);
		try
		{
			return (Schema)i.readObject();
		}
		catch (Exception e)
		{
			System.out.println("Error loading schema: " + e);
		}
		
		return null;
	}


	public Project loadProject(File f) throws CompilerException, IOException  
	{
		FileInputStream fi = new FileInputStream(f);
		ObjectInputStream i = new ObjectInputStream(fi);
		try
		{
			return (Project) i.readObject();
		}
		catch (Exception e)
		{
			System.out.println("Error loading project: " + e);
		}
		
		return null;
	}
	
	
	public void saveSchema(Schema schema, File f, boolean b) throws IOException
	{
		FileOutputStream fos = new FileOutputStream( f );
        ObjectOutputStream o = new ObjectOutputStream( fos );

		List l1 = schema.getConcepts(); 
		List l2 = schema.getAssociations();
		List l3 = schema.getAxioms();

		o.writeObject(l1);
		o.writeObject(l2);
		o.writeObject(l3);
		o.flush();
	}
	
	
	public void saveSchema(Schema schema, File f) throws IOException
	{
		FileOutputStream fos = new FileOutputStream( f );
        ObjectOutputStream o = new ObjectOutputStream( fos );
		
		List l1 = schema.getConcepts(); 
		List l2 = schema.getAssociations();
		List l3 = schema.getAxioms();
		
		o.writeObject(l1);
		o.writeObject(l2);
		o.writeObject(l3);
		o.flush();
	}

	public void saveProject(Project proj, File f) throws IOException
	{
		FileOutputStream fos = new FileOutputStream( f );
        ObjectOutputStream o = new ObjectOutputStream( fos );
		
		o.writeObject(proj);
		o.flush();
	}

}
