/*
 * Chains ValueListeners in a tree of AWTEventMulticaster nodes so one field can notify many; add
 * and remove return the new head, which may be null or a single bare listener.
 */
package icom.util.command;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;

public class ValueChangeMulticaster extends AWTEventMulticaster 
			implements ValueListener
{
	public ValueChangeMulticaster(EventListener a, EventListener b)
	{
		super(a, b);
	}

	/**
	 * Both halves must be ValueListeners; a and b are cast without a check.
	 */
	public void valueChanged(ValueChangedEvent e)
	{
		((ValueListener)a).valueChanged(e);
		((ValueListener)b).valueChanged(e);
	}

	public static ValueListener add(ValueListener a, ValueListener b)
	{
		return (ValueListener)addInternal(a, b);
	}

	protected static EventListener addInternal(EventListener a, EventListener b)
	{
		if(a==null) return b;
		if(b==null) return a;
		return new ValueChangeMulticaster(a, b);
	}

	public static ValueListener remove(ValueListener l, ValueListener oldl)
	{
		return (ValueListener)removeInternal(l, oldl);
	}

	/**
	 * Overridden so rebuilding goes through this class's addInternal; the inherited one makes
	 * plain AWTEventMulticaster nodes, which are not ValueListeners.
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
