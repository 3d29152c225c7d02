/*
 * Reads deductions back from the server for UML schemas, mapping server-side node names to project
 * schemas and nodes. Only classes and associations, recognised by their type names, are marked for
 * a consistency check. resolveName splits a full name into schema and node names and looks up each
 * in turn. When a lookup fails or is ambiguous it shows a warning dialog instead of throwing, so
 * later deductions can still be processed.
 */
package icom.app.command.uml;

import icom.app.command.io.ERInferenceHandler;
import icom.app.command.io.ServerConnection;
import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3Node;
import icom.app.data.ICOM3Schema;
import icom.util.command.StatusIndicator;

import javax.swing.JOptionPane;

public class UMLInferenceHandler extends ERInferenceHandler {

    public UMLInferenceHandler(ServerConnection sc, StatusIndicator si) {
        super(sc, si);
    }

    /**
     * A node is checked only when its type name is the class type or the association type.
     */
    public boolean needConsistencyCheck(ICOM3Node node) {
        return isEntity(node) || isRelation(node);
    }

    public boolean isEntity(ICOM3Node node) {
        return node.getTypeName().equals(ICOM3Concept.TYPE);
    }

    public boolean isRelation(ICOM3Node node) {
        return node.getTypeName().equals(ICOM3Association.TYPE);
    }

    public void setInconsistent(ICOM3Node n) {
        super.setInconsistent(n);
    }
    
    /**
     * Examines node name to get the correct parent schema and node definition.
     * 
     * @param fullname
     * @return an array holding the schema and the node
     */
    public Object[] resolveName(String fullname) {
        // Slot 0 holds the schema and slot 1 the node. Either stays null when it cannot be
        // resolved, for example a null name gives [null, null].
        Object[] arr = new Object[2];
        ICOM3Schema schema = null;
        if (fullname != null ) {
            // Names starting with an underscore resolve to [null, null] at once, without any
            // dialog.
            if (fullname.indexOf('_') == 0) {
                arr[0] = null;
                arr[1] = null;
                return arr;
            }            
            String schemaName = getSchemaName(fullname);
            if (schemaName != null) {
                schema = (ICOM3Schema) project.lookupSchema(schemaName);            
            }
            arr[0] = schema;
            if (schema != null) {
		// A null node name leaves the found schema in slot 0 and null in slot 1, and shows no
		// warning.
		String nodeName = getNodeName(fullname);
                if (nodeName != null) {
                    // The lookup can match more than one node. The first match is used and the
                    // user is warned, so for example two matches give arr[1] = result[0].
                    ICOM3Node[] result =schema.lookupNode(nodeName, true);
                    if (result == null || result.length == 0) {
                        JOptionPane.showMessageDialog(null, 
                            "Cannot resolve node name " + fullname +
                            ".\nPlease check all definitions " +
                            "in your schemas.\n" + 
                            "The deductions involving this " +
                            "node will be ignored.\n\n",
                            "Resolution Failed", 
                            JOptionPane.WARNING_MESSAGE);
                    } else {
                        arr[1] = result[0];
                        if (result.length > 1) { 
                            JOptionPane.showMessageDialog(null, 
                                "There are more than one node with name " +
                                fullname + ".\nOnly the first one " +
                                    "encountered is used in"
                                    + "\n the deduction.", 
                                "Resolution Warning", 
                                JOptionPane.WARNING_MESSAGE);    
                        }
                    }
                }
            } else {
                // Reached when the schema name is null or names no schema in the project; both
                // slots stay null.
                JOptionPane.showMessageDialog(null, 
                    "Cannot resolve node name " + fullname +
                    ".\nPlease check all definitions in your schemas. The deductions involving this node will be ignored.\n\n",
                    "Resolution Failed", JOptionPane.WARNING_MESSAGE);    
            }
        }
        return arr;
    }
}
