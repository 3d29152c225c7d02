/*
 * Stand-in for the UML2 1.x API, which no registry serves. Written from the calls of the schema
 * editor's UML2 format; it hands the work to the served UML2 3.1 model (org.eclipse.uml2.uml).
 */
package org.eclipse.uml2;

/** A type, which can start an association to another type. */
public interface Type extends org.eclipse.uml2.uml.Type, PackageableElement {
    /** An association between this type and end1Type, owned by the package of this type. */
    default Association createAssociation(boolean end1IsNavigable, AggregationKind end1Aggregation,
                                          String end1Name, int end1Lower, int end1Upper, Type end1Type,
                                          boolean end2IsNavigable, AggregationKind end2Aggregation,
                                          String end2Name, int end2Lower, int end2Upper) {
        return (Association) createAssociation(end1IsNavigable, end1Aggregation.kind, end1Name, end1Lower,
            end1Upper, (org.eclipse.uml2.uml.Type) end1Type, end2IsNavigable, end2Aggregation.kind, end2Name,
            end2Lower, end2Upper);
    }
}
