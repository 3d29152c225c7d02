package icom3.app.command.axiom;

import icom.app.data.ICOM3Axiom;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3DisjointAxiom;
import icom.app.data.ICOM3Schema;
import icom.app.data.interschema.ICOM3InterSchemaAxiom;
import icom.app.data.interschema.ICOM3InterSchemaDisjointAxiom;
import icom.app.ui.giny.GinyDrawingBoard;

import java.awt.Point;

public class AddDisjointAxiomComm extends AddAxiomComm {
	// para acceder desde las clases de agregar axioma locales
	static Object instance;
	protected static Object getInstance() {
		return instance;
	}
	
	public AddDisjointAxiomComm(String name) {
		super(name);
		// Set after super(), so during initParameters instance still holds the previous command,
		// or null.
		instance = this;
	}
    
    //	IMPLEMENTACION AddAxiomComm
	public void initParameters() {
		addProjectParam("FOCUSED_PROJECT", "The current project");
		addNodeParam("A_NODE_IN_PROJECT", types, "Select a node for the disjoint relationship.");
		addNodeParam("A_NODE_IN_PROJECT", types, "Select another node for the disjoint relationship.");
		paramCount = 0;
	}
	
	protected ICOM3Axiom createAxiom(ICOM3Concept c_from, ICOM3Concept c_to) {
		return new ICOM3DisjointAxiom(c_from, c_to, (ICOM3Schema)c_from.getSchema(),
				c_from.getContainerProject());
	}
	
	protected String createNodeName(ICOM3Concept c_from, ICOM3Concept c_to) {
		// Adds a random number from 0 to 999, e.g. "A-disjoint-417-B"; two calls can give the same
		// name.
		return c_from.getName()+"-disjoint-"+((int)(Math.random()*1000))+"-"+c_to.getName();
	}
	
	// agrega un objeto de visualizacion en un esquema local.
	public static void addLocalAxiom(ICOM3Schema ds, ICOM3Concept c_from, ICOM3Concept c_to) {
		((AddDisjointAxiomComm)getInstance()).addLocal(ds, c_from, c_to);
	}
	
	protected ICOM3Axiom addLocal(ICOM3Schema ds, ICOM3Concept c_from, ICOM3Concept c_to) {
		GinyDrawingBoard gdb = (GinyDrawingBoard)ds.getRenderer();
		// obtengo el punto medio entre los conceptos.
		Point loc = new Point();
		// Midpoint of the two node centres: from x=100 width 40 and to x=300 width 60 give (120 +
		// 330) / 2 = 225. Point rounds each coordinate to an int.
		loc.setLocation( (c_from.x + c_from.getNodeView().getWidth()/2.0 + c_to.x + c_to.getNodeView().getWidth()/2.0)/2.0
				,(c_from.y + c_from.getNodeView().getHeight()/2.0 + c_to.y + c_to.getNodeView().getHeight()/2.0)/2.0);
		// creo el objeto del modelo de I*
		ICOM3Axiom axio = new ICOM3DisjointAxiom(c_from, c_to, (ICOM3Schema)c_from.getSchema(),
				c_from.getContainerProject());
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
	
	protected ICOM3InterSchemaAxiom createInterSchema(ICOM3Concept c_from, ICOM3Concept c_to) {
		// The axiom is created visible only when the ConstraintsVisible filter reads "Deselected";
		// any other state hides it.
		boolean visible =
			command.getCommandActionObject("ConstraintsVisible").getValue("Visual Filter State")
				.equals("Deselected");
		return new ICOM3InterSchemaDisjointAxiom(c_from, c_to, visible);
	}
}
