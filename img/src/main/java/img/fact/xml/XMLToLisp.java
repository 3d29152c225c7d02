/*
 * Turns an XML term, nested from tags such as AND, SOME or PRIMITIVE, into a parenthesized
 * Lisp-style string. The constructor connects a SAX parser to a DOM document builder once. Each
 * convert call parses its string through that pair, takes the root element of the built document
 * and walks it recursively with toLisp. toLisp maps each known tag to an atom or a form and
 * recurses into the element's non-text children. Every failure, whether in setup, parsing or
 * walking the tree, reaches the caller as XMLConversionException.
 */
package img.fact.xml;

import com.sun.xml.tree.XmlDocumentBuilder;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.ParserFactory;

public class XMLToLisp {
    /**
     * Static, so each constructor call overwrites it for all instances. It is true when the
     * debugXML system property has any value.
     */
    private static boolean debug = false;
    /**
     * The parser sends its events into builder. After each parse, convert reads the finished
     * document back from builder, so the two fields act as shared state across calls on one
     * instance.
     */
    private Parser parser;
    private XmlDocumentBuilder builder;

    public XMLToLisp ()
      throws XMLConversionException {
	// Load instance of document builder and init parser
	// debug (from System properties)
	debug = (System.getProperty("debugXML")!=null);
	// parser 
	try {
	    this.builder = new XmlDocumentBuilder();
	    this.builder.setIgnoringLexicalInfo(true);
	    // The parser class is loaded by name. Any failure here or above is caught below and only
	    // its message is kept.
	    this.parser = ParserFactory.makeParser("com.sun.xml.parser.Parser");
	    this.parser.setDocumentHandler(builder);
	    // With this handler, recoverable errors end the parse with a SAXParseException, which
	    // convert catches.
	    this.parser.setErrorHandler(new XMLErrorHandler());
	} catch (Throwable t) {
	    throw new XMLConversionException(t.getMessage());
	}
    }

    public String convert (String input) throws XMLConversionException {
      try {
  	    InputSource inSource = new InputSource(new StringReader(input));
  	    this.parser.parse(inSource);
  	    // This is the root of the document that builder assembled from the parse just above.
  	    Element element = this.builder.getDocument().getDocumentElement();
  	    // Normalizing merges adjacent text nodes. Text nodes are skipped anyway when children are
  	    // collected.
  	    element.normalize();
  	    return toLisp(element);
      } catch (SAXParseException e) {
	    String message = "** Parsing error"
	         + ", line " + e.getLineNumber ()
	         + ", uri " + e.getSystemId ()
	         + "\n   " + e.getMessage ();
  	    throw new XMLConversionException(message);
      } catch (SAXException se) {
  	    Throwable t = se;
  	    // A SAXException may wrap another exception. Its message is preferred because it usually
  	    // names the real cause.
  	    if (se.getException() != null) {
  	      t = se.getException();
  	    }
  	    throw new XMLConversionException(t.getMessage());
      } catch (Throwable t) {
  	      throw new XMLConversionException(t.getMessage());
      }
    }

    /**
     * Delegates to convert, so a ROLE root follows the same tag rules as a CONCEPT root.
     */
    public String convertRole(String input) throws XMLConversionException {
	  return convert(input);
    }

    /**
     * Collects the children other than text nodes, so whitespace between tags does not shift the
     * child indexes. For example, <AND> TOP-element BOTTOM-element </AND> written on separate
     * lines has five children: text, TOP, text, BOTTOM, text. This method returns [TOP, BOTTOM].
     * Comment nodes are not filtered out.
     */
    private Node[] getNonTextChildNodes(Node node) {
	  NodeList nodes = node.getChildNodes();
	  ArrayList ret = new ArrayList();
	  for (int i=0; i<nodes.getLength(); i++) {
	      Node currentNode = nodes.item(i);
	      if (currentNode.getNodeType()!=org.w3c.dom.Node.TEXT_NODE) {
		      ret.add(currentNode);
	      }
	  }
	  return (Node[])ret.toArray(new Node[ret.size()]);
    }

