package icom.util.command;

public class BooleanValue implements ParameterValue
{
	/**
	 * Type tag that Command.addBooleanParam registers and paramType returns, so a parameter and
	 * its value use one string.
	 */
	public static final String TYPE="BOOLEAN";
	
	Boolean theBoolean;

	public BooleanValue()
	{
		theBoolean=new Boolean(false);
	}

	public BooleanValue(boolean b)
	{
		theBoolean=new Boolean(b);
	}

	/*******************************************************************************
	 * Gets the parameter type which is expected in this particular value
	 */
	public String paramType()
	{
		return TYPE;
	}

	/*******************************************************************************
	 * Gets the value as an object
	 */
	public Object paramValue()
	{
		return theBoolean;
	}
}
