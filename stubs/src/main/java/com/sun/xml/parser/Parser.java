/*
 * Stand-in for the SAX1 parser class com.sun.xml.parser.Parser of the old Sun XML library, which no
 * registry serves. Written from the calls of img.fact.xml.XMLToLisp: a public no-argument
 * constructor (ParserFactory.makeParser loads it by name) and the org.xml.sax.Parser interface.
 * It hands the work to the JDK's own SAX2 reader through XMLReaderAdapter.
 */
package com.sun.xml.parser;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLReaderAdapter;

public class Parser extends XMLReaderAdapter {

    public Parser() throws SAXException {
        super(newReader());
    }

    private static org.xml.sax.XMLReader newReader() throws SAXException {
        try {
            return SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }
}
