/*
 * Drives the editor's reasoner commands against a DIG server started once for the class, and
 * checks the encoder's DIG output and the inference handler's name lookup. Tests act through named
 * actions: answer queues replies for the dialogs an action will open, and click then runs the
 * action, so replies are always set up before the click. newSchema builds a fresh project whose
 * schema holds one unsatisfiable class, one implied ISA and one implied mandatory role, which the
 * check must find. Every test that connects successfully ends with FaCTDisconnect, so the next
 * connect starts with FaCTConnect enabled.
 */
package icom.app.command.uml;

import static icom.app.command.io.FileJobsTest.answer;
import static icom.app.command.io.FileJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import digserver.DigServer;

import icom.app.command.io.FileJobsTest;
import icom.app.command.io.ServerConnection;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3Node;
import icom.app.data.ICOM3Schema;
import icom.app.data.IsA;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.command.CommandBridge;
import icom.util.command.CommandModule;

import it.pelsarex.krdb.datamodel.Schema;
import it.pelsarex.krdb.datamodel.Schema.Association.AssociationEntry;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Checking a project with the reasoner stand-in, started here on a free port of 127.0.0.1. */
public class ReasonerJobsTest {

    /**
     * The DIG language namespace; dig removes its declaration and prefix so assertions can match
     * bare element names.
     */
    static final String NS = "http://dl.kr.org/dig/2003/02/lang";
    /**
     * Shared by all tests, which read its bound port from getAddress rather than assuming one.
     */
    static HttpServer server;
    /**
     * Holds the registers the tests read: FACT_CONNECTION for the live connection and
     * FOCUSED_SCHEMA for the schema just made.
     */
    static CommandBridge command;

    @BeforeClass
    public static void start() throws Exception {
        server = DigServer.start(0);
        // Sets up the shared workspace that click, answer and the command bridge act on.
        FileJobsTest.start();
        command = (CommandBridge) CommandBridge.getInstance();
    }

    @AfterClass
    public static void stop() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    /** Connect, answering its dialog with the host and port, then the further replies. */
    static AtomicReference<Object> connect(int port, Object... replies) throws Exception {
        List<Object> all = new ArrayList<Object>();
        all.add(new String[] {"127.0.0.1", String.valueOf(port)});
        all.addAll(Arrays.asList(replies));
        // Queued before the click because the dialogs open while the action runs; the returned
        // reference is where aClosedPortIsReportedWithHostAndPort reads the error text.
        AtomicReference<Object> error = answer(all.toArray());
        click("FaCTConnect");
        return error;
    }

    static ServerConnection connection() {
        // Null once disconnected or after a failed connect, as the tests assert.
        return (ServerConnection) command.getRegister("FACT_CONNECTION");
    }

    static boolean enabled(String action) {
        // Reads the Swing action's enabled flag, which shows what the current connection state
        // allows.
        return CommandModule.getInstance().getCommandActionObject(action).isEnabled();
    }

    /**
     * Person with the disjoint children Student and Worker, WS under both (inconsistent), Employee
     * equivalent to Worker (so under Person), and Owns whose owner role the definition of Owner
     * makes mandatory.
     */
    static ICOM3Schema newSchema() throws Exception {
        // A new project each time, so the schema starts empty and FOCUSED_SCHEMA names this one.
        click("NewProject");
        click("NewSchema");
        ICOM3Schema s = (ICOM3Schema) command.getRegister("FOCUSED_SCHEMA");
        // The model is built and drawn on the event dispatch thread, and invokeAndWait returns
        // only after that, so the caller gets a complete schema.
        SwingUtilities.invokeAndWait(() -> {
            Schema.Concept person = s.newConcept("Person"), student = s.newConcept("Student");
            Schema.Concept worker = s.newConcept("Worker"), ws = s.newConcept("WS");
            Schema.Concept employee = s.newConcept("Employee"), owner = s.newConcept("Owner");
            Schema.Concept car = s.newConcept("Car");
            // Person's ISA over Student and Worker; encoderRules expects a disjoint element for it
            // and sets covering on it itself.
            s.newISAAxiom(person, Arrays.asList(student, worker), false, true);
            // WS sits under two disjoint classes, so it can have no instances; it is the one class
            // the check must mark inconsistent.
            s.newISAAxiom(student, ws);
            s.newISAAxiom(worker, ws);
            // Employee equals Worker, so the reasoner can derive Employee under Person, the single
            // implied ISA the check expects.
            s.newEqualityAxiom(Arrays.asList(employee, worker));
            Schema.Association owns = s.newAssociation("Owns");
            owns.newEntry("owner", owner);
            owns.newEntry("owned", car);
            // Written in the prefix grammar with names qualified by the schema, e.g. schema S
            // gives (some (inv S/Role#owner) S/Association#Owns); every Owner then plays owner in
            // some Owns, so the check finds the owner role mandatory.
            owner.setDefinition("(some (inv " + s.getName() + "/Role#owner) " + s.getName() + "/Association#Owns)");
            s.setupDB();
            ((GinyDrawingBoard) s.getRenderer()).drawDiagram();
        });
        return s;
    }

