/*
 * Stand-in for the UML2 1.x API, which no registry serves. Written from the calls of the schema
 * editor's UML2 format; it hands the work to the served UML2 3.1 model (org.eclipse.uml2.uml).
 */
package org.eclipse.uml2.impl;

/** The UML2 3.1 element, with the 1.x members. */
public class PackageImpl extends org.eclipse.uml2.uml.internal.impl.PackageImpl implements org.eclipse.uml2.Package {
    public org.eclipse.uml2.Type getOwnedType(String name) {
        return (org.eclipse.uml2.Type) super.getOwnedType(name);
    }
}
