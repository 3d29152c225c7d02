package icom.app.command.io;

/**
 * A file could not be turned into a project or schema.
 */
public class CompilerException extends Exception
{
	private static final long serialVersionUID = -4632718311095416383L;

	public CompilerException(String message)
	{
		super(message);
	}
}
