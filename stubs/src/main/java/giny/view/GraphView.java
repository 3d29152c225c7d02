/*
 * Stand-in for the giny/phoebe/luna graph library, which no registry serves. Written from the
 * calls of the schema editor, on piccolo2d.
 */
package giny.view;

import giny.model.GraphPerspective;

import java.util.List;

/** Shows the nodes and edges of a graph perspective as node and edge views. */
public interface GraphView {
    /** The view of a node, or null when there is none. */
    NodeView getNodeView(int node);

    /** The view of an edge, or null when there is none. */
    EdgeView getEdgeView(int edge);

    /** Hides a node or edge view (a node's edges go with it); null is ignored. */
    void hideGraphObject(Object view);

    void showGraphObject(Object view);

    GraphPerspective getGraphPerspective();

    /** Property 0 is a node view's x position, 1 its y position. */
    double getNodeDoubleProperty(int node, int property);

    /** All node views. */
    List getNodeViewsList();
}
