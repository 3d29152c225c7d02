package icom.util.data.navigation;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

/**
 * A named node of the navigation model whose children are kept in the order of their names.
 */
public abstract class NavigationNode {

	private String name;
	/** The node this one was last added under. */
	protected NavigationNode parent;
	private final Vector children = new Vector();
	/** Where the last renamed child was before, and is now, in the order of the children. */
	protected int indexOld, indexNew;

	public NavigationNode(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}

	public void rename(String name) {
		this.name = name;
	}

	protected void addChild(NavigationNode child) {
		insert(child);
		child.parent = this;
	}

	/** Puts the child in its place by name. */
	private void insert(NavigationNode child) {
		int i = 0;
		while (i < children.size() && children.elementAt(i).toString().compareTo(child.toString()) <= 0)
			i++;
		children.insertElementAt(child, i);
	}

	protected void removeChild(NavigationNode child) {
		children.remove(child);
	}

	/** The child's place, or -1. */
	public int getIndex(NavigationNode child) {
		return children.indexOf(child);
	}

	public int getChildCount() {
		return children.size();
	}

	public Iterator getChildren() {
		return children.iterator();
	}

	/** Puts a renamed child in its new place; indexOld and indexNew tell the move. */
	protected void childRenamed(NavigationNode child, DefaultTreeModel treeModel) {
		indexOld = children.indexOf(child);
		children.remove(child);
		insert(child);
		indexNew = children.indexOf(child);
	}
}
