/*
 * Builds the editor tab for one concept's fields. A name field sits on top; below it, a toolbar
 * with add and delete buttons and a language chooser sits above a table backed by the concept's
 * own table model, whose third column is edited through a datatype combo box. actionPerformed
 * handles these controls, changes the concept, and then refreshes the table and calls the
 * concept's updateView.
 */
package icom.util.ui;

import icom.app.data.Attribute;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3Schema;
import icom.util.command.CommandBridge;

import it.pelsarex.krdb.datamodel.Schema;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

/**
 * <p>
 * Tab panel providing the contents for an ICOM3Concept, derived from TabPanel.
 * </p>
 */
public class AttributesTabPanel extends TabPanel implements ActionListener {

    private static final long serialVersionUID = -251354850998330386L;

    // ----------------------Self Properties

    JButton remove, addProp;
    NameField nameField;
    JTable attrTable;
    LanguageChooser lc;
    ICOM3Concept concept;
    DatatypeComboBox comboBox;

    /**
     * Shared command registry that supplies the buttons' tooltips and icon paths by key.
     */
    static CommandBridge command = (CommandBridge) CommandBridge.getInstance();

    // ----------------------Constructor

    public AttributesTabPanel(ICOM3Concept aConcept) {
        super();
        this.concept = aConcept;

        // AttributesTabPanel layout
        setLayout(new BorderLayout());

        // AttributesTabPanel NORTH panel
        JPanel nameP = new JPanel(new BorderLayout());
        nameField = new NameField(aConcept);

        nameP.add(nameField, BorderLayout.CENTER);
        add(nameP, BorderLayout.NORTH);

        // AttributesTabPanel CENTER panel
        JPanel attrPan = new JPanel(new BorderLayout());

        // AttributesTabPanel MENUBAR
        JToolBar bar = new JToolBar();
        bar.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        bar.setFloatable(true);

        // Language chooser with an action listener
        lc = new LanguageChooser(aConcept.getLanguage());
        lc.addActionListener(this);

        addProp = new JButton();
        addProp.setBorder(new BevelBorder(BevelBorder.RAISED));
        addProp.setToolTipText((String) command.getRegister("NewField.tooltip"));
        addProp.setIcon(CommandBridge.createImageIcon((String) command
                .getRegister("NewField.image")));
        addProp.addActionListener(this);
        bar.add(addProp);

        remove = new JButton();
        remove.setBorder(new BevelBorder(BevelBorder.RAISED));
        remove.setToolTipText((String) command.getRegister("DeleteField.tooltip"));
        remove.setIcon(CommandBridge.createImageIcon((String) command
                .getRegister("DeleteField.image")));
        remove.addActionListener(this);
        bar.add(remove);
        bar.add(lc);
        // The toolbar's minimum size is set to that of the language chooser alone.
        bar.setMinimumSize(lc.getMinimumSize());

        attrPan.add(bar, BorderLayout.NORTH);

        // AttributesTabPanel ScrollPane and Table
        comboBox = new DatatypeComboBox((ICOM3Schema) aConcept.getSchema());
        attrTable = new JTable(aConcept.createTableModel());
        // Column 2, the datatype column, gets a combo box editor built from the concept's schema,
        // and its listener refreshes the combo box after each committed edit.
        TableColumn column = attrTable.getColumnModel().getColumn(2);
        column.setCellEditor(new DefaultCellEditor(comboBox));
        column.getCellEditor().addCellEditorListener(new DatatypeCellEditor());

        JScrollPane scrollP = new JScrollPane(attrTable);
        attrPan.setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), "Fields"));

        attrPan.add(scrollP, BorderLayout.CENTER);
        add(attrPan, BorderLayout.CENTER);

    }

    /**
     * setText method overwrites TabPanel's setText() method
     * 
     * @params: String name - name of the AttributesTab node
     */
    public void setText(String name) {
        // nameField shows the inherited name field as it stands after super.setText has run.
        super.setText(name);
        nameField.setText(this.name);
    }

    public void actionPerformed(ActionEvent evt) {
        Component source = (Component) evt.getSource();

        if (source == remove) {// If 'delete' button is pushed
            // Selected rows are mapped to attributes by position in the concept's attribute list,
            // and all of them are collected before any is removed, since each removal shifts later
            // positions. Example: with rows 1 and 3 selected, removing row 1 first would move the
            // old row 3 to index 2.
            int[] numItems = attrTable.getSelectedRows();
            if (numItems.length > 0) {
                Vector toBeRemoved = new Vector();
                for (int i = 0; i < numItems.length; i++) {
                    toBeRemoved.add(concept.getAttrList().elementAt(numItems[i]));
                }

                Enumeration attributes = toBeRemoved.elements();
                while (attributes.hasMoreElements()) {
                    concept.removeAttribute((Schema.Concept.Attribute) attributes.nextElement());
                }
                // The selection is cleared because its row indices no longer match the list after
                // removal.
                attrTable.clearSelection();
                attrTable.revalidate();
                concept.updateView();
            }
        } else if (source == addProp) { // Is 'new' button pushed?
            ICOM3Schema schema = (ICOM3Schema) concept.getValue("NODE_CONTAINER");
            // A new field is named field followed by the schema's name counter.
            Schema.Concept.Attribute newAttribute = new Attribute("field" + schema.getNewNameCount());
            concept.addAttribute(newAttribute);
            Schema.Datatype fieldType = newAttribute.getRange();
            // The new attribute's range datatype is created in the schema when the schema does not
            // know it yet.
            if (concept.getSchema().getDatatype(fieldType.getName()) == null) {
                concept.getSchema().newDatatype(fieldType.getName());
            }

            attrTable.clearSelection();
            attrTable.revalidate();
            concept.updateView();

        } else if (source instanceof JComboBox) { // Is language changed?
            // Any JComboBox source is read as the language chooser. The shown labels map to
            // suffixes, with default giving the empty suffix, and any other label leaves the
            // language unchanged.
            String lang = (String) ((JComboBox) source).getSelectedItem();
            if (lang.equals("default")) {
                concept.setLanguage("");
            } else if (lang.equals("english")) {
                concept.setLanguage(".en");
            } else if (lang.equals("italiano")) {
                concept.setLanguage(".it");
            } else if (lang.equals("deutsch")) {
                concept.setLanguage(".de");
            } else if (lang.equals("espa\u00f1ol")) {
                concept.setLanguage(".es");
            }
            attrTable.repaint();
        }
    }

    /**
     * Inner Class CellEditorListener Notifies the comboBox in the "Datatype"
     * column about changes Implements CellEditorListener(javax.swing.event)
     */

    private class DatatypeCellEditor implements CellEditorListener {
        private static final long serialVersionUID = 1L;

        public DatatypeCellEditor() {
            super();
        }

        /**
         * Refreshes the combo box's model each time a datatype edit is committed; cancelled edits
         * change nothing.
         */
        public void editingStopped(ChangeEvent event) {
            comboBox.updateModel();
        }

        public void editingCanceled(ChangeEvent event) {
            // do nothing
        }
    }

}
