package icom.util.ui;

import icom.util.data.ProjectItem;
import icom.util.data.ProjectItemListener;

import javax.swing.JPanel;

/**
 * A panel that shows one project item, such as a schema. It follows the item's name and modified
 * flag.
 */
public class ProjectItemPanel extends JPanel implements ProjectItemListener {
	private static final long serialVersionUID = -1740089305463112785L;

	private ProjectItem projectItem;
	private boolean modified;
	private boolean editable = true;

	public ProjectItem getProjectItem() {
		return projectItem;
	}

	/** Shows the item and listens to it; the panel takes its name. */
	public void setProjectItem(ProjectItem item) {
		if (projectItem != null)
			projectItem.removeProjectItemListener(this);
		projectItem = item;
		item.addProjectItemListener(this);
		setName(item.getName());
	}

	/** Never null: a panel without a name has the empty name. */
	public String getName() {
		String name = super.getName();
		return name == null ? "" : name;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** The panel became the focused one. */
	public void focusGained() {
	}

	public void focusLost() {
	}

	/** Whether the panel agrees to close. */
	public boolean tryClose() {
		return true;
	}

	/** Follows the renaming and the modified flag of its own item. */
	public void projectItemEvent(String type, ProjectItem item, Object oldValue, Object newValue) {
		if (item == projectItem) {
			if (type.equals("PROJECTITEM_RENAMED"))
				setName((String) newValue);
			else if (type.equals("PROJECTITEM_MODIFIED"))
				setModified(item.isModified());
		}
	}
}
