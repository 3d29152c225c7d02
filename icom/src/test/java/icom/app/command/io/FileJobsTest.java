/*
 * Drives the editor end to end through its menu actions. start builds and shows a single workspace
 * for all tests, and click fires a named action on the event thread and waits for it. answer
 * starts a helper thread that fills in the dialogs those actions open, so it must be called before
 * the click. Results are read from the FOCUSED_PROJECT and FOCUSED_SCHEMA registers and compared
 * as sorted text from describe, so element order does not matter. Since all tests share the
 * workspace, tab counts are taken before an action and compared after it.
 */
package icom.app.command.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import icom.app.data.ConceptLink;
import icom.app.data.ICOM3Schema;
import icom.app.data.IsA;
import icom.app.ui.ICOMWorkSpace;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.command.CommandBridge;
import icom.util.data.Project;
import icom.util.ui.NameField;

import it.pelsarex.krdb.datamodel.Schema;
import it.pelsarex.krdb.datamodel.Schema.Association.AssociationEntry;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The file jobs of the editor, run through its menu actions; the test answers the dialogs. */
public class FileJobsTest {

    /**
     * Created once in start; projects opened by earlier tests stay open in it.
     */
    public static ICOMWorkSpace workSpace;
    static CommandBridge command;

    @BeforeClass
    public static void start() throws Exception {
        // Exceptions thrown on threads with no handler of their own, such as the event thread or
        // the answer thread, are printed instead of lost.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        // The workspace is built on the event thread, and start returns only once it is shown.
        SwingUtilities.invokeAndWait(() -> {
            workSpace = new ICOMWorkSpace(ICOMWorkSpace.configuration(new String[0]));
            workSpace.setVisible(true);
        });
        command = (CommandBridge) CommandBridge.getInstance();
    }

    public static void click(String action) throws Exception {
        // This returns only after the action's handler has finished. If the handler opens a modal
        // dialog, the call blocks until that dialog closes, which is why answer is started first.
        SwingUtilities.invokeAndWait(() -> command.doClick(action));
    }

