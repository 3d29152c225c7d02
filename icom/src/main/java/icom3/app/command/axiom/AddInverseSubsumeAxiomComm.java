package icom3.app.command.axiom;

import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3Schema;
import icom.app.data.ICOMProject;
import icom.app.data.interschema.ICOM3InterSchemaAxiom;

import icom3.app.command.uml.AddIsAComm;

//
//	Agrega un axiomaIS_A con el sintagma OP(source, destiny, param0, param1)
//
public class AddInverseSubsumeAxiomComm extends AddSubsumeAxiomComm {
	
	public AddInverseSubsumeAxiomComm(String name) {
		super(name);
	}
    
	/**
	 * The prompts ask for the parent first and the child second.
	 */
	public void initParameters() {
		addProjectParam("FOCUSED_PROJECT", "The current project");
		addNodeParam("A_NODE_IN_PROJECT", types, "Select a node for being the parent of the subsumption relationship.");
		addNodeParam("A_NODE_IN_PROJECT", types, "Select another node for being the child of the subsumption relationship.");
		paramCount = 0;
	}

	/**
	 * The child, selected second, is passed first, giving the order AddSubsumeAxiomComm uses; the
	 * schema is taken from the child.
	 */
	public boolean execute() {
		// SUB(id, sid1, sid2)
		// cast to specific proyect
		ICOMProject dp = (ICOMProject)getParameter(0).getValue();
		ICOM3Concept c_from = (ICOM3Concept)getParameter(1).getValue();
		ICOM3Concept c_to = (ICOM3Concept)getParameter(2).getValue();
		ICOM3Schema ds = (ICOM3Schema)c_to.getValue("NODE_CONTAINER");
		if (ds!=(ICOM3Schema)c_from.getValue("NODE_CONTAINER")) {
			// creo un link para el proyecto
			ICOM3InterSchemaAxiom isa = createInterSchema(c_to,c_from);
			// lo agrego al proyecto (esto tambien crea los vinculos)
			dp.addAxiom(isa);
		}
		else 
			AddIsAComm.addIsa(ds, c_to, c_from);
		return true;
	}
}