    static String dig(ICOM3Schema s) {
        // A separate ServerConnection collects the encoding, and submitModelTo writes it to the
        // byte stream, so no reasoner is involved.
        ServerConnection sc = new ServerConnection();
        new UMLEncoder(sc, command).submitSchema(s);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sc.submitModelTo(out);
        // Normalises the output for substring checks by dropping whitespace between tags, the
        // lang: prefix and the namespace declaration, so <lang:catom name="X"/> followed by a
        // newline and <lang:and> becomes <catom name="X"/><and>.
        return out.toString().replaceAll(">\\s+<", "><").replace("lang:", "").replace(" xmlns:lang=\"" + NS + "\"", "");
    }

    static List<ICOM3Node> temporaries(ICOM3Schema s) {
        // Collects nodes flagged temporary, the deductions of the last check that are neither
        // committed nor discarded yet.
        List<ICOM3Node> found = new ArrayList<ICOM3Node>();
        for (Object n : s.getAllNodes())
            if (((ICOM3Node) n).isTemporary)
                found.add((ICOM3Node) n);
        return found;
    }

    @Test
    public void connectThenDisconnect() throws Exception {
        connect(server.getAddress().getPort());
        assertTrue(connection().hasReasoner());
        assertTrue(enabled("FaCTDisconnect"));
        assertFalse(enabled("FaCTConnect"));
        click("FaCTDisconnect");
        assertNull(connection());
        assertTrue(enabled("FaCTConnect"));
    }

    @Test
    public void aClosedPortIsReportedWithHostAndPort() throws Exception {
        // Opening and closing a ServerSocket on port 0 yields a port that was just free and now
        // has no listener, so the connect attempt is refused.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // OK_OPTION dismisses the error dialog, whose message must name both host and port.
        AtomicReference<Object> error = connect(closed, JOptionPane.OK_OPTION);
        assertTrue(String.valueOf(error.get()), String.valueOf(error.get()).contains("Host: 127.0.0.1, Port: " + closed));
        // A failed connect leaves no connection registered and Connect enabled again.
        assertNull(connection());
        assertTrue(enabled("FaCTConnect"));
    }

    @Test
    public void checkMarksTheInconsistentClassAndTheImpliedLinks() throws Exception {
        ICOM3Schema s = newSchema();
        connect(server.getAddress().getPort());
        assertTrue(enabled("SubmitToFaCT"));
        click("SubmitToFaCT");
        // Collects the names of the concepts the check flagged inconsistent; only WS may be among
        // them.
        List<String> inconsistent = new ArrayList<String>();
        for (Object n : s.getAllConcepts())
            if (((ICOM3Node) n).isInconsistent)
                inconsistent.add(((ICOM3Node) n).getName());
        assertEquals("[WS]", inconsistent.toString());
        // The single deduced ISA stays temporary until committed and must read Person over
        // Employee.
        List<ICOM3Node> implied = temporaries(s);
        assertEquals(1, implied.size());
        IsA isa = (IsA) implied.get(0);
        assertEquals("Person", isa.getParentNode().getName());
        assertEquals("Employee", ((ICOM3Concept) isa.getChildren().get(0)).getName());
        // The definition of Owner makes this role mandatory after the check, though newSchema
        // never set it.
        AssociationEntry ownerRole = (AssociationEntry) s.getAssociation("Owns").getEntry("owner");
        assertTrue(ownerRole.isMandatory());
        // Pending deductions enable both Commit and Discard.
        assertTrue(enabled("Commit") && enabled("Discard"));

        // Commit keeps the deductions: no node stays temporary, the ISA remains in the schema and
        // the role stays mandatory.
        click("Commit");
        assertTrue(temporaries(s).isEmpty());
        assertTrue(s.getAllNodes().contains(isa));
        assertTrue(ownerRole.isMandatory());
        click("FaCTDisconnect");
    }

