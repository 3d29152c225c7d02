package icom3.app.command.uml;

import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Concept;

/**
 * Creates an IsA node between two nodes.
 * Number of parameters: 3
 * Param1: ICOM3Schema
 * Param2: ICOM3Concept
 * Param3: ICOM3Concept
 */
public class AddUMLIsAComm extends AddIsAComm
{
    public AddUMLIsAComm(String text)
    {
        super(text);
    }
    
    /**
    * Returns array containing the Node Types that can be passed 
    * as parameter.
    */
    public String[] getTypes() {
    	// Returns the same types as AddIsAComm, so the child and parent choices stay unchanged in
    	// this subclass.
    	return new String[] {
    			ICOM3Concept.TYPE,
				ICOM3Association.TYPE
    		};
    }

}
