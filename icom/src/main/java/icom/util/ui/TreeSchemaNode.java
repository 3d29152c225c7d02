package icom.util.ui;

import icom.util.data.navigation.SchemaNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The tree node of a schema in the navigation tree; it shows the schema's name.
 */
public class TreeSchemaNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 6102212209155637154L;

	private final SchemaNode schemaNode;

	public TreeSchemaNode(SchemaNode schemaNode) {
		super(schemaNode.toString());
		this.schemaNode = schemaNode;
	}

	public SchemaNode getSchemaNode() {
		return schemaNode;
	}
}
