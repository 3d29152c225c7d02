package icom.util.command;

import java.util.EventListener;

/**
 * Answers requests for the value registered under a name, later, through
 * CommandBridge.submitValue.
 */
public interface ValueProvider extends EventListener
{
	public void requestValue(String name);
}
