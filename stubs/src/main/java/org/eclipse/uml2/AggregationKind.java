/*
 * Stand-in for the UML2 1.x API, which no registry serves. Written from the calls of the schema
 * editor's UML2 format; it hands the work to the served UML2 3.1 model (org.eclipse.uml2.uml).
 */
package org.eclipse.uml2;

/** The aggregation kind of an association end. */
public final class AggregationKind {
    public static final AggregationKind NONE_LITERAL =
        new AggregationKind(org.eclipse.uml2.uml.AggregationKind.NONE_LITERAL);

    final org.eclipse.uml2.uml.AggregationKind kind;

    private AggregationKind(org.eclipse.uml2.uml.AggregationKind kind) {
        this.kind = kind;
    }
}
