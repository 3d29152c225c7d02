/*
 * Records disjointness between concepts of different schemas, as an axiom drawn only while
 * visible.
 */
package icom.app.data.interschema;

import icom.app.data.ICOM3Concept;

import it.pelsarex.krdb.datamodel.Project;

/**
 * Inter-schema disjointness of two concepts of different schemas.
 */
public class ICOM3InterSchemaDisjointAxiom extends ICOM3InterSchemaAxiom implements Project.Disjoint {

  public static final String TYPE = "Inter-schema disjointness";

  /**
   * TYPE becomes both the edge type and the name.
   */
  public ICOM3InterSchemaDisjointAxiom(ICOM3Concept from, ICOM3Concept to, boolean visible) {
    super(from, to, TYPE, visible);
  }
}
