/*
 * An abstract drawable edge between two concepts that may sit in different schema editors, acting
 * both as a project item and as an interschema axiom. Endpoints, properties and the
 * editable-property list are kept here; subclasses supply the concrete edge kinds. getStartPoint
 * and getEndPoint convert both concept centres and one concept's bounds into the edge renderer's
 * coordinates, then clip the centre-to-centre line against those bounds. All conversions read the
 * renderer stored under EDGE_RENDERER and each concept's "NODE_RENDERER" value, so both should be
 * set before drawing.
 */
package icom.app.data.interschema;

import icom.app.data.EdgeContainer;
import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Concept;
import icom.app.ui.RenderScheme;
import icom.app.ui.ShapeUtilities;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.data.ProjectItem;

import it.pelsarex.krdb.datamodel.Project;
import it.pelsarex.krdb.datamodel.Schema;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

public abstract class InterSchemaEdge extends ProjectItem implements Project.InterSchemaAxiom {
  /**
   * Key under which the owning EdgeContainer is stored; cutEdge does nothing while it is unset.
   */
  public static final String EDGE_CONTAINER = "EDGE_CONTAINER";
  /**
   * Key for the Component this edge is drawn on; every point conversion targets this component's
   * coordinates.
   */
  public static final String EDGE_RENDERER = "EDGE_RENDERER";
  private String edgeType;
  protected ICOM3Concept from;
  protected ICOM3Concept to;

  /**
   * Backing table for setValue/getValue; a null value removes the key, since a Hashtable cannot
   * hold nulls.
   */
  private Hashtable properties;
  /**
   * Static, so one list is shared by every edge of every subclass; newEditableProperty on any edge
   * affects all of them.
   */
  protected static Vector editableProperties = new Vector();
  
  // internal use points for drawing and line clipping
  protected Point oldPt;
  /**
   * Scratch points reassigned on each drawing call; a point returned by getStartPoint or
   * getEndPoint may be one of these same objects.
   */
  protected Point fromPt;
  protected Point toPt;
  protected Point fromPt2;
  protected Point toPt2;
  protected Point topLeftPt;
  protected Point bottomRightPt;

  public final ICOM3Concept getFrom() {
    return from;
  }

  public final ICOM3Concept getTo() {
    return to;
  }

  public String toString(){
    // Needs both from and to to be non-null.
    return "{" + from.getFullName() + "->" + to.getFullName() + "}";
  }

  public InterSchemaEdge(ICOM3Concept from, ICOM3Concept to) {
    this(from, to, "Unknown Edge Type", "Unknown");
  }

  public InterSchemaEdge(ICOM3Concept from, ICOM3Concept to, String type) {
    this(from, to, type, "Unknown");
  }

  public InterSchemaEdge(ICOM3Concept from, ICOM3Concept to, String edgeType, String name) {
	  // from must be non-null here, because the owning project is taken from it.
	  super(name,  from.getContainerProject());
    this.from = from;
    this.to = to;
    setEdgeType(edgeType);
    properties = new Hashtable();
    
    // internal use points for drawing and line clipping
    oldPt = new Point();
    fromPt = new Point();
    toPt = new Point();
    fromPt2 = new Point();
    toPt2 = new Point();
    topLeftPt = new Point();
    bottomRightPt = new Point();
  }

  public String getEdgeType(){
    return edgeType;
  }

  public void setEdgeType(String edgeType){
    this.edgeType = edgeType;
  }


  /**
   * After swapping, getStartPoint clips against the old target and getEndPoint against the old
   * source.
   */
  public final void swapSourceAndTarget() {
    ICOM3Concept tmp = from;
    from = to;
    to = tmp;
  }

  public boolean contains(ICOM3Concept c) {
    // Identity comparison, not equals.
    return ((from == c) || (to == c));
  }

  public void setValue(String p, Object v) {
    if (v == null) {
      properties.remove(p);
    } else {
      properties.put(p, v);
    }
  }

  public Object getValue(String p) {
    return (properties.get(p));
  }

