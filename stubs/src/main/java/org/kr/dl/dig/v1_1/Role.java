/*
 * Stand-in for the DIG 1.1 client library, which no registry serves. Written from the calls of
 * the schema editor: DIG documents built on the JDK DOM and posted over HTTP.
 */
package org.kr.dl.dig.v1_1;

import org.w3c.dom.Element;

/** A role expression holding one role atom: inverse, functional. */
public class Role extends DigElement {
    Role(Element element) {
        super(element);
    }

    public Named addNewRatom() {
        return new Named(add("ratom"));
    }

    public void setRatom(Named ratom) {
        set("ratom", ratom);
    }
}
