package icom.app.data;

import giny.view.EdgeView;

import icom.app.ui.RenderScheme;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.command.CommandAction;
import icom.util.command.CommandActionListener;
import icom.util.command.CommandBridge;
import icom.util.data.Project;
import icom.util.data.ProjectItem;

import it.pelsarex.krdb.datamodel.Schema;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Drawn edge linking a concept to its container (IsA, axiom or association). The properties table
 * holds the container, renderer and model under the EDGE_* keys.
 */
public class ConceptLink extends ProjectItem implements CommandActionListener {

	private static final long serialVersionUID = 626642586451476296L;
	ICOM3Concept concept;

	private Hashtable properties;

	IsA isa;

	/**
	 * Not serialised, so after loading it must be set through setEdgeIdx before the edge is
	 * focused, decorated or cut.
	 */
	transient int edgeIdx;

	final static String TYPE = "Axiom Link";

	/**
	 * Once set, focusGained and executeCut do nothing, so a removed edge cannot be selected or cut
	 * again.
	 */
	private boolean deleted = false; // flag to indicate that the

	// edge is deleted

	/** user-defined editable properties */
	protected static Vector editableProperties = new Vector();

	public static final String EDGE_CONTAINER = "EDGE_CONTAINER";

	public static final String EDGE_RENDERER = "EDGE_RENDERER";

	public static final String EDGE_MODEL = "EDGE_MODEL";

	protected CommandBridge command = (CommandBridge) CommandBridge.getInstance();

	public ConceptLink(ICOM3Concept child, IsA isa, Project project) {
		super("CONCEPT_LINK", project);
		concept = child;
		properties = new Hashtable();
		this.isa = isa;
	}

	public ConceptLink(ICOM3Concept child, Project project) {
		this(child, null, project);
	}

	/**
	 * This constructor leaves concept null, so getName and setConcept need a concept before use.
	 */
	public ConceptLink(String name, Project parent) {
		super(name, parent);
		properties = new Hashtable();
		isa = null;
	}

	public String getTabTitle(int idx) {
		return null;
	}

	public JPanel getComponent(int idx) {
		return null;
	}

	public String paramType() {
		return TYPE;
	} // end of paramType

	public Object paramValue() {
		return this;
	} // end of paramValue

	/**
	 * Marking the link deleted before releasing focus and removing the view keeps any focus event
	 * that arrives during removal from acting on it.
	 */
	public void cutEdge() {
		deleted = true;
		focusLost();
		GinyDrawingBoard renderer = (GinyDrawingBoard) getValue(EDGE_RENDERER);
		renderer.removeEdge(this.edgeIdx);
	} // end of cutEdge

	/**
	 * The link becomes the focused item. The cut command is enabled only for writable schemas;
	 * selecting and highlighting happen either way.
	 */
	public void focusGained() {
		if (deleted)
			return; // If this edge has been deleted, don't

		// do anything.

		if (!((ICOM3Schema) getSchema()).isReadOnly()) {
			CommandBridge.setState("CutObj",
					true);
			command.addCommandActionListener(
					"CutObj", this);
		}

		command.setRegister("FOCUSED_ITEM", this);
		GinyDrawingBoard renderer = (GinyDrawingBoard) getValue(EDGE_RENDERER);
		EdgeView edgeView = renderer.graphView.getEdgeView(this.edgeIdx);
		edgeView.select();
		decorateEdge(true);
	} // end of method

	/**
	 * Disables and unregisters the cut command even when it was never registered. The view may
	 * already be gone after a cut, hence the null check.
	 */
	public void focusLost() {
		if (command.getRegister("FOCUSED_ITEM") == this)
			command.setRegister("FOCUSED_ITEM", null);
		CommandBridge.setState("CutObj", false);
		command.removeCommandActionListener(
				"CutObj", this);
		GinyDrawingBoard renderer = (GinyDrawingBoard) getValue(EDGE_RENDERER);
		if (renderer.graphView.getEdgeView(this.edgeIdx) != null) {
			renderer.graphView.getEdgeView(this.edgeIdx).unselect();
			decorateEdge(false);
		}
	} // end of method


	/**
	 * Requires EDGE_CONTAINER to be set; the schema comes from that container node.
	 */
	public Schema getSchema() {
		ICOM3Node concept = (ICOM3Node) getValue(EDGE_CONTAINER);
		return concept.getSchema();
	} // end of method

	public void setValue(String key, Object value) {
		// A null value removes the key, since Hashtable rejects null values.
		if (value == null) {
			properties.remove(key);
		} else {
			properties.put(key, value);
		}
	} // end of setValue

