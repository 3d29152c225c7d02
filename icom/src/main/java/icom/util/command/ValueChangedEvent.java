package icom.util.command;

import java.util.EventObject;

/**
 * A register changed from one value to another; either may be null.
 */
public class ValueChangedEvent extends EventObject
{
	private String registerName;
	private Object oldValue;
	private Object newValue;

	public ValueChangedEvent(Object source, String registerName, Object oldValue, Object newValue)
	{
		super(source);
		this.registerName = registerName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public String getRegisterName()
	{
		return registerName;
	}

	public Object getOldValue()
	{
		return oldValue;
	}

	public Object getNewValue()
	{
		return newValue;
	}
}