  /**
   * Without a registered container there is no event and no removal; with one, listeners are
   * notified before removeEdge runs.
   */
  public void cutEdge(){
    EdgeContainer parent = (EdgeContainer) getValue(EDGE_CONTAINER);
    if (parent != null) {
      fireProjectItemEvent("PROJECTITEM_DELETED", this, this, null);
      parent.removeEdge(this);
    }
  }

  public String paramType(){
    return getEdgeType();
  }

  public Object paramValue(){
    return this;
  }

  /**
   * Both centres are converted first, because the clipping line always runs centre to centre
   * whichever end is being computed.
   */
  public Point getStartPoint() {
    fromPt2 = getAdjustedCenter(from, fromPt2); // needed for line clipping calc
    toPt2 = getAdjustedCenter(to, toPt2);
    Point ret = null;
    Rectangle gb = from.getGlobalBounds();
    topLeftPt.setLocation((int) gb.getX(), (int) gb.getY());
    // Bottom-right is x+width, y+height; for bounds x=10, y=20, w=100, h=40 the corners are
    // (10,20) and (110,60).
    bottomRightPt.setLocation((int) gb.getX()+gb.getWidth(), (int) gb.getY()+gb.getHeight());
    // The corners go through the same conversion as the centres, so all four points handed to
    // intersectsAt share one coordinate space.
    topLeftPt = getAdjustedPoint(from, topLeftPt);
    bottomRightPt = getAdjustedPoint(from, bottomRightPt);
    ret = ShapeUtilities.intersectsAt(
        (int) topLeftPt.getX(), (int) topLeftPt.getY(),
        (int) bottomRightPt.getX(), (int) bottomRightPt.getY(),
        (int) fromPt2.getX(), (int) fromPt2.getY(),
        (int) toPt2.getX(), (int) toPt2.getY());
    if (ret == null) {
      // no intersection, use center of node
      ret = fromPt2;
    }
    return ret;
  }

  /**
   * Mirror of getStartPoint: the same centre line, clipped against the target's bounds, falling
   * back to the target centre.
   */
  public Point getEndPoint() {
    fromPt2 = getAdjustedCenter(from, fromPt2); // needed for line clipping calc
    toPt2 = getAdjustedCenter(to, toPt2);
    Point ret = null;
    Rectangle gb = to.getGlobalBounds();
    topLeftPt.setLocation((int) gb.getX(), (int) gb.getY());
    bottomRightPt.setLocation((int) gb.getX()+gb.getWidth(), (int) gb.getY()+gb.getHeight());
    topLeftPt = getAdjustedPoint(to, topLeftPt);
    bottomRightPt = getAdjustedPoint(to, bottomRightPt);
    ret = ShapeUtilities.intersectsAt(
        (int) topLeftPt.getX(), (int) topLeftPt.getY(),
        (int) bottomRightPt.getX(), (int) bottomRightPt.getY(),
        (int) fromPt2.getX(), (int) fromPt2.getY(),
        (int) toPt2.getX(), (int) toPt2.getY());
    if (ret == null) {
      // no intersection, use center of node
      ret = toPt2;
    }
    return ret;
  }

  /**
   * Draws between the unclipped centres, not the clipped endpoints; the colour depends only on
   * whether the scheme is selected.
   */
  public void draw(Graphics gg, RenderScheme rs) {
    fromPt = getAdjustedCenter(from, fromPt);
    toPt = getAdjustedCenter(to, toPt);
    if (rs.isSelected()){
      gg.setColor((Color) rs.get(RenderScheme.SELECT_COLOUR));
    } else {
      gg.setColor((Color) rs.get(RenderScheme.FOREGROUND_COLOUR));
    }
    gg.drawLine((int) fromPt.getX(), (int) fromPt.getY(), (int) toPt.getX(), (int) toPt.getY());
  }

