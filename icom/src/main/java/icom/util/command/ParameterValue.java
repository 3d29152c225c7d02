package icom.util.command;

/**
 * A value that can fill a command Parameter: its type name is checked against the types the
 * parameter accepts, and its value is what the command reads back.
 */
public interface ParameterValue
{
	/** The type name of this value, e.g. BooleanValue.TYPE or a node type. */
	public String paramType();

	/** The value handed to the command. */
	public Object paramValue();
}
