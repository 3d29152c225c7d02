/*
 * Stand-in for the UML2 1.x API, which no registry serves. Written from the calls of the schema
 * editor's UML2 format; it hands the work to the served UML2 3.1 model (org.eclipse.uml2.uml).
 */
package org.eclipse.uml2;

import org.eclipse.uml2.impl.BridgeFactory;

/** Creates UML2 model elements. */
public interface UML2Factory extends org.eclipse.uml2.uml.UMLFactory {
    UML2Factory eINSTANCE = BridgeFactory.install();

    Model createModel();
}
