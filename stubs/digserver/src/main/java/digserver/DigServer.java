/*
 * Stand-in for the DIG 1.1 reasoner server that the schema editor checks its projects with (a
 * host these machines lack). Written from the requests the editor's DIG client sends: a small
 * HTTP server on 127.0.0.1 that keeps one ontology per knowledge base and hands the told axioms
 * to HermiT through the OWL API. What it cannot do is answered with a DIG error.
 */
package digserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.semanticweb.HermiT.ReasonerFactory;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAxiom;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLEntity;
import org.semanticweb.owlapi.model.OWLObjectPropertyExpression;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.reasoner.Node;
import org.semanticweb.owlapi.reasoner.OWLReasoner;
import org.w3c.dom.Element;

/** A DIG 1.1 server: newKB, releaseKB, tells and asks over HTTP POST. */
public class DigServer {
    static final String NS = "http://dl.kr.org/dig/2003/02/lang";
    /** DIG names become IRIs under this prefix, URL-encoded so that '/', '#' and ':' are safe. */
    private static final String PREFIX = "urn:dig:";

    private final OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
    private final OWLDataFactory df = manager.getOWLDataFactory();
    private final Map<String, OWLOntology> kbs = new ConcurrentHashMap<String, OWLOntology>();
    private final Map<String, OWLReasoner> reasoners = new ConcurrentHashMap<String, OWLReasoner>();

    /** Starts a server on 127.0.0.1 at the port; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        DigServer dig = new DigServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", dig::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("DIG server at http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            answer = answer(f.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement());
        } catch (Exception e) {
            answer = "<response xmlns=\"" + NS + "\">" + error(null, e) + "</response>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String answer(Element request) throws OWLOntologyCreationException {
        String kind = request.getLocalName();
        String body;
        // The identifier here has no supports element, unlike a DIG 1.1 server, whose
        // getIdentifier answer lists the concept language, tells and asks it supports.
        if (kind.equals("getIdentifier"))
            body = "<identifier name=\"digserver\" version=\"1.1\" message=\"HermiT through the OWL API\"/>";
        else if (kind.equals("newKB")) {
            String uri = "urn:uuid:" + UUID.randomUUID();
            kbs.put(uri, manager.createOntology());
            body = "<kb uri=\"" + uri + "\"/>";
        } else if (kind.equals("releaseKB")) {
            OWLOntology kb = kbs.remove(request.getAttribute("uri"));
            reasoners.remove(request.getAttribute("uri"));
            if (kb != null)
                manager.removeOntology(kb);
            body = kb == null ? unknownKB(request) : "<ok/>";
        } else if (kind.equals("tells"))
            body = tells(request);
        else if (kind.equals("asks"))
            return "<responses xmlns=\"" + NS + "\">" + asks(request) + "</responses>";
        else
            body = "<error code=\"400\" message=\"Unknown request " + kind + "\"/>";
        return "<response xmlns=\"" + NS + "\">" + body + "</response>";
    }

    private static String unknownKB(Element request) {
        return "<error code=\"203\" message=\"Unknown knowledge base " + escape(request.getAttribute("uri")) + "\"/>";
    }

    private static String error(String id, Exception e) {
        return "<error" + (id == null ? "" : " id=\"" + escape(id) + "\"") + " code=\"500\" message=\""
            + escape(String.valueOf(e.getMessage())) + "\"/>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /** The axioms of a tells; nothing is told when one statement cannot be read. */
    private String tells(Element tells) {
        String uri = tells.getAttribute("uri");
        OWLOntology kb = kbs.get(uri);
        if (kb == null)
            return unknownKB(tells);
        List<OWLAxiom> axioms = new ArrayList<OWLAxiom>();
        boolean clear = false;
        try {
            for (Element s : children(tells)) {
                if (s.getLocalName().equals("clearKB"))
                    clear = true;
                else {
                    OWLAxiom axiom = axiom(s);
                    if (axiom != null)
                        axioms.add(axiom);
                }
            }
        } catch (IllegalArgumentException e) {
            return error(null, e);
        }
        if (clear)
            manager.removeAxioms(kb, kb.getAxioms());
        manager.addAxioms(kb, axioms.stream());
        reasoners.remove(uri);
        return "<ok/>";
    }

