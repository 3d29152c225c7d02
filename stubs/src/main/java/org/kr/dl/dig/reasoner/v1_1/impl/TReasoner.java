/*
 * Stand-in for the DIG 1.1 client library, which no registry serves. Written from the calls of
 * the schema editor: DIG documents built on the JDK DOM and posted over HTTP.
 */
package org.kr.dl.dig.reasoner.v1_1.impl;

import java.net.URI;
import java.util.LinkedHashSet;
import java.util.Set;

import org.kr.dl.dig.reasoner.ReasonerException;
import org.kr.dl.dig.v1_1.ConceptId;
import org.kr.dl.dig.v1_1.DigElement;
import org.kr.dl.dig.v1_1.ResponseDocument;
import org.kr.dl.dig.v1_1.TellsDocument;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The DIG 1.1 requests: knowledge bases, tells, and one ask per call. An error answer throws
 * ReasonerException.
 */
public class TReasoner {
    private final HTTPReasoner reasoner;

    public TReasoner(HTTPReasoner reasoner) {
        this.reasoner = reasoner;
    }

    private static Element request(String local, URI kb) {
        Element root = DigElement.newRoot(local);
        if (kb != null) {
            root.setAttribute("uri", kb.toString());
        }
        return root;
    }

    private static Element firstElement(Element parent) {
        for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) {
                return (Element) c;
            }
        }
        return null;
    }

    private static Element checked(Element answer) throws ReasonerException {
        if (answer == null) {
            throw new ReasonerException("Empty answer from the reasoner");
        }
        if ("error".equals(answer.getLocalName())) {
            throw new ReasonerException(answer.getAttribute("message"));
        }
        return answer;
    }

    public URI newKB() throws ReasonerException {
        Element kb = checked(firstElement(reasoner.send(request("newKB", null).getOwnerDocument())));
        return URI.create(kb.getAttribute("uri"));
    }

    public void releaseKB(URI kb) throws ReasonerException {
        checked(firstElement(reasoner.send(request("releaseKB", kb).getOwnerDocument())));
    }

    public ResponseDocument tells(TellsDocument tells) throws ReasonerException {
        return new ResponseDocument(reasoner.send(tells.getTells().getDomElement().getOwnerDocument()));
    }

    /** Sends one ask with the given concepts and returns its answer element. */
    private Element ask(String query, URI kb, ConceptId... concepts) throws ReasonerException {
        Element asks = request("asks", kb);
        Element q = asks.getOwnerDocument().createElementNS(DigElement.NS, query);
        q.setAttribute("id", "q");
        asks.appendChild(q);
        for (ConceptId c : concepts) {
            for (Node n = c.getDomElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                q.appendChild(asks.getOwnerDocument().importNode(n, true));
            }
        }
        return checked(firstElement(reasoner.send(asks.getOwnerDocument())));
    }

    private boolean decision(Element answer) throws ReasonerException {
        if (!"true".equals(answer.getLocalName()) && !"false".equals(answer.getLocalName())) {
            throw new ReasonerException("Unexpected answer " + answer.getLocalName());
        }
        return "true".equals(answer.getLocalName());
    }

    /** The concept names of a concept set answer; top and bottom are left out. */
    private Set names(Element answer) {
        Set names = new LinkedHashSet();
        NodeList atoms = answer.getElementsByTagNameNS(DigElement.NS, "catom");
        for (int i = 0; i < atoms.getLength(); i++) {
            names.add(((Element) atoms.item(i)).getAttribute("name"));
        }
        return names;
    }

    public boolean satisfiable(ConceptId c, URI kb) throws ReasonerException {
        return decision(ask("satisfiable", kb, c));
    }

    /** Whether sup subsumes sub. */
    public boolean subsumes(ConceptId sup, ConceptId sub, URI kb) throws ReasonerException {
        return decision(ask("subsumes", kb, sup, sub));
    }

    public Set childrenNames(ConceptId c, URI kb) throws ReasonerException {
        return names(ask("children", kb, c));
    }

    public Set parentsNames(ConceptId c, URI kb) throws ReasonerException {
        return names(ask("parents", kb, c));
    }

    public Set ancestorsNames(ConceptId c, URI kb) throws ReasonerException {
        return names(ask("ancestors", kb, c));
    }

    public Set descendantsNames(ConceptId c, URI kb) throws ReasonerException {
        return names(ask("descendants", kb, c));
    }

    public Set equivalentsNames(ConceptId c, URI kb) throws ReasonerException {
        return names(ask("equivalents", kb, c));
    }
}