  /**
   * In the same-renderer branch the node's x and y are written into p, which is reused, or
   * allocated if null. Otherwise p is ignored and a new point is built from the node's global
   * coordinates.
   */
  public Point getAdjustedCenter(ICOM3Concept nd, Point p) {
    Component parentRenderer = null;
    // get the points relative to their component frames
    // 1. from concept's local coordinates workout its global coordinates
    // 2. convert its global coordinates to the interschema axiom's local coordinates
    parentRenderer = (Component) getValue(EDGE_RENDERER);
    Component pnt = null;
    Point oldPt = null;

    // check where node is really associated
    Component rndr = (Component) nd.getValue("NODE_RENDERER");
    // Also true when neither the edge nor the node has a renderer set, since null == null.
    if (parentRenderer == rndr) {
      // both axiom and node belong to the same editor
      System.out.println("Can't Happen! interschema edge(axiom) renderer is the same as edge's renderer");
      if (p == null) {
        p = new Point();
      }
      p.setLocation((int) nd.x, (int) nd.y);
      oldPt = p;
    } else {
      // starting point of computation: the node's global coordinates
      oldPt = new Point();
      oldPt.setLocation(nd.getGlobalCoords());
      try {
          // Only NullPointerException is caught; if the node renderer is not a GinyDrawingBoard,
          // the cast throws ClassCastException.
          oldPt = SwingUtilities.convertPoint(((GinyDrawingBoard) rndr).getSchemaPanel().getDrawingBoard(), 
          		oldPt, parentRenderer);
      } catch (NullPointerException ex) {
          // rendering is off the board, keep the global coordinates
      }
    }
    return oldPt;
  }
  
  /**
   * Like getAdjustedCenter but for an arbitrary point already in the node's board coordinates; it
   * returns p itself when no conversion happens.
   */
  public Point getAdjustedPoint(ICOM3Concept nd, Point p) {
	Point oldPt = null;
	Component parentRenderer = null;
    Component pnt = null;
    parentRenderer = (Component) getValue(EDGE_RENDERER);
    Component rndr = (Component) nd.getValue("NODE_RENDERER");
    if (parentRenderer == rndr) {
      oldPt = p;
    } else {
      oldPt = new Point();
      try {
          oldPt = SwingUtilities.convertPoint(((GinyDrawingBoard) rndr).getSchemaPanel().getDrawingBoard(), 
          		p, parentRenderer);
      } catch (NullPointerException ex) {
          // rendering is off the board, keep the point unconverted, as getAdjustedCenter does
          oldPt = p;
      }
    }
    return oldPt;
  }
  
  /**
   * The cast throws unless the concept also implements Schema.SchemaElement.
   */
  public Schema.SchemaElement getStartElement(){
	  return (Schema.SchemaElement) getFrom();
  }

  public Schema.SchemaElement getTargetElement(){
	  return (Schema.SchemaElement) getTo();
  }

  /**
   * Only ICOM3Concept instances, associations included, are accepted; any other element is
   * silently ignored and leaves from unchanged.
   */
  public void setStartElement(Schema.SchemaElement pc){
	if ( pc instanceof ICOM3Association ) {
		from = (ICOM3Association) pc;
	} else if (pc instanceof ICOM3Concept) {
		from = (ICOM3Concept) pc;
	}
  }

  public void setTargetElement(Schema.SchemaElement pc){
	// Same rule as setStartElement: non-concepts leave to unchanged.
	if (pc instanceof ICOM3Concept) {
		if ( pc instanceof ICOM3Association ) {
			to = (ICOM3Association) pc;
		} else if (pc instanceof ICOM3Concept) {
			to = (ICOM3Concept) pc;
		}
	}
  }
  


  /**
   * Same value as getEdgeType.
   */
  public String getTypeName() {
	  return edgeType;
  }
  
  public Vector getFixedEditableProperties() {
	  // A new empty vector on each call.
	  return new Vector();
  }
  
  public Vector getUserDefinedEditableProperties() {
	  // Returns the shared static vector itself, so changes made through it affect every edge.
	  return editableProperties;
  }

  public void newEditableProperty(String property) {
	  editableProperties.add(property);
  }
  public void removeEditableProperty(String property) {
	  editableProperties.remove(property);
  }
}
