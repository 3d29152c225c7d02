package icom.app.data;

import icom.app.data.interschema.ICOM3InterSchemaAxiom;
import icom.app.data.interschema.ICOM3InterSchemaDisjointAxiom;
import icom.app.data.interschema.ICOM3InterSchemaEquivAxiom;
import icom.app.data.interschema.ICOM3InterSchemaSubsumeAxiom;
import icom.app.data.interschema.InterSchemaEdge;
import icom.app.data.undoable.Temporary;
import icom.app.data.undoable.Undoable;
import icom.util.data.DisjointSets;
import icom.util.data.Project;
import icom.util.data.ProjectItem;
import icom.util.data.Schema;
import icom.util.ui.DIGTabPanel;
import icom.util.ui.ProjectDataTabPanel;

import java.awt.Component;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import it.pelsarex.krdb.datamodel.Schema.SchemaElement;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A project holding ICOM3 schemas and the inter-schema axioms between them as edges. It also keeps
 * undo, redo and temporary-deduction stacks, a wait/notify lock, and role equivalence mappings
 * grouped into disjoint sets.
 */
public class ICOMProject extends Project implements EdgeContainer, Serializable {

	private static final long serialVersionUID = -8838999090869177122L;

	/*
	 * For naming new untitled projects
	 */
	protected static int count = 0;
	/*
	 * Flag to say if this project is locked. getLock waits until the lock is
	 * released before taking it.
	 */
	boolean locked;
	/*
	 * Stacks to record the undoable edits and the redoable edits
	 */
	Stack undoables;
	Stack redoables;
	/*
	 * Temporary edits - used for drawing deductions
	 */
	Stack temporaries;
	/*
	 * To know if a temporary (non undoable) deduction is being made
	 */
	boolean makingDeductions = false;
	boolean deductionsInProject = false;
	/*
	 * Extra metadata about a project.
	 */
	String[] PROJECT_LING_METADATA = { "description" };

	// this is the panel that will hold information for DIG reasoners
	private DIGTabPanel digPanel;
	private ProjectDataTabPanel dataPanel;

	// store the editable property types defined by user
	protected static Vector editableProperties = new Vector();

	/**
	 * Element to use as a renderer. We keep a reference to the renderer so we
	 * can set this external renderer into the edges.
	 */
	private Component myRenderer;

	/**
	 * role equivalence axioms: a set of mapping objects, used for DIG.
	 * Equivalent roles are grouped in a disjoint set.
	 */
	private Vector roleEquivAxioms = new Vector();
	private DisjointSets disjointSets;

	public ICOMProject() {
		// The counter is shared by all projects and incremented first, so the first name is
		// UntitledProject1.
		super("UntitledProject" + ++count);
		init();
	}

	public ICOMProject(String name) {
		super(name);
		init();
	}

	private void init() {
		this.locked = false;
		this.axioms = new Vector();
		this.undoables = new Stack();
		this.redoables = new Stack();
		this.temporaries = new Stack();
	}

	/**
	 * Returns the live axioms vector, not a copy.
	 */
	public Vector getAllEdges() {
		return axioms;
	}

	/**
	 * For given uri = schemaName/conceptName, it returns the concept entry
	 * with the corresponding schema name and class name. If the schema is not
	 * found, returns null. For example, given uri is mondial/USA, then the
	 * concept entry for "USA" in mondial schema will be returned
	 * 
	 */
	public ICOM3ConceptEntry getConceptEntry(String uri) {
		// The uri must contain a "/", or temps[1] throws ArrayIndexOutOfBoundsException.
		// "mondial/USA" gives schema "mondial" and class "USA". Segments after the second are
		// ignored.
		String[] temps = uri.split("/");
		String schemaName = temps[0];
		String clsName = temps[1];
		ICOM3Schema schema = (ICOM3Schema) getSchema(schemaName);
		ICOM3ConceptEntry conceptEntry = null;

		if (schema != null)
			conceptEntry = schema.getConceptEntry(clsName);

		return conceptEntry;
	}

	/**
	 * Looks up the nodes matching s in every schema of the project.
	 * 
	 * @return the matching concepts, or null if there are none
	 */
	public ICOM3Concept[] lookupNode(String s, boolean recurse) {
		// Results from all schemas are merged in schema order. The method returns null rather than
		// an empty array.
		ICOM3Concept[] conceptList = null;
		Vector v = null;

		Iterator it = models.iterator();

		while (it.hasNext()) {
			ICOM3Schema schema = (ICOM3Schema) it.next();
			ICOM3Node[] list = schema.lookupNode(s, recurse);

			if (list != null) {
				if (v == null)
					v = new Vector();

				for (int k = 0; k < list.length; k++) {
					v.addElement(list[k]);
				}
			}
		}

		if (v != null && v.size() > 0) {
			// Every match must be an ICOM3Concept, or toArray throws ArrayStoreException.
			conceptList = (ICOM3Concept[]) v.toArray(new ICOM3Concept[v.size()]);
		}

		return conceptList;
	}

