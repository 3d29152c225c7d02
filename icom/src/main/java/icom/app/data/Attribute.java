package icom.app.data;

import icom.app.data.datamodelImpl.DatatypeImpl;
import icom.app.data.datamodelImpl.SchemaElementImpl;

import it.pelsarex.krdb.datamodel.Schema;

import java.util.Vector;

/**
 * Represents an attribute in the domain model. Attributes are the data
 * structure objects for concept (entity type, UML classes) properties.
 * 
 */
public class Attribute extends SchemaElementImpl implements Schema.Concept.Attribute {

    /**
     * Java serialization checks this value, so changing it stops previously serialised attributes
     * from loading.
     */
    private static final long serialVersionUID = -958355022182626109L;
	String name, key;
    DatatypeImpl type;
    
    /**
     * user-defined editable properties
     */
    protected static Vector editableProperties = new Vector();

    /**
     * Constructs a new Attribute object of a default data type, with
     * no identifier nature.
     * 
     * @param name
     *            the name of this attribute
     */
    public Attribute(String name) {
        // Defaults to the "String" type and an empty key, meaning no identifier nature.
        this(name, "String", "");
    }

    /**
     * Constructs a new Attribute object of the given data type, with
     * the identifier nature as specified.
     * 
     * @param name
     *            the name of this attribute
     * @param type
     *            the data type of this attribute
     * @param key
     *            the string showing the identifier nature of this attribute
     */
    public Attribute(String name, String type, String key) {
        super(name);
        // Each attribute owns its own DatatypeImpl, so renaming the type later changes only this
        // attribute.
        this.type = new DatatypeImpl(type);
        this.key = key;
    }
    
    /**
     * Name, schema and properties are taken from the given datatype into a new DatatypeImpl; later
     * changes made through this attribute go to that new object, not to the one passed in.
     */
    public Attribute(String name, Schema.Datatype type) {
        super(name);
        this.type = new DatatypeImpl(type.getName());
        this.type.setSchema(type.getSchema());
        this.type.setProperties(type.getAllProperties());
        this.key = "";
    }

    public String getTypeName() {
        return "Attribute";
    }

    /**
     * Returns the identifier nature of this attribute
     * 
     * @return the string showing the identifier nature of this attribute
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the identifier nature of this attribute
     * 
     * @param key
     *            the string showing the identifier nature of this attribute
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns the data type of this attribute
     * 
     * @return the data type of this attribute
     */
    public String getDataTypeName() {
        return type.getName();
    }

    /**
     * Sets the data type of this attribute
     * 
     * @param typeName
     *            the data type of this attribute
     */
    public void setTypeName(String typeName) {
        // Besides renaming the type, this registers a datatype of that name in the schema when it
        // is missing. setRange does not do this.
        this.type.setName(typeName);
        if (getSchema().getDatatype(typeName) == null)
            getSchema().newDatatype(typeName);
    }
    
    /**
     * Returns the data type of this attribute
     * 
     * @return the data type of this attribute
     * @see icom.app.data.datamodelImpl.DatatypeImpl
     * @see it.pelsarex.krdb.datamodel.Schema.Datatype
     */
    public Schema.Datatype getRange() {
        // Returns the attribute's own type object, so changes the caller makes to it change the
        // attribute.
        return this.type;
    }

    /**
     * Sets the data type of this attribute, with properties
     * 
     * @param type
     *            the data type of this attribute
     * @see icom.app.data.datamodelImpl.DatatypeImpl
     * @see it.pelsarex.krdb.datamodel.Schema.Datatype
     */
    public void setRange(Schema.Datatype type) {
        this.type.setName(type.getName());
        this.type.setProperties(type.getAllProperties());
    }

    /**
     * Returns all the attribute editable properties.
     * 
     * @return a Vector of editable properties for this attribute.
     */
    public Vector getFixedEditableProperties() {
        Vector v = new Vector();
        // Built from the schema on every call into a fresh Vector, which the caller may alter
        // freely.
        String[] allProperties = getSchema().getAttributeEditableProperties();
        for (int i = 0; i < allProperties.length; i++) {
            v.add(allProperties[i]);
        }
        return v;
    }

    /**
     * Returns Vector of user-defined properties for 
     * this attribute object.
     * 
     * @return Vector
     */
    public Vector getUserDefinedEditableProperties() {
        // This Vector is static and shared by every Attribute: a property added or removed here
        // applies to all attributes. Duplicates are kept, and a removal drops only the first
        // occurrence.
        return editableProperties;
    }
    
    /**
     * Adds a new user-defined property to the vector of editable
     * properties. Note that it is the responsibility of the model
     * to invoke the method that will take the appropriate use of 
     * this property after.
     * 
     * @param property   the property to be added
     */
    public void newEditableProperty(String property) {
        editableProperties.add(property);
    }

    /**
     * Removes a user-defined property from the vector of editable
     * properties. 
     * 
     * @param property   the property to be removed
     */
    public void removeEditableProperty(String property) {
        editableProperties.remove(property);
    }    
}
