package icom.app.data.interschema;

import icom.app.data.ICOM3Concept;

import it.pelsarex.krdb.datamodel.Project;

/**
 * Subsumption across schemas: the from concept is a specialisation of the to concept.
 */
public class ICOM3InterSchemaSubsumeAxiom extends ICOM3InterSchemaAxiom implements Project.Specialise {

  public static final String TYPE = "Inter-schema subsumption";

  public ICOM3InterSchemaSubsumeAxiom(ICOM3Concept from, ICOM3Concept to) {
    super(from, to, TYPE, true);
  }
}
