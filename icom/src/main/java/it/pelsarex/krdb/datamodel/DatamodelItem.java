package it.pelsarex.krdb.datamodel;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Title: DatamodelItem</p>
 * <p>Description: Each item in the data model should implement an interface that
 * defines the methods for getting and setting its properties.
 */

public interface DatamodelItem {

    /**
     * Associates the specified value with the specified key.
     * If the value can not be set, an exception is generated.
     *
     * @param key The key to which the desired value is associated.
     * @param value The desired value.
     * @throws ClassCastException if the value is not in the correct type (the type was declared at the
     * creation of the key in the DatamodelItem using newEditableProperty)
     * @throws RuntimeException if the method has not been called for this datatype
     */
    public void setProperty(String key, Object value);

    /**
     * Returns the value associated to the specified key.
     *
     * @param key The key to which the desired value is associated.
     * @return Object The value associated to the specified key
     */
    public Object getProperty(String key);

    /**
     * Returns the hashtable that associated (key,value)
     * @return Hashtable The hashtable that associated (key,value).
     */
    public Hashtable getAllProperties();

    /**
     * Sets the hashtable (property,value).
     * If there is no way to set the property, an exception is generated.
     *
     * @param prop the Hashtable (property,value).
     * @throws ClassCastException if the property is not in the correct type (the type was declared at the
     * creation of the key in the DatamodelItem using newEditableProperty)
     * @throws RuntimeException if the method has not been called for this datatype
     */
    public void setProperties(Hashtable prop);

    /**
     * Declares a new editable property of this DatamodelItem.
     *
     * @param key The key of the new editable property that can be set
     */
    public void newEditableProperty(String key);

    /**
     * To remove an existing attribute inside the hashtable with all the
     * properties of this DatamodelItem. Items that implement DatamodelItem can't
     * remove fixed editable properties.
     *
     * @param key The key of the editable property to remove
     */
    public void removeEditableProperty(String key);

    /**
     * To retrieve all the Editable properties available for this DatamodelItem
     *
     * @return Vector A vector containing all the properties that are editable
     */
    public Vector getEditableProperties();

    /**
     * To retrieve all the Editable properties available for this DatamodelItem
     * that are predefined and can't be removed
     *
     * @return Vector A vector containing all the fixed properties available for
     * this DatamodelItem
     */
    public Vector getFixedEditableProperties();

    /**
     * To retrieve all the Editable properties available for this DatamodelItem
     * that are user-defined.
     *
     * @return Vector A vector containing all the properties that can be edited, but are user-defined
     */
    public Vector getUserDefinedEditableProperties();
}
