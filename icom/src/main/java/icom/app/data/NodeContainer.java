package icom.app.data;

/**
 * Something that holds ICOM3 nodes, such as a schema.
 */
public interface NodeContainer {
}
