package icom.app.ui.giny;

import edu.umd.cs.piccolo.PNode;
import giny.util.AbstractLayout;
import giny.view.GraphView;
import giny.view.NodeView;
import icom.app.data.GinyNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lays out a schema's drawing; the locked (anchored) nodes stay where they are. When every node
 * is anchored, as in a schema read from a file where each node has its saved place, the anchors
 * are released so that the layout can still arrange the schema.
 */
public class ISOMLayoutWithAnchoredNodes extends AbstractLayout {
	public ISOMLayoutWithAnchoredNodes(GraphView view) {
		super(view);
	}

	public void lockNodes(NodeView[] nodes) {
		List free = new ArrayList(graphView.getNodeViewsList());
		free.removeAll(Arrays.asList(nodes));
		for (Object view : free)
			if (((PNode) view).getVisible()) {
				super.lockNodes(nodes);
				return;
			}
		for (Object node : ((ICOMGraphView) graphView).schema.getAllNodes())
			((GinyNode) node).setLayoutable(true);
	}
}
