package icom.util.command;

/**
 * Thrown when a parameter cannot be given a value: none is available, or its type is not accepted.
 */
public class ValueErrorException extends Exception
{
	public ValueErrorException(String message)
	{
		super(message);
	}
}
