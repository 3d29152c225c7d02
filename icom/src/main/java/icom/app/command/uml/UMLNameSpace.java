package icom.app.command.uml;

/**
 * Command names for UML editing. Each value is the command identifier itself, so any code that
 * uses the literal string rather than the constant must change with it.
 */
public class UMLNameSpace {
    /** Command to edit the name of an item. */
    public static final String EDIT_ITEM_NAME = "EditName";
    
    /** Command to edit the declarations of an item. */
    public static final String EDIT_DECLARATIONS_COMM_NAME = "EditDeclarations";

    /** Command to edit the metadata of an item. */
    public static final String EDIT_METADATA_COMM_NAME = "EditMetadata";

    /** Command to add an UML attribute to a class. */
    public static final String ADD_ATTRIBUTE_COMM_NAME = "AddUMLAttribute";

    /** Command to add an UML method to a class. */
    public static final String ADD_METHOD_COMM_NAME = "AddUMLMethod";

    /** Command to add a class to an association. */
    public static final String ADD_ASSOC_CLASS_COMM_NAME = "AddAssocClass";

    /** Command to set a plain association. */
    public static final String SET_ASSOC_COMM_NAME = "SetAssoc";

    /** Command to set a composition. */
    public static final String SET_COMPOSITE_COMM_NAME = "SetComposite";

    /** Command to set an aggregation. */
    public static final String SET_AGGREGATE_COMM_NAME = "SetAggregate";
}
