/*
 * Stand-in for the giny/phoebe/luna graph library, which no registry serves. Written from the
 * calls of the schema editor, on piccolo2d.
 */
package giny.view;

import java.util.EventObject;

/** Node or edge views were selected or unselected; the indices are root graph indices. */
public class GraphViewChangeEvent extends EventObject {
    public static final int NODES_SELECTED = 1;
    public static final int NODES_UNSELECTED = 2;
    public static final int EDGES_SELECTED = 3;
    public static final int EDGES_UNSELECTED = 4;

    private final int type;
    private final int[] indices;

    public GraphViewChangeEvent(GraphView source, int type, int[] indices) {
        super(source);
        this.type = type;
        this.indices = indices;
    }

    private int[] indicesIf(int wanted) {
        return type == wanted ? indices : new int[0];
    }

    public boolean isNodesSelectedType() {
        return type == NODES_SELECTED;
    }

    public int[] getSelectedNodeIndices() {
        return indicesIf(NODES_SELECTED);
    }

    public boolean isNodesUnselectedType() {
        return type == NODES_UNSELECTED;
    }

    public int[] getUnselectedNodeIndices() {
        return indicesIf(NODES_UNSELECTED);
    }

    public boolean isEdgesSelectedType() {
        return type == EDGES_SELECTED;
    }

    public int[] getSelectedEdgeIndices() {
        return indicesIf(EDGES_SELECTED);
    }

    public boolean isEdgesUnselectedType() {
        return type == EDGES_UNSELECTED;
    }

    public int[] getUnselectedEdgeIndices() {
        return indicesIf(EDGES_UNSELECTED);
    }
}
