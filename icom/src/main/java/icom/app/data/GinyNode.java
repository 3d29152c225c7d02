package icom.app.data;

import giny.view.GraphView;
import giny.view.NodeView;

import icom.app.ui.RenderScheme;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.data.Project;
import icom.util.data.ProjectItem;

import it.pelsarex.krdb.datamodel.Schema;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.Hashtable;

import phoebe.PGraphView;
import phoebe.PNodeView;
import phoebe.util.PLabel;

public abstract class GinyNode extends ProjectItem implements Comparable, Schema.SchemaElement {

  //------------ ACTION MAP KEY-WORDS
  public static final String NODE_CONTAINER = "NODE_CONTAINER";
  public static final String NODE_RENDERER = "NODE_RENDERER";
  public static final String X_COORD = "X_COORD";
  public static final String Y_COORD = "Y_COORD";

  private String nodeId; //the identifier of this node

  private boolean isLayoutable = true;

  //------------ ICOM STUFF
  protected transient NodeView nodeView; // the referenced NodeView
  transient int rootGraphNode = 0;
  protected boolean visible = true; // True if this node is currently visible

  private Hashtable properties = null; //hashmap of properties

  //------------ VISUAL STUFF
  public double x, y;

  public GinyNode(Project p)
  {
    this("Node", "Unknown", p);
  }

  public GinyNode(String name, String type, Project p) {
    super(name, p);
    rootGraphNode = 0;
    setNodeType(type);
    //by default identify a node by its hashcode
    setNodeId(String.valueOf(hashCode()));
  }

  //by default we will update the location of the node when it moves
  public void setPosition(double x1, double y1, double z1)
  {
    this.x = x1;
    this.y = y1;
  }

  protected Object clone() {
    try {
      GinyNode sn = (GinyNode) super.clone();
      // the clone gets its own properties and id, so setting them leaves this node as it is
      if (properties != null)
        sn.properties = (Hashtable) properties.clone();
      sn.setNodeId(String.valueOf(sn.hashCode()));
      sn.setName(sn.getName()+"clone");
      return sn;
    }
    catch (CloneNotSupportedException e) { // This should never happen
      throw new InternalError();
    }
  }

  //-----------------------------------ACTION MAP-----------------------
  public final int degree()
  {
    // Needs NODE_RENDERER to be set. toString calls degree, so it needs the renderer as well.
    GraphView gv=((GinyDrawingBoard)getValue(NODE_RENDERER)).graphView;
    return gv.getGraphPerspective().getDegree(rootGraphNode);
  }

  public void setValue(String key, Object val)
  {
    if (properties == null)
      properties = new Hashtable();
    // A null value deletes the key, since a Hashtable cannot store null values.
    if (val == null)
      properties.remove(key);
    else
      properties.put(key, val);
  }

  public Object getValue(String key)
  {
    return (properties != null) ? properties.get(key) : null;
  }

  public String getFullName()
  {
    return getName();
  }

  /**
   * Orders by full name. Throws ClassCastException for anything that is not a GinyNode.
   */
  public int compareTo(Object o) //we implement this so that it sorts alphebetically...
  {
    return getFullName().compareTo(((GinyNode)o).getFullName());
  }

  /**
   * Use the unique identifier for now.
   */
    public void setNodeId(String  id)
    {
        nodeId =  id ;
    }
    public String getNodeId()
    {
        return  nodeId;
    }

    public final String toString() {
    return "Node: "+ getFullName()+ " Type: "+getTypeName()+", deg "+degree();
  }

  public String paramType() {
    return getTypeName();
  }

  public Object paramValue() {
    return this;
  }

  //---------------------VISUAL SPACE----------------------------------------
  public void ginyDraw(NodeView nv, RenderScheme ip) {
    // Hidden nodes keep their previous nodeView.
    if (!isVisible()) {
      return;
    }
    //we're going to change the NodeView to be tailored to our own linkspecific
    //information...
   nodeView = nv;
    nodeView.setShape(NodeView.RECTANGLE);

    PLabel nodeLabel=nv.getLabel();
    nodeLabel.setText(getLabel());
    // Node is 30% wider than its label, e.g. a 100-wide label gives a 130-wide node. Height
    // matches the label.
    nodeView.setWidth(nodeLabel.getWidth()*1.3);
    nodeView.setHeight(nodeLabel.getHeight());
    nodeView.setXPosition(x);
    nodeView.setYPosition(y);
    ((PNodeView)nodeView).setToolTip(getName()); //set a new tooltip for the nodeview
    nodeView.setSelected(ip.isSelected());
    decorate(ip);
  }


  public void decorate(RenderScheme ip) {
    //simple implementation for now
    ip.drawHighlight(nodeView);

  }


  protected String getLabel() {
    return getName();
  }

  //maps nodes into Giny graph
  public void setupNode(GinyDrawingBoard db) {
    db.addNode(getRootGraphNode());
  }

  public void createLinks() {}

