/*
 * Stand-in for the giny/phoebe/luna graph library, which no registry serves. Written from the
 * calls of the schema editor, on piccolo2d.
 */
package giny.model;

import java.util.List;

/**
 * A subset of a root graph's nodes and edges; its indices are the root graph's. Nodes or edges
 * removed from the root graph drop out.
 */
public interface GraphPerspective {
    RootGraph getRootGraph();

    /** A new perspective holding the members of both. */
    GraphPerspective join(GraphPerspective other);

    /** Drops the node and its edges from this perspective. */
    int hideNode(int node);

    int hideEdge(int edge);

    int[] neighborsArray(int node);

    int getRootGraphNodeIndex(int node);

    /** The edge, or null when it is not in this perspective. */
    Edge getEdge(int edge);

    List neighborsList(Node node);

    int getDegree(int node);

    int[] getNodeIndicesArray();

    int[] getEdgeIndicesArray();
}
