package icom.app.command.io;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOMProject;
import icom.app.data.interschema.ICOM3InterSchemaAxiom;
import icom.util.data.Project;
import icom.util.data.Schema;

import icom3.dig.modelbuilderImpl.ARModelImpl;

/**
 * Checks the focused project with the connected reasoner: its schemas and inter-schema axioms are
 * encoded into a fresh model, told to the reasoner, and the deductions read back.
 */
public abstract class SubmitToFaCTComm extends ICOMCommands
{
	/** The connection of the FACT_CONNECTION register. */
	protected ServerConnection sc;

	public SubmitToFaCTComm(String name)
	{
		super(name);
		addProjectParam("FOCUSED_PROJECT", "The project to check");
	}

	/** Starts an empty model. */
	protected void prepareServerSchema()
	{
		sc.theModel = new ARModelImpl();
	}

	public abstract void encodeSchema(Schema schema, ServerConnection client);

	public abstract void encodeAxiom(ICOM3InterSchemaAxiom axiom, ServerConnection client);

	public abstract void updateDeductions(Project project, ServerConnection client);

	protected boolean execute()
	{
		sc = (ServerConnection) command.getRegister("FACT_CONNECTION");
		ICOMProject project = (ICOMProject) getParameter(0).getValue();
		command.setBusy(true);
		project.removeTemporaries();
		prepareServerSchema();
		for (int i = 0; i < project.getNumberOfSchemas(); i++)
			encodeSchema(project.getSchema(i), sc);
		for (int i = 0; i < project.getNumberOfAxioms(); i++)
			encodeAxiom(project.getAxiom(i), sc);
		command.msg("Submitting the project to the reasoner...");
		sc.submitModel();
		updateDeductions(project, sc);
		command.setDone();
		command.msg("Reasoning finished.");
		return true;
	}
}
