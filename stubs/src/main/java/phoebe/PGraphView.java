/*
 * Stand-in for the giny/phoebe/luna graph library, which no registry serves. Written from the
 * calls of the schema editor, on piccolo2d.
 */
package phoebe;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.event.PInputEventFilter;
import edu.umd.cs.piccolo.util.PBounds;
import edu.umd.cs.piccolox.event.PSelectionEventHandler;

import giny.model.Edge;
import giny.model.GraphPerspective;
import giny.view.GraphView;
import giny.view.GraphViewChangeEvent;
import giny.view.GraphViewChangeListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Paint;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a graph perspective on a piccolo canvas: one node view per node and one edge view per
 * edge whose ends have views, edges under nodes. Left drag selects (click, marquee) and moves the
 * selection, middle drag pans, right drag zooms. Selection changes reach the listeners as
 * GraphViewChangeEvents with root graph indices.
 */
public class PGraphView implements GraphView {
    protected final GraphPerspective perspective;
    protected final PCanvas canvas = new PCanvas();
    protected final PNode nodeLayer = new PNode(), edgeLayer = new PNode();
    private final Map<Integer, PNodeView> nodeViews = new LinkedHashMap<Integer, PNodeView>();
    private final Map<Integer, PEdgeView> edgeViews = new LinkedHashMap<Integer, PEdgeView>();
    private final List<GraphViewChangeListener> listeners = new ArrayList<GraphViewChangeListener>();
    private final Selection selection;
    private boolean selectionEnabled;

    public PGraphView(GraphPerspective perspective) {
        this(null, perspective);
    }

    public PGraphView(String name, GraphPerspective perspective) {
        this.perspective = perspective;
        canvas.setName(name);
        canvas.getLayer().addChild(edgeLayer);
        canvas.getLayer().addChild(nodeLayer);
        canvas.getPanEventHandler().setEventFilter(new PInputEventFilter(InputEvent.BUTTON2_MASK));
        selection = new Selection();
        for (int n : perspective.getNodeIndicesArray()) {
            PNodeView v = new PNodeView(n, this);
            nodeViews.put(n, v);
            nodeLayer.addChild(v);
        }
        for (int e : perspective.getEdgeIndicesArray()) {
            Edge edge = perspective.getEdge(e);
            PNodeView s = nodeViews.get(edge.getSource().getRootGraphIndex());
            PNodeView t = nodeViews.get(edge.getTarget().getRootGraphIndex());
            if (s != null && t != null) {
                PEdgeView v = new PEdgeView(e, this, s, t);
                edgeViews.put(e, v);
                edgeLayer.addChild(v);
            }
        }
        canvas.addInputEventListener(new PBasicInputEventHandler() {
            public void mouseMoved(PInputEvent event) {
                PNode n = event.getPickedNode();
                while (n != null && !(n instanceof PNodeView)) {
                    n = n.getParent();
                }
                canvas.setToolTipText(n == null ? null : ((PNodeView) n).getToolTip());
            }
        });
    }

    /** Tells the listeners that views were selected or unselected. */
    class Selection extends PSelectionEventHandler {
        Selection() {
            super(canvas.getLayer(), nodeLayer);
            setDeleteKeyActive(false);
        }

        private void show(PNode node, boolean selected) {
            int type;
            int index;
            if (node instanceof PNodeView) {
                ((PNodeView) node).showSelected(selected);
                type = selected ? GraphViewChangeEvent.NODES_SELECTED : GraphViewChangeEvent.NODES_UNSELECTED;
                index = ((PNodeView) node).getRootGraphIndex();
            } else {
                ((PEdgeView) node).showSelected(selected);
                type = selected ? GraphViewChangeEvent.EDGES_SELECTED : GraphViewChangeEvent.EDGES_UNSELECTED;
                index = ((PEdgeView) node).getRootGraphIndex();
            }
            GraphViewChangeEvent event = new GraphViewChangeEvent(PGraphView.this, type, new int[] {index});
            for (GraphViewChangeListener l : new ArrayList<GraphViewChangeListener>(listeners)) {
                l.graphViewChanged(event);
            }
        }

        public void decorateSelectedNode(PNode node) {
            show(node, true);
        }

        public void undecorateSelectedNode(PNode node) {
            show(node, false);
        }
    }

    public PCanvas getCanvas() {
        return canvas;
    }

    /** The Swing component that shows the graph. */
    public Component getComponent() {
        return canvas;
    }

    public PSelectionEventHandler getSelectionHandler() {
        return selection;
    }

    public GraphPerspective getGraphPerspective() {
        return perspective;
    }

    public PNodeView getNodeView(int node) {
        return nodeViews.get(node);
    }

    public PEdgeView getEdgeView(int edge) {
        return edgeViews.get(edge);
    }

    public List getNodeViewsList() {
        return new ArrayList(nodeViews.values());
    }

    public void removeNodeView(int node) {
        PNodeView v = nodeViews.remove(node);
        if (v == null) {
            return;
        }
        for (Iterator<PEdgeView> it = new ArrayList<PEdgeView>(edgeViews.values()).iterator(); it.hasNext();) {
            PEdgeView e = it.next();
            if (e.source == v || e.target == v) {
                removeEdgeView(e.getRootGraphIndex());
            }
        }
        selection.unselect(v);
        v.removeFromParent();
    }

    public void removeEdgeView(int edge) {
        PEdgeView v = edgeViews.remove(edge);
        if (v != null) {
            selection.unselect(v);
            v.detach();
            v.removeFromParent();
        }
    }

    public void hideGraphObject(Object view) {
        setShown(view, false);
    }

    public void showGraphObject(Object view) {
        setShown(view, true);
    }

    private void setShown(Object view, boolean shown) {
        if (!shown && view instanceof PNode) {
            selection.unselect((PNode) view);
        }
        if (view instanceof PEdgeView) {
            ((PEdgeView) view).setHidden(!shown);
        } else if (view instanceof PNodeView) {
            ((PNodeView) view).setVisible(shown);
            ((PNodeView) view).setPickable(shown);
        }
    }

    public double getNodeDoubleProperty(int node, int property) {
        PNodeView v = nodeViews.get(node);
        return v == null ? 0 : property == 0 ? v.getXPosition() : v.getYPosition();
    }

    public void setBackgroundPaint(Paint paint) {
        canvas.getCamera().setPaint(paint);
        if (paint instanceof Color) {
            canvas.setBackground((Color) paint);
        }
    }

    public void addGraphViewChangeListener(GraphViewChangeListener l) {
        listeners.add(l);
    }

    public void enableNodeSelection() {
        if (!selectionEnabled) {
            selectionEnabled = true;
            canvas.addInputEventListener(selection);
        }
    }

    public void enableEdgeSelection() {
        enableNodeSelection();
        selection.addSelectableParent(edgeLayer);
    }

    /** Zooms and pans so that the whole graph shows; waits for the canvas to get a size. */
    public void fitContent() {
        if (canvas.getWidth() > 0 && canvas.getHeight() > 0) {
            PBounds b = canvas.getLayer().getUnionOfChildrenBounds(null);
            if (!b.isEmpty()) {
                b.inset(-20, -20);
                canvas.getCamera().animateViewToCenterBounds(b, true, 0);
            }
        } else {
            canvas.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    canvas.removeComponentListener(this);
                    fitContent();
                }
            });
        }
    }

    /** Redraws every edge against its ends, and the canvas. */
    public void updateView() {
        for (PEdgeView e : edgeViews.values()) {
            e.updateEdge();
        }
        canvas.repaint();
    }

    /** Unselects everything. */
    public void reset() {
        selection.unselectAll();
    }
}
