/*
 * Stand-in for the DIG 1.1 client library, which no registry serves. Written from the calls of
 * the schema editor: DIG documents built on the JDK DOM and posted over HTTP.
 */
package org.kr.dl.dig.v1_1;

import org.w3c.dom.Element;

/** A list of concepts: and, or, disjoint. */
public class Concepts extends DigElement {
    Concepts(Element element) {
        super(element);
    }

    public Named addNewCatom() {
        return new Named(add("catom"));
    }

    public NumRoleConceptPair addNewAtleast() {
        return new NumRoleConceptPair(add("atleast"));
    }

    public NumRoleConceptPair addNewAtmost() {
        return new NumRoleConceptPair(add("atmost"));
    }
}
