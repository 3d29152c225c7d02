/*
 * Chains ValueProviders in a tree of AWTEventMulticaster nodes so one field can pass a request to
 * many; add and remove return the new head, which may be null or a single bare provider.
 */
package icom.util.command;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;

public class ValueRequestMulticaster extends AWTEventMulticaster 
			implements ValueProvider
{
	public ValueRequestMulticaster(EventListener a, EventListener b)
	{
		super(a, b);
	}

	/**
	 * Both halves must be ValueProviders; a and b are cast without a check.
	 */
	public void requestValue(String name)
	{
		((ValueProvider)a).requestValue(name);
		((ValueProvider)b).requestValue(name);
	}

	public static ValueProvider add(ValueProvider a, ValueProvider b)
	{
		return (ValueProvider)addInternal(a, b);
	}

	protected static EventListener addInternal(EventListener a, EventListener b)
	{
		if(a==null) return b;
		if(b==null) return a;
		return new ValueRequestMulticaster(a, b);
	}

	public static ValueProvider remove(ValueProvider l, ValueProvider oldl)
	{
		return (ValueProvider)removeInternal(l, oldl);
	}

	/**
	 * Overridden so rebuilding goes through this class's addInternal; the inherited one makes
	 * plain AWTEventMulticaster nodes, which are not ValueProviders.
	 */
	@Override
	protected EventListener remove(EventListener oldl)
	{
		// Removing a direct half collapses this node to the other half; an unchanged subtree keeps
		// this node.
		if(oldl==a) return b;
		if(oldl==b) return a;
		EventListener a2=removeInternal(a, oldl);
		EventListener b2=removeInternal(b, oldl);
		if(a2==a && b2==b)
		{
			return this;
		}
		else
		{
			return addInternal(a2, b2);
		}
	}
}
