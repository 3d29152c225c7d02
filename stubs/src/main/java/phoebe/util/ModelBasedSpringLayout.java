/*
 * Stand-in for the giny/phoebe/luna graph library, which no registry serves. Written from the
 * calls of the schema editor, on piccolo2d.
 */
package phoebe.util;

import giny.util.AbstractLayout;
import giny.view.GraphView;

/** Lays the view out with the shared force-directed routine. */
public class ModelBasedSpringLayout extends AbstractLayout {
    public ModelBasedSpringLayout(GraphView view) {
        super(view);
    }
}
