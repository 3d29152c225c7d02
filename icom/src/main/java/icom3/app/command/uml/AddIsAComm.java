/*
 * Creates an IsA node linking a child to a parent concept in the focused schema, unless an IsA
 * with that parent already lists that child. Once the child is chosen, setParameterValue narrows
 * the parent parameter to the child's own kind. addIsa is static and needs only the schema and the
 * two concepts, and execute calls it only after the duplicate scan.
 */
package icom3.app.command.uml;

import icom.app.command.ICOMCommands;
import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3Schema;
import icom.app.data.IsA;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.command.Parameter;
import icom.util.command.ParameterValue;
import icom.util.command.ValueErrorException;

import java.util.Iterator;
import java.util.Vector;

/**
 * Creates an IsA node between two nodes.
 * Number of parameters: 3
 * Param1: ICOM3Schema
 * Param2: ICOM3Concept
 * Param3: ICOM3Concept
 */
public class AddIsAComm extends ICOMCommands
{
    int paramCount;
    String[] types = getTypes();
    
    public AddIsAComm(String text)
    {
        super(text);
        initParameters();
    }
    
    /**
    * Returns array containing the Node Types that can be passed 
    * as parameter.
    */
    public String[] getTypes() {
    	return new String[] {
    			ICOM3Concept.TYPE,
    			ICOM3Association.TYPE
    		};
    }

    public void initParameters()
    {
        addSchemaParam(
            "FOCUSED_SCHEMA", 
            "The current schema");
        addNodeParam(
        	"A_NODE_IN_SCHEMA",
            types,	
            "Select an class or association as the child of the IsA relation.");
        addNodeParam(
        	"A_NODE_IN_SCHEMA",
        	types,
            "Select a class or association as the parent of the IsA relation.");
        // Counts the values set so far; setParameterValue relies on it starting at 0.
        paramCount=0;
    }

    public void reset()
    {
    super.reset();
    paramCount = 0;
    }
    
    /**
     * Parameters are filled in order. The second call supplies the child at index 1, and the
     * parent parameter at index 2 then takes the child's paramType and a matching prompt. This
     * means the parent is requested as the same kind as the child.
     */
    public void setParameterValue(ParameterValue newValue) throws ValueErrorException
    {    
        super.setParameterValue(newValue);
        paramCount++;
        if(paramCount==2)    {			 
            Parameter par = getParameter(2);    
            Parameter par1 = getParameter(1);    
			par.setType(((ParameterValue)par1.getValue()).paramType());
            par.setDescription("Select a "+((ParameterValue)par1.getValue()).paramType()+" as the parent of the IsA relation");
        }
    }
    
    /**
     * adds a new isa to the schema
     * @param schema
     * @param child
     * @param parent
     */
    public static void addIsa (ICOM3Schema schema, ICOM3Concept child, ICOM3Concept parent)
    {
        GinyDrawingBoard drawBoard = (GinyDrawingBoard)schema.getRenderer();
        // The name comes from the parent; for example, a parent named Person gives "isA-Person".
        String newName = "isA-" + parent.getName(); 
    	IsA node=new IsA(newName, parent , child, child.getContainerProject());
        // The node joins the schema before setupNode draws it on the board. align, createLinks and
        // setupEdges then run in that order before the redraw.
        schema.addNode(node);
        node.setupNode(drawBoard);
        node.align();
        node.createLinks();
        node.setupEdges(drawBoard);
        drawBoard.drawDiagram();
    }
    
    public boolean execute()
    {
    ICOM3Schema sch = (ICOM3Schema) getParameter(0).getValue();
    
    ICOM3Concept child =(ICOM3Concept) (getParameter(1).getValue());
    ICOM3Concept parent =(ICOM3Concept) (getParameter(2).getValue());
    //verificar se o par de relação existe
    Iterator itr =(sch.getAllIsAs()).iterator();
    boolean find=false;
    IsA act=null;
    IsA newIsA=null;
    ICOM3Concept parentTmp=null;
    ICOM3Concept childTmp=null;
    // Stops at the first IsA whose parent is the same object (==) as parent and whose children
    // contain child.
    while(itr.hasNext() && !find)
        {     
        act = (IsA) itr.next();
        parentTmp = act.getParentNode();
        Vector childrenTmp= act.getChildren();
        if(parentTmp==parent && childrenTmp.contains(child))
            {
            find=true;
            }
        }
    // A duplicate only prints a message; execute returns true either way.
    if(find)
        {
        System.out.println("Trying to create an already existing isa relationship.");
        }
    else
        {
    	addIsa(sch, child, parent);     
        }
    return true;
    }
}
