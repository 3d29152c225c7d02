/*
 * Stand-in for the UML2 1.x API, which no registry serves. Written from the calls of the schema
 * editor's UML2 format; it hands the work to the served UML2 3.1 model (org.eclipse.uml2.uml).
 */
package org.eclipse.uml2.impl;

import org.eclipse.uml2.UML2Factory;
import org.eclipse.uml2.uml.internal.impl.UMLFactoryImpl;
import org.eclipse.uml2.uml.UMLPackage;

/**
 * The factory of the UML2 metamodel once installed: every element it makes, in code or while a
 * resource loads, is of the 1.x-typed kind.
 */
public class BridgeFactory extends UMLFactoryImpl implements UML2Factory {
    private static final BridgeFactory INSTANCE = new BridgeFactory();

    /** Makes this the metamodel's factory. */
    public static synchronized BridgeFactory install() {
        if (UMLPackage.eINSTANCE.getEFactoryInstance() != INSTANCE) {
            UMLPackage.eINSTANCE.setEFactoryInstance(INSTANCE);
        }
        return INSTANCE;
    }

    public org.eclipse.uml2.Model createModel() {
        return new ModelImpl();
    }

    public org.eclipse.uml2.uml.Package createPackage() {
        return new PackageImpl();
    }

    public org.eclipse.uml2.uml.Class createClass() {
        return new ClassImpl();
    }

    public org.eclipse.uml2.uml.Association createAssociation() {
        return new AssociationImpl();
    }

    public org.eclipse.uml2.uml.AssociationClass createAssociationClass() {
        return new AssociationClassImpl();
    }

    public org.eclipse.uml2.uml.PrimitiveType createPrimitiveType() {
        return new PrimitiveTypeImpl();
    }

    public org.eclipse.uml2.uml.Property createProperty() {
        return new PropertyImpl();
    }

    public org.eclipse.uml2.uml.Generalization createGeneralization() {
        return new GeneralizationImpl();
    }

    public org.eclipse.uml2.uml.GeneralizationSet createGeneralizationSet() {
        return new GeneralizationSetImpl();
    }
}
