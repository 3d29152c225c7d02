/*
 * Stand-in for the DIG 1.1 client library, which no registry serves. Written from the calls of
 * the schema editor: DIG documents built on the JDK DOM and posted over HTTP.
 */
package org.kr.dl.dig.reasoner.v1_1.impl;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.kr.dl.dig.reasoner.ReasonerException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Posts DIG requests to a reasoner's URL and reads its answers. */
public class HTTPReasoner {
    private final URL url;

    public HTTPReasoner(URL url) {
        this.url = url;
    }

    /** Sends the request document and returns the root element of the answer. */
    public Element send(Document request) throws ReasonerException {
        try {
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "text/xml");
            try (OutputStream out = c.getOutputStream()) {
                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(request),
                                                                              new StreamResult(out));
            }
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            try (InputStream in = c.getInputStream()) {
                return f.newDocumentBuilder().parse(in).getDocumentElement();
            }
        } catch (Exception e) {
            throw new ReasonerException("Cannot talk to the reasoner at " + url + ": " + e.getMessage(), e);
        }
    }
}
