package icom.util.command;

import java.util.EventListener;

/**
 * Is told when the register it listens to changes.
 */
public interface ValueListener extends EventListener
{
	public void valueChanged(ValueChangedEvent e);
}