    private OWLAxiom axiom(Element s) {
        List<Element> args = children(s);
        switch (s.getLocalName()) {
        case "defconcept":
            return df.getOWLDeclarationAxiom(df.getOWLClass(iri(s)));
        case "defrole":
        case "defattribute":
            return df.getOWLDeclarationAxiom(df.getOWLObjectProperty(iri(s)));
        case "impliesc":
            return df.getOWLSubClassOfAxiom(concept(args.get(0)), concept(args.get(1)));
        case "equalc":
            return df.getOWLEquivalentClassesAxiom(concept(args.get(0)), concept(args.get(1)));
        case "disjoint":
            return args.size() < 2 ? null : df.getOWLDisjointClassesAxiom(concepts(args));
        case "functional":
            return df.getOWLFunctionalObjectPropertyAxiom(role(args.get(0)));
        case "transitive":
            return df.getOWLTransitiveObjectPropertyAxiom(role(args.get(0)));
        case "impliesr":
            return df.getOWLSubObjectPropertyOfAxiom(role(args.get(0)), role(args.get(1)));
        case "equalr":
            return df.getOWLEquivalentObjectPropertiesAxiom(role(args.get(0)), role(args.get(1)));
        case "domain":
            return df.getOWLObjectPropertyDomainAxiom(role(args.get(0)), concept(args.get(1)));
        case "range":
            return df.getOWLObjectPropertyRangeAxiom(role(args.get(0)), concept(args.get(1)));
        // Individual statements such as defindividual, instanceof, related and value get an error
        // here, and they make the whole tells fail, although DIG 1.1 defines them as tells.
        default:
            throw new IllegalArgumentException("Cannot tell " + s.getLocalName());
        }
    }

    private static IRI iri(Element named) {
        return IRI.create(PREFIX + URLEncoder.encode(named.getAttribute("name"), StandardCharsets.UTF_8));
    }

    private static String name(OWLEntity e) {
        return URLDecoder.decode(e.getIRI().toString().substring(PREFIX.length()), StandardCharsets.UTF_8);
    }

    private Set<OWLClassExpression> concepts(List<Element> elements) {
        Set<OWLClassExpression> set = new HashSet<OWLClassExpression>();
        for (Element e : elements)
            set.add(concept(e));
        return set;
    }

    private OWLClassExpression concept(Element c) {
        List<Element> args = children(c);
        switch (c.getLocalName()) {
        case "top":
            return df.getOWLThing();
        case "bottom":
            return df.getOWLNothing();
        case "catom":
            if (c.getAttribute("name").equals(":TOP"))
                return df.getOWLThing();
            if (c.getAttribute("name").equals(":BOTTOM"))
                return df.getOWLNothing();
            return df.getOWLClass(iri(c));
        case "and":
            return args.isEmpty() ? df.getOWLThing() : args.size() == 1 ? concept(args.get(0))
                : df.getOWLObjectIntersectionOf(concepts(args));
        case "or":
            return args.isEmpty() ? df.getOWLNothing() : args.size() == 1 ? concept(args.get(0))
                : df.getOWLObjectUnionOf(concepts(args));
        case "not":
            return df.getOWLObjectComplementOf(concept(args.get(0)));
        case "some":
            return df.getOWLObjectSomeValuesFrom(role(args.get(0)), concept(args.get(1)));
        case "all":
            return df.getOWLObjectAllValuesFrom(role(args.get(0)), concept(args.get(1)));
        case "atleast":
            return df.getOWLObjectMinCardinality(Integer.parseInt(c.getAttribute("num")), role(args.get(0)),
                concept(args.get(1)));
        case "atmost":
            return df.getOWLObjectMaxCardinality(Integer.parseInt(c.getAttribute("num")), role(args.get(0)),
                concept(args.get(1)));
        default:
            // Concrete-domain and one-of concepts such as intmin, intequals, defined and iset get
            // an error here, although DIG 1.1 defines them.
            throw new IllegalArgumentException("Cannot read the concept " + c.getLocalName());
        }
    }

