/*
 * Stand-in for the giny/phoebe/luna graph library, which no registry serves. Written from the
 * calls of the schema editor, on piccolo2d.
 */
package giny.view;

import java.awt.Paint;

import phoebe.util.PLabel;

/**
 * The view of one node. Its position is its top-left corner; its outline is stretched to its
 * width and height.
 */
public interface NodeView {
    /** Shape code of a diamond; any other code gives a rectangle. */
    int DIAMOND = 1;
    int RECTANGLE = 6;

    int getRootGraphIndex();

    GraphView getGraphView();

    void setShape(int shape);

    PLabel getLabel();

    boolean setWidth(double width);

    boolean setHeight(double height);

    double getWidth();

    double getHeight();

    void setXPosition(double x);

    void setYPosition(double y);

    double getXPosition();

    double getYPosition();

    void setSelected(boolean selected);

    void unselect();

    void setSelectedPaint(Paint paint);

    void setUnselectedPaint(Paint paint);

    void setBorderPaint(Paint paint);

    float getBorderWidth();

    void setBorderWidth(float width);
}
