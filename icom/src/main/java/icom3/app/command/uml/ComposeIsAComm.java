/*
 * Attaches a chosen class or association as an extra child of an existing IsA node. It does
 * nothing if some IsA with the same parent already lists that node as a child. getTypes supplies
 * the accepted kinds for each node parameter: 0 for the child and 1 for the IsA node.
 */
package icom3.app.command.uml;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3Schema;
import icom.app.data.IsA;

import java.util.Iterator;
import java.util.Vector;

/**
 * Adds a node as a further child of an existing IsA node.
 * Number of parameters: 3
 * Param1: ICOM3Schema
 * Param2: ICOM3Concept
 * Param3: IsA
 */
public class ComposeIsAComm extends ICOMCommands
{
    String NameIsA;
	/**
	 * Built by a field initializer, so it is ready before the constructor calls initParameters.
	 * getTypes returns null for any index other than 0 or 1.
	 */
	String[][] types = {getTypes(0),getTypes(1)};
    
    public ComposeIsAComm(String text)
    {
        super(text);
        initParameters();
    }
    
    public String[] getTypes(int type) {
    	switch(type){
    		case 0:
    			return new String[] {
			    			ICOM3Concept.TYPE,
			    			ICOM3Association.TYPE};
    		case 1:
    			return new String[] {
    					IsA.TYPE};
    	}
    	return null;
    }	
    
    public void initParameters()
    {
        addSchemaParam(
            "FOCUSED_SCHEMA", 
            "The current schema");
        addNodeParam(
        "A_NODE_IN_SCHEMA",
        types[0],	    
        "Select an entity or relation as the child of the IsA relation.");
        addNodeParam(
        "A_NODE_IN_SCHEMA",
        types[1],	    
        "Select an isA node.");
    }

    public boolean execute()
    {
    ICOM3Schema sch = (ICOM3Schema) getParameter(0).getValue();    
    ICOM3Concept l =(ICOM3Concept) (getParameter(1).getValue());
	IsA newIsA =(IsA) (getParameter(2).getValue());
    //verificar se o par de relação existe
    Iterator itr = (sch.getAllIsAs()).iterator();
    boolean find=false;
    IsA act=null;
    IsA novoIsa=null;
    ICOM3Concept parentTmp=null;
    ICOM3Concept childTmp=null;
    // The duplicate check uses the chosen IsA's parent and scans every IsA in the schema, not only
    // the chosen one.
    ICOM3Concept parentLiga=newIsA.getParentNode();
    while(itr.hasNext() && !find)
        {     
        act = (IsA) itr.next();
        parentTmp = act.getParentNode();
        Vector childrenTmp= act.getChildren();
        if(parentTmp==parentLiga && childrenTmp.contains(l))
            {
            find=true;
            }
        }
    // A match only prints a message; otherwise l is added live to the chosen IsA. true is returned
    // either way.
    if(find)
        {
        System.out.println("Trying to create an already existing isa relationship.");
        }
    else
        {
		newIsA.addChildLive(l);        
        }
    return true;
    }
}
