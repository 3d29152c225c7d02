/*
 * Stand-in for the UML2 1.x API, which no registry serves. Written from the calls of the schema
 * editor's UML2 format; it hands the work to the served UML2 3.1 model (org.eclipse.uml2.uml).
 */
package org.eclipse.uml2.util;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.resource.UMLResource;

/** The UML2 resource kind. */
public interface UML2Resource {
    interface Factory {
        Resource.Factory INSTANCE = UMLResource.Factory.INSTANCE;
    }
}
