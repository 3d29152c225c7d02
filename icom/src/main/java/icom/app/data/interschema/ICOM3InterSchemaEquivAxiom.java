/*
 * Records equivalence between concepts of different schemas, as an axiom drawn only while visible.
 */
package icom.app.data.interschema;

import icom.app.data.ICOM3Concept;

import it.pelsarex.krdb.datamodel.Project;

/**
 * Inter-schema equivalence of two concepts of different schemas.
 */
public class ICOM3InterSchemaEquivAxiom extends ICOM3InterSchemaAxiom implements Project.Equivalent {

  public static final String TYPE = "Inter-schema equivalence";

  /**
   * TYPE becomes both the edge type and the name.
   */
  public ICOM3InterSchemaEquivAxiom(ICOM3Concept from, ICOM3Concept to, boolean visible) {
    super(from, to, TYPE, visible);
  }
}
