/*
 * Stand-in for com.sun.xml.tree.XmlDocumentBuilder of the old Sun XML library, which no registry
 * serves. Written from the calls of img.fact.xml.XMLToLisp: a SAX1 DocumentHandler that builds a DOM
 * document (on the JDK's DOM) while a parse runs, read back with getDocument().
 */
package com.sun.xml.tree;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

public class XmlDocumentBuilder extends HandlerBase {
    private Document document;
    private Node current;
    private boolean ignoringLexicalInfo;

    /** SAX1 reports no comments, CDATA sections or entity bounds, so this flag changes nothing. */
    public void setIgnoringLexicalInfo(boolean value) {
        ignoringLexicalInfo = value;
    }

    /** The document of the last parse. */
    public Document getDocument() {
        return document;
    }

    public void startDocument() throws SAXException {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        current = document;
    }

    public void startElement(String name, AttributeList attributes) {
        Element element = document.createElement(name);
        for (int i = 0; i < attributes.getLength(); i++) {
            element.setAttribute(attributes.getName(i), attributes.getValue(i));
        }
        current.appendChild(element);
        current = element;
    }

    public void endElement(String name) {
        current = current.getParentNode();
    }

    public void characters(char[] ch, int start, int length) {
        if (current != document) {
            current.appendChild(document.createTextNode(new String(ch, start, length)));
        }
    }

    public void ignorableWhitespace(char[] ch, int start, int length) {
        characters(ch, start, length);
    }

    public void processingInstruction(String target, String data) {
        current.appendChild(document.createProcessingInstruction(target, data));
    }
}
