package icom.app.command;

import icom.util.command.Command;
import icom.util.command.Parameter;

/**
 * Base of the editor's commands: adds the parameter kinds they ask for, a schema, a project or a
 * node of given types.
 */
public abstract class ICOMCommands extends Command
{
	public ICOMCommands(String name)
	{
		super(name);
	}

	/** A schema, filled from the provider or register called name. */
	protected void addSchemaParam(String name, String help)
	{
		addParameter(new Parameter(name, "Schema", help));
	}

	/** A project, filled from the provider or register called name. */
	protected void addProjectParam(String name, String help)
	{
		addParameter(new Parameter(name, "Project", help));
	}

	/** A node of one of the given type names. */
	protected void addNodeParam(String name, String[] types, String help)
	{
		addParameter(new Parameter(name, types, help));
	}
}
