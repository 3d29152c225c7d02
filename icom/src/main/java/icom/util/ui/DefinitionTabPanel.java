/*
 * Edits the textual definition of one ICOM3Concept. The text area starts with the concept's
 * temporal definition if it is non-empty, otherwise with the saved definition, and
 * updateTemporalDefinition copies non-empty text back as the temporal one. The three buttons and
 * the right-click menu items all report to actionPerformed, which dispatches on the action
 * command. That command is the component's label, and each choice saves, appends the saved
 * definition, clears, pastes the project panel's clipboard or shows syntax help.
 */
package icom.util.ui;

import icom.app.data.ICOM3Concept;
import icom.app.ui.RenderScheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class DefinitionTabPanel extends TabPanel  implements ActionListener, MouseListener  {
    private static final long serialVersionUID = -9194574454137100286L;
    ICOM3Concept concept;
    JButton accept;
    JButton restore;
    JButton cancel;
    JTextArea edit;

    RenderScheme render = new RenderScheme();
    /**
     * Supplies the clipboard text that the paste menu item appends.
     */
    ProjectPanel projectPanel;
    /**
     * These labels also serve as the action commands that actionPerformed matches, so they must
     * stay distinct, and renaming one changes the dispatch.
     */
    private static String ACCEPT_BUTTON_LABEL = "Save text as definition";
    private static String RESTORE_BUTTON_LABEL = "Insert current definition";
    private static String CANCEL_BUTTON_LABEL = "Delete all text";

    private static String PASTE_MENUITEM_LABEL = "Paste Name";
    private static String HELP_MENUITEM_LABEL = "Help on Definitions";

    /**
     * Shown in an information dialog by the help menu item.
     */
    private static String DEFINITION_HELP = 
        "Type in a SHIQ/DLR expression as this node's definition.\n" +
        "Syntax for definitions is:\n" +
        "<class> ::= <className> | not <class> |\n" +
        "             and <class>+ | or <class>+ |\n" +
        "             project <roleName> <association> |\n" + 
        "             atleastr <number> <roleName> <association> |\n" +
        "             atmostr <number> <roleName> <association> |\n" +
        "             ( <class> )\n" +
        "<association> ::= <associationName> | not <association> |\n" +
        "                  and <association>+ | or <association>+ |\n" +
        "                  select <roleName> <class> |\n" +
        "                  ( <association> )\n" +
        "E.g.   and PROJECT1/Class#X (atleastr 1 PROJECT2/Class#Y)\n\n" +
        "The definition is treated as a global axiom, so it can express inter-schema\n" +
        "relationships. Thus,  all names must be the full name and not the label.\n" +
        "E.g. a node X in schema HELLO is referred to as HELLO/Class#X.\n\n" +
        "You can copy full names in the clipboard by using the element's context menu.\n" +
        "Afterwards, clipboard content can be pasted into this text area.";

    public DefinitionTabPanel(ICOM3Concept c, ProjectPanel p) {
        concept = c;
        projectPanel = p;
        
        setLayout(new BorderLayout());
        setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), "Definition of " + concept.getTypeName() + " " + concept.getName()));
        setBackground((Color) (new RenderScheme()).get(RenderScheme.NON_EDITABLE_BACKGROUND_COLOUR));
        
        edit = new JTextArea();
        edit.setBorder(new BevelBorder(BevelBorder.LOWERED));
        String s = concept.getTemporalDefinition();
        // An empty temporal definition means there is no pending edit, so the saved definition is
        // shown instead.
        if (s.equals("")) {
            edit.setText(concept.getDefinition());
        }
        else {
            edit.setText(s);
        }
        edit.addMouseListener(this);
        edit.setPreferredSize(new Dimension(200,60));
        add(new JScrollPane(edit), BorderLayout.CENTER);

        accept = new JButton(ACCEPT_BUTTON_LABEL);
        restore = new JButton(RESTORE_BUTTON_LABEL);
        cancel = new JButton(CANCEL_BUTTON_LABEL);
        accept.addActionListener(this);
        restore.addActionListener(this);
        cancel.addActionListener(this);

        JPanel rightSouth = new JPanel(new GridLayout(1,3));
        rightSouth.setBorder(new BevelBorder(BevelBorder.LOWERED));
        rightSouth.add(accept);
        rightSouth.add(restore);
        rightSouth.add(cancel);

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());

        // The button strip sits at the east end of the south panel, so widening the panel adds
        // space to its left.
        southPanel.add(rightSouth, BorderLayout.EAST);
        add(southPanel, BorderLayout.SOUTH);
    }

    public void setText(String s) {
        super.setText(s);
        // The title is rebuilt after the superclass call, using the inherited name field.
        setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), "Definition of " + concept.getTypeName() + " " + name));
    }

    public void updateTemporalDefinition() {
        // update def if not empty
        String s = edit.getText();
        // Empty text is not stored, so clearing the area keeps the earlier temporal definition:
        // with text "" the concept's temporal definition stays as it was.
        if (!s.equals("")) {
            concept.setTemporalDefinition(s);
        }
    }

    private JPopupMenu getPopup() {
        // A new menu is built on each trigger, and both items report to this panel's
        // actionPerformed.
        JPopupMenu menu = new JPopupMenu();

        JMenuItem paste = new JMenuItem(PASTE_MENUITEM_LABEL);
        paste.addActionListener(this);
        menu.add(paste);

        JMenuItem help = new JMenuItem(HELP_MENUITEM_LABEL);
        help.addActionListener(this);
        menu.add(help);

        return menu;
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals(ACCEPT_BUTTON_LABEL)) {
            // The text is stored as it stands, even when empty.
            concept.setDefinition(edit.getText());
        }
        else if (command.equals(RESTORE_BUTTON_LABEL)) {
            // Appends rather than replaces: with "and X" in the area and saved definition "Y", the
            // result is "and XY".
            edit.append(concept.getDefinition());
        }
        else if (command.equals(CANCEL_BUTTON_LABEL)) {
            edit.setText("");
        }
        else if (command.equals(PASTE_MENUITEM_LABEL)) {
            String s = edit.getText();
            // The clipboard text goes at the end of the text, not at the caret.
            edit.setText(s + projectPanel.getClipboard());
        }
        else if (command.equals(HELP_MENUITEM_LABEL)) {
            JOptionPane.showMessageDialog(this, DEFINITION_HELP, "Node Definition", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    public void mouseClicked(MouseEvent e) {}
    /**
     * Both press and release are checked because platforms differ on which of them isPopupTrigger
     * reports.
     */
    public void mousePressed(MouseEvent e) {
        checkPopups(e);
    }
    public void mouseReleased(MouseEvent e) {
        checkPopups(e);
    }
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    private void checkPopups(MouseEvent e) {
        if (e.isPopupTrigger()) {
            JPopupMenu menu = getPopup();
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

}
