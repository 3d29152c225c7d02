/*
 * Stand-in for the giny/phoebe/luna graph library, which no registry serves. Written from the
 * calls of the schema editor, on piccolo2d.
 */
package phoebe.util;

import edu.umd.cs.piccolo.nodes.PText;

/** The text label of a node or edge view; the view places it. */
public class PLabel extends PText {
    public static final int CENTERED = 0;

    /** Only CENTERED is known: the label sits in the middle of its view. */
    public void setLabelLocation(int location) {
        if (getParent() != null) {
            getParent().invalidateLayout();
        }
    }
}
