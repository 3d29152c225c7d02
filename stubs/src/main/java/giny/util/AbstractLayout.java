/*
 * Stand-in for the giny/phoebe/luna graph library, which no registry serves. Written from the
 * calls of the schema editor, on piccolo2d.
 */
package giny.util;

import giny.model.Edge;
import giny.model.GraphPerspective;
import giny.view.GraphView;
import giny.view.NodeView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Moves the visible, unlocked node views of a graph view with a force-directed routine: node
 * centres push each other apart and edges pull their ends together, for a fixed number of
 * rounds with a cooling step limit, and a weak pull to the centre keeps unlinked parts together.
 * Locked nodes stay where they are but still push and pull.
 */
public abstract class AbstractLayout {
    private static final double K = 120;
    private static final int ROUNDS = 300;

    protected GraphView graphView;
    protected Set<NodeView> locked = new HashSet<NodeView>();

    public AbstractLayout(GraphView graphView) {
        this.graphView = graphView;
    }

    public void lockNodes(NodeView[] nodes) {
        for (NodeView n : nodes) {
            if (n != null) {
                locked.add(n);
            }
        }
    }

    public void doLayout() {
        List<NodeView> views = new ArrayList<NodeView>();
        for (Object o : graphView.getNodeViewsList()) {
            if (((edu.umd.cs.piccolo.PNode) o).getVisible()) {
                views.add((NodeView) o);
            }
        }
        int n = views.size();
        double[] x = new double[n], y = new double[n];
        Random jitter = new Random(1);
        for (int i = 0; i < n; i++) {
            x[i] = views.get(i).getXPosition() + views.get(i).getWidth() / 2 + jitter.nextDouble();
            y[i] = views.get(i).getYPosition() + views.get(i).getHeight() / 2 + jitter.nextDouble();
        }
        List<int[]> links = new ArrayList<int[]>();
        GraphPerspective p = graphView.getGraphPerspective();
        for (int e : p.getEdgeIndicesArray()) {
            Edge edge = p.getEdge(e);
            int s = views.indexOf(graphView.getNodeView(edge.getSource().getRootGraphIndex()));
            int t = views.indexOf(graphView.getNodeView(edge.getTarget().getRootGraphIndex()));
            if (s >= 0 && t >= 0 && s != t) {
                links.add(new int[] {s, t});
            }
        }
        double step = K;
        for (int round = 0; round < ROUNDS; round++) {
            double[] dx = new double[n], dy = new double[n];
            for (int i = 0; i < n; i++) {
                for (int j = i + 1; j < n; j++) {
                    double ddx = x[i] - x[j], ddy = y[i] - y[j];
                    double d = Math.max(Math.hypot(ddx, ddy), 0.01);
                    double f = K * K / d;
                    dx[i] += ddx / d * f;
                    dy[i] += ddy / d * f;
                    dx[j] -= ddx / d * f;
                    dy[j] -= ddy / d * f;
                }
            }
            for (int[] l : links) {
                double ddx = x[l[0]] - x[l[1]], ddy = y[l[0]] - y[l[1]];
                double d = Math.max(Math.hypot(ddx, ddy), 0.01);
                double f = d * d / K;
                dx[l[0]] -= ddx / d * f;
                dy[l[0]] -= ddy / d * f;
                dx[l[1]] += ddx / d * f;
                dy[l[1]] += ddy / d * f;
            }
            double cx = 0, cy = 0;
            for (int i = 0; i < n; i++) {
                cx += x[i] / n;
                cy += y[i] / n;
            }
            for (int i = 0; i < n; i++) {
                // a weak pull to the centre keeps unlinked parts together
                double ddx = x[i] - cx, ddy = y[i] - cy;
                double d = Math.hypot(ddx, ddy);
                dx[i] -= ddx * d / K / 10;
                dy[i] -= ddy * d / K / 10;
            }
            for (int i = 0; i < n; i++) {
                double d = Math.hypot(dx[i], dy[i]);
                if (d > 0 && !locked.contains(views.get(i))) {
                    x[i] += dx[i] / d * Math.min(d, step);
                    y[i] += dy[i] / d * Math.min(d, step);
                }
            }
            step = Math.max(1, step * 0.97);
        }
        for (int i = 0; i < n; i++) {
            NodeView v = views.get(i);
            if (!locked.contains(v)) {
                v.setXPosition(x[i] - v.getWidth() / 2);
                v.setYPosition(y[i] - v.getHeight() / 2);
            }
        }
    }
}
