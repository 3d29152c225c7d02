package icom.util.data.navigation;

import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3Node;
import icom.app.data.ICOM3Schema;
import icom.app.data.ICOMProject;
import icom.app.data.IsA;
import icom.util.data.Project;
import icom.util.data.ProjectItem;
import icom.util.data.ProjectItemListener;
import icom.util.data.Schema;
import icom.util.ui.NavigationPanel;
import icom.util.ui.ProjectItemPanel;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The root of the navigation tree: the project, with a node for each of its schemas.
 */
public class ProjectNode extends NavigationNode implements ProjectItemListener {

	private final NavigationPanel navigationPanel;
	private final DefaultMutableTreeNode root;
	private final DefaultTreeModel treeModel;
	/** The panel of the schema to be added next. */
	private ProjectItemPanel panel;

	public ProjectNode(String name, NavigationPanel navigationPanel) {
		super(name);
		this.navigationPanel = navigationPanel;
		root = new DefaultMutableTreeNode(name);
		// Nodes that may have children show as such, so the root shows open from the start.
		treeModel = new DefaultTreeModel(root, true);
	}

	public DefaultTreeModel treeModel() {
		return treeModel;
	}

	public void rename(String name) {
		super.rename(name);
		root.setUserObject(name);
		treeModel.nodeChanged(root);
	}

	public void setProjectPanel(ProjectItemPanel panel) {
		this.panel = panel;
	}

	private SchemaNode lookup(Schema s) {
		for (Iterator it = getChildren(); it.hasNext();) {
			SchemaNode n = (SchemaNode) it.next();
			if (n.getIcomSchema() == s)
				return n;
		}
		return null;
	}

	/** Adds the schema with its classes, associations and IsAs; a schema already there stays. */
	public void addSchema(Schema s) {
		if (lookup(s) != null)
			return;
		ICOM3Schema schema = (ICOM3Schema) s;
		SchemaNode node = new SchemaNode(schema, treeModel, panel, navigationPanel);
		addChild(node);
		treeModel.insertNodeInto(node.getTreeModelNode(), root, getIndex(node));
		for (Iterator it = schema.getAllNodes().iterator(); it.hasNext();) {
			ICOM3Node n = (ICOM3Node) it.next();
			if (n.getTypeName().equals(ICOM3Concept.TYPE) || n.getTypeName().equals(ICOM3Association.TYPE))
				node.addConcept((ICOM3Concept) n);
		}
		for (Iterator it = schema.getAllIsAs().iterator(); it.hasNext();)
			node.addIsA((IsA) it.next());
	}

	/** Takes the schema's node out; it stops listening to the schema and its project. */
	public void removeSchema(Schema s) {
		SchemaNode node = lookup(s);
		if (node != null) {
			treeModel.removeNodeFromParent(node.getTreeModelNode());
			removeChild(node);
			s.removeProjectItemListener(node);
			((ICOMProject) ((ICOM3Schema) s).getProject()).removeProjectItemListener(node);
		}
	}

	/** The classes and associations of every schema whose names contain pattern. */
	public Vector getConcepts(String pattern) {
		Vector v = new Vector();
		for (Iterator it = getChildren(); it.hasNext();)
			v.addAll(((SchemaNode) it.next()).getNodesIncluding(pattern));
		return v;
	}

	protected void childRenamed(NavigationNode child, DefaultTreeModel model) {
		super.childRenamed(child, model);
		DefaultMutableTreeNode t = (DefaultMutableTreeNode) root.getChildAt(indexOld);
		root.remove(indexOld);
		root.insert(t, indexNew);
		model.nodeStructureChanged(root);
	}

	/** Follows the renaming of the project. */
	public void projectItemEvent(String type, ProjectItem item, Object oldValue, Object newValue) {
		if (item instanceof Project && type.equals("PROJECTITEM_RENAMED"))
			rename((String) newValue);
	}
}
