/*
 * Stand-in for the giny/phoebe/luna graph library, which no registry serves. Written from the
 * calls of the schema editor, on piccolo2d.
 */
package giny.model;

/** A node of a root graph. */
public interface Node {
    int getRootGraphIndex();
}
