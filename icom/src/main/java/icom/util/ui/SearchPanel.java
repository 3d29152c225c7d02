package icom.util.ui;

import icom.util.data.navigation.GraphNode;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Finds the classes and associations of the project whose names contain the typed text; choosing
 * one selects it in the navigation tree (and so in its schema).
 */
public class SearchPanel extends JPanel {
	private static final long serialVersionUID = -2129848342003431216L;

	private final NavigationPanel navigationPanel;
	private final JTextField text = new JTextField(8);
	private final JComboBox results = new JComboBox();

	public SearchPanel(NavigationPanel navigationPanel) {
		super(new BorderLayout());
		this.navigationPanel = navigationPanel;
		text.setToolTipText("Search: type part of a name and press Enter");
		add(text, BorderLayout.NORTH);
		add(results, BorderLayout.SOUTH);
		text.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				search();
			}
		});
		results.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				GraphNode node = (GraphNode) results.getSelectedItem();
				if (node != null) {
					Iterator instances = node.getInstances();
					if (instances.hasNext())
						SearchPanel.this.navigationPanel.selectInNavigationTree(
							(DefaultMutableTreeNode) instances.next());
				}
			}
		});
	}

	private void search() {
		Vector found = navigationPanel.search(text.getText());
		results.removeAllItems();
		for (int i = 0; i < found.size(); i++)
			results.addItem(found.elementAt(i));
	}

	/** Forgets the last search, whose results may be out of date. */
	public void initializeSearchPanel() {
		results.removeAllItems();
	}
}
