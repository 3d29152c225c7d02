/*
 * Supplies a datatype's editable properties: fixed ones from its schema's datatype list,
 * user-defined ones from a static Vector that all DatatypeImpl objects share.
 */
package icom.app.data.datamodelImpl;

import it.pelsarex.krdb.datamodel.Schema;

import java.util.Vector;

/**
 * A datatype of a schema, such as String.
 */
public class DatatypeImpl extends SchemaElementImpl implements Schema.Datatype {

	private static final long serialVersionUID = 8870431187437532315L;

	/** User-defined editable properties, shared by every datatype. */
	protected static Vector editableProperties = new Vector();

	public DatatypeImpl(String name) {
		super(name);
	}

	public Vector getFixedEditableProperties() {
		Vector v = new Vector();
		// With no schema set, the fixed list is empty.
		if (getSchema() != null) {
			String[] props = getSchema().getDatatypeEditableProperties();
			for (int i = 0; i < props.length; i++)
				v.add(props[i]);
		}
		return v;
	}

	public Vector getUserDefinedEditableProperties() {
		return editableProperties;
	}

	/**
	 * The property reaches every datatype at once; a duplicate is added again, and removal drops
	 * only one copy.
	 */
	public void newEditableProperty(String property) {
		editableProperties.add(property);
	}

	public void removeEditableProperty(String property) {
		editableProperties.remove(property);
	}
}
