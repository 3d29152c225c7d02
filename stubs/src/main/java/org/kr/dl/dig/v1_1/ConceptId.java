/*
 * Stand-in for the DIG 1.1 client library, which no registry serves. Written from the calls of
 * the schema editor: DIG documents built on the JDK DOM and posted over HTTP.
 */
package org.kr.dl.dig.v1_1;

import org.w3c.dom.Element;

/** The concept of an ask: its element children are the concept. */
public class ConceptId extends DigElement {
    ConceptId(Element element) {
        super(element);
    }

    public static class Factory {
        public static ConceptId newInstance() {
            return new ConceptId(newRoot("concept"));
        }
    }

    public Named addNewCatom() {
        return new Named(add("catom"));
    }

    public ConceptId addNewNot() {
        return new ConceptId(add("not"));
    }

    public void addNewTop() {
        add("top");
    }

    public void addNewBottom() {
        add("bottom");
    }
}
