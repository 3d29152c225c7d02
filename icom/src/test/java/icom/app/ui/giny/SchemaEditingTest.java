/*
 * Edits a schema through its canvas the way a user would: popup right-clicks the canvas to open a
 * popup menu, choose runs one of its items, and pick answers the node request that the item starts
 * by reporting a click on that node to its board. Each test gets a new project and schema from
 * newSchema, kept in the schema and board fields, and the inter-schema test swaps these for a
 * second schema. The tests cover associations, roles, ISAs and axioms, cascading deletion,
 * renaming and its refusals, metadata fields, name and datatype fields, layout, the View toggles
 * and axioms spanning two schemas. Dialogs are answered by queuing a reply with answer before the
 * action that opens them.
 */
package icom.app.ui.giny;

import static icom.app.command.io.FileJobsTest.answer;
import static icom.app.command.io.FileJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import icom.app.command.io.FileJobsTest;
import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Axiom;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3ConceptEntry;
import icom.app.data.ICOM3Node;
import icom.app.data.ICOM3Schema;
import icom.app.data.ICOMProject;
import icom.app.data.IsA;
import icom.app.data.interschema.ICOM3InterSchemaDisjointAxiom;
import icom.app.data.interschema.ICOM3InterSchemaSubsumeAxiom;
import icom.util.command.CommandBridge;
import icom.util.ui.NameField;
import icom.util.ui.TreeConceptNode;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import edu.umd.cs.piccolo.nodes.PText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import phoebe.PNodeView;

/** Editing a schema on its canvas: the popups and what they start, picks answered on the board. */
public class SchemaEditingTest {

    /**
     * Shared across tests and read once, after the workspace is up.
     */
    static CommandBridge command;
    /**
     * Replaced before each test, and again within the inter-schema test when a second schema is
     * made.
     */
    ICOM3Schema schema;
    GinyDrawingBoard board;

    @BeforeClass
    public static void start() throws Exception {
        FileJobsTest.start();
        command = (CommandBridge) CommandBridge.getInstance();
    }

    @Before
    public void newSchema() throws Exception {
        // A fresh project and schema per test, so counts such as the number of associations start
        // at zero.
        click("NewProject");
        click("NewSchema");
        schema = (ICOM3Schema) command.getRegister("FOCUSED_SCHEMA");
        board = (GinyDrawingBoard) schema.getRenderer();
    }

