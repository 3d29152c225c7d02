/*
 * Stand-in for the giny/phoebe/luna graph library, which no registry serves. Written from the
 * calls of the schema editor, on piccolo2d.
 */
package giny.model;

import java.util.List;

/**
 * Owns every node and edge. Nodes and edges share one index counter, indices are positive and
 * never reused.
 */
public interface RootGraph {
    int createNode();

    /** Returns the new edge's index, or 0 when an end does not exist. */
    int createEdge(int source, int target);

    /** Removes the node and its edges; returns its index, or 0 when it did not exist. */
    int removeNode(int node);

    Node getNode(int node);

    Edge getEdge(int edge);

    /** The nodes joined to node by an edge, in either direction. */
    List neighborsList(Node node);

    int[] getNodeIndicesArray();

    int[] getEdgeIndicesArray();

    GraphPerspective createGraphPerspective(int[] nodes, int[] edges);
}
