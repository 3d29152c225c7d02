/*
 * Stand-in for the DIG 1.1 client library, which no registry serves. Written from the calls of
 * the schema editor: DIG documents built on the JDK DOM and posted over HTTP.
 */
package org.kr.dl.dig.v1_1;

import java.math.BigInteger;

import org.w3c.dom.Element;

/** A number, a role and a concept: atmost, atleast. */
public class NumRoleConceptPair extends DigElement {
    NumRoleConceptPair(Element element) {
        super(element);
    }

    public void setNum(BigInteger num) {
        element.setAttribute("num", num.toString());
    }

    public Role addNewInverse() {
        return new Role(add("inverse"));
    }

    public void setInverse(Role inverse) {
        set("inverse", inverse);
    }

    public Named addNewCatom() {
        return new Named(add("catom"));
    }

    public void setCatom(Named catom) {
        set("catom", catom);
    }
}