    @Test
    public void discardAndAnEditRemoveTheDeductions() throws Exception {
        ICOM3Schema s = newSchema();
        connect(server.getAddress().getPort());
        click("SubmitToFaCT");
        IsA isa = (IsA) temporaries(s).get(0);
        // Discard removes the deduced ISA and reverts the mandatory flag.
        click("Discard");
        assertFalse(s.getAllNodes().contains(isa));
        AssociationEntry ownerRole = (AssociationEntry) s.getAssociation("Owns").getEntry("owner");
        assertFalse(ownerRole.isMandatory());

        // Deductions from a second check are dropped as soon as the schema is edited, here by
        // adding a class.
        click("SubmitToFaCT");
        isa = (IsA) temporaries(s).get(0);
        SwingUtilities.invokeAndWait(() -> s.newConcept("Later"));
        assertFalse(s.getAllNodes().contains(isa));
        click("FaCTDisconnect");
    }

    /** What the encoder tells the reasoner of ISAs, roles and definitions. */
    @Test
    public void encoderRules() throws Exception {
        // No connection is needed, since dig encodes the schema locally.
        ICOM3Schema s = newSchema();
        String n = s.getName();
        SwingUtilities.invokeAndWait(() -> {
            // The owned role gets both constraints and Person's ISA gets covering, so each encoder
            // rule below has something to show.
            AssociationEntry owned = (AssociationEntry) s.getAssociation("Owns").getEntry("owned");
            owned.setMandatory(true);
            owned.setFunctional(true);
            ((IsA) s.getConnectedIsAs(s.getConcept("Person")).get(0)).setCovering(true);
        });
        String dig = dig(s);
        String student = "<catom name=\"" + n + "/Class#Student\"/>", worker = "<catom name=\"" + n + "/Class#Worker\"/>";
        // covering: the parent is the union of its children; disjoint: the children exclude each other
        assertTrue(dig, dig.contains("<equalc><catom name=\"" + n + "/Class#Person\"/><or>" + student + worker + "</or></equalc>"));
        assertTrue(dig, dig.contains("<disjoint>" + student + worker + "</disjoint>"));
        // the owned role, mandatory and functional
        String owns = "<catom name=\"" + n + "/Association#Owns\"/>", car = "<catom name=\"" + n + "/Class#Car\"/>";
        // Seen from Car, its part in Owns goes through the inverse of the owned role.
        String owned = "<inverse><ratom name=\"" + n + "/Role#owned\"/></inverse>";
        assertTrue(dig, dig.contains("<impliesc>" + car + "<some>" + owned + owns + "</some></impliesc>"));
        assertTrue(dig, dig.contains("<impliesc>" + car + "<atmost num=\"1\">" + owned + owns + "</atmost></impliesc>"));
        // the owner role is neither
        assertFalse(dig, dig.contains("<some><inverse><ratom name=\"" + n + "/Role#owner\"/></inverse>" + owns + "</some></impliesc>"));
        // the definition of Owner
        assertTrue(dig, dig.contains("<equalc><some><inverse><ratom name=\"" + n + "/Role#owner\"/></inverse>" + owns
            + "</some><catom name=\"" + n + "/Class#Owner\"/></equalc>"));
    }

    @Test
    public void aNameOfNoNodeIsWarnedAboutAndLeftOut() throws Exception {
        ICOM3Schema s = newSchema();
        // The anonymous subclass sets the handler's project field in its initializer, giving
        // resolveName the project that holds the schema.
        UMLInferenceHandler handler = new UMLInferenceHandler(new ServerConnection(), command) {
            {
                project = (icom.app.data.ICOMProject) s.getContainerProject();
            }
        };
        // Queued before resolveName, which shows the warning while it runs.
        AtomicReference<Object> warning = answer(JOptionPane.OK_OPTION);
        // Ghost names no node, so the result pairs the schema with null and a warning is shown.
        Object[] resolved = handler.resolveName(s.getName() + "/Class#Ghost");
        assertEquals(s, resolved[0]);
        assertNull(resolved[1]);
        assertTrue(String.valueOf(warning.get()), String.valueOf(warning.get()).startsWith("Cannot resolve node name"));
    }
}
