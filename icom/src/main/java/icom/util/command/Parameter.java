package icom.util.command;

/**
 * One parameter of a Command: its name (the register or value provider that fills it), the type
 * names it accepts, a description shown while the value is asked for, and the value once set.
 */
public class Parameter
{
	private String name;
	private String[] types;
	private String description;
	private Object value;

	public Parameter(String name, String type, String description)
	{
		this(name, new String[] {type}, description);
	}

	public Parameter(String name, String[] types, String description)
	{
		this.name = name;
		this.types = types;
		this.description = description;
	}

	public String getName()
	{
		return name;
	}

	/** The type names this parameter accepts. */
	public String[] getTypes()
	{
		return types;
	}

	/** Narrows the parameter to accept the one type given. */
	public void setType(String type)
	{
		types = new String[] {type};
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * Stores the value of pv. A value whose type is not among the accepted types is refused and
	 * the previous value is kept.
	 */
	public void setValue(ParameterValue pv) throws ValueErrorException
	{
		for (int i = 0; i < types.length; i++)
		{
			if (types[i].equals(pv.paramType()))
			{
				value = pv.paramValue();
				return;
			}
		}
		throw new ValueErrorException("Parameter " + name + " does not accept a value of type "
				+ pv.paramType() + ".");
	}

	public Object getValue()
	{
		return value;
	}
}
