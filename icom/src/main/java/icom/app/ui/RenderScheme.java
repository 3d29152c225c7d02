/*
 * Holds the colours and strokes used to draw diagram nodes and inter-schema edges, keyed by the
 * public string constants in an inherited Hashtable, together with five state flags. reset
 * restores the default palette and clears the flags, and both setContext methods call it first, so
 * the state left by the previous element never carries over. Some setters overwrite palette
 * entries, such as the foreground or the editable background, and the draw methods read those
 * entries back when painting.
 */
package icom.app.ui;

import giny.view.NodeView;

import icom.app.data.ICOM3Node;
import icom.app.data.interschema.ICOM3InterSchemaEdge;
import icom.app.data.interschema.InterSchemaEdge;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Hashtable;

public class RenderScheme extends Hashtable {

	private static final long serialVersionUID = 8599778547591579145L;
	public static final String EDITABLE_BACKGROUND_COLOUR = "EDITABLE_BACKGROUND_COLOUR";
	public static final String NON_EDITABLE_BACKGROUND_COLOUR = "NON_EDITABLE_BACKGROUND_COLOUR";
	public static final String FOREGROUND_COLOUR = "FOREGROUND_COLOUR";
	public static final String INCONSISTENT_COLOUR = "INCONSISTENT_COLOUR";
	public static final String TEMPORARY_COLOUR = "TEMPORARY_COLOUR";
	public static final String ANCHOR_COLOUR = "ANCHORED_COLOUR";
	public static final String HIGHLIGHT_COLOUR = "HIGHLIGHT_COLOUR";
	public static final String SELECT_COLOUR = "SELECTED_COLOUR";
	public static final String AXIOM_COLOUR = "AXIOM_COLOUR";
	
	
	public static final String DASH_STROKE = "DASH_STROKE";
	public static final String DOTTED_STROKE = "DOTTED_STROKE";
	public static final String SOLID_STROKE = "SOLID_STROKE";

	
	boolean anchored;
	boolean highlighted;
	boolean selected;
	boolean temporary;
	boolean inconsistent;

	
	/**
	 * Dash arrays are in pixels: dashed draws 10 on and 10 off, dotted draws 2 on and 2 off, and
	 * all three strokes are 2 pixels wide.
	 */
	static final BasicStroke dashed = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{10},0);
	static final BasicStroke dotted = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 2, new float[]{2},0);
	static final BasicStroke solid = new BasicStroke(2.0f);

	public RenderScheme(){
		super();
		reset();
	}
	
	public void reset(){
		anchored = false;
		highlighted = false;
		selected = false;
		temporary = false;
		inconsistent = false;
		
		put(EDITABLE_BACKGROUND_COLOUR, Color.white);
		put(NON_EDITABLE_BACKGROUND_COLOUR, Color.gray.brighter());
		put(FOREGROUND_COLOUR, Color.black);
		put(AXIOM_COLOUR, Color.gray.darker());
		put(ANCHOR_COLOUR, new Color(200, 200, 255));
		put(HIGHLIGHT_COLOUR, Color.blue);
		put(SELECT_COLOUR, Color.yellow);
		put(INCONSISTENT_COLOUR, Color.red);
		put(TEMPORARY_COLOUR, Color.green.darker());

		
		put(DASH_STROKE, dashed);
		put(DOTTED_STROKE, dotted);
		put(SOLID_STROKE, solid);
		
	}
	
	public void setContext(ICOM3Node n, boolean highlighted, boolean anchored, boolean selected) {
		reset();
		setHighlighted(highlighted);
		setAnchored(anchored);
		setSelected(selected);
		// The parameter is already typed ICOM3Node, so this test is true for any non-null n and
		// acts only as a null check.
		if(n instanceof ICOM3Node){
		// Inconsistency is applied before temporariness, and setTemporary leaves the foreground
		// alone when inconsistent is set, so an element that is both keeps the red foreground.
		if(n.isInconsistent)
			setInconsistent(true);
		
		if(n.isTemporary)
			setTemporary(true);
		}
	}
	
	public void setContext(InterSchemaEdge isae, boolean isi, boolean highlighted, boolean anchored, boolean selected){
		reset();
		if(isi){
			// The axiom colour replaces the foreground, but a temporary edge then overwrites it
			// with the temporary colour, because inconsistent is always false after reset.
			put(FOREGROUND_COLOUR, get(AXIOM_COLOUR));
		}
		setHighlighted(highlighted);
		setAnchored(anchored);
		setSelected(selected);
		if((isae instanceof ICOM3InterSchemaEdge) && ((ICOM3InterSchemaEdge)isae).isTemporary){
			setTemporary(true);
		}
		
	}

	public void setAnchored(boolean a) {
		anchored = a;
		if (anchored) {
			// Overwrites the editable background, so drawBackground paints the anchor colour until
			// the next reset restores white.
			put(EDITABLE_BACKGROUND_COLOUR, get(ANCHOR_COLOUR));
		}
	}

	public void setHighlighted(boolean h) {
		highlighted = h;
	}

	public void setSelected(boolean s) {
		selected = s;
	}
	
	public void setInconsistent(boolean i) {
		inconsistent = i;
		if(inconsistent){
			put(FOREGROUND_COLOUR, get(INCONSISTENT_COLOUR));
		}
	}
	public void setTemporary(boolean t) {
		temporary = t;
		// Example: with inconsistent true, the foreground stays red even though temporary becomes
		// true.
		if(temporary && !inconsistent){
			put(FOREGROUND_COLOUR, get(TEMPORARY_COLOUR));
		}
	}

	public boolean isAnchored() {
		return this.anchored;
	}

	public boolean isHighlighted() {
		return this.highlighted;
	}

	public boolean isSelected() {
		return this.selected;
	}
	
	public boolean isInconsistent() {
		return this.inconsistent;
	}
	
	public boolean isTemporary() {
		return this.temporary;
	}

	public void drawBackground(Graphics g, int x, int y, int width, int height) {
		g.setColor((Color) get(EDITABLE_BACKGROUND_COLOUR));
		// Draw background
		g.fillRect(x, y, width, height);
	}

	public void drawAnchor(Graphics g, int x, int y, int width, int height) {
		if (isAnchored()) {
			g.setColor((Color) get(ANCHOR_COLOUR));
			g.fillRect(x, y, width, height);
		}

	}

	public void drawHighlight(NodeView nv) {
		if (isHighlighted()) {
			// Draw the highlight.
			if (nv.getBorderWidth() != 3f) {
				nv.setBorderWidth(3f);
				nv.setBorderPaint((Color)get(HIGHLIGHT_COLOUR));
			}
		} else {
			if (nv.getBorderWidth() != 1f) {
				nv.setBorderWidth(1f);
			}
			nv.setBorderPaint((Color) get(FOREGROUND_COLOUR));
		}

	}

}
