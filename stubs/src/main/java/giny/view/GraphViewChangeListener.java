/*
 * Stand-in for the giny/phoebe/luna graph library, which no registry serves. Written from the
 * calls of the schema editor, on piccolo2d.
 */
package giny.view;

import java.util.EventListener;

/** Is told when views are selected or unselected. */
public interface GraphViewChangeListener extends EventListener {
    void graphViewChanged(GraphViewChangeEvent event);
}
