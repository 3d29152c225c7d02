/*
 * Reads the reasoner's answers back into the open project after the model has been told.
 * updateDeductions walks every node of every schema in passes: it marks inconsistent nodes, adds
 * the direct parents the reasoner finds for each consistent entity, then has the model's link
 * cardinalities raised and marks roles that became mandatory or functional. Each finding is
 * applied at once and kept as a temporary in the project. The field project is set by
 * updateDeductions and used by the private helpers, so they work only during that call. Subclasses
 * say which nodes are entities, which are relations and how reasoner names map back to nodes.
 */
package icom.app.command.io;

import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3ConceptEntry;
import icom.app.data.ICOM3Node;
import icom.app.data.ICOM3Schema;
import icom.app.data.ICOMProject;
import icom.app.data.IsA;
import icom.app.data.interschema.ICOM3InterSchemaSubsumeAxiom;
import icom.app.data.undoable.AxiomEdit;
import icom.app.data.undoable.InconsistentEdit;
import icom.app.data.undoable.RoleStateEdit;
import icom.app.data.undoable.SchemaEdit;
import icom.app.data.undoable.Temporary;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.command.CommandBridge;
import icom.util.command.StatusIndicator;
import icom.util.data.Project;

import icom3.dig.modelbuilderImpl.ARLink;
import icom3.dig.modelbuilderImpl.ARModelImpl;

import java.util.Iterator;
import java.util.Vector;

/**
 * Reads the reasoner's deductions back into the project as temporary edits: inconsistent nodes,
 * subsumptions not drawn yet (an IsA in a schema, a subsumption axiom across schemas) and role
 * cardinalities. INFERENCE_COMPLETED then tells whether there are any.
 */
public abstract class ERInferenceHandler
{
	protected ServerConnection sc;
	protected StatusIndicator si;
	protected ICOMProject project;
	/**
	 * Counts the temporaries added in the current updateDeductions call; it is reset to zero at
	 * its start.
	 */
	private int deductions;

	public ERInferenceHandler(ServerConnection sc, StatusIndicator si)
	{
		this.sc = sc;
		this.si = si;
	}

	public abstract boolean needConsistencyCheck(ICOM3Node node);

	public abstract boolean isEntity(ICOM3Node node);

	public abstract boolean isRelation(ICOM3Node node);

	/** The schema and the node a reasoner name stands for; either may be null. */
	public abstract Object[] resolveName(String fullName);

	/** "s/Class#A" gives "s", or null. */
	public String getSchemaName(String fullName)
	{
		int slash = fullName.indexOf('/');
		// A slash at index 0 also gives null, since the schema name would be empty.
		return slash > 0 ? fullName.substring(0, slash) : null;
	}

	/** "s/Class#A" gives "A", or null. */
	public String getNodeName(String fullName)
	{
		int hash = fullName.indexOf('#');
		return hash >= 0 ? fullName.substring(hash + 1) : null;
	}

	/**
	 * Every deduction goes through here, so the count and the project's temporaries stay in step.
	 */
	private void addDeduction(Temporary edit)
	{
		project.addTemporary(edit);
		deductions++;
	}

	public void setInconsistent(ICOM3Node node)
	{
		InconsistentEdit edit = new InconsistentEdit(node);
		// The edit is applied before it is stored, so the deduction shows at once and can later be
		// undone as a temporary.
		edit.redoEdit();
		addDeduction(edit);
	}

	public void updateDeductions(Project p)
	{
		project = (ICOMProject) p;
		deductions = 0;
		si.msg("Reading the deductions...");
		// Kept true while the edits are made and cleared in the finally block even if a step
		// throws.
		project.setMakingDeduction(true);
		try
		{
			// Nodes of all schemas are gathered first, because a parent found by the reasoner may
			// lie in another schema.
			Vector nodes = new Vector();
			for (int i = 0; i < project.getNumberOfSchemas(); i++)
				nodes.addAll(((ICOM3Schema) project.getSchema(i)).getAllNodes());
			for (Iterator it = nodes.iterator(); it.hasNext();)
			{
				ICOM3Node n = (ICOM3Node) it.next();
				if (needConsistencyCheck(n) && sc.isInconsistent(n.getFullName()))
					setInconsistent(n);
			}
			// Runs after the consistency pass on purpose: a node marked inconsistent there is
			// skipped here, since its parents would not be meaningful.
			for (Iterator it = nodes.iterator(); it.hasNext();)
			{
				ICOM3Node n = (ICOM3Node) it.next();
				if (isEntity(n) && !n.isInconsistent)
					addParents((ICOM3Concept) n);
			}
			// Must come before the cardinality pass, which reads the minimum and maximum of the
			// model's links that this call raises.
			sc.updateModelDeductions();
			for (Iterator it = nodes.iterator(); it.hasNext();)
			{
				ICOM3Node n = (ICOM3Node) it.next();
				if (isRelation(n))
					addCardinalities((ICOM3Association) n);
			}
			for (int i = 0; i < project.getNumberOfSchemas(); i++)
				((GinyDrawingBoard) ((ICOM3Schema) project.getSchema(i)).getRenderer()).drawDiagram();
		}
		finally
		{
			// Thrown errors skip the INFERENCE_COMPLETED register below, which is set only on
			// success.
			project.setMakingDeduction(false);
		}
		((CommandBridge) CommandBridge.getInstance()).setRegister("INFERENCE_COMPLETED",
				Boolean.valueOf(deductions > 0));
	}

