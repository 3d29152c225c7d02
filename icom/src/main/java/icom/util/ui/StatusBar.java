/*
 * Shows a message, a busy or idle icon and a progress bar. The bar stays hidden until
 * beginProgress sets its range and shows it, and it is hidden again by endProgress or setDone.
 * setProgress only moves the bar, so it shows nothing unless beginProgress came first.
 */
package icom.util.ui;

import icom.util.command.StatusIndicator;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The status line of the main window: a message, a busy or idle icon, and a progress bar shown
 * while a task counts its work.
 */
public class StatusBar extends JPanel implements StatusIndicator {
	private static final long serialVersionUID = -7310255286045281640L;

	private final JLabel message;
	private final JLabel busyLabel = new JLabel();
	private final JProgressBar progress = new JProgressBar();
	private final ImageIcon busyIcon;
	private final ImageIcon idleIcon;

	public StatusBar(String text, ImageIcon busyIcon, ImageIcon idleIcon) {
		super(new BorderLayout(4, 0));
		this.busyIcon = busyIcon;
		this.idleIcon = idleIcon;
		message = new JLabel(text);
		setBorder(BorderFactory.createLoweredBevelBorder());
		progress.setVisible(false);
		add(busyLabel, BorderLayout.WEST);
		add(message, BorderLayout.CENTER);
		add(progress, BorderLayout.EAST);
		// Without this the label has no icon until the first setBusy call, so the idle icon is set
		// from the start.
		setBusy(false);
	}

	public void setBusy(boolean busy) {
		busyLabel.setIcon(busy ? busyIcon : idleIcon);
	}

	public void setDone() {
		setBusy(false);
		endProgress();
	}

	public void msg(String text) {
		message.setText(text);
	}

	public void beginProgress(int totalWork) {
		// The maximum is set before the value is reset, so a bar left at a high value from an
		// earlier task starts again at 0 of totalWork.
		progress.setMaximum(totalWork);
		progress.setValue(0);
		progress.setVisible(true);
		// Showing or hiding the bar in the EAST slot changes how wide the message is, so the
		// layout is redone here and in endProgress.
		revalidate();
	}

	public void setProgress(int workDone) {
		// The bar's model clamps the value to its range, so with totalWork 10 a call with 12 shows
		// a full bar.
		progress.setValue(workDone);
	}

	public void endProgress() {
		progress.setVisible(false);
		revalidate();
	}
}