    /** Right-clicks the canvas at the centre of the node, or at a free point when node is null. */
    JPopupMenu popup(ICOM3Node node) throws Exception {
        Component canvas = board.graphView.getCanvas();
        // With no node, this aims at a point 5 pixels inside the canvas's lower right corner, so
        // an 800 by 600 canvas gives (795, 595); otherwise it aims at the centre of the node's
        // global bounds.
        Rectangle r = node == null ? new Rectangle(canvas.getWidth() - 5, canvas.getHeight() - 5, 0, 0)
            : node.getGlobalBounds();
        // A button-3 press with popupTrigger set, dispatched on the event dispatch thread as a
        // right-click would arrive.
        SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED,
            System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, (int) r.getCenterX(), (int) r.getCenterY(),
            1, true, MouseEvent.BUTTON3)));
        // The opened popup is read from the menu selection path; an empty path means no popup
        // opened, and the method returns null.
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        return path.length == 0 ? null : (JPopupMenu) path[0];
    }

    static List<String> labels(JPopupMenu popup) {
        // Only menu items count, so separators and other components are skipped.
        List<String> labels = new ArrayList<String>();
        for (Component c : popup.getComponents())
            if (c instanceof JMenuItem)
                labels.add(((JMenuItem) c).getText());
        return labels;
    }

    /** Chooses the item of the node's popup (the schema's when node is null). */
    void choose(ICOM3Node node, String label) throws Exception {
        JPopupMenu popup = popup(node);
        for (Component c : popup.getComponents())
            if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(label)) {
                SwingUtilities.invokeAndWait(() -> {
                    // The popup is hidden first, as a real choice closes it, and then the item's
                    // action runs on the event dispatch thread.
                    popup.setVisible(false);
                    ((JMenuItem) c).doClick();
                });
                return;
            }
        // Reaching here means no item had that text, so the message lists the labels that were
        // there.
        throw new AssertionError(label + " not in " + labels(popup));
    }

    /** Answers the pending pick with the node, as a click on it does. */
    void pick(ICOM3Node node) throws Exception {
        // Uses the board of the node's own schema, which differs from the board field when the
        // node lies in another schema.
        GinyDrawingBoard on = (GinyDrawingBoard) ((ICOM3Schema) node.getSchema()).getRenderer();
        SwingUtilities.invokeAndWait(() -> on.clickedOn(node, 0, 0, 0));
    }

    ICOM3Concept newClass() throws Exception {
        // New concepts are appended, so the new class sits at the old size: with two classes, n is
        // 2 and get(2) returns it.
        int n = schema.getAllConcepts().size();
        choose(null, "New class");
        return (ICOM3Concept) schema.getAllConcepts().get(n);
    }

    @Test
    public void canvasAndClassShowTheirPopups() throws Exception {
        assertTrue(labels(popup(null)).contains("New class"));
        ICOM3Concept c = newClass();
        assertTrue(labels(popup(c)).contains("Enroll in new binary association"));
    }

    @Test
    public void associationRoleIsaAndAxiomAreMadeFromThePopups() throws Exception {
        ICOM3Concept a = newClass(), b = newClass(), c = newClass();
        // Enrolling a and picking b makes one association with a role for each class.
        choose(a, "Enroll in new binary association");
        pick(b);
        assertEquals(1, schema.getAllAssociations().size());
        ICOM3Association assoc = (ICOM3Association) schema.getAllAssociations().get(0);
        assertEquals(2, assoc.getAllEntries().size());
        choose(assoc, "New role");
        pick(c);
        assertEquals(3, assoc.getAllEntries().size());
        // b joins the existing association again, so it holds two of the four roles.
        choose(b, "Enroll in association");
        pick(assoc);
        assertEquals(4, assoc.getAllEntries().size());
        // New IsA takes two picks, the child first and then the parent, which gives a over b.
        choose(null, "New IsA");
        pick(b);
        pick(a);
        IsA isa = (IsA) schema.getConnectedIsAs(a).get(0);
        assertEquals(a, isa.getSuper());
        assertEquals("[" + b + "]", isa.getSubs().toString());
        // Compose IsA adds c as a further child of the picked ISA.
        choose(c, "Compose IsA");
        pick(isa);
        assertEquals(2, isa.getSubs().size());
        choose(a, "Add to new disjoint axiom");
        pick(c);
        ICOM3Axiom axiom = null;
        // Keeps the last ICOM3Axiom among the schema's axioms, here the disjoint axiom just made.
        for (Object o : schema.getAxioms())
            if (o instanceof ICOM3Axiom)
                axiom = (ICOM3Axiom) o;
        assertNotNull(axiom);
        assertEquals(2, axiom.getElements().size());
        // Linking b adds a third element to the axiom.
        choose(b, "Link to axiom");
        pick(axiom);
        assertEquals(3, axiom.getElements().size());
    }

    @Test
    public void aSchemaKeptOpenAfterARefusedCloseStillTakesPicks() throws Exception {
        ICOM3Concept a = newClass(), b = newClass();
        // The new classes mark the schema modified, so closing it asks for confirmation.
        assertTrue(schema.isModified());
        // NO_OPTION answers that question so the schema stays open.
        answer(JOptionPane.NO_OPTION);
        click("CloseSchema");
        // The popup and the following pick must still reach this schema.
        choose(a, "Enroll in new binary association");
        pick(b);
        assertEquals(1, schema.getAllAssociations().size());
    }

    /** The components of the type in c, in order, shown or not. */
    static <T> List<T> within(Component c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // A matching component is not searched inside; otherwise every child of a container is
        // searched in order, whether or not it is showing.
        if (type.isInstance(c))
            found.add(type.cast(c));
        else if (c instanceof java.awt.Container)
            for (Component child : ((java.awt.Container) c).getComponents())
                found.addAll(within(child, type));
        return found;
    }

    /** A role's Data tab: the radio button already chosen leaves the cardinality as it is. */
    @Test
    public void theChosenCardinalityButtonKeepsTheCardinality() throws Exception {
        ICOM3Concept a = newClass(), b = newClass();
        choose(a, "Enroll in new binary association");
        pick(b);
        ICOM3ConceptEntry role = (ICOM3ConceptEntry) ((ICOM3Association) schema.getAllAssociations().get(0))
            .getAllEntries().get(0);
        // The role's Data tab holds the cardinality radio buttons.
        List<JRadioButton> buttons = within(role.getDataComponent(), JRadioButton.class);
        boolean mandatory = role.isMandatory(), functional = role.isFunctional();
        // The buttons to click are fixed before any click, since each click changes which ones are
        // selected.
        for (JRadioButton button : buttons.stream().filter(JRadioButton::isSelected).toArray(JRadioButton[]::new))
            SwingUtilities.invokeAndWait(() -> button.doClick());
        // Clicking buttons that are already selected changes neither flag.
        assertEquals(mandatory, role.isMandatory());
        assertEquals(functional, role.isFunctional());
        for (JRadioButton button : buttons.stream().filter(button -> !button.isSelected()).toArray(JRadioButton[]::new))
            SwingUtilities.invokeAndWait(() -> button.doClick());
        // Clicking every other button flips both flags.
        assertEquals(!mandatory, role.isMandatory());
        assertEquals(!functional, role.isFunctional());
    }

    @Test
    public void deletingAClassRemovesWhatDependsOnIt() throws Exception {
        // a takes part in an association with b, is the parent of an ISA over b and is in a
        // disjoint axiom with c.
        ICOM3Concept a = newClass(), b = newClass(), c = newClass();
        choose(a, "Enroll in new binary association");
        pick(b);
        choose(null, "New IsA");
        pick(b);
        pick(a);
        choose(a, "Add to new disjoint axiom");
        pick(c);
        // YES_OPTION confirms the cut.
        answer(JOptionPane.YES_OPTION);
        choose(a, "Cut node");
        assertTrue(a.isDeleted());
        ICOM3Association assoc = (ICOM3Association) schema.getAllAssociations().get(0);
        // Only b's role survives in the association.
        assertEquals(1, assoc.getAllEntries().size());
        for (Object o : schema.getAxioms())
            assertFalse(o.toString(), o instanceof IsA || ((ICOM3Axiom) o).getElements().contains(a));
        assertFalse(schema.getAllNodes().contains(a));
    }

    @Test
    public void aDuplicateNameIsRefused() throws Exception {
        ICOM3Concept a = newClass(), b = newClass();
        choose(b, "Rename");
        // Rename opens a NameField in the workspace, which is looked up there.
        NameField field = FileJobsTest.find(FileJobsTest.workSpace.getContentPane(), NameField.class);
        // Queued for the error dialog that the clashing name brings up.
        java.util.concurrent.atomic.AtomicReference<Object> error = answer(JOptionPane.OK_OPTION);
        SwingUtilities.invokeAndWait(() -> {
            field.setText(a.getName());
            // Ends the edit with the typed name, which is a's name.
            field.finishEditNodeName(false);
        });
        assertNotNull(error.get());
        // b keeps its own name.
        assertNotEquals(a.getName(), b.getName());
        // a's spelling is refused though it only changes the case of b's own name, as a file may hold
        SwingUtilities.invokeAndWait(() -> a.setName(b.getName().toUpperCase()));
        // A fresh reference for the second error dialog.
        error = answer(JOptionPane.OK_OPTION);
        SwingUtilities.invokeAndWait(() -> {
            field.setText(a.getName());
            field.finishEditNodeName(false);
        });
        assertNotNull(error.get());
        assertNotEquals(a.getName(), b.getName());
    }

    /** A new metadata field takes a name that the item does not have yet. */
    @Test
    public void aNewMetadataFieldKeepsTheFieldsTheItemHas() throws Exception {
        ICOM3Concept a = newClass(), b = newClass();
        // A copy, so that the field added by the button can be told apart from those already
        // present.
        List<Object> before = new ArrayList<Object>(a.getUserDefinedEditableProperties());
        // The first button of a metadata panel adds a field to its item.
        SwingUtilities.invokeAndWait(() -> within(new icom.util.ui.MetaDataTabPanel(a), javax.swing.JButton.class).get(0).doClick());
        List<Object> added = new ArrayList<Object>(a.getUserDefinedEditableProperties());
        added.removeAll(before);
        // The added name is metadataField followed by a number starting at index 13, the prefix's
        // length; e.g. metadataField3 gives metadataField4, which b is then given by hand.
        String next = "metadataField" + (Integer.parseInt(((String) added.get(0)).substring(13)) + 1);
        b.newEditableProperty(next);
        b.setProperty(next, "kept");
        // Adding a field on b must pick another name, leaving the kept value in place.
        SwingUtilities.invokeAndWait(() -> within(new icom.util.ui.MetaDataTabPanel(b), javax.swing.JButton.class).get(0).doClick());
        assertEquals("kept", b.getProperty(next));
    }

    /** Names take letters, digits and - : / # only, and a chosen datatype stays chosen. */
    @Test
    public void nameAndDatatypeFieldsKeepToTheirRules() throws Exception {
        javax.swing.text.Document doc = new icom.util.ui.AlphaNumericsDocument();
        // A space makes the whole insert be refused, so the document stays empty.
        doc.insertString(0, "a b", null);
        assertEquals(0, doc.getLength());
        // Letters, digits and the hyphen are accepted, giving four characters.
        doc.insertString(0, "ab-1", null);
        assertEquals(4, doc.getLength());
        schema.newDatatype("Integer");
        schema.newDatatype("String");
        icom.util.ui.DatatypeComboBox box = new icom.util.ui.DatatypeComboBox(schema);
        box.setSelectedItem("String");
        // Regaining focus must not reset the chosen datatype.
        box.focusGained(null);
        assertEquals("String", box.getSelectedItem());
    }

    @Test
    public void aChildOfAnIsAIsRenamedInTheModelTheTreeAndOnTheCanvas() throws Exception {
        ICOM3Concept a = newClass(), b = newClass();
        // a is made the parent of a new ISA, and b, once picked, becomes its child.
        choose(a, "Parent of new IsA");
        pick(b);
        choose(b, "Rename");
        NameField field = FileJobsTest.find(FileJobsTest.workSpace.getContentPane(), NameField.class);
        SwingUtilities.invokeAndWait(() -> {
            field.setText("Zebra");
            field.finishEditNodeName(false);
        });
        assertEquals("Zebra", b.getName());
        // The canvas label is the node view's first child, a PText.
        assertEquals("Zebra", ((PText) ((PNodeView) b.getNodeView()).getChild(0)).getText());
        // b stands in the tree once, under a
        List<String> places = new ArrayList<String>();
        // Walks every tree in the workspace depth first and notes parent/name for each entry tied
        // to b; exactly one entry, under a, may exist.
        for (JTree tree : FileJobsTest.findAll(FileJobsTest.workSpace.getContentPane(), JTree.class))
            for (Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
                    e.hasMoreElements();) {
                Object t = e.nextElement();
                if (t instanceof TreeConceptNode && ((TreeConceptNode) t).getGraphNode().getICOM3Node() == b)
                    places.add(((TreeConceptNode) t).getParent() + "/" + t);
            }
        assertEquals("[" + a.getName() + "/Zebra]", places.toString());
    }

    @Test
    public void layoutMovesOverlappingNodesApart() throws Exception {
        ICOM3Concept a = newClass(), b = newClass(), c = newClass();
        for (ICOM3Concept n : new ICOM3Concept[] {a, b, c}) {
            // placed as a file places them, which anchors them
            n.setProperty("X_COORD", "100");
            n.setProperty("Y_COORD", "100");
        }
        // Redrawing places the nodes at the stored coordinates, so a and b overlap.
        SwingUtilities.invokeAndWait(() -> board.drawDiagram());
        assertTrue(a.getGlobalBounds().intersects(b.getGlobalBounds()));
        // Layout must separate each of the three pairs.
        click("Layout");
        assertFalse(a.getGlobalBounds().intersects(b.getGlobalBounds()));
        assertFalse(a.getGlobalBounds().intersects(c.getGlobalBounds()));
        assertFalse(b.getGlobalBounds().intersects(c.getGlobalBounds()));
    }

    /** The board shows what the View menu's "Hide ..." marks say, before and after a toggle. */
    @Test
    public void theToggleMarksMatchTheBoard() throws Exception {
        // The toggles sit in the third menu, index 2.
        javax.swing.JMenu view = FileJobsTest.workSpace.getJMenuBar().getMenu(2);
        String[] toggles = {"FieldsVisible", "RoleNamesVisible", "ConstraintsVisible"};
        for (int round = 0; round < 2; round++) {
            // The board's current visibility, read afresh each round.
            boolean[] shown = {board.areFieldsVisible(), board.areRolesVisible(), board.areConstraintsVisible()};
            // A toggle item must be selected exactly when the board hides what it names.
            for (int i = 0; i < toggles.length; i++)
                for (Component c : view.getMenuComponents())
                    if (c instanceof JMenuItem && toggles[i].equals(((JMenuItem) c).getActionCommand()))
                        assertEquals(toggles[i], !shown[i], ((JMenuItem) c).isSelected());
            // Clicking all three flips the board, and the second round checks the marks against
            // the new state.
            for (String toggle : toggles)
                click(toggle);
        }
    }

    @Test
    public void anAxiomAcrossSchemasIsAnInterSchemaAxiom() throws Exception {
        // a stays in the first schema; the fields then switch to a new schema so that newClass
        // puts b there.
        ICOM3Concept a = newClass();
        click("NewSchema");
        schema = (ICOM3Schema) command.getRegister("FOCUSED_SCHEMA");
        board = (GinyDrawingBoard) schema.getRenderer();
        ICOM3Concept b = newClass();
        ICOMProject project = (ICOMProject) FileJobsTest.focusedProject();
        choose(b, "Add to new disjoint axiom");
        pick(a);
        // The cross-schema axiom is counted on the project, and a disjoint one becomes an
        // inter-schema disjoint axiom.
        assertEquals(1, project.getNumberOfAxioms());
        assertTrue(project.getAxiom(0) instanceof ICOM3InterSchemaDisjointAxiom);
        // Either direction of IsA across schemas becomes an inter-schema subsume axiom.
        choose(b, "Child of new IsA");
        pick(a);
        assertEquals(2, project.getNumberOfAxioms());
        assertTrue(project.getAxiom(1) instanceof ICOM3InterSchemaSubsumeAxiom);
        choose(b, "Parent of new IsA");
        pick(a);
        assertEquals(3, project.getNumberOfAxioms());
        assertTrue(project.getAxiom(2) instanceof ICOM3InterSchemaSubsumeAxiom);
        // the axiom is picked on its line between the classes, not on the line beyond them
        icom.app.data.interschema.ICOM3InterSchemaAxiom disjoint = project.getAxiom(0);
        // The adjusted centres of the two ends of the disjoint axiom's line.
        java.awt.Point from = disjoint.getAdjustedCenter(disjoint.getFrom(), null);
        java.awt.Point to = disjoint.getAdjustedCenter(disjoint.getTo(), null);
        icom.app.ui.AxiomLayer layer = FileJobsTest.find(FileJobsTest.workSpace.getContentPane(), icom.app.ui.AxiomLayer.class);
        // The point halfway between the ends lies on the axiom's line.
        assertEquals(disjoint, layer.findAxiomAt((from.x + to.x) / 2, (from.y + to.y) / 2));
        // 3 * to - 2 * from equals from + 3 * (to - from), a point on the same line twice the
        // line's length past to; e.g. from (0, 0) and to (10, 0) give (30, 0), where no axiom may
        // be found.
        assertEquals(null, layer.findAxiomAt(3 * to.x - 2 * from.x, 3 * to.y - 2 * from.y));
    }
}
