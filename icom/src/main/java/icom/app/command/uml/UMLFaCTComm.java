/*
 * Sends UML schemas and inter-schema axioms to a FaCT-based server and reads deductions back.
 * prepareServerSchema turns off the split between entities and relations on top of the inherited
 * setup. Each encode or update call builds a fresh encoder or inference handler, bound to the
 * given client and to the command's status indicator.
 */
package icom.app.command.uml;

import icom.app.command.io.ServerConnection;
import icom.app.command.io.SubmitToFaCTComm;
import icom.app.data.interschema.ICOM3InterSchemaAxiom;
import icom.util.data.Project;
import icom.util.data.Schema;

public class UMLFaCTComm extends SubmitToFaCTComm {

    /**
     * Replaced on each encode call, so it holds only the most recent one.
     */
    UMLEncoder encoder;
    
    UMLInferenceHandler decoder;

    public UMLFaCTComm(String url){
    	super(url);
    }
    
    protected void prepareServerSchema(){
    	super.prepareServerSchema();
    	sc.distinguishEntitiesAndRelations(false);
    }

	public void encodeSchema(Schema sc, ServerConnection client) {
		// Each check encodes for the client passed, which is a new one after every connection.
		encoder = new UMLEncoder(client, command);
		encoder.submitSchema(sc);		
	}
	
	public void encodeAxiom(ICOM3InterSchemaAxiom axiom, ServerConnection client) {
		encoder = new UMLEncoder(client, command);
		encoder.submitAxiom(axiom);
	}

	public void updateDeductions(Project project, ServerConnection client) {
		decoder = new UMLInferenceHandler(client, command);
		decoder.updateDeductions(project);	
	}
}
