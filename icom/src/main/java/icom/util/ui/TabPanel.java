package icom.util.ui;

import javax.swing.JPanel;

/**
 * One tab of the properties pane, showing an item called name.
 */
public class TabPanel extends JPanel {
	private static final long serialVersionUID = 2707207393553520539L;

	/** The name of the item shown. */
	protected String name;

	public TabPanel() {
	}

	/** Takes the item's new name. */
	public void setText(String text) {
		name = text;
	}
}
