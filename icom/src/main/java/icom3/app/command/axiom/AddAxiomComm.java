package icom3.app.command.axiom;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Axiom;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3Schema;
import icom.app.data.ICOMProject;
import icom.app.data.interschema.ICOM3InterSchemaAxiom;
import icom.app.ui.ICOMProjectPanel;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.command.ParameterValue;
import icom.util.command.ValueErrorException;

//
//	Agrega un axioma del tipo concepto/associacion a un esquema existente
//
public abstract class AddAxiomComm extends ICOMCommands {
	int paramCount;
	/**
	 * Field initializer calls the overridable getTypes after super() returns but before
	 * initParameters, so the parameters see the filled array.
	 */
	String[] types = getTypes();
	
	public AddAxiomComm(String name) {
		super(name);
		// Called from the constructor, so subclass versions run before subclass field initializers
		// and before instance is set.
		initParameters();
	}
	
	public abstract void initParameters();
	
	protected String[] getTypes() {
		return new String[] {ICOM3Concept.TYPE, ICOM3Association.TYPE};
		}
	
	//	IMPLEMENTACION CommandModule
	public void reset() {
		super.reset();	// siempre llamar los super.
		paramCount = 0;
	}
	
	public void setParameterValue(ParameterValue parameterValue) throws ValueErrorException {
		super.setParameterValue(parameterValue);
		paramCount++;
		// After the project and the first node, the second node parameter is narrowed to the first
		// node's type, so both nodes must be the same kind.
		if (paramCount==2)
			getParameter(2).setType(((ParameterValue)getParameter(1).getValue()).paramType());
	}
	
	//	IMPLEMENTATION ICOMCommands
	public boolean execute() {
		// equiv(id, cid1, cid2)
		// cast to specific proyect
		ICOMProject dp = (ICOMProject)getParameter(0).getValue();
		ICOM3Concept c_from = (ICOM3Concept)getParameter(1).getValue();
		ICOM3Concept c_to = (ICOM3Concept)getParameter(2).getValue();
		ICOM3Schema ds = (ICOM3Schema)c_from.getValue("NODE_CONTAINER");
		// Schemas compared by reference: different containers give an inter-schema axiom in the
		// project, the same container a local axiom drawn in that schema.
		if (ds!=(ICOM3Schema)c_to.getValue("NODE_CONTAINER")) {
			ICOM3InterSchemaAxiom isa = createInterSchema(c_from,c_to);
			dp.addAxiom(isa);
			// selecciono el axioma creado
			((ICOMProjectPanel)dp.getProjectPanel()).getAxiomLayer().addSelection(isa);
		}
		else {
			// ya existe el esquema. creo esto escondido y ademas puedo actualizar el layout
			addLocal(ds,c_from,c_to);
			((GinyDrawingBoard)ds.getRenderer()).drawDiagram();
		}
		return true;
	}
	
	//	REDEFINIBLES.
	// crea el AXIOMA del tipo correspondiente
	abstract protected ICOM3Axiom createAxiom(ICOM3Concept c_from, ICOM3Concept c_to);
	
	// crea el ISAXIOMA del tipo correspondiente
	abstract protected ICOM3InterSchemaAxiom createInterSchema(ICOM3Concept c_from, ICOM3Concept c_to);
	
	// agrega un AXIOMA de visualizacion en un esquema local.
	abstract protected ICOM3Axiom addLocal(ICOM3Schema ds, ICOM3Concept c_from, ICOM3Concept c_to);

}
