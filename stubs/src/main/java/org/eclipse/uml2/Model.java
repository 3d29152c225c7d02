/*
 * Stand-in for the UML2 1.x API, which no registry serves. Written from the calls of the schema
 * editor's UML2 format; it hands the work to the served UML2 3.1 model (org.eclipse.uml2.uml).
 */
package org.eclipse.uml2;

/** A model, the root of a UML2 resource. */
public interface Model extends org.eclipse.uml2.uml.Model, Package {
}
