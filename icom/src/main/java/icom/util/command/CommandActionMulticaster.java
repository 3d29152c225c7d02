/*
 * Chains CommandActionListener objects into a tree of two-listener nodes, so that one field can
 * pass each commandActionPerformed call to every registered listener, left branch before right.
 * The static add and remove methods return the new head, which the caller must store.
 */
package icom.util.command;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;

public class CommandActionMulticaster extends AWTEventMulticaster 
			implements CommandActionListener
{
	public CommandActionMulticaster(EventListener a, EventListener b)
	{
		super(a, b);
	}

	public void commandActionPerformed(CommandAction command)
	{
		((CommandActionListener)a).commandActionPerformed(command);
		((CommandActionListener)b).commandActionPerformed(command);
	}

	public static CommandActionListener add(CommandActionListener a, CommandActionListener b)
	{
		return (CommandActionListener)addInternal(a, b);
	}

	protected static EventListener addInternal(EventListener a, EventListener b)
	{
		// A null side yields the other listener, so a single listener is kept without a wrapper
		// node.
		if(a==null) return b;
		if(b==null) return a;
		return new CommandActionMulticaster(a, b);
	}

	public static CommandActionListener remove(CommandActionListener l, CommandActionListener oldl)
	{
		return (CommandActionListener)removeInternal(l, oldl);
	}

	@Override
	protected EventListener remove(EventListener oldl)
	{
		if(oldl==a) return b;
		if(oldl==b) return a;
		EventListener a2=removeInternal(a, oldl);
		EventListener b2=removeInternal(b, oldl);
		// If neither branch changed, this node is returned and no new node is built.
		if(a2==a && b2==b)
		{
			return this;
		}
		else
		{
			return addInternal(
				(CommandActionListener)a2, (CommandActionListener)b2);
		}
	}
}
