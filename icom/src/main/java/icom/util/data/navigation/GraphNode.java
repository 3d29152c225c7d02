package icom.util.data.navigation;

import icom.app.data.ICOM3Node;
import icom.util.ui.TreeConceptNode;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A class or association in the IsA hierarchy of a schema. It may have several parents, and so
 * stands in the tree at several places (its instances).
 */
public class GraphNode extends NavigationNode {

	private final ICOM3Node node;
	private final SchemaNode schema;
	private final Vector parents = new Vector();
	private final Vector instances = new Vector();

	public GraphNode(ICOM3Node node, SchemaNode schema) {
		super(node.getName());
		this.node = node;
		this.schema = schema;
	}

	public ICOM3Node getICOM3Node() {
		return node;
	}

	public SchemaNode getSchema() {
		return schema;
	}

	protected void addChild(NavigationNode child) {
		super.addChild(child);
		((GraphNode) child).parents.add(this);
	}

	protected void removeChild(NavigationNode child) {
		super.removeChild(child);
		((GraphNode) child).parents.remove(this);
	}

	public Iterator getAllParents() {
		return parents.iterator();
	}

	public boolean hasParent(GraphNode g) {
		return parents.contains(g);
	}

	/** A new place of this node in the tree. */
	public MutableTreeNode addInstance() {
		TreeConceptNode t = new TreeConceptNode(this);
		instances.add(t);
		return t;
	}

	public Iterator getInstances() {
		return instances.iterator();
	}

	/** Takes every place of this node out of the tree. */
	public void removeInstances(DefaultTreeModel treeModel) {
		for (Iterator it = instances.iterator(); it.hasNext();) {
			TreeConceptNode t = (TreeConceptNode) it.next();
			if (t.getParent() != null)
				treeModel.removeNodeFromParent(t);
		}
		instances.clear();
	}

	/** Takes out of the tree the places of this node under the places of parent. */
	public void removeInstancesFrom(NavigationNode parent, DefaultTreeModel treeModel) {
		for (Iterator it = new Vector(instances).iterator(); it.hasNext();) {
			TreeConceptNode t = (TreeConceptNode) it.next();
			TreeNode p = t.getParent();
			boolean under = parent instanceof SchemaNode ? p == ((SchemaNode) parent).getTreeModelNode()
				: p instanceof TreeConceptNode && ((TreeConceptNode) p).getGraphNode() == parent;
			if (under) {
				treeModel.removeNodeFromParent(t);
				instances.remove(t);
			}
		}
	}

	/** Renames the node and its places, which move to their new order. */
	public void rename(String name, DefaultTreeModel treeModel) {
		rename(name);
		for (Iterator it = instances.iterator(); it.hasNext();) {
			TreeConceptNode t = (TreeConceptNode) it.next();
			t.setUserObject(name);
			treeModel.nodeChanged(t);
		}
		if (parents.isEmpty())
			schema.childRenamed(this, treeModel);
		for (Iterator it = parents.iterator(); it.hasNext();)
			((GraphNode) it.next()).childRenamed(this, treeModel);
	}

	protected void childRenamed(NavigationNode child, DefaultTreeModel treeModel) {
		super.childRenamed(child, treeModel);
		for (Iterator it = instances.iterator(); it.hasNext();) {
			TreeConceptNode t = (TreeConceptNode) it.next();
			if (t.getChildCount() > indexOld) {
				MutableTreeNode c = (MutableTreeNode) t.getChildAt(indexOld);
				t.remove(indexOld);
				t.insert(c, indexNew);
				treeModel.nodeStructureChanged(t);
			}
		}
	}
}
