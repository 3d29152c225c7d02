package icom.app.data;

import giny.model.RootGraph;
import giny.view.NodeView;

import icom.app.ui.RenderScheme;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.data.Project;

import it.pelsarex.krdb.datamodel.Schema;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import phoebe.PNodeView;

/**
 * An IsA node: one parent concept and its child concepts, each joined to the node by a link. The
 * parent link carries the triangle. It may be covering (the children cover the parent) and
 * disjoint (the children share no instance).
 */
public class IsA extends ICOM3Node implements Schema.ISA {

	private static final long serialVersionUID = 4960283520962002546L;

	public static String TYPE = "IsA";

	/** User-defined editable properties, shared by every IsA. */
	protected static Vector editableProperties = new Vector();

	/** The link to the parent concept. */
	ConceptLink parent;
	/** The links to the child concepts. */
	protected Vector links = new Vector();
	private boolean covering;
	private boolean disjoint;

	public IsA(String name, ICOM3Concept parent, Collection children, boolean covering, boolean disjoint,
			Project p) {
		super(name, TYPE, p);
		this.parent = new ConceptLink(parent, this, p);
		if (children != null)
			for (Iterator it = children.iterator(); it.hasNext();)
				links.add(new ConceptLink((ICOM3Concept) it.next(), p));
		this.covering = covering;
		this.disjoint = disjoint;
	}

	public IsA(String name, ICOM3Concept parent, ICOM3Concept child, Project p) {
		this(name, parent, java.util.Collections.singletonList(child), false, false, p);
	}

	public ICOM3Concept getParentNode() {
		return (ICOM3Concept) parent.getRange();
	}

	public ICOM3Concept getSuper() {
		return getParentNode();
	}

	public void setSuper(Schema.SchemaElement sup) {
		parent = new ConceptLink((ICOM3Concept) sup, this, project);
	}

	/** The child concepts. */
	public Vector getChildren() {
		Vector v = new Vector();
		for (Iterator it = links.iterator(); it.hasNext();)
			v.add(((ConceptLink) it.next()).getRange());
		return v;
	}

	public List getSubs() {
		return getChildren();
	}

	/** The links to the children. */
	public Vector getLinks() {
		return links;
	}

	/** The parent link followed by the child links. */
	private Vector allLinks() {
		Vector all = new Vector(links);
		all.add(0, parent);
		return all;
	}

	/** The parent or child link drawn as the given edge, or null. */
	public ConceptLink getLink(int edgeIdx) {
		for (Iterator it = allLinks().iterator(); it.hasNext();) {
			ConceptLink l = (ConceptLink) it.next();
			if (l.getEdgeIdx() == edgeIdx)
				return l;
		}
		return null;
	}

	/** Adds a child to an IsA of the schema: its link and the link's edge. */
	public void addSub(Schema.SchemaElement sub) {
		links.add(new ConceptLink((ICOM3Concept) sub, project));
		createLinks();
		fireProjectItemEvent("PROJECTITEM_MODIFIED", this, null, sub);
		setModified(true);
	}

	public void removeSub(Schema.SchemaElement sub) {
		removeChild((ICOM3Concept) sub);
	}

	/** Adds a child to a drawn IsA: its link and edge, then redraws. */
	public void addChildLive(ICOM3Concept child) {
		addSub(child);
		ConceptLink link = (ConceptLink) links.lastElement();
		GinyDrawingBoard board = (GinyDrawingBoard) getValue(NODE_RENDERER);
		setLinkProperties(link);
		board.addEdge(link.getEdgeIdx());
		board.drawDiagram();
	}

	public void removeChild(ICOM3Concept child) {
		for (Iterator it = links.iterator(); it.hasNext();) {
			ConceptLink l = (ConceptLink) it.next();
			if (l.getRange() == child) {
				removeIsALink(l);
				return;
			}
		}
	}

	/**
	 * Removes a link. Without its parent, or without any child, the IsA has no meaning and is
	 * deleted.
	 */
	public void removeIsALink(ConceptLink link) {
		if (link == parent) {
			cutNode();
			return;
		}
		link.cutEdge();
		links.remove(link);
		fireProjectItemEvent("PROJECTITEM_MODIFIED", this, link.getRange(), null);
		setModified(true);
		if (links.isEmpty())
			cutNode();
	}

	public boolean isCovering() {
		return covering;
	}

	public void setCovering(boolean covering) {
		this.covering = covering;
		setModified(true);
		updateView();
	}

	public boolean isDisjoint() {
		return disjoint;
	}

