/*
 * Stand-in for the DIG 1.1 client library, which no registry serves. Written from the calls of
 * the schema editor: DIG documents built on the JDK DOM and posted over HTTP.
 */
package org.kr.dl.dig.v1_1;

import org.w3c.dom.Element;

/** A named element: catom, ratom, defconcept, defrole. */
public class Named extends DigElement {
    Named(Element element) {
        super(element);
    }

    public void setName(String name) {
        element.setAttribute("name", name);
    }
}
