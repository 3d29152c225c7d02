/*
 * Edits the metadata fields of one ProjectItem through a toolbar (add, remove, language chooser)
 * above a table built from the item's own table model. All three controls report to
 * actionPerformed, which tells them apart by source. The combo box maps the chosen name back to a
 * suffix and sets the item's language, add creates a blank field with a generated name, and remove
 * deletes the selected row's field unless it is fixed. Each action ends by revalidating and
 * repainting the table.
 */
package icom.util.ui;

import icom.util.command.CommandBridge;
import icom.util.data.ProjectItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class MetaDataTabPanel extends TabPanel  implements ActionListener {
    private static final long serialVersionUID = 7525208578533292341L;
    ProjectItem item = null;
    LanguageChooser lc;
    JTable mdTable;
    JButton remove;
    JButton addProp;
    JScrollPane scrollPane;
    /**
     * The counter is static, so generated names are unique across all panels in one run. It
     * restarts at 0 each run: metadataField1, metadataField2, and so on, skipping the names the
     * item already has.
     */
    private static int fieldCount = 0;
    /**
     * Its registers supply the tooltips and icon paths for the two buttons, looked up by key.
     */
    static CommandBridge command = (CommandBridge) CommandBridge.getInstance();

    public MetaDataTabPanel(ProjectItem i) {
        item = i;
        name = i.getName();
        setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), "Metadata fields of " + item.getTypeName() + " " + name));
        setLayout(new BorderLayout());
        
        JToolBar toolBar = new JToolBar();
        toolBar.setLayout(new FlowLayout(FlowLayout.LEADING,2,2));
        toolBar.setFloatable(true);
        lc = new LanguageChooser(i.getLanguage());
        lc.addActionListener(this);

        addProp = new JButton();
        addProp.setBorder(new BevelBorder(BevelBorder.RAISED));
        addProp.setToolTipText((String)command.getRegister("NewMetadata.tooltip"));
        addProp.setIcon(CommandBridge.createImageIcon((String)command.getRegister("NewMetadata.image")));
        addProp.addActionListener(this);
        toolBar.add(addProp);

        remove = new JButton();
        remove.setBorder(new BevelBorder(BevelBorder.RAISED));
        remove.setToolTipText((String)command.getRegister("DeleteMetadata.tooltip"));
        remove.setIcon(CommandBridge.createImageIcon((String)command.getRegister("DeleteMetadata.image")));
        remove.addActionListener(this);
        toolBar.add(remove);

        toolBar.add(lc);
        toolBar.setMinimumSize(lc.getMinimumSize());
        add(toolBar, BorderLayout.NORTH);

        // The table uses the item's own model, so after a repaint it shows edits made through the
        // item.
        mdTable = new JTable(i.createMetadataTableModel());
        mdTable.getTableHeader().setToolTipText("Define metadata fields.");
        scrollPane = new JScrollPane(mdTable);
        add(scrollPane, BorderLayout.CENTER);

        updateMetaDataTable();
    }

    public void setText(String s) {
        super.setText(s);
        setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), "Metadata of " + name));
    }

    public void actionPerformed(ActionEvent e) {
        Component s = (Component) e.getSource();
        // Any JComboBox source is taken to be the language chooser, the only combo box here. E.g.
        // "deutsch" sets ".de" and "default" sets "", while an unmatched name leaves the language
        // unchanged.
        if (s instanceof JComboBox) {
            String l = (String) lc.getSelectedItem();
            if (item != null) {
                if (l.equals("default")) {
                    item.setLanguage("");
                }
                else if (l.equals("english")) {
                    item.setLanguage(".en");
                }
                else if (l.equals("italiano")) {
                    item.setLanguage(".it");
                }
                else if (l.equals("deutsch")) {
                    item.setLanguage(".de");
                }
                else if (l.equals("espa\u00f1ol")) {
                    item.setLanguage(".es");
                }
            }
        }
        else if (s == addProp) {
            String fn;
            // the number skips the names the item already has, e.g. those read from a file
            do {
                fieldCount++;
                fn = "metadataField" + fieldCount;
            } while (item.getEditableProperties().contains(fn));
            item.newEditableProperty(fn);
            // The blank value gives the new row an empty value cell.
            item.setProperty(fn, "");
        }
        else if (s == remove) {
            // get the row selected
            int row = mdTable.getSelectedRow();
            if (row >= 0) {
                // find the name of the metadata
                String key = (String) mdTable.getModel().getValueAt(row, 0);
                // metadata can be deleted only if it is not a fixed property
                if (!item.getFixedEditableProperties().contains(key)) {
                    item.removeEditableProperty(key);
                    // Removing the first row clears the selection; for other rows the selected
                    // index is left as it was.
                    if (row == 0) {
                        mdTable.clearSelection();
                    }
                }
            }
        }
        updateMetaDataTable();
    }

    /**
     * Redraws the table without replacing its model.
     */
    private void updateMetaDataTable() {
        mdTable.revalidate();
        mdTable.repaint();
    }

}
