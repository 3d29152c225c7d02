/*
 * Stand-in for the DIG 1.1 client library, which no registry serves. Written from the calls of
 * the schema editor: DIG documents built on the JDK DOM and posted over HTTP.
 */
package org.kr.dl.dig.v1_1;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Two concepts: impliesc, equalc. */
public class ConceptPair extends DigElement {
    /** The DIG concept constructors. */
    static final List<String> CONSTRUCTORS = Arrays.asList("top", "bottom", "catom", "and", "or", "not",
        "some", "all", "atmost", "atleast", "iset");

    ConceptPair(Element element) {
        super(element);
    }

    public Named addNewCatom() {
        return new Named(add("catom"));
    }

    public RoleConceptPair addNewSome() {
        return new RoleConceptPair(add("some"));
    }

    public Concepts addNewOr() {
        return new Concepts(add("or"));
    }

    public Concepts addNewAnd() {
        return new Concepts(add("and"));
    }

    public NumRoleConceptPair addNewAtmost() {
        return new NumRoleConceptPair(add("atmost"));
    }

    /**
     * Puts the concept first: a concept constructor whole, any other wrapper element by its
     * element children.
     */
    public void set(Concept concept) {
        Node first = element.getFirstChild();
        if (CONSTRUCTORS.contains(concept.element.getLocalName())) {
            element.insertBefore(element.getOwnerDocument().importNode(concept.element, true), first);
            return;
        }
        for (Node c = concept.element.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) {
                element.insertBefore(element.getOwnerDocument().importNode(c, true), first);
            }
        }
    }
}
