/*
 * Stand-in for the DIG 1.1 client library, which no registry serves. Written from the calls of
 * the schema editor: DIG documents built on the JDK DOM and posted over HTTP.
 */
package org.kr.dl.dig.v1_1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/** A DIG tells document. */
public class TellsDocument {
    private Element root;

    public static class Factory {
        public static TellsDocument newInstance() {
            return new TellsDocument();
        }
    }

    /** The statements of a tells request. */
    public static class Tells extends DigElement {
        Tells(Element element) {
            super(element);
        }

        public Named addNewDefconcept() {
            return new Named(add("defconcept"));
        }

        public Named addNewDefrole() {
            return new Named(add("defrole"));
        }

        public ConceptPair addNewImpliesc() {
            return new ConceptPair(add("impliesc"));
        }

        public ConceptPair addNewEqualc() {
            return new ConceptPair(add("equalc"));
        }

        public Concepts addNewDisjoint() {
            return new Concepts(add("disjoint"));
        }

        public Role addNewFunctional() {
            return new Role(add("functional"));
        }

        /** The knowledge base the statements go to. */
        public void setUri(String uri) {
            element.setAttribute("uri", uri);
        }
    }

    public Tells addNewTells() {
        root = DigElement.newRoot("tells");
        return new Tells(root);
    }

    public Tells getTells() {
        return root == null ? null : new Tells(root);
    }

    public void save(OutputStream out) throws IOException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(root.getOwnerDocument()), new StreamResult(out));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public void save(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            save(out);
        }
    }
}
