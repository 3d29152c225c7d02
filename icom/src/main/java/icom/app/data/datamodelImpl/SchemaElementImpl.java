/*
 * Holds a schema element's name, owning schema and property table; the fixed and user-defined
 * editable property lists that getEditableProperties joins come from the concrete element.
 */
package icom.app.data.datamodelImpl;

import it.pelsarex.krdb.datamodel.Schema;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A schema element that is not drawn: a name, its schema and a table of properties.
 */
public abstract class SchemaElementImpl implements Schema.SchemaElement, Serializable {

	private static final long serialVersionUID = -1583716093528811468L;

	private String name;
	private Schema schema;
	private Hashtable properties = new Hashtable();

	public SchemaElementImpl(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Schema getSchema() {
		return schema;
	}

	public void setSchema(Schema schema) {
		this.schema = schema;
	}

	/**
	 * A null value removes the key, since a Hashtable cannot hold null values.
	 */
	public void setProperty(String key, Object value) {
		if (value == null)
			properties.remove(key);
		else
			properties.put(key, value);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	/**
	 * Returns the live table, so a caller's changes alter this element.
	 */
	public Hashtable getAllProperties() {
		return properties;
	}

	public void setProperties(Hashtable properties) {
		// Copies the given table, so later changes to the caller's table do not reach this
		// element.
		this.properties = new Hashtable(properties);
	}

	/** The fixed editable properties followed by the user-defined ones. */
	public Vector getEditableProperties() {
		Vector v = new Vector(getFixedEditableProperties());
		v.addAll(getUserDefinedEditableProperties());
		return v;
	}
}
