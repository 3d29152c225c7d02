/*
 * Stand-in for the giny/phoebe/luna graph library, which no registry serves. Written from the
 * calls of the schema editor, on piccolo2d.
 */
package phoebe;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PPaintContext;

import giny.view.GraphView;
import giny.view.NodeView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import phoebe.util.PLabel;

/**
 * A node view: a piccolo node whose offset is its position and whose local bounds are
 * (0, 0, width, height). It fills its outline in the selected or unselected paint and strokes it
 * with the border paint and width; its label starts as a centred child.
 */
public class PNodeView extends PNode implements NodeView {
    private final int index;
    private final PGraphView view;
    private Shape outline;
    private Paint selectedPaint = Color.yellow;
    private Paint unselectedPaint = Color.white;
    private Paint borderPaint = Color.black;
    private float borderWidth = 1f;
    private boolean selected;
    private String toolTip;
    private final PLabel label = new PLabel();

    public PNodeView(int index, PGraphView view) {
        this.index = index;
        this.view = view;
        setBounds(0, 0, 40, 20);
        addChild(label);
    }

    public int getRootGraphIndex() {
        return index;
    }

    public GraphView getGraphView() {
        return view;
    }

    /**
     * In this stub only DIAMOND gets its own outline; every other shape code falls back to the
     * plain box, whereas the phoebe library's node views draw each of their shape constants.
     */
    public void setShape(int shape) {
        if (shape == DIAMOND) {
            GeneralPath diamond = new GeneralPath();
            diamond.moveTo(1, 0);
            diamond.lineTo(2, 1);
            diamond.lineTo(1, 2);
            diamond.lineTo(0, 1);
            diamond.closePath();
            outline = diamond;
        } else {
            outline = null;
        }
        repaint();
    }

    /** The outline, in any units: it is stretched to the node's width and height. */
    public void setPathTo(Shape shape) {
        outline = new GeneralPath(shape);
        repaint();
    }

    public PLabel getLabel() {
        return label;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public String getToolTip() {
        return toolTip;
    }

    public void setXPosition(double x) {
        setOffset(x, getYOffset());
    }

    public void setYPosition(double y) {
        setOffset(getXOffset(), y);
    }

    public double getXPosition() {
        return getXOffset();
    }

    public double getYPosition() {
        return getYOffset();
    }

    public void setSelected(boolean selected) {
        if (selected) {
            view.getSelectionHandler().select(this);
        } else {
            view.getSelectionHandler().unselect(this);
        }
    }

    public void unselect() {
        setSelected(false);
    }

    /** Called by the view's selection handler. */
    void showSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }

    public void setSelectedPaint(Paint paint) {
        selectedPaint = paint;
        repaint();
    }

    public void setUnselectedPaint(Paint paint) {
        unselectedPaint = paint;
        repaint();
    }

    public void setBorderPaint(Paint paint) {
        borderPaint = paint;
        repaint();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        repaint();
    }

    protected void layoutChildren() {
        if (label.getParent() == this) {
            label.setOffset((getWidth() - label.getWidth()) / 2, (getHeight() - label.getHeight()) / 2);
        }
    }

    protected void paint(PPaintContext context) {
        Graphics2D g = context.getGraphics();
        double inset = borderWidth / 2.0;
        Rectangle2D box = new Rectangle2D.Double(inset, inset, Math.max(getWidth() - borderWidth, 0),
                                                 Math.max(getHeight() - borderWidth, 0));
        Shape shape = box;
        if (outline != null) {
            Rectangle2D b = outline.getBounds2D();
            AffineTransform t = new AffineTransform();
            t.translate(box.getX(), box.getY());
            t.scale(box.getWidth() / Math.max(b.getWidth(), 1e-9), box.getHeight() / Math.max(b.getHeight(), 1e-9));
            t.translate(-b.getX(), -b.getY());
            shape = t.createTransformedShape(outline);
        }
        g.setPaint(selected ? selectedPaint : unselectedPaint);
        g.fill(shape);
        g.setPaint(borderPaint);
        g.setStroke(new BasicStroke(borderWidth));
        g.draw(shape);
    }
}
