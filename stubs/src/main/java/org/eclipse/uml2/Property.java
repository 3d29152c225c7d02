/*
 * Stand-in for the UML2 1.x API, which no registry serves. Written from the calls of the schema
 * editor's UML2 format; it hands the work to the served UML2 3.1 model (org.eclipse.uml2.uml).
 */
package org.eclipse.uml2;

/** A property: an attribute or an association end. */
public interface Property extends org.eclipse.uml2.uml.Property {
    Type getType();

    default void setLowerBound(int lower) {
        setLower(lower);
    }

    default void setUpperBound(int upper) {
        setUpper(upper);
    }

    default void setAggregation(AggregationKind aggregation) {
        setAggregation(aggregation.kind);
    }
}