  //reverse opposite of setupEdges()!
  public void hideEdges(GinyDrawingBoard db) {
    //stub method
  }

  public void setupEdges(GinyDrawingBoard db) {
    //stub method

  }

  //---------------------------GETTERS AND SETTERS
  public int getRootGraphNode() {
    return rootGraphNode;
  }

  public boolean hasNodeIndex(int nodeIndex) {
    return this.rootGraphNode == nodeIndex;
  }

  public void setRootGraphNode(int rootGraphNode) {
    this.rootGraphNode = rootGraphNode;
  }

  public Rectangle getGlobalBounds() {
    Rectangle r = getBounds();
    // Needs nodeView set by ginyDraw or setNodeView. The bounds are mapped through the camera's
    // view transform.
    AffineTransform vp = ((PGraphView)nodeView.getGraphView()).getCanvas().getCamera().getViewTransformReference();
    r = vp.createTransformedShape(r).getBounds();
    return r;
  }

  public Rectangle getBounds() {
    return new Rectangle( (int) nodeView.getXPosition(),
                          (int) nodeView.getYPosition(),
                          (int) nodeView.getWidth(),
                          (int) nodeView.getHeight());
  }

  public NodeView getNodeView(){
      return nodeView;
  }
  public Point2D getGlobalCoords() {
    //return the center of the node
    Point2D.Double pt = new Point2D.Double(0,0);
    // Center in node-local coordinates. localToGlobal changes np in place, and the camera
    // transform then writes into pt.
    Point2D.Double np = new Point2D.Double(nodeView.getWidth()/2,nodeView.getHeight()/2);
    AffineTransform vp = ((PGraphView)nodeView.getGraphView()).getCanvas().getCamera().getViewTransformReference();
    ((PNodeView)nodeView).localToGlobal(np);
    vp.transform(np,pt);
    return pt;
  }

  public Point2D getGlobalCoords(Point p) {
    //return a point converted to the global coordinate system...
    Point2D.Double pd = new Point2D.Double(p.getX(),p.getY());
    Point2D.Double np = new Point2D.Double(0,0);
    AffineTransform vp = ((PGraphView)nodeView.getGraphView()).getCanvas().getCamera().getViewTransformReference();
    ((PNodeView)nodeView).localToGlobal(pd);
    vp.transform(pd,np);
    return np;
  }

  public void setNodeView(NodeView nodeView) {
    this.nodeView = nodeView;
  }

  public boolean isVisible() {
    return visible;
  }


  public void setVisible(boolean v) {
    if (visible == v) {
      return;
    }
    GinyDrawingBoard db =(GinyDrawingBoard)getValue(NODE_RENDERER);
   // Equal values returned early, so the current flag alone gives the direction. Not visible means
   // the node is being shown, so the node is added before its edges. When hiding, the node is
   // removed before its edges.
   if (!visible) { //then we are not currently visible and should be added to the screen...
     setupNode(db);
     setupEdges(db);
    } else {
      db.removeNode(rootGraphNode);
      hideEdges(db);
    }
    // Updated only after the board calls, so setupNode and setupEdges still see the old state.
    visible = v;
  }

  public boolean isLayoutable() {
    return isLayoutable;
  }

  public void setLayoutable(boolean isLayoutable) {
    this.isLayoutable = isLayoutable;
  }

  public Schema getSchema() {
    return ( ICOM3Schema ) getValue(NODE_CONTAINER);
  }

  //overridden get/setProperty to handle coordinates
  public final void setProperty(String key, Object value) {
    // Any X_COORD or Y_COORD write pins the node against layout, even when the value is neither
    // String nor Number and x or y stays unchanged. An unparseable string throws
    // NumberFormatException before the flag is touched.
    if (key.equals(X_COORD)) {
      if (value instanceof String) {
        x = Double.valueOf( (String) value).doubleValue();
      }
      else if (value instanceof Number) {
        x = ( (Number) value).doubleValue();
      }
      isLayoutable = false;
    }
    else if (key.equals(Y_COORD)) {
      if (value instanceof String) {
        y = Double.valueOf( (String) value).doubleValue();
      }
      else if (value instanceof Number) {
        y = ( (Number) value).doubleValue();
      }
      isLayoutable = false;
    }
    else {
      super.setProperty(key, value);
    }
  }

  public final Object getProperty(String key) {
    if (key.equals(X_COORD)) {
      // Returned as strings, so a value read here can be fed back through setProperty's String
      // branch.
      return String.valueOf(x);
    }
    if (key.equals(Y_COORD)) {
      return String.valueOf(y);
    }
    return super.getProperty(key);
  }

  public Hashtable getAllProperties()
  {
    // Goes through super.setProperty so the coordinates land in the inherited table without the
    // override below clearing isLayoutable. This way the returned table carries x and y as
    // strings.
    super.setProperty(X_COORD,Double.toString(x));
    super.setProperty(Y_COORD,Double.toString(y));
    return super.getAllProperties();
  }



}
