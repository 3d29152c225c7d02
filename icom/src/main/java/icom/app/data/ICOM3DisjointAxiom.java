package icom.app.data;

import giny.view.GraphView;
import giny.view.NodeView;

import icom.app.ui.RenderScheme;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.data.Project;

import it.pelsarex.krdb.datamodel.Schema;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.util.Collection;

import phoebe.PNodeView;

/**
 * This class represents a "Disjoint Axiom" between concepts of a schema,
 * drawn as a rounded square marked with a cross.
 */
public class ICOM3DisjointAxiom extends ICOM3Axiom implements Schema.Disjoint {

	private static final long serialVersionUID = 8919791942804994860L;
	public static final String TYPE = "Disjoint Axiom";
	
	
	/**
	 * Creates a disjoint axioms between two concepts
	 * @param c1 The first disjoint concept
	 * @param c2 The second disjoint concept
	 * @param ps The parent schema
	 */
	public ICOM3DisjointAxiom(ICOM3Concept c1, ICOM3Concept c2, ICOM3Schema ps, Project project) {
		// The node name comes from the schema; the node's visibility follows the drawing board's
		// constraint setting, so the renderer must be a GinyDrawingBoard.
		super(c1, c2, TYPE, createNodeName(TYPE, ps), ((GinyDrawingBoard)(ps.getRenderer())).areConstraintsVisible(), project);
	}
	
	/**
	 * Creates a disjoint axiom between a set of concepts
	 * @param disjointConcepts The set of concepts
	 * @param ps The parent schema
	 */
	public ICOM3DisjointAxiom(Collection disjointConcepts, ICOM3Schema ps, Project project) {
		super(disjointConcepts, TYPE, createNodeName(TYPE, ps), ((GinyDrawingBoard)(ps.getRenderer())).areConstraintsVisible(), project);
	}
	
	/**
	 * A null view falls back to the stored one.
	 */
	public void ginyDraw(NodeView myView, RenderScheme scheme) {
		
		if (myView == null) {
			myView = getNodeView();
		}
		PNodeView myView1 = (PNodeView)myView;
		if (this.isVisible()) {
			this.setNodeView(myView1);
			myView1.setToolTip(getName());
			// A 3 by 3 square whose corners are rounded by quadratic curves of radius 1, shown at
			// 15 by 15.
			GeneralPath gp2 = new GeneralPath();
	        gp2.moveTo(1.0f, 0.0f);
	        gp2.lineTo(2.0f, 0.0f);
	        gp2.quadTo(3.0f, 0.0f, 3.0f, 1.0f);
	        gp2.lineTo(3.0f, 2.0f);
	        gp2.quadTo(3.0f, 3.0f, 2.0f, 3.0f);
	        gp2.lineTo(1.0f, 3.0f);
	        gp2.quadTo(0.0f, 3.0f, 0.0f, 2.0f);
	        gp2.lineTo(0.0f, 1.0f);
	        gp2.quadTo(0.0f, 0.0f, 1.0f, 0.0f);
	        gp2.closePath();
	        // The two diagonals from 0.8 to 2.2 draw the cross that marks disjointness.
	        gp2.moveTo(0.8f, 0.8f);
	        gp2.lineTo(2.2f, 2.2f);
	        gp2.moveTo(2.2f, 0.8f);
	        gp2.lineTo(0.8f, 2.2f);
	        myView1.setPathTo(gp2);
			myView1.setHeight(15.0);
	        myView1.setWidth(15.0);
	        myView1.setXPosition(x);
	        myView1.setYPosition(y);
			myView1.setChildrenPickable(false);
			myView1.setUnselectedPaint((Color)(scheme.get(RenderScheme.EDITABLE_BACKGROUND_COLOUR)));
			myView1.setSelectedPaint((Color)(scheme.get(RenderScheme.SELECT_COLOUR)));
			myView1.setSelected(scheme.isSelected());
			scheme.drawHighlight(myView1);
	        this.decorateEdges(scheme.isSelected());
		} else {
			// A hidden axiom hides its node view and its edges instead of drawing them.
			myView1.removeAllChildren();
			GinyDrawingBoard g = (GinyDrawingBoard)(this.getValue("NODE_RENDERER"));
			((GraphView)(g.graphView)).hideGraphObject(myView1);
			this.hideEdges(g);
		}
	}

}
