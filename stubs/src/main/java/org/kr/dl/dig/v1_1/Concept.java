/*
 * Stand-in for the DIG 1.1 client library, which no registry serves. Written from the calls of
 * the schema editor: DIG documents built on the JDK DOM and posted over HTTP.
 */
package org.kr.dl.dig.v1_1;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** A concept expression read from XML text. */
public class Concept extends DigElement {
    Concept(Element element) {
        super(element);
    }

    public static class Factory {
        /** Reads the concept; malformed XML throws. */
        public static Concept parse(String xml) throws Exception {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            return new Concept(f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
                               .getDocumentElement());
        }
    }
}
