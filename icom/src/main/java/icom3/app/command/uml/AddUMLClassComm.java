/*
 * Creates a class node named from the schema's counter and adds it to the schema. It places the
 * node in the visible area, then shows it on the drawing board with the selection cleared.
 */
package icom3.app.command.uml;

import edu.umd.cs.piccolo.util.PBounds;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3Node;
import icom.app.data.ICOM3Schema;
import icom.app.ui.giny.GinyDrawingBoard;

/**
 * Creates a Class node, a square to represent it
 * Number of parameters: 1
 * ParamType: ICOM3Schema
 */
public class AddUMLClassComm extends ICOMCommands {

	public AddUMLClassComm(String text) {
		super(text);
		initParameters();
	}

	public void initParameters() {
		addSchemaParam(
		"FOCUSED_SCHEMA",
		"The current schema");
	}

	public boolean execute() {

		ICOM3Schema par = (ICOM3Schema) getParameter(0).getValue();
		String name = "Class" + par.getNewNameCount();

		GinyDrawingBoard drawBoard = (GinyDrawingBoard) par.getRenderer();
		ICOM3Node node =
			new ICOM3Concept(name, drawBoard.areFieldsVisible(), par.getContainerProject());

		par.addNode(node);

		PBounds viewBounds = drawBoard.graphView.getCanvas().getCamera().getViewBounds();
		double width = viewBounds.width;
		double height = viewBounds.height;
		if (viewBounds.width == 0)
			width = 550;
		if (viewBounds.height == 0)
			height = 260;

		// The position cycles through the view with a 50 offset. With posCount 15, posStep 30 and
		// a zero-sized view, x = viewBounds.x + 50 + 450 % 366.7 ≈ 133.3 and y = viewBounds.y + 50
		// + 300 % 130 = 90; posCount then becomes 16.
		node.setPosition(
			(viewBounds.x+50) + (par.posCount * par.posStep) % (width / 1.5),
			(viewBounds.y+50) + (par.posCount++ * 20) % (height / 2),
			0);

		drawBoard.addNode(node.getRootGraphNode());
		drawBoard.removeAllSelection();
		drawBoard.drawDiagram();

		return true;
	}
}
