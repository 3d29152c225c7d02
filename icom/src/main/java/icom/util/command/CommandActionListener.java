package icom.util.command;

import java.util.EventListener;

/**
 * The CommandActionListener gets the commands from the CommandAction delegator
 */
public interface CommandActionListener extends EventListener
{
	/**
	 * Receives the CommandAction itself rather than an event object.
	 */
	public void commandActionPerformed(CommandAction command);
}
