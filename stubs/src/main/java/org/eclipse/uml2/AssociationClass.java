/*
 * Stand-in for the UML2 1.x API, which no registry serves. Written from the calls of the schema
 * editor's UML2 format; it hands the work to the served UML2 3.1 model (org.eclipse.uml2.uml).
 */
package org.eclipse.uml2;

import org.eclipse.emf.ecore.EClass;

/** An association class. */
public interface AssociationClass extends org.eclipse.uml2.uml.AssociationClass, Class, Association {
    /** A new owned end of the given metaclass. */
    default org.eclipse.uml2.uml.Property createOwnedEnd(EClass eClass) {
        return createOwnedEnd(null, null, eClass);
    }
}
