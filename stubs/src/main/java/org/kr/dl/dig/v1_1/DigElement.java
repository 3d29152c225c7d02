/*
 * Stand-in for the DIG 1.1 client library, which no registry serves. Written from the calls of
 * the schema editor: DIG documents built on the JDK DOM and posted over HTTP.
 */
package org.kr.dl.dig.v1_1;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One element of a DIG 1.1 document. addNew* appends a child in call order; set* puts a copy of
 * a given element under the name of the child it sets (nothing when it is that child already).
 */
public class DigElement {
    /** The DIG 1.1 namespace. */
    public static final String NS = "http://dl.kr.org/dig/2003/02/lang";

    protected final Element element;

    protected DigElement(Element element) {
        this.element = element;
    }

    /** A new document whose root element has the given name. */
    public static Element newRoot(String local) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document d = f.newDocumentBuilder().newDocument();
            Element root = d.createElementNS(NS, local);
            d.appendChild(root);
            return root;
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The wrapped DOM element. */
    public Element getDomElement() {
        return element;
    }

    protected Element add(String local) {
        Element child = element.getOwnerDocument().createElementNS(NS, local);
        element.appendChild(child);
        return child;
    }

    protected void set(String local, DigElement value) {
        if (value.element.getParentNode() == element && local.equals(value.element.getLocalName())) {
            return;
        }
        Element copy = element.getOwnerDocument().createElementNS(NS, local);
        Node imported = element.getOwnerDocument().importNode(value.element, true);
        while (imported.getFirstChild() != null) {
            copy.appendChild(imported.getFirstChild());
        }
        for (int i = 0; i < value.element.getAttributes().getLength(); i++) {
            Node a = value.element.getAttributes().item(i);
            copy.setAttribute(a.getNodeName(), a.getNodeValue());
        }
        for (Node c = element.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (local.equals(c.getLocalName())) {
                element.replaceChild(copy, c);
                return;
            }
        }
        element.appendChild(copy);
    }

    /** The element as XML text. */
    public String toString() {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            t.transform(new DOMSource(element), new StreamResult(out));
            return out.toString();
        } catch (TransformerException e) {
            return e.toString();
        }
    }
}
