/*
 * Stand-in for the giny/phoebe/luna graph library, which no registry serves. Written from the
 * calls of the schema editor, on piccolo2d.
 */
package giny.view;

import java.awt.Paint;

import phoebe.util.PLabel;

/** The view of one edge, drawn between its end nodes' centres. */
public interface EdgeView {
    /** End mark codes. */
    int NO_END = 0;
    int HOLLOW_TRIANGLE = 1;
    int ARROW = 6;
    int DOT = 12;

    int getRootGraphIndex();

    void select();

    void unselect();

    boolean isSelected();

    void setSelectedPaint(Paint paint);

    void setUnselectedPaint(Paint paint);

    void setSourceEdgeEnd(int end);

    void setTargetEdgeEnd(int end);

    PLabel getLabel();
}