	/**
	 * Existing axioms get the renderer here. Axioms added later get it through addEdgeProperties.
	 */
	public void setRenderer(Component c) {
		this.myRenderer = c;

		Iterator it = axioms.iterator();

		while (it.hasNext()) {
			ICOM3InterSchemaAxiom axiom = (ICOM3InterSchemaAxiom) it.next();
			axiom.setValue("EDGE_RENDERER", c);
		}
	}

	public GinyNode[] lookupNode(String s, String schName, boolean recurse) {
		ICOM3Node[] ns = null;

		// Returns null when the schema is missing or is not an ICOM3Schema.
		Schema schema = lookupSchema(schName);
		if (schema != null && schema instanceof ICOM3Schema) {
			ns = ((ICOM3Schema) schema).lookupNode(s, recurse);
		}

		return ns;
	}

	/*
	 * Overridden to remove all of the axioms that are built on that schema
	 */
	@Override
	public synchronized void removeSchema(Schema schema) {
		// Axioms built on the schema are removed while the schema is still part of the project.
		removeAxioms((ICOM3Schema) schema);
		super.removeSchema(schema);
	}

	/*
	 * Inter-schema axioms: they are the edges of this project.
	 */
	public void addAxiom(ICOM3InterSchemaAxiom axiom) {
		addEdge(axiom);
	}

	public int getNumberOfAxioms() {
		return axioms.size();
	}

	public ICOM3InterSchemaAxiom getAxiom(int i) {
		return (ICOM3InterSchemaAxiom) axioms.elementAt(i);
	}

	/**
	 * Removes the inter-schema axioms that touch a node of the schema.
	 */
	public void removeAxioms(ICOM3Schema schema) {
		Iterator it = new Vector(schema.getAllNodes()).iterator();
		while (it.hasNext()) {
			deleteInterSchemaAxiomsTouching((ICOM3Node) it.next());
		}
	}

	public void removeAxioms(ICOM3Concept concept) {
		deleteInterSchemaAxiomsTouching(concept);
	}

	public Disjoint newDisjointAxiom(SchemaElement s1, SchemaElement s2) {
		ICOM3InterSchemaDisjointAxiom axiom = new ICOM3InterSchemaDisjointAxiom((ICOM3Concept) s1, (ICOM3Concept) s2, true);
		addAxiom(axiom);
		return axiom;
	}

	public Equivalent newEquivalentAxiom(SchemaElement s1, SchemaElement s2) {
		ICOM3InterSchemaEquivAxiom axiom = new ICOM3InterSchemaEquivAxiom((ICOM3Concept) s1, (ICOM3Concept) s2, true);
		addAxiom(axiom);
		return axiom;
	}

	public Specialise newSpecialiseAxiom(SchemaElement s1, SchemaElement s2) {
		ICOM3InterSchemaSubsumeAxiom axiom = new ICOM3InterSchemaSubsumeAxiom((ICOM3Concept) s1, (ICOM3Concept) s2);
		addAxiom(axiom);
		return axiom;
	}

	public void setMakingDeduction(boolean state) {
		this.makingDeductions = state;
	}

	public boolean isMakingDeductions() {
		return this.makingDeductions;
	}

	/*
	 * Sets this project as the container and its renderer on the edge
	 */
	@Override
	protected void addEdgeProperties(InterSchemaEdge axiom) {
		axiom.setValue("EDGE_CONTAINER", this);
		axiom.setValue("EDGE_RENDERER", this.myRenderer);
	}

	@Override
	protected void removeEdgeProperties(InterSchemaEdge axiom) {
		axiom.setValue("EDGE_CONTAINER", null);
		axiom.setValue("EDGE_RENDERER", null);
	}

	public void addUndo(Undoable undoable) {
		this.undoables.push(undoable);
	}

	/**
	 * Returns null and does nothing when the redo stack is empty.
	 */
	public Undoable performRedo() {
		Undoable undoable = null;
		if (!this.redoables.empty()) {
			undoable = (Undoable) redoables.pop();
			undoable.redoEdit();
		}

		return undoable;
	}