	/** Whether parent is already drawn as a direct parent of child. */
	private boolean isKnownParent(ICOM3Concept child, ICOM3Concept parent)
	{
		// Only IsAs of the child's own schema are checked; a parent in another schema is matched
		// against the project's subsumption axioms below.
		Vector isas = ((ICOM3Schema) child.getSchema()).getAllIsAs();
		for (Iterator it = isas.iterator(); it.hasNext();)
		{
			IsA isa = (IsA) it.next();
			if (isa.getParentNode() == parent && isa.getChildren().contains(child))
				return true;
		}
		for (int i = 0; i < project.getNumberOfAxioms(); i++)
		{
			Object a = project.getAxiom(i);
			if (a instanceof ICOM3InterSchemaSubsumeAxiom && ((ICOM3InterSchemaSubsumeAxiom) a).getFrom() == child
					&& ((ICOM3InterSchemaSubsumeAxiom) a).getTo() == parent)
				return true;
		}
		return false;
	}

	private void addParents(ICOM3Concept child)
	{
		String[] parents = sc.getParents(child.getFullName());
		// A null answer from the reasoner adds nothing.
		for (int i = 0; parents != null && i < parents.length; i++)
		{
			Object found = resolveName(parents[i])[1];
			// Names that resolve to no concept, to the child itself or to a parent already drawn
			// are skipped, so rerunning adds no duplicates.
			if (!(found instanceof ICOM3Concept) || found == child || isKnownParent(child, (ICOM3Concept) found))
				continue;
			ICOM3Concept parent = (ICOM3Concept) found;
			ICOM3Schema schema = (ICOM3Schema) child.getSchema();
			if (parent.getSchema() == schema)
			{
				// The name takes the schema's next counter, e.g. "IsA7"; align then places the
				// node halfway between parent and child.
				IsA isa = new IsA("IsA" + schema.getNewNameCount(), parent, child, project);
				isa.align();
				SchemaEdit edit = new SchemaEdit(schema, SchemaEdit.UNDO_ADD);
				edit.addItem(isa);
				edit.redoEdit();
				addDeduction(edit);
			}
			else
			{
				// A parent in another schema cannot share an IsA with the child, so the
				// subsumption becomes an inter-schema axiom instead.
				AxiomEdit edit = new AxiomEdit(project, new ICOM3InterSchemaSubsumeAxiom(child, parent), AxiomEdit.UNDO_ADD);
				edit.redoEdit();
				addDeduction(edit);
			}
		}
	}

	/** Roles the reasoner finds mandatory or functional that are not marked so. */
	private void addCardinalities(ICOM3Association association)
	{
		for (Iterator it = association.getAllEntries().iterator(); it.hasNext();)
		{
			ICOM3ConceptEntry entry = (ICOM3ConceptEntry) it.next();
			ARLink link = ((ARModelImpl) sc.theModel).getLink(EREncoder.roleName(entry), association.getFullName(),
					((ICOM3Node) entry.getRange()).getFullName());
			// A role with no matching link in the model is left as it is.
			if (link == null)
				continue;
			if ("1".equals(link.getMinCard()) && !entry.isMandatory())
				addRoleState(entry, "Set Mandatory");
			if ("1".equals(link.getMaxCard()) && !entry.isFunctional())
				addRoleState(entry, "Set Functional");
		}
	}

	private void addRoleState(ICOM3ConceptEntry entry, String property)
	{
		RoleStateEdit edit = new RoleStateEdit(entry, property, false, true);
		edit.redoEdit();
		addDeduction(edit);
	}
}
