package icom.app.ui.giny;

import giny.util.AbstractLayout;
import giny.view.GraphView;

/**
 * Lays out a schema's drawing; the locked (anchored) nodes stay where they are.
 */
public class ISOMLayoutWithAnchoredNodes extends AbstractLayout {

	public ISOMLayoutWithAnchoredNodes(GraphView view) {
		super(view);
	}
}
