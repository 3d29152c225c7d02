/*
 * Builds a small example schema in a new project: two concepts, a string datatype, an association
 * with one role entry per concept, an attribute on the first concept, and a disjointness axiom
 * over both concepts.
 */
package it.pelsarex.krdb.example;

import icom.app.data.ICOMProject;

import it.pelsarex.krdb.datamodel.Schema;

import java.util.Arrays;

public class SchemaBuilder {
    public static void main(String[] args) {

        ICOMProject project = new ICOMProject("A project");
        Schema schema = project.addSchema("A schema");

        Schema.Concept concept1 = schema.newConcept("Concept 1");
        Schema.Concept concept2 = schema.newConcept("Concept 2");

        Schema.Datatype datatype = schema.newDatatype("String");

        Schema.Association rel = schema.newAssociation("Assoc1");
        rel.newEntry("r1", concept1);
        // Only the second entry is kept in a variable, because it alone is then marked mandatory
        // and functional.
        Schema.Association.AssociationEntry entry2 = rel.newEntry("r2", concept2);
        entry2.setMandatory(true);
        entry2.setFunctional(true);

        concept1.newAttribute("name", datatype);

        schema.newDisjointAxiom(Arrays.asList(concept1, concept2));
    }
}
