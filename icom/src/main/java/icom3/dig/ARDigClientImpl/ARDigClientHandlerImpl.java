/*
 * Client-side entry point to a DIG reasoner reached over HTTP. connect builds the reasoner for a
 * host and port and creates an ARRacerDialog that opens a knowledge base. Nearly every other
 * method just forwards to that dialog, so they need a prior successful connect or they fail on a
 * null dialog. The file and stream submissions build a dialog on demand, since writing a DIG
 * document needs no live reasoner. The isConnected flag only mirrors the connect and release
 * calls.
 */
package icom3.dig.ARDigClientImpl;

import icom3.dig.modelbuilder.ARModel;
import icom3.dig.modelbuilderImpl.AR2asciiImpl;
import icom3.dig.modelbuilderImpl.ARModelImpl;

import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.kr.dl.dig.reasoner.ReasonerException;
import org.kr.dl.dig.reasoner.v1_1.impl.HTTPReasoner;
import org.kr.dl.dig.reasoner.v1_1.impl.TReasoner;

public class ARDigClientHandlerImpl {

    private HTTPReasoner racer;
    private TReasoner reasoner;
    private ARRacerDialog dialog;
    private boolean isConnected = false;

    public ARModel newARModel() {
        return new ARModelImpl();
    }

    /**
     * prints the model to ascii
     */
    public String describeInAscii(ARModel model) {
        AR2asciiImpl ascii = new AR2asciiImpl();
        ascii.setModel(model);
        return ascii.describeFullAR();
    }

    public void connect(String host, String port) throws
            ReasonerException {
        System.out.println("ARDigClient.connect called, host: " + host
                + ";Port: " + port);
        // Create a new  Reasoner object

        try {
            URL url = new URL("http", host,
                    Integer.parseInt(port), "");
            racer = new HTTPReasoner(url);
            reasoner = new TReasoner(racer);
        } catch (MalformedURLException e) {
            System.out.println("Malformed URL Exception: " + e.getMessage());
            // A malformed URL leaves the reasoner, dialog and flag as they were and tells the
            // caller nothing beyond the printed message.
            return;
        }
        dialog = new ARRacerDialog(reasoner);
        // The flag is set only once dialog.connect() has a knowledge base.
        dialog.connect();
        isConnected = true;
        System.out.println("DIG Connection : success");
    }

    /**
     * Needs a prior connect; the dialog releases its knowledge base only if one was opened.
     */
    public void release() {
        dialog.release();
        isConnected = false;
        System.out.println("DIG resource released");
    }

    public void submitModel(ARModel model) {
        System.out.println("********\nSubmitting schema...");
        dialog.submitModel(model);
        System.out.println("\n");
    }

    public void submitModelToFile(ARModel model, String fileName) {
        // The reasoner may still be null here if connect was never called; the dialog only
        // serializes the model to the file and does not contact it.
        if (dialog ==null) dialog = new ARRacerDialog(reasoner);
        System.out.println("saving the DIG output to "+fileName);
        dialog.submitModelToFile(model, fileName);
        System.out.println("saved");
    }

    // submit the model to output stream
    // the calling program should handle the opening/closing 
    // the stream. 
    public void submitModelToStream(ARModel model,
            java.io.OutputStream outputStream) {
        if (dialog ==null) {
            dialog = new ARRacerDialog(reasoner);
        }
        dialog.submitModelToStream(model, outputStream);
    }

    /**
     * May set a link's minimum or maximum cardinality to "1" when the reasoner finds that link's
     * check concept equivalent to its entity.
     */
    public void updateModelDeductions(ARModel model) {
        dialog.updateCardinalities(model);
    }

    public String[] getSubs(String term) {
        return dialog.getSubs(term);
    }

    public String[] getSupers(String term) {
        return dialog.getSupers(term);
    }

    public String[] getChildren(String term) {
        return dialog.getChildren(term);
    }

    public String[] getParents(String term) {
        return dialog.getParents(term);
    }

    public String[] getEquivs(String term) {
        return dialog.getEquivs(term);
    }

    public String[] getChildrenOfComplement(String term) {
        return dialog.getChildrenOfComplement(term);
    }

    public String[] getEquivsOfComplement(String term) {
        return dialog.getEquivsOfComplement(term);
    }

    public String[] getTopConcepts() {
        return dialog.getTopConcepts();
    }

    /**
     * True when TOP is subsumed by BOTTOM in the knowledge base, unlike isConsistent, which tests
     * each entity of the model one by one.
     */
    public boolean isInconsistent(ARModel model) {
        return dialog.isInconsistent(model);
    }

    public boolean isConsistent(ARModel model) {
        return dialog.isConsistent(model);
    }

    public boolean areAllTermsInconsistent(ARModel model) {
        return dialog.areAllTermsInconsistent(model);
    }

    public boolean isInconsistent(String term) {
        return dialog.isInconsistent(term);
    }

    public boolean subsumes(String parent, String child) {
        return dialog.subsumes(parent, child);
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Sets the isConnected.
     * @param isConnected The isConnected to set
     */
    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
