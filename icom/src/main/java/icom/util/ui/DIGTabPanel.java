/*
 * Shows the DIG XML for either a single schema or a whole project in a read-only text area, and
 * rebuilds it whenever that item reports a change. Each public constructor first runs the private
 * one, which takes the connection registered as "FACT_CONNECTION" (or makes a new one) and builds
 * the encoder on it. It then stores the schema or project, registers as its listener and calls
 * init. init starts a background thread only when the command bridge is not busy. That thread
 * resets the connection's model, submits schemas and axioms through the encoder, serialises the
 * model, pretty-prints it with JDOM and shows it.
 */
package icom.util.ui;

import icom.app.command.io.ServerConnection;
import icom.app.command.uml.UMLEncoder;
import icom.app.data.ICOM3Schema;
import icom.app.data.ICOMProject;
import icom.app.data.interschema.ICOM3InterSchemaAxiom;
import icom.app.ui.RenderScheme;
import icom.util.command.CommandBridge;
import icom.util.data.ProjectItem;
import icom.util.data.ProjectItemListener;
import icom.util.data.Schema;

import icom3.dig.modelbuilderImpl.ARModelImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class DIGTabPanel extends TabPanel  implements ProjectItemListener  {
    private static final long serialVersionUID = -9187334173093289940L;
    JTextArea textArea = new JTextArea();

    UMLEncoder encoder;

    /**
     * The encoder submits into this connection's model, and submitModelTo later writes that same
     * model out, so both must share the one connection.
     */
    protected ServerConnection sc;
    /**
     * The public constructors set exactly one of schema and project; the translation thread checks
     * schema first.
     */
    ICOM3Schema schema = null;
    ICOMProject project = null;
    CommandBridge command = (CommandBridge) CommandBridge.getInstance();


    /**
     * Shared setup that both public constructors call before they set schema or project, so the
     * encoder exists before init can start a thread.
     */
    private DIGTabPanel() {
        sc = (ServerConnection) command.getRegister("FACT_CONNECTION");
        if (sc == null) {
            sc = new ServerConnection();
        }

        encoder = new UMLEncoder(sc, command);

        setLayout(new BorderLayout());
        textArea.setEditable(false);
        textArea.setLineWrap(false);
        textArea.setWrapStyleWord(true);

        setBackground((Color) (new RenderScheme()).get(RenderScheme.NON_EDITABLE_BACKGROUND_COLOUR));

        add(new JScrollPane(textArea), BorderLayout.CENTER);
    }

    public DIGTabPanel(ICOMProject aProject) {
        this();
        project = aProject;
        // Once registered, every change event reaches projectItemEvent and starts a full
        // retranslation.
        project.addProjectItemListener(this);
        setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), "DIG representation of project " + project.getName()));
        init();
    }

    public DIGTabPanel(ICOM3Schema aSchema) {
        this();
        schema = aSchema;
        schema.addProjectItemListener(this);
        setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), "DIG representation of schema " + schema.getName()));
        init();
    }

    private void init() {
        // A request made while the bridge is busy is dropped, not queued, so the text keeps its
        // old content until the next change event. The flag is set before the thread starts, so a
        // second call made meanwhile also sees it as busy.
        if (!command.isBusy()) {
            command.setBusy(true);
            command.msg("Translating to DIG...");
            startTranslateThread();
        }
    }

    public void updateInfo() {
        init();
    }

    private void startTranslateThread() {
        new Thread() {
            public void run() {
                // A fresh model on each run keeps submissions from earlier translations from
                // building up in the shared connection.
                sc.theModel = new ARModelImpl();
                if (schema != null) {
                    encoder.submitSchema(schema);
                }
                else if (project != null) {
                    // add the project's schemas and axioms to the KB
                    for (int i = 0; i < project.getNumberOfSchemas(); i++) {
                        Schema s = project.getSchema(i);
                        encoder.submitSchema(s);
                    }

                    for (int i = 0; i < project.getNumberOfAxioms(); i++) {
                        ICOM3InterSchemaAxiom axiom = project.getAxiom(i);
                        encoder.submitAxiom(axiom);
                    }
                }

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The model is written into a byte buffer, then parsed back with SAXBuilder so it
                // can be re-emitted with pretty-print indentation.
                sc.submitModelTo(out);

                Document modelDoc = null;
                // If parsing or output throws, the catch blocks do nothing and the text area keeps
                // its previous text, but the caret reset and setDone below still run.
                try {
                    SAXBuilder saxb = new SAXBuilder();
                    modelDoc = saxb.build(new StringReader(out.toString()));
                    XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
                    ByteArrayOutputStream o = new ByteArrayOutputStream();
                    outputter.output(modelDoc, o);

                    textArea.setText(o.toString());
                }
                catch (IOException e) {
                }
                catch (JDOMException e) {
                }

                // Moving the caret to 0 makes the scroll pane show the top of the document.
                textArea.setCaretPosition(0);

                // Pairs with setBusy(true) in init.
                command.setDone();
                command.msg("");
            }
        }.start();
    }

    /**
     * @see icom.util.data.ProjectItemListener#projectItemEvent(String, ProjectItem, Object, Object)
     */
    public void projectItemEvent(String eventType, ProjectItem changedItem, Object oldValue, Object newValue) {
        // Every event type, whatever its arguments, triggers the same full retranslation.
        updateInfo();
    }
}
