package icom.app.data;

/**
 * Marks the schemas of the editor.
 */
public interface SchemaInterface {
}