	public Object getValue(String key) {
		return properties.get(key);
	} // end of getValue

	public Schema.Concept getRange() {
		return this.concept;
	}

	/**
	 * Copies the name and attributes into the existing concept instead of replacing it. Attributes
	 * already present stay, and duplicates are not checked here.
	 */
	public void setConcept(Schema.Concept concept) {
		this.concept.setName(concept.getName());
		List attributes = concept.getAllAttribs();
		if (attributes != null){
			for (Iterator it = attributes.iterator(); it.hasNext(); ) {
				Attribute a = (Attribute) it.next();
				this.concept.addAttribute(a);
			}
		}
	} // end of setConcept

	public int getEdgeIdx() {
		return edgeIdx;
	} // end of getEdgeIdx

	public String getName() {
		return "link to " + concept.getName();
	} // end of getName

	public void setEdgeIdx(int edgeIdx) {
		this.edgeIdx = edgeIdx;
	}

	public void decorateEdge(boolean focusIsGained) {
		GinyDrawingBoard renderer = (GinyDrawingBoard) getValue(EDGE_RENDERER);
		EdgeView edgeView = renderer.graphView.getEdgeView(this.edgeIdx);

		if (edgeView != null) {
			edgeView.setSelectedPaint((Color) renderer.getRenderScheme().get(
					RenderScheme.SELECT_COLOUR));
			// The source end style depends on whether the link belongs to an IsA; the target end
			// has no end mark.
			if (isa != null)
				edgeView.setSourceEdgeEnd(EdgeView.HOLLOW_TRIANGLE);
			else
				edgeView.setSourceEdgeEnd(EdgeView.NO_END);

			if (focusIsGained)
				edgeView.setUnselectedPaint((Color) renderer.getRenderScheme()
						.get(RenderScheme.SELECT_COLOUR));
			else
				edgeView.setUnselectedPaint((Color) renderer.getRenderScheme()
						.get(RenderScheme.FOREGROUND_COLOUR));

			edgeView.setTargetEdgeEnd(EdgeView.NO_END);
		} // end of if ()
	} // end of decorateEdge

	public boolean isIsAParent() {
		return (isa != null);
	} // end of isIsaParent

	public String getTypeName() {
		return TYPE;
	} // end of getTypeName

	public void commandActionPerformed(CommandAction comm) {
		if (comm.getActionCommand().equals(
				"CutObj"))
			executeCut();
	} // end of commandActionPerformed

	public JPanel getMetaDataComponent(){
		return null;
	}
	
	/**
	 * Focus is released before the confirmation dialog opens, so the cut command is disabled while
	 * it is showing. Removal is delegated to the container according to its type.
	 */
	public void executeCut() {
		if (deleted)
			return; // If this edge has been deleted
		// already, don't continue.
		focusLost();
		String name = getName();
		int response = JOptionPane.showConfirmDialog(null, "Delete " + name
				+ "?", "Confirmation request", JOptionPane.YES_NO_OPTION);
		if (response == JOptionPane.YES_OPTION) {
			Object container = getValue(EDGE_CONTAINER);
			if (container instanceof IsA) {
				((IsA) container).removeIsALink(this);
			}
			if (container instanceof ICOM3Axiom) {
				((ICOM3Axiom) container).removeLink(this);
			}
			// For an association container this link must also be an ICOM3ConceptEntry, or the
			// cast fails.
			if (container instanceof ICOM3Association) {
				((ICOM3Association) container)
						.removeConceptEntry((ICOM3ConceptEntry) this);
			}
		}
	}

	/** Returns an empty Vector of fixed properties
	 *        for this object.
	 *
	 * @return Vector
	 */
	public Vector getFixedEditableProperties() {
		// There are no fixed properties; a fresh Vector is returned on each call.
		return new Vector();
	}

	/** Returns Vector of user-defined properties for 
	 *         this object.
	 *
	 * @return Vector
	 */
	public Vector getUserDefinedEditableProperties() {
		// Static and shared by every ConceptLink, so changes apply to all links.
		return editableProperties;
	}

	/**
	 * Adds a new user-defined property to the vector of editable
	 * properties. Note that it is the responsibility of the model
	 * to invoke the method that will take the appropriate use of 
	 * this property after.
	 *
	 * @param property   the property to be added
	 */
	public void newEditableProperty(String property) {
		editableProperties.add(property);
	}

	/**
	 * Removes a user-defined property from the vector of editable
	 * properties. 
	 *
	 * @param property   the property to be removed
	 */
	public void removeEditableProperty(String property) {
		editableProperties.remove(property);
	}


} // end of the class
