/*
 * Stand-in for the DIG 1.1 client library, which no registry serves. Written from the calls of
 * the schema editor: DIG documents built on the JDK DOM and posted over HTTP.
 */
package org.kr.dl.dig.reasoner;

/** The reasoner could not be reached, or it answered with an error. */
public class ReasonerException extends Exception {
    public ReasonerException(String message) {
        super(message);
    }

    public ReasonerException(String message, Throwable cause) {
        super(message, cause);
    }
}
