package icom.app.command.io;

import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Axiom;
import icom.app.data.ICOM3ConceptEntry;
import icom.app.data.ICOM3Node;
import icom.app.data.ICOMProject;
import icom.app.data.IsA;
import icom.app.data.DIGString.DIGString;
import icom.app.data.DIGString.ParseException;
import icom.app.data.DIGString.TokenMgrError;
import icom.app.data.interschema.ICOM3InterSchemaAxiom;
import icom.app.data.interschema.ICOM3InterSchemaDisjointAxiom;
import icom.app.data.interschema.ICOM3InterSchemaEquivAxiom;
import icom.app.data.interschema.ICOM3InterSchemaSubsumeAxiom;
import icom.util.command.StatusIndicator;

import it.pelsarex.krdb.datamodel.Schema;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Encodes schemas into the ER model of a server connection: classes as entities, associations as
 * relations with their roles as links, IsAs, axioms and definitions. Every element is named by
 * its full name.
 */
public abstract class EREncoder
{
	protected ServerConnection sc;
	protected StatusIndicator si;

	public EREncoder(ServerConnection sc, StatusIndicator si)
	{
		this.sc = sc;
		this.si = si;
	}

	/** Encodes the whole schema. */
	public abstract void submitSchema(Schema schema);

	public boolean isRelation(ICOM3Node node)
	{
		return node instanceof ICOM3Association;
	}

	public void encodeEntity(ICOM3Node e)
	{
		sc.addEntity(e.getFullName());
		submitDefinition(e);
	}

	/**
	 * The node's definition, a prefix expression, goes to the model in DIG; one that cannot be
	 * read is reported on the status line and left out.
	 */
	public void submitDefinition(ICOM3Node n)
	{
		String definition = n.getDefinition();
		if (definition == null || definition.trim().length() == 0)
			return;
		try
		{
			sc.addDefinition(n.getFullName(), new DIGString(new StringReader(definition)).description());
		}
		catch (ParseException e)
		{
			si.msg("Definition of " + n.getFullName() + " left out: " + e.getMessage());
		}
		catch (TokenMgrError e)
		{
			si.msg("Definition of " + n.getFullName() + " left out: " + e.getMessage());
		}
	}

	public void encodeIsA(IsA isa)
	{
		Vector children = new Vector();
		for (Iterator it = isa.getChildren().iterator(); it.hasNext();)
			children.add(((ICOM3Node) it.next()).getFullName());
		sc.addIsA(isa.getParentNode().getFullName(), children, isa.isDisjoint(), isa.isCovering(),
				isRelation(isa.getParentNode()));
	}

	/** A disjointness or an equivalence of the axiom's concepts. */
	public void encodeAxiom(ICOM3Axiom axiom)
	{
		Vector names = new Vector();
		for (Iterator it = axiom.getElements().iterator(); it.hasNext();)
			names.add(((ICOM3Node) it.next()).getFullName());
		if (axiom.getTypeName().equals("Disjoint Axiom"))
			sc.addDisjoint(names);
		else
			sc.addEquivalent(names);
	}

	/** The name a role has for the reasoner: the representative of its equivalent roles. */
	static String roleName(ICOM3ConceptEntry entry)
	{
		return ((ICOMProject) entry.getContainerProject()).getRoleRepresentative(entry.getFullName());
	}

	/** A link for each role: mandatory gives minimum 1, functional maximum 1. */
	public void encodeRoles(ICOM3Association association)
	{
		for (Iterator it = association.getAllEntries().iterator(); it.hasNext();)
		{
			ICOM3ConceptEntry entry = (ICOM3ConceptEntry) it.next();
			sc.addLink(association.getFullName(), ((ICOM3Node) entry.getRange()).getFullName(), roleName(entry),
					entry.isMandatory() ? "1" : "0", entry.isFunctional() ? "1" : "n");
		}
	}

	public void submitAxiom(ICOM3InterSchemaAxiom axiom)
	{
		List names = Arrays.asList(new String[] {axiom.getFrom().getFullName(), axiom.getTo().getFullName()});
		if (axiom instanceof ICOM3InterSchemaDisjointAxiom)
			sc.addDisjoint(names);
		else if (axiom instanceof ICOM3InterSchemaEquivAxiom)
			sc.addEquivalent(names);
		else if (axiom instanceof ICOM3InterSchemaSubsumeAxiom)
			sc.addIsA(axiom.getTo().getFullName(), new Vector(names.subList(0, 1)), false, false,
					isRelation(axiom.getTo()));
	}
}
