/*
 * Stand-in for the giny/phoebe/luna graph library, which no registry serves. Written from the
 * calls of the schema editor, on piccolo2d.
 */
package luna;

import giny.model.Edge;
import giny.model.GraphPerspective;
import giny.model.Node;
import giny.model.RootGraph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A root graph kept in two maps, with the perspectives over it. */
public class LunaRootGraph implements RootGraph {
    private int lastIndex = 0;
    private final Map<Integer, LunaNode> nodes = new LinkedHashMap<Integer, LunaNode>();
    private final Map<Integer, LunaEdge> edges = new LinkedHashMap<Integer, LunaEdge>();

    static class LunaNode implements Node {
        final int index;

        LunaNode(int index) {
            this.index = index;
        }

        public int getRootGraphIndex() {
            return index;
        }
    }

    static class LunaEdge implements Edge {
        final int index;
        final LunaNode source, target;

        LunaEdge(int index, LunaNode source, LunaNode target) {
            this.index = index;
            this.source = source;
            this.target = target;
        }

        public int getRootGraphIndex() {
            return index;
        }

        public Node getSource() {
            return source;
        }

        public Node getTarget() {
            return target;
        }

        boolean touches(int node) {
            return source.index == node || target.index == node;
        }

        int other(int node) {
            return source.index == node ? target.index : source.index;
        }
    }

    /**
     * Indices here are positive, start at 1 and come from one counter shared with edges, whereas
     * giny root graph indices are negative.
     */
    public int createNode() {
        nodes.put(++lastIndex, new LunaNode(lastIndex));
        return lastIndex;
    }

    public int createEdge(int source, int target) {
        if (!nodes.containsKey(source) || !nodes.containsKey(target)) {
            return 0;
        }
        edges.put(++lastIndex, new LunaEdge(lastIndex, nodes.get(source), nodes.get(target)));
        return lastIndex;
    }

    public int removeNode(int node) {
        if (nodes.remove(node) == null) {
            return 0;
        }
        for (Iterator<LunaEdge> it = edges.values().iterator(); it.hasNext();) {
            if (it.next().touches(node)) {
                it.remove();
            }
        }
        return node;
    }

    public Node getNode(int node) {
        return nodes.get(node);
    }

    public Edge getEdge(int edge) {
        return edges.get(edge);
    }

    public List neighborsList(Node node) {
        return neighbors(node.getRootGraphIndex(), edges.keySet(), nodes.keySet());
    }

    /** The nodes of nodeSet joined to node by an edge of edgeSet. */
    private List neighbors(int node, Set<Integer> edgeSet, Set<Integer> nodeSet) {
        Set<Node> result = new LinkedHashSet<Node>();
        for (Integer e : edgeSet) {
            LunaEdge edge = edges.get(e);
            if (edge != null && edge.touches(node) && nodeSet.contains(edge.other(node))) {
                result.add(nodes.get(edge.other(node)));
            }
        }
        return new ArrayList(result);
    }

    public int[] getNodeIndicesArray() {
        return toArray(nodes.keySet());
    }

    public int[] getEdgeIndicesArray() {
        return toArray(edges.keySet());
    }

    private static int[] toArray(Set<Integer> set) {
        int[] result = new int[set.size()];
        int i = 0;
        for (Integer index : set) {
            result[i++] = index;
        }
        return result;
    }

    public GraphPerspective createGraphPerspective(int[] nodeIndices, int[] edgeIndices) {
        Perspective p = new Perspective();
        for (int n : nodeIndices) {
            p.nodeSet.add(n);
        }
        for (int e : edgeIndices) {
            p.edgeSet.add(e);
        }
        return p;
    }

    /** A set of node indices and a set of edge indices over this root graph. */
    class Perspective implements GraphPerspective {
        final Set<Integer> nodeSet = new LinkedHashSet<Integer>();
        final Set<Integer> edgeSet = new LinkedHashSet<Integer>();

        /** Drops what the root graph no longer holds. */
        private void prune() {
            nodeSet.retainAll(nodes.keySet());
            edgeSet.retainAll(edges.keySet());
        }

        public RootGraph getRootGraph() {
            return LunaRootGraph.this;
        }

        public GraphPerspective join(GraphPerspective other) {
            Perspective joined = new Perspective();
            joined.nodeSet.addAll(nodeSet);
            joined.edgeSet.addAll(edgeSet);
            joined.nodeSet.addAll(((Perspective) other).nodeSet);
            joined.edgeSet.addAll(((Perspective) other).edgeSet);
            joined.prune();
            return joined;
        }

        public int hideNode(int node) {
            if (!nodeSet.remove(node)) {
                return 0;
            }
            for (Iterator<Integer> it = edgeSet.iterator(); it.hasNext();) {
                LunaEdge edge = edges.get(it.next());
                if (edge == null || edge.touches(node)) {
                    it.remove();
                }
            }
            return node;
        }

        public int hideEdge(int edge) {
            return edgeSet.remove(edge) ? edge : 0;
        }

        public int[] neighborsArray(int node) {
            prune();
            List list = neighbors(node, edgeSet, nodeSet);
            int[] result = new int[list.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = ((Node) list.get(i)).getRootGraphIndex();
            }
            return result;
        }

        /**
         * Perspective and root graph indices are the same in this stub, so the index comes back
         * unchanged; in giny a perspective index is positive and maps to a different, negative
         * root graph index.
         */
        public int getRootGraphNodeIndex(int node) {
            return node;
        }

        public Edge getEdge(int edge) {
            prune();
            return edgeSet.contains(edge) ? edges.get(edge) : null;
        }

        public List neighborsList(Node node) {
            prune();
            return neighbors(node.getRootGraphIndex(), edgeSet, nodeSet);
        }

        public int getDegree(int node) {
            prune();
            int degree = 0;
            for (Integer e : edgeSet) {
                if (edges.get(e).touches(node)) {
                    degree++;
                }
            }
            return degree;
        }

        public int[] getNodeIndicesArray() {
            prune();
            return toArray(nodeSet);
        }

        public int[] getEdgeIndicesArray() {
            prune();
            return toArray(edgeSet);
        }
    }
}
