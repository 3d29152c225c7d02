/*
 * Makes a SAX parse stop on a recoverable error by rethrowing it to the caller of parse. Warnings
 * do not stop the parse; they are printed to standard output with their line and system id.
 */
package img.fact.xml;

import org.xml.sax.HandlerBase;
import org.xml.sax.SAXParseException;

public class XMLErrorHandler extends HandlerBase {

    public void error (SAXParseException exception)
	throws SAXParseException {

	throw exception;
    }

    public void warning (SAXParseException exception)
	throws SAXParseException {
	System.out.println ("** Warning"
			    + ", line " + exception.getLineNumber ()
			    + ", uri " + exception.getSystemId ());
	System.out.println("   " + exception.getMessage ());
    }
}