    /**
     * Builds the string bottom-up, one tag at a time. For example, <AND><PRIMITIVE
     * NAME="A"/><SOME><PRIMROLE NAME="r"/><TOP/></SOME></AND> becomes "(and A (some r :TOP))".
     * Children are always used in document order.
     */
    private String toLisp(Node node) throws XMLConversionException {
      String tag = node.getNodeName();
      try {
	      // A wrapper converts only its first non-text child; any others are ignored. An empty
	      // wrapper raises an index exception, which is wrapped at the bottom of this method.
	      if (tag.equals("CONCEPT")) {
  		      Node[] nodes = getNonTextChildNodes(node);
  		      return toLisp(nodes[0]);
	      } else if (tag.equals("ROLE")) {
  		      Node[] nodes = getNonTextChildNodes(node);
  		      return toLisp(nodes[0]);
	      } else if (tag.equals("PRIMITIVE")) {
          Element element = (Element)node;
  		    return element.getAttribute("NAME");
	      } else if (tag.equals("TOP")) {
                  return ":TOP";
            } else if (tag.equals("BOTTOM")) {
  		        return ":BOTTOM";
            } else if (tag.equals("AND")) {
  		        // AND and OR take any number of children. With none, the result is "(and)" or
  		        // "(or)".
  		        String ret = "(and";
    			Node[] nodes = getNonTextChildNodes(node);
  		        for (int i=0; i<nodes.length; i++) {
  		            ret = ret + " " + toLisp(nodes[i]);
  		        }
		        return ret+")";
	      } else if (tag.equals("OR")) {
  		        String ret = "(or";
    			Node[] nodes = getNonTextChildNodes(node);
  		        for (int i=0; i<nodes.length; i++) {
  		            ret = ret + " " + toLisp(nodes[i]);
  		        }
		        return ret+")";
	      } else if (tag.equals("NOT")) {
  		        // NOT converts only its first non-text child.
  		        String ret = "(not";
    			Node[] nodes = getNonTextChildNodes(node);
  		        ret = ret + " " + toLisp(nodes[0]);
		        return ret+")";
	      } else if (tag.equals("SOME")) {
  		        // SOME and ALL use their first two non-text children in order. Extra children are
  		        // ignored, and fewer than two fail with an index exception.
  		        String ret = "(some";
    			Node[] nodes = getNonTextChildNodes(node);
  		        ret = ret + " " + toLisp(nodes[0]);
  		        ret = ret + " " + toLisp(nodes[1]);
		        return ret+")";
  	      } else if (tag.equals("ALL")) {
  		        String ret = "(all";
    			Node[] nodes = getNonTextChildNodes(node);
  		        ret = ret + " " + toLisp(nodes[0]);
  		        ret = ret + " " + toLisp(nodes[1]);
		        return ret+")";
	      } else if (tag.equals("ATMOST")) {
  		        String ret = "(atmost";
    			Node[] nodes = getNonTextChildNodes(node);
  		        Element element = (Element)node;
  		        // NUM is copied verbatim and is not checked as a number. For example, <ATMOST
  		        // NUM="2"><PRIMROLE NAME="r"/><TOP/></ATMOST> gives "(atmost 2 r :TOP)". A missing
  		        // NUM leaves num null, and the resulting exception is wrapped below.
  		        Attr num = element.getAttributeNode("NUM");
		              ret = ret + " " + num.getValue();
		              ret = ret + " " + toLisp(nodes[0]);
  		        ret = ret + " " + toLisp(nodes[1]);
		              return ret+")";	      
          } else if (tag.equals("ATLEAST")) {
  		              String ret = "(atleast";
    			      Node[] nodes = getNonTextChildNodes(node);
  		              Element element = (Element)node;
  		              Attr num = element.getAttributeNode("NUM");
		              ret = ret + " " + num.getValue();
		              ret = ret + " " + toLisp(nodes[0]);
  		              ret = ret + " " + toLisp(nodes[1]);
		              return ret+")";	      
  	      } else if (tag.equals("PRIMROLE")) {
              Element element = (Element)node;
  		      return element.getAttribute("NAME");
	      } else if (tag.equals("INVROLE")) {
  		        String ret = "(inv";
    			Node[] nodes = getNonTextChildNodes(node);
  		        ret = ret + " " + toLisp(nodes[0]);
		        return ret+")";		      
	      } else {
              // Any other node name fails here. That includes a comment node, whose DOM name is
              // "#comment".
              throw new XMLConversionException("Unexpected tag: "+tag);
          }
      } catch (XMLConversionException e) {
          // The converter's own exceptions are rethrown unchanged. Otherwise each level of
          // recursion would prefix the message again.
          throw e;
	  } catch (Exception e) {
          // Catches runtime failures such as too few children or a failed Element cast.
          throw new XMLConversionException("Unexpected exception: "+e.getMessage());
      }
    }
    
    /**
     * Reads the file named by the first argument, converts its whole content and prints the
     * result.
     */
    public static void main(String[] args) {
	      try {
	          XMLToLisp xml2lisp = new XMLToLisp();
	          String input = "";
	          // input
	          String fileName = args[0];
	          FileInputStream is = new FileInputStream(fileName);
	          BufferedReader lnr = new BufferedReader(new InputStreamReader(is));
	          String sLine;
	          sLine = lnr.readLine();
	          while (sLine != null) {
		             // Lines are joined without any separator, so line breaks disappear from the
		             // input.
		             input = input + sLine;
		             sLine = lnr.readLine();
	          }
	          is.close();
	
	          // OUTPUT
	          System.out.println(xml2lisp.convert(input));

            } catch (IOException e) {
	            System.err.println("Can't read from `"+e.getMessage()+"'");
	            // A read failure exits with status 1. A conversion failure below is only printed,
	            // and main returns normally.
	            System.exit(1);
            } catch (XMLConversionException xe) {
	            System.err.println(xe.getMessage());
        }
    }
}
