/*
 * Command that adds a selected class or association to an existing disjoint or equivalence axiom
 * in the focused schema, by calling addConceptLive on the chosen axiom with the schema and node.
 */
package icom3.app.command.axiom;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Axiom;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3Schema;

//
//	Compone el AXIOMA con el CONCEPTO
//
public class ComposeAxiomComm extends ICOMCommands {
	String NameIsA;
	// tipos de objetos aceptados cada parámetro.
	String[][] types;
	// constructor con nombre para el command module.
	public ComposeAxiomComm(String name) {
		super(name);
		// The type lists must exist before initParameters runs, because it passes types[0] and
		// types[1] to addNodeParam.
		types = new String[2][];
		types[0] = getTypes(0);
		types[1] = getTypes(1);
		initParameters();
	}
	
	public String[] getTypes(int n) {
		switch(n) {
			case 0: return new String[] {ICOM3Concept.TYPE, ICOM3Association.TYPE};
			case 1: return new String[] {"Disjoint Axiom", "Equivalence Axiom"};
			default: return null;
		}
	}
	
	public void initParameters() {
		addSchemaParam("FOCUSED_SCHEMA", "The current schema");
		addNodeParam("A_NODE_IN_SCHEMA", types[0], "Select a class or association to take part in the axiom.");
		addNodeParam("A_NODE_IN_SCHEMA", types[1], "Select an axiom.");
	}
	
	public boolean execute() {
		ICOM3Schema ds = (ICOM3Schema)getParameter(0).getValue();
		ICOM3Concept conx = (ICOM3Concept)getParameter(1).getValue();
		// Indices 0 to 2 follow the order in which initParameters declares schema, node and axiom.
		ICOM3Axiom axiom = (ICOM3Axiom)getParameter(2).getValue();
		axiom.addConceptLive(ds, conx);
		return true;
	}
}
