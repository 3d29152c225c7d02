package icom3.app.command.axiom;

import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3Schema;
import icom.app.data.ICOMProject;
import icom.app.data.interschema.ICOM3InterSchemaAxiom;
import icom.app.data.interschema.ICOM3InterSchemaSubsumeAxiom;

import icom3.app.command.uml.AddIsAComm;

//
//	Agrega un AxiomaIS_A con el sintagma OP(source, destiny, param0, param1)
//
public class AddSubsumeAxiomComm extends AddEquivAxiomComm {
	public AddSubsumeAxiomComm(String name) {
		super(name);
	}
    
	public void initParameters() {
		addProjectParam("FOCUSED_PROJECT", "The current project");
		addNodeParam("A_NODE_IN_PROJECT", types, "Select a node for the subsumption relationship.");
		addNodeParam("A_NODE_IN_PROJECT", types, "Select another node for the subsumption relationship.");
		paramCount = 0;
	}
	
	// agrega un link para interesquemas
	protected ICOM3InterSchemaAxiom createInterSchema(ICOM3Concept c_from, ICOM3Concept c_to) {
		return new ICOM3InterSchemaSubsumeAxiom(c_from, c_to);
	}

	/**
	 * The first selected node goes first, the place the inverse command gives to its second, child
	 * node. Unlike the base execute, nothing is selected or redrawn here; a same-schema pair is
	 * left to AddIsAComm.addIsa.
	 */
	public boolean execute() {
		// SUB(id, sid1, sid2)
		// cast to specific proyect
		ICOMProject dp = (ICOMProject)getParameter(0).getValue();
		ICOM3Concept c_from = (ICOM3Concept)getParameter(1).getValue();
		ICOM3Concept c_to = (ICOM3Concept)getParameter(2).getValue();
		ICOM3Schema ds = (ICOM3Schema)c_from.getValue("NODE_CONTAINER");
		if (ds!=(ICOM3Schema)c_to.getValue("NODE_CONTAINER")) {
			// creo un link para el proyecto
			ICOM3InterSchemaAxiom isa = createInterSchema(c_from,c_to);
			// lo agrego al proyecto (esto tambien crea los vinculos)
			dp.addAxiom(isa);
		}
		else 
			AddIsAComm.addIsa(ds, c_from, c_to);
		return true;
	}	
}
