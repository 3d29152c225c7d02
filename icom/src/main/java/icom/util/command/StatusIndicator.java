package icom.util.command;

/**
 * Shows the progress of the running command: busy or done, a message, and a progress count.
 */
public interface StatusIndicator
{
	public void setBusy(boolean b);

	public void setDone();

	public void msg(String text);

	public void beginProgress(int totalWork);

	public void setProgress(int workDone);

	public void endProgress();
}
