/*
 * Renders an ICOM3Schema as an interactive GINY/Piccolo graph view and keeps the schema's node and
 * edge selection in step with that view. The constructor builds a graph perspective over every
 * node and edge index of the schema's root graph, and ginyInit creates an ICOMGraphView on it,
 * draws each concept, association and axiom, and attaches the change, mouse and key listeners.
 * drawDiagram repeats that build, keeps the camera transform, and hands the new component to the
 * schema panel set by setSchemaPanel. Selection changes in the view reach GraphEvents, which maps
 * root-graph indices back to schema objects and routes them through clickedOn into the
 * nodesSelected and edgesSelected vectors. setItemRequired picks an interaction state that decides
 * whether clicks select, pick a node of a requested type or pick a location.
 */
package icom.app.ui.giny;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PAffineTransform;
import edu.umd.cs.piccolo.util.PBounds;

import giny.model.Edge;
import giny.model.GraphPerspective;
import giny.model.Node;
import giny.model.RootGraph;
import giny.util.AbstractLayout;
import giny.util.FRLayout;
import giny.util.ForceDirectedLayout;
import giny.util.ISOM3DLayout;
import giny.util.JUNGSpringLayout;
import giny.util.SpringEmbeddedLayouter;
import giny.view.GraphViewChangeEvent;
import giny.view.GraphViewChangeListener;
import giny.view.NodeView;

import icom.app.data.ConceptLink;
import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Axiom;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3ConceptEntry;
import icom.app.data.ICOM3Node;
import icom.app.data.ICOM3Schema;
import icom.app.data.IsA;
import icom.app.data.NodeLinkDiagramLayout;
import icom.app.data.interschema.ICOM3InterSchemaAxiom;
import icom.app.ui.AxiomLayer;
import icom.app.ui.ICOMProjectPanel;
import icom.app.ui.ICOMSchemaPanel;
import icom.app.ui.ItemSelectionListener;
import icom.app.ui.NodeCollection;
import icom.app.ui.PopupMenuItemGenerator;
import icom.app.ui.RenderScheme;
import icom.util.command.CommandAction;
import icom.util.command.CommandBridge;
import icom.util.command.CommandModule;
import icom.util.command.ValueListener;
import icom.util.data.ProjectItem;
import icom.util.ui.AlphaNumericsDocument;
import icom.util.ui.ProjectPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.MouseInputAdapter;

import phoebe.PEdgeView;
import phoebe.PNodeView;
import phoebe.util.ModelBasedSpringLayout;