    /** The showing components of the type in c, in order. */
    public static <T> List<T> findAll(Component c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // The search is depth first. A matching component is taken without searching inside it,
        // and a component that is not showing is skipped together with everything it holds.
        if (c.isShowing() && type.isInstance(c))
            found.add(type.cast(c));
        else if (c.isShowing() && c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                found.addAll(findAll(child, type));
        return found;
    }

    /** The first showing component of the type in c. */
    public static <T> T find(Component c, Class<T> type) {
        List<T> found = findAll(c, type);
        // Returns null when nothing matches.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Answers the next dialogs in turn: a file chooser with a file, an option pane with an option,
     * a dialog of text fields with their texts.
     * Gives the last option pane's message.
     */
    public static AtomicReference<Object> answer(Object... replies) {
        AtomicReference<Object> message = new AtomicReference<Object>();
        // For each reply in turn, this polls every 50 ms for a showing JDialog. If several are
        // showing, it takes the last one in Window.getWindows order.
        Thread t = new Thread(() -> {
            try {
                for (Object reply : replies) {
                    Window shown = null;
                    while (shown == null) {
                        Thread.sleep(50);
                        for (Window w : Window.getWindows())
                            if (w instanceof JDialog && w.isShowing())
                                shown = w;
                    }
                    // shown is reassigned, so it cannot be captured by the lambda; w is a copy
                    // that can.
                    Window w = shown;
                    // The kind of dialog is told by its contents. A file chooser takes the reply
                    // as a File, a String[] reply fills text fields, and any other reply becomes
                    // the option pane's value.
                    JFileChooser fc = find(shown, JFileChooser.class);
                    JOptionPane pane = find(shown, JOptionPane.class);
                    SwingUtilities.invokeLater(() -> {
                        if (fc != null) {
                            fc.setSelectedFile((File) reply);
                            fc.approveSelection();
                        } else if (reply instanceof String[]) {
                            // a dialog of text fields, then its Ok button
                            List<JTextField> fields = findAll(w, JTextField.class);
                            // Fields are filled in component order, so the array needs at least as
                            // many entries as there are fields.
                            for (int i = 0; i < fields.size(); i++)
                                fields.get(i).setText(((String[]) reply)[i]);
                            // Every showing button labelled Ok is clicked.
                            for (JButton b : findAll(w, JButton.class))
                                if (b.getText().equals("Ok"))
                                    b.doClick();
                        } else {
                            // The message is read before the value is set, because setting the
                            // value closes the pane's dialog.
                            message.set(pane.getMessage());
                            pane.setValue(reply);
                        }
                    });
                    // Waiting for the dialog to close keeps the next reply from going to the same
                    // dialog.
                    while (shown.isShowing())
                        Thread.sleep(50);
                }
            } catch (InterruptedException e) {
            }
        });
        // As a daemon, a thread still waiting for a dialog that never comes does not keep the test
        // run alive.
        t.setDaemon(true);
        t.start();
        // The reference stays empty until an option pane is answered, and then holds the last such
        // pane's message.
        return message;
    }

    /** The number of project tabs. */
    public static int tabs() {
        // The first showing tabbed pane in the content pane is taken to be the row of project
        // tabs.
        return find(workSpace.getContentPane(), JTabbedPane.class).getTabCount();
    }

    public static Project focusedProject() {
        // ProjectPanel.focusGained sets this register to its project.
        return (Project) command.getRegister("FOCUSED_PROJECT");
    }

    /** A new project with a schema holding classes, an ISA, an association and an axiom. */
    static Project newProject() throws Exception {
        // The schema made by NewSchema is read from the FOCUSED_SCHEMA register.
        click("NewProject");
        click("NewSchema");
        Schema s = (Schema) command.getRegister("FOCUSED_SCHEMA");
        // The model is built on the event thread, like the changes the editor's own actions make.
        SwingUtilities.invokeAndWait(() -> {
            Schema.Concept person = s.newConcept("Person");
            Schema.Concept student = s.newConcept("Student");
            Schema.Concept worker = s.newConcept("Worker");
            Schema.Concept car = s.newConcept("Car");
            person.newAttribute("age", s.newDatatype("Integer"));
            s.newISAAxiom(person, Arrays.asList(student, worker), true, false);
            Schema.Association owns = s.newAssociation("Owns");
            owns.newEntry("owner", person);
            AssociationEntry owned = owns.newEntry("owned", car);
            // Both flags on the owned role appear in describe as "role Owns.owned Car true true",
            // which the save test checks.
            owned.setMandatory(true);
            owned.setFunctional(true);
            // The UML export test drops "disjoint [Car, Person], " from the expected text, since
            // this axiom is not written.
            s.newDisjointAxiom(Arrays.asList(person, car));
        });
        return focusedProject();
    }

    static String names(List<?> items) {
        List<String> names = new ArrayList<String>();
        // A null list is read as the empty names list, so it gives "[]".
        for (Object o : items == null ? names : items)
            names.add(((Schema.SchemaElement) o).getName());
        Collections.sort(names);
        return names.toString();
    }

    /** What the schema holds: classes, attributes, roles with their flags, ISAs and axioms. */
    static String describe(Schema s) {
        // Each line describes one element, for example "class Person [age]". The lines are sorted
        // and put after the schema name.
        List<String> lines = new ArrayList<String>();
        for (Schema.Concept c : (List<Schema.Concept>) s.getConcepts())
            lines.add("class " + c.getName() + " " + names(c.getAllAttribs()));
        for (Schema.Association a : (List<Schema.Association>) s.getAssociations())
            for (AssociationEntry e : (List<AssociationEntry>) a.getAllEntries())
                lines.add("role " + a.getName() + "." + e.getName() + " " + e.getRange().getName() + " "
                    + e.isMandatory() + " " + e.isFunctional());
        for (Object ax : s.getAxioms())
            if (ax instanceof Schema.ISA) {
                Schema.ISA isa = (Schema.ISA) ax;
                lines.add("isa " + isa.getSuper().getName() + " " + names(isa.getSubs()) + " "
                    + isa.isCovering() + " " + isa.isDisjoint());
            } else if (ax instanceof Schema.Disjoint)
                lines.add("disjoint " + names(((Schema.Disjoint) ax).getElements()));
        Collections.sort(lines);
        return s.getName() + " " + lines;
    }

    static String describe(Project p) {
        List<String> schemas = new ArrayList<String>();
        // Schemas are sorted by description, so two projects compare equal whatever order their
        // schemas are in.
        for (int i = 0; i < p.getNumberOfSchemas(); i++)
            schemas.add(describe((Schema) p.getSchema(i)));
        Collections.sort(schemas);
        return schemas.toString();
    }

    @Test
    public void savedProjectOpensWithTheSameModel() throws Exception {
        Project saved = newProject();
        // After opening, the project is expected to be named after this file without ".project".
        File f = File.createTempFile("cars", ".project");
        answer(f);
        click("SaveAsProject");
        // Saving clears the modified flag.
        assertFalse(saved.isModified());
        answer(f);
        click("OpenProject");
        Project opened = focusedProject();
        // Opening makes a new project rather than refocusing the saved one.
        assertNotEquals(saved, opened);
        assertEquals(f.getName().replace(".project", ""), opened.getName());
        assertTrue(describe(saved).contains("role Owns.owned Car true true"));
        assertEquals(describe(saved), describe(opened));
    }

    @Test
    public void savedSchemaOpensIntoTheFocusedProject() throws Exception {
        Project p = newProject();
        Schema s = (Schema) command.getRegister("FOCUSED_SCHEMA");
        // The property checks that saving a schema keeps its editable properties.
        s.newEditableProperty("description");
        s.setProperty("description", "who is who");
        File f = File.createTempFile("people", ".schema");
        answer(f);
        click("SaveAsSchema");
        String name = f.getName().replace(".schema", "");
        // Save As renames the schema after the file.
        assertEquals(name, s.getName());
        // After the rename, the open schema and the one read back have different names; the
        // expected text swaps the name back.
        s.setName("Renamed");
        answer(f);
        click("OpenSchema");
        // The opened schema joins the focused project as its second schema.
        assertEquals(2, p.getNumberOfSchemas());
        Schema opened = (Schema) p.getSchema(1);
        assertEquals(name, find(find(workSpace.getContentPane(), NameField.class), JTextField.class).getText());
        assertEquals(describe(s).replace("Renamed", name), describe(opened));
        assertEquals("who is who", opened.getProperty("description"));
    }

    @Test
    public void exportedProjectImportsWithTheSameModel() throws Exception {
        Project exported = newProject();
        File f = File.createTempFile("cars#", ".uml2");
        answer(f);
        click("ExportProject");
        answer(f);
        click("ImportProjectFromUML");
        Project imported = focusedProject();
        assertNotEquals(exported, imported);
        // The export writes no disjoint or equivalence axiom, only ISAs.
        assertEquals(describe(exported).replace("disjoint [Car, Person], ", ""), describe(imported));
        // a file below a plain file cannot be written, and the user is told so
        AtomicReference<Object> error = answer(new File(f, "cars.uml2"), JOptionPane.OK_OPTION);
        click("ExportProject");
        assertTrue(String.valueOf(error.get()), error.get() instanceof java.io.IOException);
    }

    @Test
    public void odli3ProjectImportsIntoANewTab() throws Exception {
        int tabs = tabs();
        // The relative path is resolved against the working directory, so the test expects to run
        // from the module root.
        answer(new File("src/test/resources/zoo.odli3"));
        click("ImportProject");
        Project p = focusedProject();
        assertEquals("Zoo", p.getName());
        assertEquals(tabs + 1, tabs());
        String zoo = describe(p);
        // Each \S* lets a name carry any prefix.
        assertTrue(zoo, zoo.matches(".*isa \\S*Animal \\[\\S*Cat, \\S*Dog\\].*"));
        assertTrue(zoo, zoo.matches(".*disjoint \\[\\S*Cat, \\S*Dog\\].*"));
        assertTrue(zoo, zoo.matches(".*class \\S*Animal \\[\\S*age\\S*\\].*"));
        // every child of the IsA is drawn joined to it
        for (Object ax : ((Schema) p.getSchema(0)).getAxioms())
            if (ax instanceof IsA)
                for (Object link : ((IsA) ax).getLinks())
                    assertNotNull(link.toString(), ((GinyDrawingBoard) ((ICOM3Schema) p.getSchema(0)).getRenderer())
                        .graphView.getEdgeView(((ConceptLink) link).getEdgeIdx()));
    }

    /** A table with two foreign keys and no other role becomes an association of the two. */
    @Test
    public void odli3TableOfTwoForeignKeysImportsAsAnAssociation() throws Exception {
        answer(new File("src/test/resources/school.odli3"));
        click("ImportProject");
        String school = describe(focusedProject());
        // A class line would contain "Enrolment [", so its absence means no class was made for the
        // table.
        assertFalse(school, school.contains("Enrolment ["));
        assertTrue(school, school.matches(".*role \\S*Enrolment\\.\\S*Student \\S*Student .*"));
        assertTrue(school, school.matches(".*role \\S*Enrolment\\.\\S*Course \\S*Course .*"));
        // a class view without a name gets a made-up one
        assertTrue(school, school.matches(".*class \\S*Concept\\d+ .*"));
    }

    @Test
    public void refusedCloseKeepsTheProject() throws Exception {
        Project p = newProject();
        int tabs = tabs();
        // NO_OPTION answers the unsaved-changes question, so ProjectPanel.tryClose returns false
        // before closing anything.
        answer(JOptionPane.NO_OPTION);
        click("CloseProject");
        assertEquals(tabs, tabs());
        assertEquals(p, focusedProject());
        // The refusal leaves the project unsaved.
        assertTrue(p.isModified());
    }

    @Test
    public void unreadableProjectShowsTheErrorAndLeavesNoTab() throws Exception {
        File f = File.createTempFile("broken", ".project");
        java.nio.file.Files.write(f.toPath(), "not a project".getBytes());
        int tabs = tabs();
        // The file goes to the chooser and OK closes the error pane, whose message must be an
        // exception.
        AtomicReference<Object> error = answer(f, JOptionPane.OK_OPTION);
        click("OpenProject");
        assertTrue(String.valueOf(error.get()), error.get() instanceof Exception);
        // A failed open adds no tab.
        assertEquals(tabs, tabs());
    }
}
