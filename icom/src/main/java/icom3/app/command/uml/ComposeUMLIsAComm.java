package icom3.app.command.uml;

import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Concept;
import icom.app.data.IsA;

/**
 * Adds a node as a further child of an existing IsA node.
 * Number of parameters: 3
 * Param1: ICOM3Schema
 * Param2: ICOM3Concept
 * Param3: IsA
 */
public class ComposeUMLIsAComm extends ComposeIsAComm
{

    public ComposeUMLIsAComm(String text)
    {
        super(text);
    }
    
    /**
     * Matches ComposeIsAComm.getTypes: index 0 for the child, 1 for the IsA node, null otherwise.
     */
    public String[] getTypes(int type) {
		switch (type) {
			case 0 :
			return new String[] { ICOM3Concept.TYPE, ICOM3Association.TYPE };
			
			case 1 :
			return new String[] { IsA.TYPE };
		}
		return null;
	}

}