	/**
	 * Returns null and does nothing when the undo stack is empty.
	 */
	public Undoable performUndo() {
		Undoable undoable = null;
		if (!this.undoables.empty()) {
			undoable = (Undoable) undoables.pop();
			undoable.undoEdit();
			redoables.push(undoable);
		}

		return undoable;
	}

	public void performAllUndos() {
		while (!this.undoables.empty()) {
			performUndo();
		}
	}

	public void clearUndos() {
		this.undoables.clear();
		this.redoables.clear();
	}

	/*
	 * Temporary edits - used for displaying deductions to the user
	 */
	public void addTemporary(Temporary temporary) {
		// The flag lets a later setModified(true) know there are deductions to remove.
		this.deductionsInProject = true;
		this.temporaries.push(temporary);
	}

	/**
	 * Returns null when there are no temporaries.
	 */
	public Temporary removeTemporary() {
		Temporary temporary = null;
		if (!this.temporaries.empty()) {
			temporary = (Temporary) temporaries.pop();
			temporary.undoEdit();
		}
		return temporary;
	}

	public Temporary commitTemporary() {
		Temporary temporary = null;
		if (!this.temporaries.empty()) {
			temporary = (Temporary) temporaries.pop();
			temporary.commitEdit();
		}
		return temporary;
	}

	/**
	 * The flag is cleared first. The temporaries are then undone newest first until the stack is
	 * empty.
	 */
	public void removeTemporaries() {
		this.deductionsInProject = false;
		while (!this.temporaries.empty()) {
			removeTemporary();
		}
	}

	/**
	 * The temporaries are committed newest first, and the same flag is cleared.
	 */
	public void commitTemporaries() {
		this.deductionsInProject = false;
		while (!this.temporaries.empty()) {
			commitTemporary();
		}
	}

	/**
	 * When the project is marked as modified, the temporary deductions are
	 * removed.
	 */
	@Override
	public void setModified(boolean b) {
		// Only marking the project as modified clears deductions. setModified(false) leaves them
		// in place.
		if (b) {
			checkDeductions();
		}
		super.setModified(b);
	}

	public void checkDeductions() {
		// remove temporary deductions
		if (!isMakingDeductions() && this.deductionsInProject) {
			removeTemporaries();
		}
	}

	/*
	 * Specific functionality for ICOM project items. Basically makes sure that
	 * axioms are removed from a deleted project item
	 */
	@Override
	public void projectItemEvent(String type, ProjectItem item, Object old,
			Object n) {
		// A deleted concept's axioms are removed before the event is forwarded.
		if (type.equals("PROJECTITEM_DELETED") && item instanceof ICOM3Concept) {
			removeAxioms((ICOM3Concept) item);
		}

		// pass on all events to the default handler
		super.projectItemEvent(type, item, old, n);
	}

	/*
	 * Waits until the lock is free, then takes it; false when interrupted while waiting
	 */
	public synchronized boolean getLock() {
		try {
			while (this.locked) {
				wait();
			}
			this.locked = true;

		} catch (InterruptedException e) {
			e.printStackTrace();
			System.err.println(e.getMessage());
			return false;
		}

		return this.locked;
	}

	/*
	 * Return true if the lock was released, false otherwise
	 */
	public synchronized boolean releaseLock() {
		// Returns false when the lock was not held.
		boolean success = false;

		if (this.locked) {
			this.locked = false;
			success = true;
			// Wakes a single thread waiting in getLock.
			notify();
		}

		return success;
	}

	public synchronized boolean isLocked() {
		return this.locked;
	}

	/* ProjectItem implementation */
	@Override
	public String getTypeName() {
		return "Project";
	}

	/**
	 * Matches are gathered first and cut afterwards, so cutting an edge cannot disturb the pass
	 * over axioms. Nodes are compared by identity, not equals.
	 */
	public void deleteInterSchemaAxiomsTouching(ICOM3Node node) {
		Iterator it = this.axioms.iterator();
		ICOM3InterSchemaAxiom axiom = null;
		Vector list = new Vector();

		while (it.hasNext()) {
			axiom = (ICOM3InterSchemaAxiom) it.next();
			if (axiom.getFrom() == node || axiom.getTo() == node) {
				list.add(axiom);
			}
		}

		it = list.iterator();

		while (it.hasNext()) {
			axiom = (ICOM3InterSchemaAxiom) it.next();
			axiom.focusLost();
			axiom.cutEdge();
		}
	}

