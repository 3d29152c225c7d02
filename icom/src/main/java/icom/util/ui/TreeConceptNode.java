package icom.util.ui;

import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Node;
import icom.util.data.navigation.GraphNode;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * One place of a class or association in the navigation tree; the same node may stand under
 * several parents. Its children are made when it is first expanded.
 */
public class TreeConceptNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = -6633853051719391914L;

	private final GraphNode graphNode;

	public TreeConceptNode(GraphNode graphNode) {
		super(graphNode.toString());
		this.graphNode = graphNode;
	}

	public GraphNode getGraphNode() {
		return graphNode;
	}

	public ICOM3Node getICOM3Node() {
		return graphNode.getICOM3Node();
	}

	public boolean isConcept() {
		return !isAssociation();
	}

	public boolean isAssociation() {
		return getICOM3Node() instanceof ICOM3Association;
	}

	/** Only a node with children has children in the tree. */
	public boolean getAllowsChildren() {
		return graphNode.getChildCount() > 0;
	}

	/** Adds the places of the node's children, when they are not there yet. */
	public void addChildren() {
		if (getChildCount() == 0) {
			for (Iterator it = graphNode.getChildren(); it.hasNext();)
				add(((GraphNode) it.next()).addInstance());
		}
	}
}
