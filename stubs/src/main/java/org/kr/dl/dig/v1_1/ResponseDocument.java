/*
 * Stand-in for the DIG 1.1 client library, which no registry serves. Written from the calls of
 * the schema editor: DIG documents built on the JDK DOM and posted over HTTP.
 */
package org.kr.dl.dig.v1_1;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A reasoner's answer to a tells request: ok or an error. */
public class ResponseDocument {
    private final Element root;

    public ResponseDocument(Element root) {
        this.root = root;
    }

    /** The response element with its ok or error child. */
    public static class Response extends DigElement {
        Response(Element element) {
            super(element);
        }

        Element child(String local) {
            for (Node c = element.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (local.equals(c.getLocalName())) {
                    return (Element) c;
                }
            }
            return null;
        }

        public boolean isSetOk() {
            return child("ok") != null;
        }

        /** The error element, or null. */
        public DigElement getError() {
            Element e = child("error");
            return e == null ? null : new DigElement(e);
        }
    }

    public Response getResponse() {
        return new Response(root);
    }

    /** True when the root is a DIG response holding ok or an error. */
    public boolean validate() {
        Response r = getResponse();
        return DigElement.NS.equals(root.getNamespaceURI()) && "response".equals(root.getLocalName())
            && (r.isSetOk() || r.getError() != null);
    }
}
