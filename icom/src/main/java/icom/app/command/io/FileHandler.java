/*
 * One file format's reading and writing of schemas and projects; loading fails with IOException on
 * I/O and CompilerException when the content cannot be turned into a schema or project.
 */
package icom.app.command.io;

import icom.util.data.Project;
import icom.util.data.Schema;

import java.io.File;
import java.io.IOException;

/**
 * Reads and writes projects and schemas in one file format.
 */
public interface FileHandler
{
	public Schema loadSchema(File f) throws CompilerException, IOException;

	public Project loadProject(File f) throws CompilerException, IOException;

	public void saveSchema(Schema schema, File f) throws IOException;

	public void saveSchema(Schema schema, File f, boolean b) throws IOException;

	public void saveProject(Project project, File f) throws IOException;
}
