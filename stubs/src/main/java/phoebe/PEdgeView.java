/*
 * Stand-in for the giny/phoebe/luna graph library, which no registry serves. Written from the
 * calls of the schema editor, on piccolo2d.
 */
package phoebe;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PPath;

import giny.view.EdgeView;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import phoebe.util.PLabel;

/**
 * An edge view: a line between the centres of its end node views, cut at their boxes, with end
 * marks and a label at its middle. It follows its ends when they move, resize or hide.
 */
public class PEdgeView extends PPath implements EdgeView, PropertyChangeListener {
    private final int index;
    private final PGraphView view;
    final PNodeView source, target;
    private Paint selectedPaint = Color.yellow;
    private Paint unselectedPaint = Color.black;
    private int sourceEnd, targetEnd;
    private boolean selected, hidden;
    private final PLabel label = new PLabel();
    private final PPath sourceMark = new PPath(), targetMark = new PPath();
    private Point2D middle = new Point2D.Double();

    public PEdgeView(int index, PGraphView view, PNodeView source, PNodeView target) {
        this.index = index;
        this.view = view;
        this.source = source;
        this.target = target;
        setPaint(null);
        addChild(sourceMark);
        addChild(targetMark);
        addChild(label);
        setChildrenPickable(false);
        for (PNode end : new PNode[] {source, target}) {
            end.addPropertyChangeListener(PNode.PROPERTY_TRANSFORM, this);
            end.addPropertyChangeListener(PNode.PROPERTY_BOUNDS, this);
            end.addPropertyChangeListener(PNode.PROPERTY_VISIBLE, this);
        }
        updateEdge();
    }

    public int getRootGraphIndex() {
        return index;
    }

    /** Stops following the end nodes; the view is being removed. */
    void detach() {
        for (PNode end : new PNode[] {source, target}) {
            end.removePropertyChangeListener(PNode.PROPERTY_TRANSFORM, this);
            end.removePropertyChangeListener(PNode.PROPERTY_BOUNDS, this);
            end.removePropertyChangeListener(PNode.PROPERTY_VISIBLE, this);
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        updateEdge();
    }

    private static Point2D centre(PNodeView n) {
        return new Point2D.Double(n.getXOffset() + n.getWidth() / 2, n.getYOffset() + n.getHeight() / 2);
    }

    /** Where the segment from the box's centre towards the point leaves the box. */
    private static Point2D exit(PNodeView n, Point2D towards) {
        Point2D c = centre(n);
        double dx = towards.getX() - c.getX(), dy = towards.getY() - c.getY();
        double sx = dx == 0 ? Double.MAX_VALUE : (n.getWidth() / 2) / Math.abs(dx);
        double sy = dy == 0 ? Double.MAX_VALUE : (n.getHeight() / 2) / Math.abs(dy);
        double s = Math.min(1, Math.min(sx, sy));
        return new Point2D.Double(c.getX() + dx * s, c.getY() + dy * s);
    }

    /** An end mark with its tip at tip, pointing away from from. */
    private void mark(PPath mark, int code, Point2D tip, Point2D from) {
        double a = Math.atan2(tip.getY() - from.getY(), tip.getX() - from.getX());
        double cos = Math.cos(a), sin = Math.sin(a);
        Paint line = getStrokePaint();
        mark.setStrokePaint(line);
        if (code == DOT) {
            mark.setPathToEllipse((float) (tip.getX() - 4 * cos - 4), (float) (tip.getY() - 4 * sin - 4), 8, 8);
            mark.setPaint(line);
        } else if (code == ARROW || code == HOLLOW_TRIANGLE) {
            double len = code == ARROW ? 10 : 14, half = code == ARROW ? 5 : 8;
            double bx = tip.getX() - len * cos, by = tip.getY() - len * sin;
            mark.setPathToPolyline(new Point2D[] {tip,
                new Point2D.Double(bx - half * sin, by + half * cos),
                new Point2D.Double(bx + half * sin, by - half * cos), tip});
            mark.setPaint(code == ARROW ? line : Color.white);
        } else {
            mark.reset();
        }
    }

    /** Redraws the line, its marks and label, and shows it only while both ends show. */
    public void updateEdge() {
        Point2D sc = centre(source), tc = centre(target);
        Point2D p1 = exit(source, tc), p2 = exit(target, sc);
        setStrokePaint(selected ? selectedPaint : unselectedPaint);
        setPathToPolyline(new Point2D[] {p1, p2});
        mark(sourceMark, sourceEnd, p1, p2);
        mark(targetMark, targetEnd, p2, p1);
        middle = new Point2D.Double((p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2);
        layoutChildren();
        boolean shown = !hidden && source.getVisible() && target.getVisible();
        setVisible(shown);
        setPickable(shown);
    }

    protected void layoutChildren() {
        label.setOffset(middle.getX() - label.getWidth() / 2, middle.getY() - label.getHeight() / 2);
    }

    /** Edges are not dragged: they follow their ends. */
    public void offset(double dx, double dy) {
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
        updateEdge();
    }

    public void select() {
        view.getSelectionHandler().select(this);
    }

    public void unselect() {
        view.getSelectionHandler().unselect(this);
    }

    public boolean isSelected() {
        return selected;
    }

    /** Called by the view's selection handler. */
    void showSelected(boolean selected) {
        this.selected = selected;
        updateEdge();
    }

    public void setSelectedPaint(Paint paint) {
        selectedPaint = paint;
        updateEdge();
    }

    public void setUnselectedPaint(Paint paint) {
        unselectedPaint = paint;
        updateEdge();
    }

    public void setSourceEdgeEnd(int end) {
        sourceEnd = end;
        updateEdge();
    }

    public void setTargetEdgeEnd(int end) {
        targetEnd = end;
        updateEdge();
    }

    public PLabel getLabel() {
        return label;
    }
}
