package icom.app.data;

/**
 * The layout of a node-link diagram; a drawing board may hold one.
 */
public class NodeLinkDiagramLayout {
}
