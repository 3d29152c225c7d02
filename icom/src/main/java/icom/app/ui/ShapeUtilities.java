package icom.app.ui;

import java.awt.Point;
import java.awt.geom.Line2D;

/**
 * Geometry for drawing edges between boxes.
 */
public class ShapeUtilities {

	private ShapeUtilities() {
	}

	/**
	 * Where the segment (lx1,ly1)-(lx2,ly2) crosses the border of the rectangle with corners
	 * (x1,y1) and (x2,y2), the crossing nearest the segment's end; null when it does not cross.
	 */
	public static Point intersectsAt(int x1, int y1, int x2, int y2, int lx1, int ly1, int lx2, int ly2) {
		int[][] sides = {{x1, y1, x2, y1}, {x2, y1, x2, y2}, {x2, y2, x1, y2}, {x1, y2, x1, y1}};
		Point best = null;
		double bestDist = Double.MAX_VALUE;
		for (int i = 0; i < sides.length; i++) {
			int[] s = sides[i];
			if (!Line2D.linesIntersect(s[0], s[1], s[2], s[3], lx1, ly1, lx2, ly2))
				continue;
			double d = (double) (lx2 - lx1) * (s[3] - s[1]) - (double) (ly2 - ly1) * (s[2] - s[0]);
			if (d == 0)
				continue;
			double t = ((double) (s[0] - lx1) * (s[3] - s[1]) - (double) (s[1] - ly1) * (s[2] - s[0])) / d;
			Point p = new Point((int) Math.round(lx1 + t * (lx2 - lx1)), (int) Math.round(ly1 + t * (ly2 - ly1)));
			double dist = p.distance(lx2, ly2);
			if (dist < bestDist) {
				bestDist = dist;
				best = p;
			}
		}
		return best;
	}
}