	public void setDisjoint(boolean disjoint) {
		this.disjoint = disjoint;
		setModified(true);
		updateView();
	}

	public boolean isCovered() {
		return isCovering();
	}

	public void setCover(boolean covering) {
		setCovering(covering);
	}

	/** Makes the edges of the links that have none yet, parent first. */
	public void createLinks() {
		RootGraph r = ((ICOM3Schema) getSchema()).getRootGraph();
		for (Iterator it = allLinks().iterator(); it.hasNext();) {
			ConceptLink l = (ConceptLink) it.next();
			if (l.getEdgeIdx() <= 0)
				l.setEdgeIdx(r.createEdge(l.concept.rootGraphNode, rootGraphNode));
		}
	}

	private void setLinkProperties(ConceptLink l) {
		l.setValue(ConceptLink.EDGE_CONTAINER, this);
		l.setValue(ConceptLink.EDGE_RENDERER, getValue(NODE_RENDERER));
	}

	public void setupEdges(GinyDrawingBoard board) {
		for (Iterator it = allLinks().iterator(); it.hasNext();) {
			ConceptLink l = (ConceptLink) it.next();
			setLinkProperties(l);
			board.addEdge(l.getEdgeIdx());
		}
	}

	public void hideEdges(GinyDrawingBoard board) {
		for (Iterator it = allLinks().iterator(); it.hasNext();)
			board.removeEdge(((ConceptLink) it.next()).getEdgeIdx());
	}

	private void decorateEdges(boolean on) {
		for (Iterator it = allLinks().iterator(); it.hasNext();)
			((ConceptLink) it.next()).decorateEdge(on);
	}

	/** Places the node halfway between its parent and the middle of its children. */
	public void align() {
		double cx = 0, cy = 0;
		int n = links.size();
		for (Iterator it = links.iterator(); it.hasNext();) {
			ICOM3Concept c = (ICOM3Concept) ((ConceptLink) it.next()).getRange();
			cx += (c.x + c.getNodeView().getWidth() / 2.0) / n;
			cy += (c.y + c.getNodeView().getHeight() / 2.0) / n;
		}
		ICOM3Concept p = getParentNode();
		x = (cx + p.x + p.getNodeView().getWidth() / 2.0) / 2.0;
		y = (cy + p.y + p.getNodeView().getHeight() / 2.0) / 2.0;
	}

	/** A small triangle, filled when disjoint, with a bar under it when covering. */
	public void ginyDraw(NodeView nv, RenderScheme scheme) {
		PNodeView view = (PNodeView) nv;
		setNodeView(view);
		GeneralPath g = new GeneralPath();
		g.moveTo(1, 0);
		g.lineTo(2, 2);
		g.lineTo(0, 2);
		g.closePath();
		if (covering) {
			g.moveTo(0, 2.4f);
			g.lineTo(2, 2.4f);
		}
		view.removeAllChildren();
		view.setPathTo(g);
		view.setWidth(16);
		view.setHeight(16);
		view.setXPosition(x);
		view.setYPosition(y);
		view.setToolTip(getName() + (covering ? ", covering" : "") + (disjoint ? ", disjoint" : ""));
		view.setUnselectedPaint(disjoint ? (Color) scheme.get(RenderScheme.FOREGROUND_COLOUR)
				: (Color) scheme.get(RenderScheme.EDITABLE_BACKGROUND_COLOUR));
		view.setSelectedPaint((Color) scheme.get(RenderScheme.SELECT_COLOUR));
		view.setSelected(scheme.isSelected());
		decorate(scheme);
		decorateEdges(scheme.isSelected());
	}

	public void focusGained() {
		super.focusGained();
		decorateEdges(true);
	}

	public void focusLost() {
		decorateEdges(false);
		super.focusLost();
	}

	/** The links are cut first; the IsA is still whole when its deletion is told. */
	public void cutNode() {
		if (isDeleted())
			return;
		for (Iterator it = allLinks().iterator(); it.hasNext();)
			((ConceptLink) it.next()).cutEdge();
		super.cutNode();
	}

	public Vector getFixedEditableProperties() {
		Vector v = new Vector();
		String[] props = getSchema().getIsAEditableProperties();
		for (int i = 0; i < props.length; i++)
			v.add(props[i]);
		return v;
	}

	public Vector getUserDefinedEditableProperties() {
		return editableProperties;
	}

	public void newEditableProperty(String p) {
		editableProperties.add(p);
	}

	public void removeEditableProperty(String p) {
		editableProperties.remove(p);
	}
}
