package icom.util.data;

import icom.app.command.io.NewSchemaComm;
import icom.app.data.interschema.InterSchemaEdge;
import icom.util.command.Command;
import icom.util.command.CommandBridge;
import icom.util.ui.NavigationPanel;
import icom.util.ui.ProjectPanel;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A project: its schemas and the inter-schema axioms (edges) between their elements, the panel
 * that shows it and the file it is kept in. It listens to its schemas.
 */
public abstract class Project extends ProjectItem
		implements it.pelsarex.krdb.datamodel.Project, ProjectItemListener
{
	private static final long serialVersionUID = 6651315154826946736L;

	/** The inter-schema axioms, as InterSchemaEdges. */
	protected Vector axioms = new Vector();
	/** The schemas. */
	protected Vector models = new Vector();
	protected transient ProjectPanel myPanel;
	private transient NavigationPanel navigationPanel;

	public Project(String name)
	{
		super(name, null);
		project = this;
	}

	/** Sets the new edge's container and renderer. */
	protected abstract void addEdgeProperties(InterSchemaEdge edge);

	protected abstract void removeEdgeProperties(InterSchemaEdge edge);

	/** Adds an inter-schema axiom and fires PROJECTITEM_NEW with the axiom as new value. */
	public void addEdge(InterSchemaEdge edge)
	{
		axioms.add(edge);
		addEdgeProperties(edge);
		setModified(true);
		fireProjectItemEvent("PROJECTITEM_NEW", this, null, edge);
	}

	/** Removes an inter-schema axiom and fires PROJECTITEM_DELETED with the axiom as old value. */
	public void removeEdge(InterSchemaEdge edge)
	{
		if (axioms.remove(edge))
		{
			removeEdgeProperties(edge);
			setModified(true);
			fireProjectItemEvent("PROJECTITEM_DELETED", this, edge, null);
		}
	}

	public List getAxioms()
	{
		return axioms;
	}

	public void removeAxiom(it.pelsarex.krdb.datamodel.Project.InterSchemaAxiom axiom)
	{
		removeEdge((InterSchemaEdge) axiom);
	}

	/**
	 * Makes a schema of the configured type (register Schema.type) called name, and its panel
	 * (register SchemaPanel.type).
	 */
	public it.pelsarex.krdb.datamodel.Schema addSchema(String name)
	{
		CommandBridge bridge = (CommandBridge) CommandBridge.getInstance();
		Schema s = (Schema) Command.createObjInstance((String) bridge.getRegister("Schema.type"),
				new String[] {"java.lang.String", "icom.util.data.Project"}, new Object[] {name, this});
		if (s != null)
			NewSchemaComm.createNewSchemaPanel(s);
		return s;
	}

	/** Takes the schema into this project; Schema's constructor calls this. */
	public void addSchema(Schema schema)
	{
		models.add(schema);
		schema.setProject(this);
		schema.addProjectItemListener(this);
		setModified(true);
	}

	public void removeSchema(Schema schema)
	{
		if (models.remove(schema))
		{
			schema.removeProjectItemListener(this);
			setModified(true);
		}
	}

	public void removeSchema(String name)
	{
		Schema s = lookupSchema(name);
		if (s != null)
			removeSchema(s);
	}

	public List getSchemas()
	{
		return models;
	}

	public int getNumberOfSchemas()
	{
		return models.size();
	}

	public Schema getSchema(int i)
	{
		return (Schema) models.elementAt(i);
	}

	public Schema getSchema(String name)
	{
		return lookupSchema(name);
	}

	/** The schema called name, or null. */
	public Schema lookupSchema(String name)
	{
		for (Iterator it = models.iterator(); it.hasNext();)
		{
			Schema s = (Schema) it.next();
			if (s.getName().equals(name))
				return s;
		}
		return null;
	}

	/** The full names of the roles of every schema, each once. */
	public List getAllRoles()
	{
		Vector roles = new Vector();
		for (Iterator it = models.iterator(); it.hasNext();)
		{
			for (Iterator r = ((Schema) it.next()).getRoles().iterator(); r.hasNext();)
			{
				Object role = r.next();
				if (!roles.contains(role))
					roles.add(role);
			}
		}
		return roles;
	}

	public ProjectPanel getProjectPanel()
	{
		return myPanel;
	}

	/** Shows this project in the panel. */
	public void setProjectPanel(ProjectPanel panel)
	{
		myPanel = panel;
		panel.setProjectItem(this);
	}

	public void setNavigationPanel(NavigationPanel navigationPanel)
	{
		this.navigationPanel = navigationPanel;
	}

	/** Events of the schemas; subclasses react to those that concern them. */
	public void projectItemEvent(String type, ProjectItem item, Object oldValue, Object newValue)
	{
	}
}
