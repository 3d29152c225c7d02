/*
 * Stand-in for the UML2 1.x API, which no registry serves. Written from the calls of the schema
 * editor's UML2 format; it hands the work to the served UML2 3.1 model (org.eclipse.uml2.uml).
 */
package org.eclipse.uml2;

import org.eclipse.emf.common.util.EList;

/** A set of generalizations sharing a general classifier. */
public interface GeneralizationSet extends org.eclipse.uml2.uml.GeneralizationSet, PackageableElement {
    EList getGeneralizations();
}
