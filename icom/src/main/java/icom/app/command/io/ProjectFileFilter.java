/*
 * File chooser filter for project files. It shows directories so the user can navigate, plus files
 * whose names end in ".project", and its description is a string looked up through CommandBridge.
 */
package icom.app.command.io;

import icom.util.command.CommandBridge;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ProjectFileFilter extends FileFilter
{

	public static final String extension = ".project";

	public String getExtension()
	{
		return ProjectFileFilter.extension;
	}

	ProjectFileFilter()
	{
	}

	public boolean accept(File f)
	{
		// endsWith is case-sensitive, so a file named "a.PROJECT" is not shown.
		return f.isDirectory() || f.getName().endsWith(extension);
	}


	public java.lang.String getDescription()
	{
		return CommandBridge.getString("ProjectFileFilter.desc");
	}
}
