package icom.app.command.io;

import icom3.dig.ARDigClientImpl.ARDigClientHandlerImpl;
import icom3.dig.modelbuilder.ARModel;
import icom3.dig.modelbuilderImpl.AR2DigImpl;
import icom3.dig.modelbuilderImpl.ARModelImpl;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

import org.kr.dl.dig.reasoner.ReasonerException;

/**
 * The editor's link to a DIG reasoner: the ER model that schemas are encoded into, and the
 * client that submits it and asks the reasoner about it.
 */
public class ServerConnection
{
	/** The model being encoded; replaced before each encoding. */
	public ARModel theModel = new ARModelImpl();
	private ARDigClientHandlerImpl client;

	public boolean hasReasoner()
	{
		return client != null && client.isConnected();
	}

	/** Opens a knowledge base on the reasoner at host:port. */
	public void connectToReasoner(String host, String port) throws ReasonerException
	{
		ARDigClientHandlerImpl c = new ARDigClientHandlerImpl();
		c.connect(host, port);
		client = c;
	}

	public void disconnectReasoner()
	{
		client.release();
		client = null;
	}

	/** Whether entities and relations are told apart (as disjoint top concepts). */
	public void distinguishEntitiesAndRelations(boolean b)
	{
		theModel.setDisjointEntAndRel(b);
	}

	public void addEntity(String name)
	{
		theModel.addEntity(name);
	}

	public void addRelation(String name)
	{
		theModel.addRelation(name);
	}

	public void addDomain(String name)
	{
		theModel.addDomain(name);
	}

	public void addAttribute(String attribute, String owner, String domain)
	{
		theModel.addAttribute(attribute, owner, domain);
	}

	public void addLink(String relation, String entity, String role, String min, String max)
	{
		theModel.addLink(relation, entity, role, min, max);
	}

	/** An IsA of entities, or of relations when relation is true. */
	public void addIsA(String parent, Vector children, boolean disjoint, boolean covering, boolean relation)
	{
		if (relation)
			theModel.addRelIsa(parent, children, disjoint, covering);
		else
			theModel.addEntIsa(parent, children, disjoint, covering);
	}

	public void addDisjoint(List names)
	{
		theModel.addEntDisjoint(names);
	}

	public void addEquivalent(List names)
	{
		theModel.addEntEquiv(names);
	}

	/** A definition, as a DIG concept, of an entity or relation. */
	public void addDefinition(String name, String definition)
	{
		theModel.addDefinition(name, definition);
	}

	/** Writes the DIG tells of the model. */
	public void submitModelTo(OutputStream out)
	{
		try
		{
			new AR2DigImpl(theModel).getTellsDocument().save(out);
		}
		catch (IOException e)
		{
			System.out.println(e);
		}
	}

	/** Tells the model to the reasoner, in a fresh knowledge base. */
	public void submitModel()
	{
		client.submitModel(theModel);
	}

	public boolean isInconsistent(String name)
	{
		return client.isInconsistent(name);
	}

	/** The direct parents of a concept, or null when the reasoner did not answer. */
	public String[] getParents(String name)
	{
		return client.getParents(name);
	}

	/** Raises the cardinalities of the model's links to what the reasoner deduces. */
	public void updateModelDeductions()
	{
		client.updateModelDeductions(theModel);
	}
}
