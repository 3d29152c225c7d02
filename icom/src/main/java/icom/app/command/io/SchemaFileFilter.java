/*
 * A file chooser filter that shows directories and files ending in ".schema", with a localized
 * description.
 */
package icom.app.command.io;

import icom.util.command.CommandBridge;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SchemaFileFilter extends FileFilter
{
	public static final String extension = ".schema";

	public String getExtension()
	{
		return SchemaFileFilter.extension;
	}

	SchemaFileFilter()
	{
	}

	public boolean accept(File f)
	{
		// Directories are accepted so the user can move through folders.
		return f.isDirectory() || f.getName().endsWith(extension);
	}

	public java.lang.String getDescription()
	{
		return CommandBridge.getString("SchemaFileFilter.desc");
	}
}
