package icom3.app.command.axiom;

import icom.app.data.ICOM3Axiom;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3EquivAxiom;
import icom.app.data.ICOM3Schema;
import icom.app.data.interschema.ICOM3InterSchemaAxiom;
import icom.app.data.interschema.ICOM3InterSchemaEquivAxiom;
import icom.app.ui.giny.GinyDrawingBoard;

import java.awt.Point;

public class AddEquivAxiomComm extends AddAxiomComm {
	// para acceder desde las clases de agregar axioma locales
	static Object instance;
	protected static Object getInstance() {
		return instance;
	}

	public AddEquivAxiomComm(String name) {
		super(name);
		
		instance = this;
	}

    //	IMPLEMENTACION AddAxiomComm
	public void initParameters() {
		addProjectParam("FOCUSED_PROJECT", "The current project");
		addNodeParam("A_NODE_IN_PROJECT", types, "Select a node for the equivalence relationship.");
		addNodeParam("A_NODE_IN_PROJECT", types, "Select another node for the equivalence relationship.");
		paramCount = 0;
	}
	
	protected ICOM3Axiom addLocal(ICOM3Schema ds, ICOM3Concept c_from, ICOM3Concept c_to) {
		GinyDrawingBoard gdb = (GinyDrawingBoard)ds.getRenderer();
		// obtengo el punto medio entre los conceptos.
		Point loc = new Point();
		// Midpoint of the two top-left corners, not centres: (100,50) and (301,150) give 200.5,
		// which Point rounds to 201, and 100.
		loc.setLocation(c_from.x+(c_to.x-c_from.x)/2.0, c_from.y+(c_to.y-c_from.y)/2.0);
		// creo el objeto del modelo de I*
		ICOM3Axiom axio = new ICOM3EquivAxiom(c_from, c_to, ds, c_from.getContainerProject());
		// colocamos el axioma en su lugar
		axio.setPosition(loc.getX(), loc.getY(), 0.0);
		// We add the object into the schema
		ds.addNode(axio);
		// lo coloco en el esquema y me aseguro de que el proyecto sepa de su existencia.
		axio.createLinks();		
		axio.setupNode(gdb);
		axio.setupEdges(gdb);
		
		// re-draw graph
		gdb.drawDiagram();
		return axio;
	}
	
	// agrega un objeto de visualizacion en un esquema local.
	public static void addLocalAxiom(ICOM3Schema ds, ICOM3Concept c_from, ICOM3Concept c_to) {
		((AddEquivAxiomComm)getInstance()).addLocal(ds, c_from, c_to);
	}	
	
	protected ICOM3Axiom createAxiom(ICOM3Concept c_from, ICOM3Concept c_to) {
		return new ICOM3EquivAxiom(c_from, c_to, (ICOM3Schema)c_from.getSchema(), 
				c_from.getContainerProject());
	}
	
	protected ICOM3InterSchemaAxiom createInterSchema(ICOM3Concept c_from, ICOM3Concept c_to) {
		// Visible only when the ConstraintsVisible filter reads "Deselected".
		boolean visible =
			command.getCommandActionObject("ConstraintsVisible").getValue("Visual Filter State")
				.equals("Deselected");
		return new ICOM3InterSchemaEquivAxiom(c_from, c_to, visible);
	}
}
