package icom.app.data.interschema;

import icom.app.data.ICOM3Concept;

/**
 * An inter-schema edge of the ICOM3 editor, which may be a deduction not yet committed.
 */
public abstract class ICOM3InterSchemaEdge extends InterSchemaEdge {

  /** A deduction not yet committed; drawn in the temporary colour. */
  public boolean isTemporary;

  public ICOM3InterSchemaEdge(ICOM3Concept from, ICOM3Concept to, String edgeType, String name) {
    super(from, to, edgeType, name);
  }
}
