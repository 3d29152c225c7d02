package icom.util.data;

import java.util.EventListener;

/**
 * Is told of the changes of the project items it listens to: PROJECTITEM_NEW, PROJECTITEM_DELETED,
 * PROJECTITEM_RENAMED (old and new name) and PROJECTITEM_MODIFIED.
 */
public interface ProjectItemListener extends EventListener
{
	public void projectItemEvent(String type, ProjectItem item, Object oldValue, Object newValue);
}