	public void executeRenaming() {
		String newLabel = null;
		boolean flag = false;

		// The prompt repeats after an invalid name. It stops once a valid name is set or the
		// dialog is cancelled, which returns null.
		while (!flag) {
			newLabel = JOptionPane.showInputDialog(this.myPanel, "Name:",
					"Input New Name for " + getName(),
					JOptionPane.INFORMATION_MESSAGE);

			if (newLabel != null) {
				if (!isAllowableName(newLabel)) {
					JOptionPane.showMessageDialog(this.myPanel,
							"The name is not valid for a project.",
							"Invalid name", JOptionPane.ERROR_MESSAGE);
				} else {
					setName(newLabel);
					if (dataPanel != null) // may be called before data panel creation
						dataPanel.setText(newLabel);
					flag = true;
				}
			} else {
				flag = true;
			}
		}
	}

	/**
	 * A name must start with a letter and continue with letters or digits. Null and empty names
	 * are rejected. "p2" passes; "2p" and "my project" fail.
	 */
	public boolean isAllowableName(String proposedName) {
		boolean allowable = true;
		int index = 0;
		if (proposedName != null && proposedName.length() > 0) {
			if (Character.isLetter(proposedName.charAt(index))) {
				while (allowable && index < proposedName.length()) {
					if (Character.isLetter(proposedName.charAt(index))
							|| Character.isDigit(proposedName.charAt(index))) {
						index++;
					} else {
						allowable = false;
					}
				}
			}

			else
				allowable = false;
		} else
			allowable = false;

		return allowable;
	}

	@Override
	public JPanel getDataComponent() {
		if (dataPanel == null)
			dataPanel = new ProjectDataTabPanel(this);
		return dataPanel;
	}

	/*
	 * returns the DIG tab panel
	 */
	@Override
	public JPanel getDIGComponent() {
		// The panel is created once. Later calls refresh it.
		if (digPanel == null)
			digPanel = new DIGTabPanel(this);
		else
			digPanel.updateInfo();

		return digPanel;
	}

	public List getRoleEquivAxioms() {
		return roleEquivAxioms;
	}

	public void removeRoleEquivAxiom(it.pelsarex.krdb.datamodel.Project.RoleEquivMapping axiom) {
		roleEquivAxioms.remove(axiom);
		disjointSets = null; // the next getRoleRepresentative rebuilds the partition without it
		if (digPanel != null)
			digPanel.updateInfo();
	}

	/*
	 * Adds a role equivalence axiom between startRole and targetRole
	 */
	public void newRoleEquivAxiom(String startRole, String targetRole) {
		roleEquivAxioms.add(new ICOM3RoleEquivMapping(startRole, targetRole));
		// Dropping the cached partition makes the next getRoleRepresentative call rebuild it, so
		// it includes the new mapping.
		disjointSets = null; // drop the old partition
		if (digPanel != null)
			digPanel.updateInfo();
	}

	/**
	 * Builds the partition lazily from every mapping. For example, a=b and b=c put a, b and c in
	 * one set, which shares a single representative.
	 */
	public String getRoleRepresentative(String str) {
		if (disjointSets == null) {
			disjointSets = new DisjointSets();
			Iterator iterator = roleEquivAxioms.iterator();
			while (iterator.hasNext()) {
				ICOM3RoleEquivMapping axiom = (ICOM3RoleEquivMapping) iterator
						.next();
				disjointSets.merge(axiom.getStartRole(), axiom.getTargetRole());
			}
		}
		return disjointSets.getRepresentative(str);
	}

	/**
	 * Renames both ends of each mapping and the cached partition, so lookups stay consistent
	 * without a rebuild.
	 */
	public void renameRoleEquivAxioms(String oldRole, String newRole) {
		// first rename properties
		Iterator iterator = roleEquivAxioms.iterator();
		while (iterator.hasNext()) {
			ICOM3RoleEquivMapping axiom = (ICOM3RoleEquivMapping) iterator
					.next();
			if (axiom.getStartRole().equals(oldRole))
				axiom.setStartRole(newRole);
			if (axiom.getTargetRole().equals(oldRole))
				axiom.setTargetRole(newRole);
		}
		// rename role in disjoint set
		if (disjointSets != null)
			disjointSets.rename(oldRole, newRole);
		// update the panel
		if (digPanel != null)
			digPanel.updateInfo();
	}

	public Vector getFixedEditableProperties() {
		return new Vector();
	}

	public Vector getUserDefinedEditableProperties() {
		return editableProperties;
	}

	/**
	 * This list is static, so every project shares the same user-defined properties.
	 */
	public void newEditableProperty(String key) {
		editableProperties.add(key);
	}

	public void removeEditableProperty(String key) {
		editableProperties.remove(key);
	}
}
