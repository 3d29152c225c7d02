package icom.util.ui;

import icom.app.data.ICOMProject;
import icom.util.command.CommandBridge;
import icom.util.command.ValueChangedEvent;
import icom.util.command.ValueListener;
import icom.util.data.ProjectItem;
import icom.util.data.ProjectItemListener;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The tabs of the item in focus in a project (getTabTitle/getComponent): the focused node, else
 * the focused schema, else the project itself.
 */
public class PropertiesPanel extends JTabbedPane implements ValueListener, ProjectItemListener {
	private static final long serialVersionUID = -2877574930542734779L;

	private final ICOMProject project;
	private ProjectItem item;
	private final CommandBridge command = (CommandBridge) CommandBridge.getInstance();

	public PropertiesPanel(WorkSpace workSpace, ICOMProject project) {
		this.project = project;
		setPreferredSize(new Dimension(300, 220));
		updateTabs();
	}

	public void registerInterests() {
		command.addValueListener("FOCUSED_ITEM", this);
		command.addValueListener("FOCUSED_SCHEMA", this);
		updateTabs();
	}

	public void deRegisterInterests() {
		command.removeValueListener("FOCUSED_ITEM", this);
		command.removeValueListener("FOCUSED_SCHEMA", this);
	}

	private ProjectItem focused(String register) {
		Object o = command.getRegister(register);
		return o instanceof ProjectItem && ((ProjectItem) o).getContainerProject() == project
			? (ProjectItem) o : null;
	}

	/** Shows the tabs of the item now in focus. */
	public void updateTabs() {
		if (item != null)
			item.removeProjectItemListener(this);
		item = focused("FOCUSED_ITEM");
		if (item == null)
			item = focused("FOCUSED_SCHEMA");
		if (item == null)
			item = project;
		item.addProjectItemListener(this);
		removeAll();
		for (int i = 0; item.getTabTitle(i) != null; i++) {
			JPanel tab = item.getComponent(i);
			if (tab != null)
				addTab(item.getTabTitle(i), tab);
		}
		showName(item.getName());
	}

	/** Tells the tabs the name of their item. */
	private void showName(String name) {
		for (int i = 0; i < getTabCount(); i++)
			if (getComponentAt(i) instanceof TabPanel)
				((TabPanel) getComponentAt(i)).setText(name);
	}

	/** Shows tab index of the item in focus. */
	public void showTab(int index) {
		int i = indexOfTab(item.getTabTitle(index));
		if (i >= 0)
			setSelectedIndex(i);
	}

	public void valueChanged(ValueChangedEvent e) {
		updateTabs();
	}

	/** The tabs follow the renaming of their item. */
	public void projectItemEvent(String type, ProjectItem source, Object oldValue, Object newValue) {
		if (type.equals("PROJECTITEM_RENAMED") && source == item)
			showName((String) newValue);
	}
}
