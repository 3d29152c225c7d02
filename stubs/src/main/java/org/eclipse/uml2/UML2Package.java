/*
 * Stand-in for the UML2 1.x API, which no registry serves. Written from the calls of the schema
 * editor's UML2 format; it hands the work to the served UML2 3.1 model (org.eclipse.uml2.uml).
 */
package org.eclipse.uml2;

import org.eclipse.uml2.impl.BridgeFactory;
import org.eclipse.uml2.uml.UMLPackage;

/** The UML2 metamodel; its factory makes the 1.x-typed elements. */
public final class UML2Package {
    public static final UMLPackage eINSTANCE = BridgeFactory.install().getUMLPackage();

    private UML2Package() {
    }
}
