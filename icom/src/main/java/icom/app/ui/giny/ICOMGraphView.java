package icom.app.ui.giny;

import giny.model.GraphPerspective;

import icom.app.data.ICOM3Schema;

import phoebe.PGraphView;

/**
 * The graph view of one schema's drawing board.
 */
public class ICOMGraphView extends PGraphView {

	/** The schema drawn. */
	final ICOM3Schema schema;

	public ICOMGraphView(String title, GraphPerspective perspective, ICOM3Schema schema) {
		super(title, perspective);
		this.schema = schema;
	}
}
