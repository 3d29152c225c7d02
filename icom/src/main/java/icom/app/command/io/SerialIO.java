/*
 * Implements FileHandler with Java object serialization. Each save writes a single Schema or
 * Project object to a newly opened file stream, and each load reads one object back and casts it.
 * Class-lookup and cast errors while reading become CompilerException, while stream errors
 * propagate as IOException. try-with-resources closes each stream on every path.
 */
package icom.app.command.io;

import icom.util.data.Project;
import icom.util.data.Schema;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerialIO implements FileHandler {

	public SerialIO()   {}


	public Schema loadSchema(File f) throws CompilerException, IOException  
	{
		try (ObjectInputStream i = new ObjectInputStream(new FileInputStream(f)))
		{
			// The first object in the file must be a Schema; any other type fails the cast and
			// surfaces as CompilerException.
			return (Schema)i.readObject();
		}
		catch (ClassNotFoundException | ClassCastException e)
		{
			throw new CompilerException("Error loading schema: " + e);
		}
	}


	public Project loadProject(File f) throws CompilerException, IOException  
	{
		try (ObjectInputStream i = new ObjectInputStream(new FileInputStream(f)))
		{
			return (Project) i.readObject();
		}
		catch (ClassNotFoundException | ClassCastException e)
		{
			throw new CompilerException("Error loading project: " + e);
		}
	}
	
	
	/**
	 * Writes the same single object as the two-argument saveSchema.
	 */
	public void saveSchema(Schema schema, File f, boolean b) throws IOException
	{
		try (ObjectOutputStream o = new ObjectOutputStream( new FileOutputStream( f ) ))
		{
			// loadSchema reads the schema back as the file's one object
			o.writeObject(schema);
			o.flush();
		}
	}
	
	
	public void saveSchema(Schema schema, File f) throws IOException
	{
		try (ObjectOutputStream o = new ObjectOutputStream( new FileOutputStream( f ) ))
		{
			// loadSchema reads the schema back as the file's one object
			o.writeObject(schema);
			o.flush();
		}
	}

	public void saveProject(Project proj, File f) throws IOException
	{
		try (ObjectOutputStream o = new ObjectOutputStream( new FileOutputStream( f ) ))
		{
			// loadProject reads this one object back, so the file holds just the serialized
			// project graph.
			o.writeObject(proj);
			o.flush();
		}
	}

}
