package icom.util.data;

import icom.app.ui.ICOMWorkSpace;
import icom.util.command.CommandBridge;
import icom.util.command.CommandModule;
import icom.util.command.ParameterValue;
import icom.util.ui.MetaDataTabPanel;

import it.pelsarex.krdb.datamodel.DatamodelItem;

import java.io.File;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Base of every object of a project: a name and a type name, the project it belongs to, a table of
 * properties (metadata) in the current language, and the listeners told of its changes. It is a
 * ParameterValue of its own type name, and it shows itself in the properties pane as tabs: 0 Data,
 * 1 Metadata, 2 DIG.
 */
public abstract class ProjectItem implements DatamodelItem, ParameterValue, Serializable, Cloneable
{
	private static final long serialVersionUID = -4403474112306584213L;

	protected String itemName;
	private String typeName;
	protected Project project;
	/** Listeners in the order they were added; element 0 is the owning container. */
	protected Vector projectItemListeners = new Vector();
	/** Suffix of the metadata language, such as ".en"; empty for the default language. */
	protected String language = "";
	private Hashtable properties = new Hashtable();
	private boolean modified;
	private String path;

	/**
	 * The model works through the editor's command bridge. Used without the editor (by an example
	 * or a tool), it makes the bridge on the editor's own settings first.
	 */
	static
	{
		try
		{
			CommandModule.getInstance();
		}
		catch (NullPointerException e)
		{
			new CommandBridge(ICOMWorkSpace.configuration(new String[0]));
		}
	}

	/**
	 * The name is stored as it is: no rename event is fired.
	 */
	public ProjectItem(String name, Project project)
	{
		this.itemName = name;
		this.project = project;
	}

	public String getName()
	{
		return itemName;
	}

	/**
	 * Fires PROJECTITEM_RENAMED with the old and the new name.
	 */
	public void setName(String name)
	{
		String old = itemName;
		itemName = name;
		fireProjectItemEvent("PROJECTITEM_RENAMED", this, old, name);
	}

	public String getTypeName()
	{
		return typeName;
	}

	public void setNodeType(String type)
	{
		typeName = type;
	}

	public Project getContainerProject()
	{
		return project;
	}

	public boolean isModified()
	{
		return modified;
	}

	/**
	 * A change of the flag fires PROJECTITEM_MODIFIED with the old and new flag as Booleans.
	 */
	public void setModified(boolean modified)
	{
		if (this.modified != modified)
		{
			this.modified = modified;
			fireProjectItemEvent("PROJECTITEM_MODIFIED", this, Boolean.valueOf(!modified),
					Boolean.valueOf(modified));
		}
	}

	public void addProjectItemListener(ProjectItemListener l)
	{
		projectItemListeners.add(l);
	}

	public void removeProjectItemListener(ProjectItemListener l)
	{
		projectItemListeners.remove(l);
	}

	/**
	 * Tells every listener, on a copy of the list so that listeners may remove themselves.
	 */
	public void fireProjectItemEvent(String type, ProjectItem item, Object oldValue, Object newValue)
	{
		Vector listeners = new Vector(projectItemListeners);
		for (int i = 0; i < listeners.size(); i++)
		{
			((ProjectItemListener) listeners.elementAt(i)).projectItemEvent(type, item, oldValue, newValue);
		}
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	/** The file this item was last saved to or read from, or null. */
	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	/** The absolute path of the item's file, or null when it has none. */
	public String getAbsPath()
	{
		return path == null ? null : new File(path).getAbsolutePath();
	}

	/**
	 * Takes the file as the item's path and its name, without the extension, as the item's name:
	 * "dir/cars.project" gives "cars".
	 */
	public void setNameFromPath(String path)
	{
		setPath(path);
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		setName(dot > 0 ? name.substring(0, dot) : name);
	}

	public void setProperty(String key, Object value)
	{
		if (value == null)
			properties.remove(key);
		else
			properties.put(key, value);
	}

	public Object getProperty(String key)
	{
		return properties.get(key);
	}

	public Hashtable getAllProperties()
	{
		return properties;
	}

	public void setProperties(Hashtable properties)
	{
		this.properties = new Hashtable(properties);
	}

	/** The fixed editable properties followed by the user-defined ones. */
	public Vector getEditableProperties()
	{
		Vector v = new Vector(getFixedEditableProperties());
		v.addAll(getUserDefinedEditableProperties());
		return v;
	}

	/**
	 * A table of the editable properties: column 0 the property key, column 1 its value in the
	 * current language, which can be edited.
	 */
	public TableModel createMetadataTableModel()
	{
		return new AbstractTableModel() {
			private static final long serialVersionUID = 1L;

			public int getRowCount()
			{
				return getEditableProperties().size();
			}

			public int getColumnCount()
			{
				return 2;
			}

			public String getColumnName(int c)
			{
				return c == 0 ? "Field" : "Value";
			}

			public Object getValueAt(int r, int c)
			{
				String key = (String) getEditableProperties().elementAt(r);
				return c == 0 ? key : getProperty(key + language);
			}

			public boolean isCellEditable(int r, int c)
			{
				return c == 1;
			}

			public void setValueAt(Object v, int r, int c)
			{
				setProperty((String) getEditableProperties().elementAt(r) + language, v);
				setModified(true);
			}
		};
	}

	public String getTabTitle(int index)
	{
		switch (index)
		{
			case 0:
				return "Data";
			case 1:
				return "Metadata";
			case 2:
				return "DIG";
		}
		return null;
	}

	/** The panel of tab index, or null when the item has none. */
	public JPanel getComponent(int index)
	{
		switch (index)
		{
			case 0:
				return getDataComponent();
			case 1:
				return getMetadataComponent();
			case 2:
				return getDIGComponent();
		}
		return null;
	}

	public JPanel getDataComponent()
	{
		return null;
	}

	public JPanel getMetadataComponent()
	{
		return new MetaDataTabPanel(this);
	}

	public JPanel getDIGComponent()
	{
		return null;
	}

	public String paramType()
	{
		return getTypeName();
	}

	public Object paramValue()
	{
		return this;
	}
}