    private OWLObjectPropertyExpression role(Element r) {
        if (r.getLocalName().equals("ratom") || r.getLocalName().equals("attribute"))
            return df.getOWLObjectProperty(iri(r));
        if (r.getLocalName().equals("inverse"))
            return role(children(r).get(0)).getInverseProperty();
        throw new IllegalArgumentException("Cannot read the role " + r.getLocalName());
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<Element>();
        for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                list.add((Element) n);
        return list;
    }

    /** The answers of the asks, each under the id of its question. */
    private String asks(Element asks) {
        String uri = asks.getAttribute("uri");
        OWLOntology kb = kbs.get(uri);
        if (kb == null)
            return unknownKB(asks);
        OWLReasoner reasoner = reasoners.computeIfAbsent(uri, u -> new ReasonerFactory().createReasoner(kb));
        StringBuilder answers = new StringBuilder();
        for (Element q : children(asks)) {
            String id = q.getAttribute("id");
            try {
                answers.append(ask(q, reasoner, kb)
                    .replaceFirst("^<(\\w+)", "<$1 id=\"" + escape(id) + "\""));
            } catch (RuntimeException e) {
                answers.append(error(id, e));
            }
        }
        return answers.toString();
    }

    private String ask(Element q, OWLReasoner reasoner, OWLOntology kb) {
        List<Element> args = children(q);
        String kind = q.getLocalName();
        boolean consistent = reasoner.isConsistent();
        switch (kind) {
        case "satisfiable":
            return decision(consistent && reasoner.isSatisfiable(concept(args.get(0))));
        case "subsumes":
            return decision(!consistent
                || reasoner.isEntailed(df.getOWLSubClassOfAxiom(concept(args.get(1)), concept(args.get(0)))));
        case "disjoint":
            return decision(!consistent || !reasoner.isSatisfiable(
                df.getOWLObjectIntersectionOf(concept(args.get(0)), concept(args.get(1)))));
        case "allRoleNames":
            StringBuilder roles = new StringBuilder("<roleSet>");
            kb.objectPropertiesInSignature().forEach(p -> roles.append("<synonyms><ratom name=\"")
                .append(escape(name(p)))
                .append("\"/></synonyms>"));
            return roles.append("</roleSet>").toString();
        default:
        }
        if (!consistent) {
            // an inconsistent knowledge base makes every concept equivalent to bottom
            StringBuilder all = new StringBuilder("<conceptSet><synonyms><bottom/>");
            kb.classesInSignature().forEach(c -> all.append(catom(c)));
            return all.append("</synonyms></conceptSet>").toString();
        }
        switch (kind) {
        case "allConceptNames":
            return conceptSet(reasoner.getSubClasses(df.getOWLThing(), false).nodes());
        case "parents":
            return conceptSet(reasoner.getSuperClasses(concept(args.get(0)), true).nodes());
        case "children":
            return conceptSet(reasoner.getSubClasses(concept(args.get(0)), true).nodes());
        case "ancestors":
            return conceptSet(reasoner.getSuperClasses(concept(args.get(0)), false).nodes());
        case "descendants":
            return conceptSet(reasoner.getSubClasses(concept(args.get(0)), false).nodes());
        case "equivalents":
            return conceptSet(java.util.stream.Stream.of(reasoner.getEquivalentClasses(concept(args.get(0)))));
        default:
            // Role-hierarchy and individual asks such as rparents, rdescendants, instances, types
            // and roleFillers get an error answer here, although DIG 1.1 defines them.
            throw new IllegalArgumentException("Cannot answer " + kind);
        }
    }

    private static String decision(boolean b) {
        return b ? "<true/>" : "<false/>";
    }

    private static String catom(OWLClass c) {
        if (c.isOWLThing())
            return "<top/>";
        if (c.isOWLNothing())
            return "<bottom/>";
        return "<catom name=\"" + escape(name(c)) + "\"/>";
    }

    private static String conceptSet(java.util.stream.Stream<Node<OWLClass>> nodes) {
        StringBuilder set = new StringBuilder("<conceptSet>");
        nodes.forEach(node -> {
            set.append("<synonyms>");
            node.entities().forEach(c -> set.append(catom(c)));
            set.append("</synonyms>");
        });
        return set.append("</conceptSet>").toString();
    }
}