public class GinyDrawingBoard extends ProjectPanel implements NodeCollection, ValueListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Listeners told about picks by fireItemSelection; the vector is raw and its elements are cast
	 * to ItemSelectionListener when iterated.
	 */
	Vector itemSelectionListeners;

	/**
	 * Values of interactiveState: NEUTRAL lets clicks add to the selection, PICKING_A_NODE passes
	 * clicks on requested node types to the listeners, and PICKING_A_LOCATION passes clicks on
	 * empty space.
	 */
	private static final int NEUTRAL = 0;

	private static final int PICKING_A_NODE = 5;

	private static final int PICKING_A_LOCATION = 6;

	private static final Color BACKGROUND_COLOR = new Color(180, 200, 180);

	/**
	 * Swapped in by print for the duration of the camera print, then replaced by BACKGROUND_COLOR.
	 */
	private static final Color PRINTING_BACKGROUND_COLOR = Color.WHITE;

	/**
	 * Shared scheme reused by anchorNode; drawNode and decorateNode build a fresh scheme on each
	 * call instead.
	 */
	RenderScheme renderScheme;

	/**
	 * Schema nodes currently selected, in the order they were added; getLastSelection returns the
	 * newest, and drawNode reads membership to mark a node as selected.
	 */
	final Vector nodesSelected;

	/**
	 * anchorNode(node, true) appends without checking for duplicates, so anchoring one node twice
	 * stores it twice and one un-anchor removes only one copy.
	 */
	final Vector nodesAnchored;

	/**
	 * Snapshot taken by temporaryRemoveAllSelection and consumed, then set back to null, by
	 * restoreTemporaryRemovedSelection.
	 */
	Vector temporaryRemovedNodesSelected;

	Vector temporaryRemovedEdgesSelected;

	/**
	 * Holds both concept entries and concept links.
	 */
	final Vector edgesSelected;

	int interactiveState;

	Font theFont;

	/**
	 * Stroke used by drawRubberCross; being public and static, one assignment changes it for every
	 * board.
	 */
	public static Stroke currentStroke = new BasicStroke(2.0f);

	public static Stroke wideStroke = new BasicStroke(4.0f);

	public static Stroke thinStroke = new BasicStroke(2.0f);

	/**
	 * Inline rename field; setSchemaPanel adds it to the schema panel, and the mouse handler opens
	 * and cancels it.
	 */
	public NameField editing;

	int anchorX;

	int anchorY;

	/**
	 * Position of the last rubber cross drawn; -1 means no cross is on screen yet, so
	 * drawRubberCross has nothing to erase.
	 */
	int lastX;

	int lastY;

	/**
	 * Latest pointer position stored by moveTo; the mouse handler's own mouseX and mouseY fields
	 * are separate and do not update these.
	 */
	int mouseX;

	int mouseY;

	boolean fieldsVisible;

	boolean constraintsVisible;

	boolean rolesVisible;

	/**
	 * Type names accepted while picking; a first entry of "A_LOCATION_IN_SCHEMA" switches to
	 * location picking instead.
	 */
	String[] requestedItemTypes;

	NodeLinkDiagramLayout layoutManager;

	/**
	 * Set by tryClose.
	 */
	boolean panelClosed;

	/**
	 * The part of the root graph that is shown; addNode, addConnectedNode and addEdge replace it
	 * with a join, while removeNode and removeEdge hide members in place.
	 */
	protected GraphPerspective graphPerspective;

	/**
	 * Replaced by a new view on each ginyInit, so any reference held to an older view no longer
	 * matches the screen.
	 */
	public ICOMGraphView graphView;

	/**
	 * Keeps the last ISOM layouter; the other layout methods use local layouters.
	 */
	protected AbstractLayout layouter;

	CommandBridge command = (CommandBridge) CommandBridge.getInstance();

	protected ICOMSchemaPanel modelPanel;

	/**
	 * The visibility flags start true and the selection vectors are created before ginyInit,
	 * because drawing each node reads nodesSelected.
	 */
	public GinyDrawingBoard(ICOM3Schema model) {
		fieldsVisible = true;
		constraintsVisible = true;
		rolesVisible = true;

		// Registers this board as the schema's renderer; the item must be an ICOM3Schema, since
		// setProjectItem casts it.
		setProjectItem(model);
		itemSelectionListeners = new Vector();
		// The perspective starts with every node and edge index of the root graph, so the first
		// view shows the whole schema.
		graphPerspective = model.getRootGraph().createGraphPerspective(model.getRootGraph().getNodeIndicesArray(),
				model.getRootGraph().getEdgeIndicesArray());
		editing = new NameField(this);
		nodesSelected = new Vector();
		nodesAnchored = new Vector();
		edgesSelected = new Vector();
		interactiveState = NEUTRAL;
		renderScheme = new RenderScheme();
		panelClosed = false;
		ginyInit();
	}

	/**
	 * The Graphics argument is not used; the call rebuilds the whole view.
	 */
	protected void drawDiagram(Graphics g) {
		drawDiagram();
	}

	/**
	 * Rebuilds the view from the model; the camera transform is saved first because the new view's
	 * camera would otherwise start unzoomed and unpanned, and listeners attached to the old view
	 * stay with it.
	 */
	public void drawDiagram() {
		PAffineTransform savedTransform = graphView.getCanvas().getCamera().getViewTransform();
		ginyInit();
		graphView.getCanvas().getCamera().setViewTransform(savedTransform);
		// The schema panel shows the new view's component in place of the old one; modelPanel must
		// already be set, so setSchemaPanel has to come before any call here.
		modelPanel.replaceDB(graphView.getComponent());
		modelPanel.revalidate();
	}

	/**
	 * Each call makes a new view and new listener instances on the current graphPerspective, so
	 * perspective changes made by addNode or addEdge show up only after the next rebuild.
	 */
	private void ginyInit() {
		ICOM3Schema model = (ICOM3Schema) getProjectItem();

		graphView = new ICOMGraphView(model.getName(), graphPerspective, model);
		graphView.setBackgroundPaint(BACKGROUND_COLOR);
		drawNodes(model);
		graphView.addGraphViewChangeListener(new GraphEvents());
		graphView.getCanvas().addMouseListener(new MouseEventHandler(this));
		graphView.getCanvas().addKeyListener(new KeyEventListener());
		graphView.enableNodeSelection();
		graphView.enableEdgeSelection();
	}

	public RenderScheme getRenderScheme() {
		return renderScheme;
	}

	/**
	 * Prints with a white background and then restores the on-screen colour.
	 */
	public void print() {
		graphView.setBackgroundPaint(PRINTING_BACKGROUND_COLOR);
		printCamera();
		graphView.setBackgroundPaint(BACKGROUND_COLOR);
	}

	public void addItemSelectionListener(ItemSelectionListener listener) {
		itemSelectionListeners.add(listener);
	}

	public void removeItemSelectionListener(ItemSelectionListener listener) {
		itemSelectionListeners.remove(listener);
	}

	public ICOMSchemaPanel getSchemaPanel() {
		return modelPanel;
	}

	/*
	 * Reports a selected item to all the listeners. number : number of clicks
	 */
	public void fireItemSelection(Object selected, int number, int x, int y, Component component) {
		// The raw vector is cast to its element type here; a listener of another type would fail
		// with ClassCastException.
		for (ItemSelectionListener l : (Vector<ItemSelectionListener>) itemSelectionListeners) {
			l.itemSelected(selected, number, x, y, component);
		}
	}

	public void setModified(boolean modified) {
		super.setModified(modified);
		repaint();
	}

	public void setProjectItem(ProjectItem item) {
		super.setProjectItem(item);
		((ICOM3Schema) item).setRenderer(this);
		repaint();
	}

	/**
	 * Runs the ISOM layout in the view, then copies the results into the model in two passes, then
	 * redraws and fits the diagram while the command bridge shows busy.
	 */
	public void doLayout() {
		command.msg("Rearranging nodes...");
		command.setBusy(true);
		ICOM3Schema model = (ICOM3Schema) getProjectItem();
		IsomLayout();
		for (ICOM3Node node : (Vector<ICOM3Node>) model.getAllNodes()) {
			// Non-IsA nodes take the view's double properties 0 and 1 as the first two position
			// arguments, with 0 as the third.
			if (!(node instanceof IsA))
				node.setPosition(graphView.getNodeDoubleProperty(node.getRootGraphNode(), 0),
						graphView.getNodeDoubleProperty(node.getRootGraphNode(), 1), 0);
		}
		// IsA nodes are aligned only after the first pass has stored every other node's new
		// position.
		for (ICOM3Node node : (Vector<ICOM3Node>) model.getAllNodes()) {
			if ((node instanceof IsA) && node.isLayoutable()) {
				node.align();
			}
		}
		// The rebuild makes the view draw from the positions just written into the model.
		drawDiagram();

		zoomOut();
		command.setDone();
		command.msg("Layout finished.");
	}

	/**
	 * Moves every node; nothing is locked here.
	 */
	public void MBSLayout() {
		ModelBasedSpringLayout layouter = new ModelBasedSpringLayout(graphView);
		layouter.doLayout();
	}

	/**
	 * Locks the views of non-layoutable nodes so the ISOM pass moves only the others; the result
	 * stays in the view until doLayout copies it into the model.
	 */
	public void IsomLayout() {
		ICOM3Schema model = (ICOM3Schema) getProjectItem();
		Iterator nodeIter = model.getAllNodes().iterator();
		Vector schemaElementsList = new Vector();
		NodeView nodesLocked[] = null;

		while (nodeIter.hasNext()) {
			ICOM3Node currentNode = (ICOM3Node) nodeIter.next();
			if (!currentNode.isLayoutable())
				schemaElementsList.add(currentNode);
		}

		// The array is sized to the locked nodes exactly; with 10 nodes of which 2 are not
		// layoutable it holds 2 views, and with none it is empty.
		nodesLocked = new NodeView[schemaElementsList.size()];
		for (int i = 0; i < schemaElementsList.size(); i++) {
			nodesLocked[i] = ((ICOM3Node) schemaElementsList.get(i)).getNodeView();
		}

		layouter = new ISOMLayoutWithAnchoredNodes(graphView);
		layouter.lockNodes(nodesLocked);
		layouter.doLayout();

	}

	/**
	 * Same locking as IsomLayout but with a force-directed layouter kept in a local variable.
	 */
	public void fdl() {
		ICOM3Schema model = (ICOM3Schema) getProjectItem();
		Iterator nodeIter = model.getAllNodes().iterator();
		Vector schemaElementsList = new Vector();
		NodeView nodesLocked[] = null;

		while (nodeIter.hasNext()) {
			ICOM3Node currentNode = (ICOM3Node) nodeIter.next();
			if (!currentNode.isLayoutable())
				schemaElementsList.add(currentNode);
		}

		nodesLocked = new NodeView[schemaElementsList.size()];
		for (int i = 0; i < schemaElementsList.size(); i++) {
			nodesLocked[i] = ((ICOM3Node) schemaElementsList.get(i)).getNodeView();
		}

		ForceDirectedLayout layouter = new ForceDirectedLayout(graphView);
		layouter.lockNodes(nodesLocked);
		layouter.doLayout();
	}

	/**
	 * Same locking as IsomLayout with an FR layouter.
	 */
	public void frl() {
		ICOM3Schema model = (ICOM3Schema) getProjectItem();
		Iterator nodeIter = model.getAllNodes().iterator();
		Vector schemaElementsList = new Vector();
		NodeView nodesLocked[] = null;

		while (nodeIter.hasNext()) {
			ICOM3Node currentNode = (ICOM3Node) nodeIter.next();
			if (!currentNode.isLayoutable())
				schemaElementsList.add(currentNode);
		}

		nodesLocked = new NodeView[schemaElementsList.size()];
		for (int i = 0; i < schemaElementsList.size(); i++) {
			nodesLocked[i] = ((ICOM3Node) schemaElementsList.get(i)).getNodeView();
		}

		FRLayout layouter = new FRLayout(graphView);
		layouter.lockNodes(nodesLocked);
		layouter.doLayout();

	}

	/**
	 * Neither this method nor the two after it lock any node, so anchored nodes move too.
	 */
	public void Isom3DLayout() {
		ISOM3DLayout layouter = new ISOM3DLayout(graphView);
		layouter.doLayout();
	}

	public void jsLayout() {
		JUNGSpringLayout layouter = new JUNGSpringLayout(graphView);
		layouter.doLayout();
	}

	public void springEmbeddedLayout() {
		SpringEmbeddedLayouter layouter = new SpringEmbeddedLayouter(graphView);
		layouter.doLayout();
	}

	/**
	 * fitContent runs only when the schema has at least one node; an empty schema keeps the
	 * current view.
	 */
	public void zoomOut() {
		ICOM3Schema model = (ICOM3Schema) getProjectItem();
		if (model.getAllNodes().size() != 0)
			graphView.fitContent();
	}

	public void printCamera() {
		graphView.getCanvas().getCamera().print();
	}

	/**
	 * Unions the bounds of all selected nodes and moves the camera to centre that box over 1000
	 * ms; with nothing selected the camera stays put.
	 */
	public void centerOnSelected(boolean animation) {
		Iterator iter = nodesSelected.iterator();
		if (iter.hasNext()) {
			PBounds target = new PBounds();
			ICOM3Node currentNode;
			NodeView currentNodeView;
			while (iter.hasNext()) {
				currentNode = (ICOM3Node) iter.next();
				currentNodeView = currentNode.getNodeView();
				target.add(new PBounds(currentNodeView.getXPosition(), currentNodeView.getYPosition(),
						currentNodeView.getWidth(), currentNodeView.getHeight()));
			}
			graphView.getCanvas().getCamera().animateViewToCenterBounds(target, animation, 1000);
		}
	}

	// this method selects the nodes which are connected to the selected nodes
	public void selectNeighbors() {
		Set neighborNodesSet = new HashSet();
		ICOM3Schema model = (ICOM3Schema) getProjectItem();
		RootGraph rootGraph = model.getRootGraph();
		Iterator selectedNodesIt = this.nodesSelected.iterator();
		while (selectedNodesIt.hasNext()) {
			ICOM3Node currentNode = (ICOM3Node) selectedNodesIt.next();
			// Neighbours come from the root graph rather than the perspective, so only those that
			// still have a node view are collected for selection.
			Node cyNode = rootGraph.getNode(currentNode.getRootGraphNode());
			List neighborList = rootGraph.neighborsList(cyNode);
			Iterator it = neighborList.iterator();
			while (it.hasNext()) {
				Node nbrCyNode = (Node) it.next();
				PNode gvNode = (PNode) graphView.getNodeView(nbrCyNode.getRootGraphIndex());
				if (gvNode != null)
					neighborNodesSet.add(gvNode);
			}
		}
		// The selected nodes themselves are not added to the set unless they neighbour another
		// selected node.
		graphView.getSelectionHandler().select(neighborNodesSet);
	}

	// this method returns the nodes which are connected to a given node
	public Set getNeighbors(ICOM3Node fromNode) {
		Set neighborIcomNodeSet = new HashSet();
		ICOM3Schema model = (ICOM3Schema) getProjectItem();

		int[] neighborsIntArray = this.graphPerspective.neighborsArray(fromNode.getRootGraphNode());
		System.out.print("neighborsGP:");
		for (int i = 0; i < neighborsIntArray.length; i++) {
			System.out.print(neighborsIntArray[i] + " ");
			ICOM3Node neighborIcomNode = lookupNodeFromIdx(model,
					this.graphPerspective.getRootGraphNodeIndex(neighborsIntArray[i]));
			if (neighborIcomNode != null)
				neighborIcomNodeSet.add(neighborIcomNode);
		}
		System.out.println("End of neighborsGP");

		return neighborIcomNodeSet;
	}

	/**
	 * Selects only in the view; nodesSelected is updated when GraphEvents receives the resulting
	 * selection change and calls clickedOn.
	 */
	public void selectNode(ICOM3Node node) {
		PNode pNode = (PNode) node.getNodeView();
		graphView.getSelectionHandler().select(pNode);
	}

	public void unSelectNode(ICOM3Node node) {
		PNode pNode = (PNode) node.getNodeView();
		graphView.getSelectionHandler().unselect(pNode);
	}

	/**
	 * Selection is taken away before the concepts change and restored afterwards, and the restore
	 * rebuilds the diagram so the new field visibility is drawn.
	 */
	public void toggleFieldsVisible() {
		fieldsVisible = !fieldsVisible;
		temporaryRemoveAllSelection();
		for (ICOM3Node node : (Vector<ICOM3Node>) ((ICOM3Schema) getProjectItem()).getAllNodes()) {
			if (node instanceof ICOM3Concept)
				((ICOM3Concept) node).setFieldsVisible(fieldsVisible);
		}
		restoreTemporaryRemovedSelection();
	}

	/**
	 * Only disjoint and equivalence axioms are shown or hidden; a selected one loses focus before
	 * hiding so it does not stay highlighted while invisible.
	 */
	public void toggleConstraintsVisible() {
		constraintsVisible = !constraintsVisible;
		for (ICOM3Node constraint : (List<ICOM3Node>) ((ICOM3Schema) getProjectItem()).getAxioms()) {
			if (constraint.getTypeName() == "Disjoint Axiom" || constraint.getTypeName() == "Equivalence Axiom") {
				if (!constraintsVisible && isSelected(constraint))
					constraint.focusLost();
				constraint.setVisible(constraintsVisible);
			}
		}
		// Showing them again rebuilds the diagram with the selection saved and restored around it.
		if (constraintsVisible) {
			temporaryRemoveAllSelection();
			drawDiagram();
			restoreTemporaryRemovedSelection();
		}
		// modify deselect/select accordingly
		CommandModule.setState("CONSTRAINTS_VISIBLE_STATE",
				command.getCommandActionObject("ConstraintsVisible").getValue("Visual Filter State")
						.equals("Deselected"));
	}

	/**
	 * Each concept entry flips its own role visibility, so the entries stay in step with
	 * rolesVisible only while both start out matching.
	 */
	public void toggleRolesVisible() {
		rolesVisible = !rolesVisible;
		temporaryRemoveAllSelection();
		for (ICOM3ConceptEntry entry : (Vector<ICOM3ConceptEntry>) (((ICOM3Schema) getProjectItem())
				.getAllConceptEntries()))
			entry.toggleRolesVisible();
		restoreTemporaryRemovedSelection();
	}

	public boolean areFieldsVisible() {
		return fieldsVisible;
	}

	public boolean areConstraintsVisible() {
		return constraintsVisible;
	}

	public boolean areRolesVisible() {
		return rolesVisible;
	}

	/*
	 * This method check the "default" visualization filter status for each project
	 * and makes sure the current rendering of the project is consistent with the
	 * "default" visualization
	 */
	private void recoverVisualizationFilterStatus() {
		// keep the fields visibility check state consistent with its current mode
		CommandAction action = command.getCommandActionObject("FieldsVisible");
		Object currentState = action.getValue("Visual Filter State");
		if (currentState == null) {
			// With no stored state, fields default to hidden, while roles and constraints below
			// default to shown; the check mark shows it.
			currentState = "Selected";
			action.putValue("Visual Filter State", currentState);
			command.setSelected("FieldsVisible", true);
		}
		// For fields, "Selected" pairs with hidden fields and "Deselected" with shown ones; a flag
		// that does not match is toggled, so a stored "Selected" with fields visible hides them.
		if ((currentState.equals("Deselected") && !fieldsVisible)
				|| (currentState.equals("Selected") && fieldsVisible)) {
			toggleFieldsVisible();
		}

		// keep the roles visibility check state consistent with its current mode
		action = command.getCommandActionObject("RoleNamesVisible");
		currentState = action.getValue("Visual Filter State");
		if (currentState == null) {
			currentState = "Deselected";
			action.putValue("Visual Filter State", currentState);
		}
		// For roles, "Deselected" means shown: stored "Deselected" with roles hidden toggles them
		// back on.
		if ((currentState.equals("Deselected") && !rolesVisible) || (currentState.equals("Selected") && rolesVisible)) {
			toggleRolesVisible();
		}

		// keep the constraints visibility check state consistent with its current mode
		action = command.getCommandActionObject("ConstraintsVisible");
		currentState = action.getValue("Visual Filter State");
		if (currentState == null) {
			currentState = "Deselected";
			action.putValue("Visual Filter State", currentState);
		}
		// Constraints follow the same pairing, with "Deselected" meaning shown.
		if ((currentState.equals("Deselected") && !constraintsVisible)
				|| (currentState.equals("Selected") && constraintsVisible)) {
			toggleConstraintsVisible();
		}
	}

	/**
	 * Null returns to NEUTRAL; a non-null array must have at least one element, since its first
	 * entry decides between location and node picking.
	 */
	public void setItemRequired(String itemType[]) {
		this.requestedItemTypes = itemType;
		if (itemType == null) {
			interactiveState = NEUTRAL;
			repaint();
		} else if (itemType[0].equals("A_LOCATION_IN_SCHEMA")) {
			interactiveState = PICKING_A_LOCATION;
			// Marks that no cross is on screen, so the first drawRubberCross erases nothing.
			lastX = lastY = -1;
		} else
			interactiveState = PICKING_A_NODE;
		// The selection is cleared and every node redecorated and redrawn so nodes of the
		// requested types can be marked through isRequestedType.
		removeAllSelection();
		ICOM3Schema icom3Schema = (ICOM3Schema) getProjectItem();
		decorateNodes(icom3Schema);
		drawNodes(icom3Schema);

	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The graph view is refreshed on every paint of this panel.
		graphView.updateView();
	}

	/**
	 * Draws in XOR mode, so drawing the same lines a second time erases them: the cross at the
	 * last position is redrawn to erase it when the pointer has moved, then a new cross is drawn;
	 * with the last cross at (10,20) and the pointer at (15,20), lines at x=10 and y=20 vanish and
	 * lines at x=15 and y=20 appear.
	 */
	protected void drawRubberCross(Graphics g) {
		((Graphics2D) g).setStroke(currentStroke);
		if (interactiveState == PICKING_A_LOCATION) {
			g.setColor(Color.blue);
			g.setXORMode(getBackground());
			if (lastX != -1) {
				if (lastX != mouseX || lastY != mouseY) {
					g.drawLine(lastX, 0, lastX, (int) getSize().getHeight());
					g.drawLine(0, lastY, (int) getSize().getWidth(), lastY);
				}
			}
			if (mouseX != -1) {
				g.drawLine(mouseX, 0, mouseX, (int) getSize().getHeight());
				g.drawLine(0, mouseY, (int) getSize().getWidth(), mouseY);
				lastX = mouseX;
				lastY = mouseY;
			}
		}
	}

	/**
	 * Returns the current view's component, which changes after every rebuild.
	 */
	public java.awt.Component getComponent() {
		return graphView.getComponent();
	}

	/**
	 * Draws concepts, then associations, then axioms.
	 */
	public void drawNodes(ICOM3Schema model) {
		for (ICOM3Node node : (Vector<ICOM3Node>) model.getAllConcepts())
			drawNode(node);
		for (ICOM3Node node : (Vector<ICOM3Node>) model.getAllAssociations())
			drawNode(node);
		for (ICOM3Node constraint : (List<ICOM3Node>) model.getAxioms())
			drawNode(constraint);
	}

	public void decorateNodes(ICOM3Schema model) {
		for (ICOM3Node node : (Vector<ICOM3Node>) model.getAllConcepts())
			decorateNode(node);
		for (ICOM3Node node : (Vector<ICOM3Node>) model.getAllAssociations())
			decorateNode(node);
		for (ICOM3Node constraint : (List<ICOM3Node>) model.getAxioms())
			decorateNode(constraint);
	}

	/*
	 * draw this node into its node view with a fresh render scheme.
	 */
	public void drawNode(ICOM3Node node) {
		RenderScheme scheme = new RenderScheme();
		scheme.setContext(node, isRequestedType(node), !node.isLayoutable(), nodesSelected.contains(node));
		PNodeView nodeView = graphView.getNodeView(node.getRootGraphNode());
		if (nodeView != null)
			node.ginyDraw(nodeView, scheme);
	}

	/*
	 * decorate this node with a fresh render scheme holding its current context.
	 */
	public void decorateNode(ICOM3Node node) {
		RenderScheme scheme = new RenderScheme();
		scheme.setContext(node, isRequestedType(node), !node.isLayoutable(), nodesSelected.contains(node));
		node.decorate(scheme);
	}

	/**
	 * Linear scan returning the first node that claims the root-graph index, or null when none
	 * does.
	 */
	protected ICOM3Node lookupNodeFromIdx(ICOM3Schema theModel, int givenIdx) {
		for (ICOM3Node node : (Vector<ICOM3Node>) theModel.getAllNodes()) {
			if (node.hasNodeIndex(givenIdx))
				return node;
		}
		return null;
	}

	public void anchorNode(ICOM3Node node) {
		anchorNode(node, true);
	}

	/**
	 * Un-anchoring a node that is not anchored changes nothing in the list; either way the node is
	 * deselected and redecorated through the shared scheme as unselected.
	 */
	public void anchorNode(ICOM3Node node, boolean doAnchor) {
		if (!doAnchor) {
			if (nodesAnchored.contains(node))
				nodesAnchored.removeElement(node);
		} else
			nodesAnchored.add(node);
		removeSelection(node);
		unSelectNode(node);
		renderScheme.setContext(node, isRequestedType(node), !node.isLayoutable(), false);
		node.decorate(renderScheme);
	}

	/**
	 * Draws directly on the panel's Graphics rather than through repaint, and does nothing outside
	 * location picking.
	 */
	public void moveTo(int mouseX, int mouseY) {
		if (interactiveState != PICKING_A_LOCATION) {
			return;
		}
		this.mouseX = mouseX;
		this.mouseY = mouseY;
		Graphics g = getGraphics();
		drawRubberCross(g);
		g.dispose();
	}

	/**
	 * Exact, case-sensitive match against the requested type names; always false when nothing is
	 * requested.
	 */
	public boolean isRequestedType(ICOM3Node node) {
		if (requestedItemTypes != null) {
			String type = node.getTypeName();
			for (int i = 0; i < requestedItemTypes.length; i++)
				if (requestedItemTypes[i].equals(type))
					return true;
		}
		return false;
	}

	/* this method receives clicks on the items of the graph view */
	public void clickedOn(ProjectItem item, int number, int clickX, int clickY) {
		// GraphEvents calls this with 0 for the click count and coordinates, so lastX and lastY
		// then become 0.
		lastX = clickX;
		lastY = clickY;
		switch (interactiveState) {
		// Only nodes of a requested type are handed to the listeners.
		case PICKING_A_NODE: {
			if ((item != null) && (item instanceof ICOM3Node)
					&& isRequestedType((ICOM3Node) item)) {
				fireItemSelection(item, number, clickX, clickY, this);
				if (!isRequestedType((ICOM3Node) item))
					graphView.reset();
			}
		}
			break;
		// Only clicks on empty space, where no item was hit, count as a picked location.
		case PICKING_A_LOCATION: {
			if (item == null) {
				fireItemSelection(item, number, clickX, clickY, this);
			}
		}
			break;
		case NEUTRAL: {
			// In NEUTRAL mode nodes and concept entries go to their own addSelection overloads;
			// any other item is ignored.
			if ((item instanceof ICOM3Node)) {
				addSelection((ICOM3Node) item);
			} else if (item instanceof ICOM3ConceptEntry) {
				addSelection((ICOM3ConceptEntry) item);
			}
		}
			break;
		default: {
		}
		}
	}

	/* finds the node lying at the given position */
	protected ICOM3Node findNodeAt(int x, int y) {
		ICOM3Schema model = (ICOM3Schema) getProjectItem();
		Vector allNodes = model.getAllNodes();

		ICOM3Node candidateItem = null;
		ICOM3Node currentNode = null;
		boolean foundItem = false;
		for (int i = 0; i < allNodes.size() && !foundItem; i++) {
			currentNode = (ICOM3Node) allNodes.elementAt(i);
			if (currentNode.getGlobalBounds().contains(x, y)) {
				foundItem = true;
				candidateItem = currentNode;
			} else if (currentNode instanceof ICOM3Association) {
				try {
					PNodeView nView = graphView
							.getNodeView(((ICOM3Association) currentNode).getFieldNodeRootGraphIdx());
					if ((nView.getBounds()).contains(x, y)) {
						foundItem = true;
						candidateItem = currentNode;
					}
				} catch (NullPointerException npe) {
				}
			}
		}
		if (candidateItem != null) {
			return candidateItem;
		} else {
			return null;
		}
	}

	/**
	 * A node already selected is ignored; otherwise it gains focus and the schema panel is told,
	 * with click count 1 and zero coordinates.
	 */
	public void addSelection(ICOM3Node node) {
		if (!nodesSelected.contains(node)) {
			nodesSelected.add(node);
			node.focusGained();
			modelPanel.fireItemSelection(node, 1, 0, 0, this);
		}
	}

	public void addSelection(ICOM3ConceptEntry entry) {
		if (!edgesSelected.contains(entry)) {
			edgesSelected.add(entry);
			modelPanel.fireItemSelection(entry, 1, 0, 0, this);
			entry.focusGained();
		}
	}

	/**
	 * Unlike the overloads above, adding a link does not notify the schema panel.
	 */
	public void addSelection(ConceptLink lnk) {
		if (!edgesSelected.contains(lnk)) {
			edgesSelected.add(lnk);
			lnk.focusGained();
		}
	}

	public void removeSelection(ICOM3ConceptEntry entry) {
		if (edgesSelected.contains(entry)) {
			edgesSelected.remove(entry);
			modelPanel.fireItemsUnSelection(entry);
			entry.focusLost();
		}
	}

	public void removeSelection(ConceptLink lnk) {
		if (edgesSelected.contains(lnk)) {
			edgesSelected.remove(lnk);
			lnk.focusLost();
		}
	}

	/**
	 * Besides the node itself, an association's field node view is unselected so it does not stay
	 * highlighted.
	 */
	public void removeSelection(ICOM3Node node) {
		if (nodesSelected.contains(node)) {
			nodesSelected.remove(node);
			modelPanel.fireItemsUnSelection(node);
			if (node instanceof ICOM3Association) {
				NodeView nView = graphView
						.getNodeView(((ICOM3Association) node).getFieldNodeRootGraphIdx());
				if (nView != null)
					nView.unselect();
			}
			node.focusLost();
		}
	}

	/*
	 * remove all the selection
	 */
	public void removeAllSelection() {
		// The view is cleared first; each removeSelection call deletes the first element, so the
		// loops end when both vectors are empty.
		graphView.getSelectionHandler().unselectAll();
		if (edgesSelected != null)
			while (edgesSelected.size() > 0) {
				removeSelection((ConceptLink) edgesSelected.firstElement());
			}
		if (nodesSelected != null)
			while (nodesSelected.size() > 0) {
				removeSelection((ICOM3Node) nodesSelected.firstElement());
			}
	}

	/*
	 * temporary remove all the selection
	 */
	public void temporaryRemoveAllSelection() {
		// Clones are kept because removeAllSelection empties the live vectors; a second call
		// before restoring replaces the snapshot with the already cleared selection.
		temporaryRemovedNodesSelected = (Vector) nodesSelected.clone();
		temporaryRemovedEdgesSelected = (Vector) edgesSelected.clone();
		removeAllSelection();
	}

	/*
	 * restore the selection which has been temporarily removed
	 */
	public void restoreTemporaryRemovedSelection() {
		// Restoration happens only in NEUTRAL mode; in a picking mode the snapshot is discarded.
		if ((temporaryRemovedNodesSelected != null) && (interactiveState == NEUTRAL)) {
			Iterator i = temporaryRemovedNodesSelected.iterator();
			// the diagram is rebuilt before the nodes are selected again
			drawDiagram();
			while (i.hasNext())
				selectNode((ICOM3Node) i.next());
		}
		if ((temporaryRemovedEdgesSelected != null) && (interactiveState == NEUTRAL)) {
			// Links are re-added directly, while nodes go back through the view's selection
			// handler.
			for (ConceptLink lnk : (Vector<ConceptLink>) temporaryRemovedEdgesSelected)
				addSelection(lnk);
		}
		temporaryRemovedNodesSelected = null;
		temporaryRemovedEdgesSelected = null;
	}

	public Vector getAllSelection() {
		// Returns the live vector, so changes made by the caller change the board's selection.
		return nodesSelected;
	}

	public ICOM3Node getLastSelection() {
		// Vector.lastElement throws NoSuchElementException when nothing is selected.
		return (ICOM3Node) nodesSelected.lastElement();
	}

	public boolean isSelected(ICOM3Node c) {
		return nodesSelected.contains(c);
	}

	public void setSelectionFocus(boolean gained) {
		for (ICOM3Node id : (Vector<ICOM3Node>) nodesSelected) {
			if (gained)
				id.focusGained();
			else
				id.focusLost();
		}
	}

	public void focusGained() {
		// The selection comes back before the visibility filters are reconciled with the stored
		// menu states.
		restoreTemporaryRemovedSelection();
		recoverVisualizationFilterStatus();
	}

	public void focusLost() {
		temporaryRemoveAllSelection();
	}

	public boolean tryClose() {
		// Always allows closing, after clearing the selection.
		removeAllSelection();
		panelClosed = true;
		return true;
	}

	public void projectItemEvent(String type, ProjectItem source, Object obj1, Object obj2) {
		super.projectItemEvent(type, source, obj1, obj2);
		// A deleted schema node is deselected before its view is removed, so the schema panel
		// hears of the unselection while the view still exists.
		if (type.equals("PROJECTITEM_DELETED") & (source instanceof ICOM3Node)) {
			ICOM3Node node = (ICOM3Node) source;
			removeSelection(node);
			graphView.removeNodeView(node.getRootGraphNode());
		}
	}

	public void setSchemaPanel(ICOMSchemaPanel modelPanel) {
		this.modelPanel = modelPanel;
		this.modelPanel.add(this.editing);
	}

	/**
	 * Joins a one-node perspective into the current one and stores the result; the view picks it
	 * up at the next ginyInit.
	 */
	public void addNode(int nodeIndex) {
		int[] myNodeIndices = { nodeIndex };
		int[] myEdgeIndices = {};
		GraphPerspective gpn = this.graphPerspective.getRootGraph()
				.createGraphPerspective(myNodeIndices, myEdgeIndices);
		this.graphPerspective = this.graphPerspective.join(gpn);
	}

	/**
	 * Like addNode, but the given edges enter the perspective with the node.
	 */
	public void addConnectedNode(int nodeIndex, int[] edgeIndices) {
		int[] myNodeIndices = { nodeIndex };
		GraphPerspective gpn = this.graphPerspective.getRootGraph()
				.createGraphPerspective(myNodeIndices, edgeIndices);
		this.graphPerspective = this.graphPerspective.join(gpn);
	}

	public void addEdge(int edgeIndex) {
		int[] myEdgeIndices = { edgeIndex };
		int[] myNodeIndices = {};
		GraphPerspective gpn = this.graphPerspective.getRootGraph()
				.createGraphPerspective(myNodeIndices, myEdgeIndices);
		this.graphPerspective = this.graphPerspective.join(gpn);
	}

	/**
	 * The view is removed before the edge is hidden in the perspective.
	 */
	public void removeEdge(int edge) {
		this.graphView.removeEdgeView(edge);
		this.graphPerspective.hideEdge(edge);
	}

	public void removeNode(int node) {
		this.graphView.removeNodeView(node);
		this.graphPerspective.hideNode(node);
	}

	public GraphPerspective getGraphPerspective() {
		return graphPerspective;
	}

	public void setGraphPerspective(GraphPerspective graphPerspective) {
		this.graphPerspective = graphPerspective;
	}

	/**
	 * Only the release of the Delete key acts: it fires the "CutObj" command on the selection.
	 */
	class KeyEventListener implements KeyListener {

		public void keyTyped(KeyEvent e) {
		}

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
			// the delete key cuts the selected objects
			if (e.getKeyCode() == KeyEvent.VK_DELETE) {
				ActionEvent event = new ActionEvent(command.getCommandActionObject("CutObj"), 0, null);
				command.fireCommandActionPerformed(event);
			}
		}

	}

	/**
	 * Inline rename box over a node: 7 columns wide, hidden and disabled until startEditNodeName
	 * shows it; Enter commits via actionPerformed.
	 */
	class NameField extends JTextField implements ActionListener {

		private static final long serialVersionUID = -3978635825836797315L;

		ICOM3Node editingNode;

		GinyDrawingBoard draw;

		String initialValue;

		public NameField(GinyDrawingBoard draw) {
			super(new AlphaNumericsDocument(), "", 7);
			this.draw = draw;
			addActionListener(this);
			setFont(theFont);
			setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.LIGHT_GRAY, Color.DARK_GRAY));
			setBackground(Color.LIGHT_GRAY);
			setEditable(true);
			setVisible(false);
			setEnabled(false);
		}

		public boolean isEditing() {
			return editingNode != null;
		}

		/**
		 * Places the box at the node's left edge, centred vertically: bounds at y=100 with height
		 * 40 and a preferred height of 20 put its top at 120 - 10 = 110.
		 */
		public void startEditNodeName(ICOM3Node n) {
			editingNode = n;
			initialValue = editingNode.getName();
			setText(new String(editingNode.getName()));
			Dimension sz = getPreferredSize();
			Rectangle box = editingNode.getGlobalBounds();
			setBounds(box.x, (int) (box.getCenterY() - (sz.getHeight() / 2)), (int) sz.getWidth(),
					(int) sz.getHeight());
			showBox();
		}

		/**
		 * Cancelling hides the box without renaming; a rejected name shows an error and leaves the
		 * box open so it can be corrected.
		 */
		public void finishEditNodeName(boolean doCancel) {
			String name = getText();
			boolean caseSensitive = true;
			if (doCancel) {
				hideBox();
			} else {
				ICOM3Schema model = (ICOM3Schema) getProjectItem();
				// ask whether this name is in the icom3Schema.
				if ((name.indexOf(':') >= 0) && (!name.equalsIgnoreCase(":TOP")) && (!name.equalsIgnoreCase(":Bottom"))) {
					JOptionPane.showMessageDialog(this, "':' is invalid in names except\nin \":Top\" or \":Bottom\"",
							"Invalid name", JOptionPane.ERROR_MESSAGE);
				} else if (name.equals(""))
					JOptionPane.showMessageDialog(this, "Please type in something for the name.", "Invalid name",
							JOptionPane.ERROR_MESSAGE);
				else if (model.lookupNode(name, caseSensitive).length <= 0)
					renameNode(name);
				else if (caseSensitive) {
					// The name is taken by some node. It is accepted only if it equals the
					// starting name ignoring case and no other node has it, which lets a node
					// change just the case of its own name.
					if (!name.equalsIgnoreCase(initialValue) || model.lookupNode(name, caseSensitive).length > 1)
						JOptionPane.showMessageDialog(this,
								"There is already another node with this name in the model.", "Invalid name",
								JOptionPane.ERROR_MESSAGE);
					else
						renameNode(name);
				} else if (!name.equals(initialValue))
					JOptionPane.showMessageDialog(this, "There is already another node with this name in the model.",
							"Invalid name", JOptionPane.ERROR_MESSAGE);
				else
					renameNode(name);
			}
		}

		/**
		 * Renames the node being edited, then hides the box, which also clears editingNode.
		 */
		private void renameNode(String name) {
			editingNode.rename(name);
			hideBox();
		}

		public void showBox() {
			setEnabled(true);
			setVisible(true);
			selectAll();
			requestFocus();
			repaint();
		}

		/**
		 * Needs a node being edited, since it refreshes that node's view before clearing
		 * editingNode.
		 */
		public void hideBox() {
			setEnabled(false);
			setVisible(false);
			editingNode.updateView();
			editingNode = null;
		}

		public void actionPerformed(ActionEvent e) {
			finishEditNodeName(false);
		}
	}

	/**
	 * Handles clicks, popups and rename cancelling on the canvas; its mouseX, mouseY and anchor
	 * fields are its own, separate from the board's fields of the same names.
	 */
	class MouseEventHandler extends MouseInputAdapter {

		int mouseX, mouseY;

		int anchorX, anchorY;

		Object picked;

		GinyDrawingBoard draw;

		MouseEventHandler(GinyDrawingBoard draw) {
			this.draw = draw;
		}

		public void mouseClicked(MouseEvent evt) {
			mouseX = evt.getX();
			mouseY = evt.getY();
			// A click on empty space goes to the focused project panel's axiom layer, with the
			// point converted into that layer's coordinates.
			ICOM3Node node = findNodeAt(mouseX, mouseY);
			if (node == null) {
				// no node hit, let the axiom layer handle the click
				AxiomLayer layer = ((ICOMProjectPanel)command.getRegister("FOCUSED_PROJECT_PANEL")).getAxiomLayer();
				Point point = SwingUtilities.convertPoint(evt.getComponent(), mouseX, mouseY, layer);
				layer.selectAxiom((int) point.getX(), (int) point.getY());
			} else if (evt.getClickCount() >= 2) {
				ICOM3Schema model = (ICOM3Schema) getProjectItem();
				removeAllSelection();
				if ((!model.isReadOnly()) && (node != null)) {
					editing.startEditNodeName(node);
				}
			}
		}

		public void mousePressed(MouseEvent evt) {
			mouseX = evt.getX();
			mouseY = evt.getY();
			ICOM3Node node = findNodeAt(evt.getX(), evt.getY());
			// Pressing anywhere but on the node being renamed cancels the rename.
			if (editing.isEditing()) {
				if (node != editing.editingNode)
					editing.finishEditNodeName(true);
			}
			// The popup trigger is checked on both press and release because Swing platforms
			// differ on which event carries it.
			if (evt.isPopupTrigger())
				showPopup(evt);
		}

		public void mouseReleased(MouseEvent evt) {
			if (evt.isPopupTrigger())
				showPopup(evt);
		}

		/**
		 * Shows the popup of the node or the edge under the pointer, else of the inter-schema axiom
		 * drawn there, else the schema's.
		 */
		private void showPopup(MouseEvent evt) {
			PopupMenuItemGenerator gen = new PopupMenuItemGenerator();
			ICOM3Node node = findNodeAt(evt.getX(), evt.getY());
			// Picks with a 2-pixel halo and walks up the parents to find an enclosing edge view,
			// if any.
			PNode picked = graphView.getCanvas().getCamera().pick(evt.getX(), evt.getY(), 2).getPickedNode();
			while (picked != null && !(picked instanceof PEdgeView))
				picked = picked.getParent();
			AxiomLayer layer = ((ICOMProjectPanel) command.getRegister("FOCUSED_PROJECT_PANEL")).getAxiomLayer();
			Point point = SwingUtilities.convertPoint(evt.getComponent(), evt.getX(), evt.getY(), layer);
			ICOM3InterSchemaAxiom axiom = layer.findAxiomAt(point.x, point.y);
			// The schema popup is the default; an inter-schema axiom popup is used only when
			// neither a node nor an edge is under the pointer.
			JPopupMenu popup = gen.generateSchemaPopupMenu((ICOM3Schema) getProjectItem());
			if (node == null && picked == null && axiom != null)
				popup = gen.generateInterSchemaAxiomPopupMenu(axiom);
			else if (node instanceof ICOM3Association)
				popup = gen.generateAssociationPopupMenu((ICOM3Association) node);
			else if (node instanceof ICOM3Concept)
				popup = gen.generateConceptPopupMenu((ICOM3Concept) node);
			else if (node instanceof IsA)
				popup = gen.generateIsAPopupMenu((IsA) node);
			else if (node != null)
				popup = gen.generateNodePopupMenu(node);
			else if (picked != null) {
				// An edge's popup is chosen by its target node: a role when the target association
				// owns that edge, otherwise the link of an axiom or IsA target; other targets keep
				// the schema popup.
				int edge = ((PEdgeView) picked).getRootGraphIndex();
				Object target = lookupNodeFromIdx((ICOM3Schema) getProjectItem(),
						graphPerspective.getEdge(edge).getTarget().getRootGraphIndex());
				ICOM3ConceptEntry role = target instanceof ICOM3Association ? ((ICOM3Association) target).lookupCE(edge) : null;
				if (role != null)
					popup = gen.generateRolePopupMenu(role);
				else if (target instanceof ICOM3Axiom)
					popup = gen.generateLinkPopupMenu(((ICOM3Axiom) target).getLink(edge));
				else if (target instanceof IsA)
					popup = gen.generateLinkPopupMenu(((IsA) target).getLink(edge));
			}
			// on the canvas drawn now: the selection made by the same click may have redrawn it
			popup.show(graphView.getCanvas(), evt.getX(), evt.getY());
		}
	}

	/**
	 * Turns view selection events into board selection changes by mapping root-graph indices back
	 * to schema objects.
	 */
	public class GraphEvents implements GraphViewChangeListener {

		public void graphViewChanged(GraphViewChangeEvent event) {
			if (event.isNodesSelectedType()) {
				Object obj = null;
				int[] selectedNodeIndices = event.getSelectedNodeIndices();
				ICOM3Schema model = (ICOM3Schema) getProjectItem();
				for (int i = 0; i < selectedNodeIndices.length; i++) {
					obj = lookupNodeFromIdx(model, selectedNodeIndices[i]);
					if (obj != null) {
						clickedOn((ICOM3Node) obj, 0, 0, 0);
					} else {
						obj = null;
						Iterator it = model.getAllAssociations().iterator();
						boolean found = false;
						ICOM3Association aNode;
						while (!found & it.hasNext()) {
							aNode = (ICOM3Association) it.next();
							if (aNode.getFieldNodeRootGraphIdx() == selectedNodeIndices[i]) {
								obj = aNode;
								found = true;
							}
						}
						if (found)
							clickedOn((ICOM3Node) obj, 0, 0, 0);
					}

				}
			} else if (event.isEdgesSelectedType()) {
				int[] selectedEdgeIndices = event.getSelectedEdgeIndices();
				ICOM3Schema model = (ICOM3Schema) getProjectItem();
				Edge[] tmpEdgeArray = new Edge[selectedEdgeIndices.length];
				for (int i = 0; i < selectedEdgeIndices.length; i++) {
					tmpEdgeArray[i] = graphPerspective.getEdge(selectedEdgeIndices[i]);
				}
				Object obj = null;
				for (int i = 0; i < tmpEdgeArray.length; i++) {
					// The target node of each selected edge decides the item: an association's
					// concept entry for that edge, or an axiom's or IsA's link.
					Node targetNode = tmpEdgeArray[i].getTarget();
					obj = lookupNodeFromIdx(model, targetNode.getRootGraphIndex());
					if (obj instanceof ICOM3Association) {
						ICOM3ConceptEntry cEntry = ((ICOM3Association) obj)
								.lookupCE(selectedEdgeIndices[i]);
						if (cEntry != null)
							clickedOn(cEntry, 0, 0, 0);
					} else if (obj instanceof ICOM3Axiom) {
						ConceptLink lnk = ((ICOM3Axiom) obj).getLink(selectedEdgeIndices[i]);
						clickedOn(lnk, 0, 0, 0);
					} else if (obj instanceof IsA) {
						ConceptLink lnk = ((IsA) obj).getLink(selectedEdgeIndices[i]);
						clickedOn(lnk, 0, 0, 0);
					}

				}
			} else if (event.isNodesUnselectedType()) {
				int[] unselectedNodeIndices = event.getUnselectedNodeIndices();
				ICOM3Schema model = (ICOM3Schema) getProjectItem();
				ICOM3Node obj;
				for (int i = 0; i < unselectedNodeIndices.length; i++) {
					obj = lookupNodeFromIdx(model, unselectedNodeIndices[i]);
					if (obj != null)
						removeSelection(obj);
				}
			} else if (event.isEdgesUnselectedType()) {
				int[] unselectedEdgeIndices = event.getUnselectedEdgeIndices();
				Edge[] tmpEdgeArray = new Edge[unselectedEdgeIndices.length];
				for (int i = 0; i < unselectedEdgeIndices.length; i++) {
					tmpEdgeArray[i] = graphPerspective.getEdge(unselectedEdgeIndices[i]);
				}
				ICOM3Schema model = (ICOM3Schema) getProjectItem();
				for (int i = 0; i < tmpEdgeArray.length; i++) {
					// Edges the perspective no longer holds come back null and are skipped.
					if (tmpEdgeArray[i] != null) {
						Node targetNode = tmpEdgeArray[i].getTarget();
						ICOM3Node obj = lookupNodeFromIdx(model, targetNode.getRootGraphIndex());
						if (obj instanceof ICOM3Association) {
							ICOM3ConceptEntry cEntry = ((ICOM3Association) obj)
									.lookupCE(tmpEdgeArray[i].getRootGraphIndex());
							if (cEntry != null)
								removeSelection(cEntry);
						} else if (obj instanceof ICOM3Axiom) {
							ConceptLink lnk = ((ICOM3Axiom) obj).getLink(unselectedEdgeIndices[i]);
							removeSelection(lnk);
						} else if (obj instanceof IsA) {
							ConceptLink lnk = ((IsA) obj).getLink(unselectedEdgeIndices[i]);
							removeSelection(lnk);
						}
					}
				}
			}
		}
	}
}
