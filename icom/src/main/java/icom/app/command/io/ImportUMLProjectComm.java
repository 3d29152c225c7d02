package icom.app.command.io;

import icom.util.data.Project;

import java.io.File;
import java.io.IOException;

/**
 * Reads a project from a UML2 XMI file into a new project tab and draws its schemas.
 */
public class ImportUMLProjectComm extends ImportODLI3Project
{
	public ImportUMLProjectComm(String name, boolean loadDisjunctions)
	{
		super(name, loadDisjunctions);
	}

	protected void read(File file, Project project) throws IOException
	{
		UML2Format.loadProject(file, project);
	}
}
