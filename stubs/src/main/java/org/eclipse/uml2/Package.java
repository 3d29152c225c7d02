/*
 * Stand-in for the UML2 1.x API, which no registry serves. Written from the calls of the schema
 * editor's UML2 format; it hands the work to the served UML2 3.1 model (org.eclipse.uml2.uml).
 */
package org.eclipse.uml2;

import org.eclipse.emf.ecore.EClass;

/** A package. */
public interface Package extends org.eclipse.uml2.uml.Package, PackageableElement {
    /** A new packaged element of the given metaclass. */
    default PackageableElement createOwnedMember(EClass eClass) {
        return (PackageableElement) createPackagedElement(null, eClass);
    }

    Type getOwnedType(String name);
}
