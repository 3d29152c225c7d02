/*
 * A tab panel for an ICOMProject, with a NameField for the project name on top and a table of role
 * equivalence mappings below. Each row reads start role, ≡, target role. The add button turns on
 * editing mode, which adds an entry row whose first and third cells are edited with combo boxes of
 * all project roles. Once both roles are picked, ComboActionListener creates the mapping and
 * leaves editing mode. The remove button deletes the mappings in the selected rows. The table
 * model reads the project's mappings on every call, so a revalidate and repaint show changes.
 */
package icom.util.ui;

import icom.app.data.ICOM3RoleEquivMapping;
import icom.app.data.ICOMProject;
import icom.util.command.CommandBridge;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class ProjectDataTabPanel extends TabPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * actionPerformed tells the buttons apart by identity against the event source.
	 */
	JButton remove, addProp;
    NameField nameField;
    JTable attrTable;
    ICOMProject project;
    /**
     * While true, the table shows one extra row at the end for entering a new mapping.
     * pickedStartRole and pickedTargetRole hold the roles picked for it.
     */
    boolean editing = false;
    String pickedStartRole, pickedTargetRole;
    /**
     * comboBox1 edits column 0 (start role) and comboBox2 edits column 2 (target role).
     */
    RoleNameComboBox comboBox1, comboBox2;
    
    static CommandBridge command = (CommandBridge) CommandBridge.getInstance();

	public ProjectDataTabPanel(ICOMProject project) {
		this.project = project;
		setLayout(new BorderLayout());
		JPanel nameFieldPane = new JPanel(new BorderLayout());
        nameField = (new NameField(project));
		nameFieldPane.add( nameField, BorderLayout.CENTER );
		add(nameFieldPane, BorderLayout.NORTH);

		JPanel attrPanel = new JPanel(new BorderLayout());
		attrPanel.setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), "Role equivalence mappings"));
		
		JToolBar navBar = new JToolBar();
		navBar.setLayout(new FlowLayout(FlowLayout.LEADING, 2, 2));
		navBar.setFloatable(true);
		
	    addProp = new JButton();
	    addProp.setBorder(new BevelBorder(0));
	    addProp.setToolTipText((String) command.getRegister("NewRoleEquiv.tooltip"));	    
	    addProp.setIcon(CommandBridge.createImageIcon((String) command.getRegister("NewRoleEquiv.image")));	
	    addProp.addActionListener(this);
	    navBar.add(addProp);
	    
		remove = new JButton();
		remove.setBorder(new BevelBorder(0));
		remove.setToolTipText((String) command.getRegister("DeleteRoleEquiv.tooltip"));
	    remove.setIcon(CommandBridge.createImageIcon((String) command.getRegister("DeleteRoleEquiv.image")));
		remove.addActionListener(this);
		
	    navBar.add(remove);

	    attrPanel.add(navBar, BorderLayout.NORTH);
		
		attrTable = new JTable(new TableModel());
		attrTable.getTableHeader().setToolTipText("Define equivalence mappings between roles in the project.");
		comboBox1 = new RoleNameComboBox();
		// The column index given to each listener matches the column whose editor uses that combo
		// box, so picks land in the right field.
		comboBox1.addActionListener(new ComboActionListener(comboBox1, attrTable, 0));
		comboBox2 = new RoleNameComboBox();
		comboBox2.addActionListener(new ComboActionListener(comboBox2, attrTable, 2));
		
		attrTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(comboBox2));
		attrTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(comboBox1));
		attrTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		attrTable.setCellSelectionEnabled(true);
		attrTable.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The middle column is drawn by a fixed renderer and kept narrow.
		attrTable.getColumnModel().getColumn(1).setCellRenderer(new CenteredColumnRenderer());
		attrTable.getColumnModel().getColumn(1).setPreferredWidth(40);
		attrTable.getColumnModel().getColumn(1).setMaxWidth(60);
		
		attrPanel.add(new JScrollPane(attrTable), BorderLayout.CENTER);
		add(attrPanel, BorderLayout.CENTER);
		
		revalidate();
		
	}
		
	/**
	 * Passes the inherited name value, not the pname argument, on to the NameField.
	 */
	public void setText(String pname) {
		super.setText(pname);
		nameField.setText(name);
	}
		
	private class RoleNameComboBox extends JComboBox {
		private static final long serialVersionUID = 1578286605137596560L;

		public RoleNameComboBox() {
			super();			
			// The model is a snapshot of the project's roles at creation; updateComboBoxes
			// replaces it.
			setModel(new DefaultComboBoxModel(new Vector(project.getAllRoles())));
		}		
	}
	
	/**
	 * The null checks cover a call made before the constructor has built the combo boxes.
	 */
	public void updateComboBoxes() {
		if(comboBox1 != null) comboBox1.setModel(new DefaultComboBoxModel(new Vector(project.getAllRoles())));
		if(comboBox2 != null) comboBox2.setModel(new DefaultComboBoxModel(new Vector(project.getAllRoles())));
	}
	
	/**
	 * Every repaint rebuilds both combo box models, so newly added roles appear in the editors.
	 */
	public void repaint() {
		updateComboBoxes();
		super.repaint();
	}
	
	private class TableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1132730461849244073L;
			private String[] columnNames = {"Role Name",
					"\u2261",
					"Role Name"};
						
		/**
		 * For example, 3 mappings give 3 rows, or 4 while editing, with the entry row at index 3.
		 */
		public int getRowCount() {
			int count = project.getRoleEquivAxioms().size();
			if(editing) count++;			
	        return count;
		}

		public int getColumnCount() {
			return columnNames.length;
		}
		
		public String getColumnName(int column) {
	        return columnNames[column];
	    }
			
		/**
		 * Only columns 0 and 2 of the entry row can be edited; existing mappings are read-only.
		 */
		public boolean isCellEditable(int row, int col) {
			if (col ==1) return false;
			if(editing && row == getRowCount()-1) return true;
			return false;
		}

		public Object getValueAt(int row, int col) {
			String str = null;
			// The entry row shows the roles picked so far; a cell not yet picked returns null.
			if(editing && row == getRowCount()-1) {
				if (pickedStartRole != null & col == 0) {
					str = pickedStartRole;
				}
					
				if (pickedTargetRole != null & col == 2) {
					str = pickedTargetRole;					
				}
			} else {			
				// A NullPointerException while reading a mapping shows an empty cell instead.
				try {
					ICOM3RoleEquivMapping axiom = (ICOM3RoleEquivMapping) project.getRoleEquivAxioms().get(row);	        
					if( col == 0) {
						str = axiom.getStartRole();
					} else if ( col == 2) {
						str = axiom.getTargetRole();
					} else {
						str = "";
					}
				} catch (java.lang.NullPointerException e) {
					str = "";
				}
			}
			return str;
		}		
    
	}
	
	/**
	 * One JLabel is returned for every cell, always showing ≡ whatever the value or selection.
	 */
	private class CenteredColumnRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = -9206057730580348482L;
		
		CenteredColumnRenderer() {
			super("\u2261");
			setOpaque(true);
			setHorizontalAlignment(JLabel.CENTER);
			setVerticalAlignment(JLabel.CENTER);
		}
		
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			return this;
		}
	}
	
	private class ComboActionListener implements ActionListener {
		int column;
		JComboBox combo;
		JTable table;

		public ComboActionListener(JComboBox combo, JTable table, int column) {
			this.column = column;
			this.combo = combo;
			this.table = table;
		}
		
		/**
		 * Each pick stores the role for its column. Only when both roles are set is the mapping
		 * created and the entry state cleared. Picking just one role keeps the entry row.
		 */
		public void actionPerformed(ActionEvent evt) {

			if (column == 0) {
				pickedStartRole = (String)combo.getSelectedItem();
			} else if (column == 2) {
				pickedTargetRole = (String)combo.getSelectedItem();
			}
			
			if (pickedStartRole != null && pickedTargetRole != null) {
				project.newRoleEquivAxiom(pickedStartRole, pickedTargetRole);
				editing = false;
				pickedStartRole = null;
				pickedTargetRole = null;
				table.clearSelection();
				table.revalidate();
				table.repaint();
			}
		}
	}
	
	public void actionPerformed(ActionEvent evt) {
		Component comp = (Component) evt.getSource();
		if (comp == remove) {
			// Rows at or past the mapping count, such as the entry row, are skipped. Mappings are
			// collected first and removed afterwards, so removing one cannot shift the rows still
			// to be read.
			int[] rows = attrTable.getSelectedRows();
			if( rows.length > 0 ) {
				Vector mappingsToDelete = new Vector();
				for(int i = 0; i< rows.length; i++) {
					int row = rows[i];
					if ( project.getRoleEquivAxioms().size() > row ) {						
						mappingsToDelete.add(project.getRoleEquivAxioms().get(rows[i]));
					}					
				}
				
				Enumeration iter = mappingsToDelete.elements();
				while (iter.hasMoreElements()) {
					project.removeRoleEquivAxiom( (ICOM3RoleEquivMapping) iter.nextElement());
				}
			}
		} else if(comp == addProp) {
	    	// Clears earlier picks, so the new entry row starts empty. Pressing add again while
	    	// editing just resets the picks.
	    	editing = true;
	    	pickedStartRole = null;
	    	pickedTargetRole = null;
	    } 
		
		// Runs after either button, so a changed row count shows at once.
		attrTable.clearSelection();
		attrTable.revalidate();
		attrTable.repaint();
	}

}
