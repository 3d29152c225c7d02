/*
 * Stand-in for the giny/phoebe/luna graph library, which no registry serves. Written from the
 * calls of the schema editor, on piccolo2d.
 */
package giny.util;

import giny.view.GraphView;

/** Lays the view out with the shared force-directed routine. */
public class JUNGSpringLayout extends AbstractLayout {
    public JUNGSpringLayout(GraphView view) {
        super(view);
    }
}
