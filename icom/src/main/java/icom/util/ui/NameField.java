/*
 * A titled panel holding a one-line text field that renames a ProjectItem. Pressing Enter calls
 * finishEditNodeName(false), which checks the typed text by the item's runtime type (node, schema,
 * concept entry or project). It then either applies the name or shows an error dialog. On an error
 * the item keeps its old name and the field keeps the rejected text, so the user can correct it
 * and press Enter again.
 */
package icom.util.ui;

import icom.app.data.ICOM3ConceptEntry;
import icom.app.data.ICOM3Node;
import icom.app.data.ICOM3Schema;
import icom.app.data.ICOMProject;
import icom.app.ui.RenderScheme;
import icom.util.command.CommandBridge;
import icom.util.data.ProjectItem;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class NameField extends JPanel {
	private static final long serialVersionUID = -4491098587420792474L;
	/**
	 * name and type are read once in the constructor. type titles the border and name seeds the
	 * field; neither is updated later.
	 */
	String name, type;
	ProjectItem item = null;
	JTextField edit;
	RenderScheme render = new RenderScheme();
	/**
	 * Shared CommandBridge instance. Its FOCUSED_SCHEMA register is read in the concept entry
	 * branch.
	 */
	CommandBridge command = (CommandBridge) CommandBridge.getInstance();
	
	/**
	 * item must be non-null, because its name and type name are read at once.
	 */
	public NameField(ProjectItem item) {
		this.item = item;
		this.name = item.getName();
		this.type = item.getTypeName();
				
		setLayout(new BorderLayout());
		setBorder(new TitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED), type+" Name"));
		// The field is built on an AlphaNumericsDocument and is 10 columns wide.
		edit = new JTextField(new AlphaNumericsDocument(), name, 10);		
		
		// Enter in the field is the only trigger in this class that commits an edit, and it always
		// passes false.
		edit.addActionListener(new AbstractAction() {
		private static final long serialVersionUID = 6400062216027666387L;

			public void actionPerformed(ActionEvent evt) {
				finishEditNodeName(false);
			}
		});
								
		add( edit, BorderLayout.CENTER );
		
	}
	
	/**
	 * Only the shown text changes; the item is renamed only when the edit is committed.
	 */
	public void setText(String name) {
		edit.setText(name);
		repaint();
	}
	
	/**
	 * Casts item to ICOM3Node, so it is called only from the ICOM3Node branch. After setting the
	 * name it updates position, then view, then focus.
	 */
	private void renameNode(String newLabel) {
		item.setName(newLabel);
		((ICOM3Node) item).updatePosition();
		((ICOM3Node) item).updateView();
		((ICOM3Node) item).focusGained();
	}
	
	/**
	 * Returns at once when isCancelled, discarding the text. An item of none of the four handled
	 * types is silently ignored.
	 */
	public void finishEditNodeName(boolean isCancelled) {
		String newLabel = edit.getText();
		if(isCancelled) {
			return;
		} else {
			boolean caseSensitive = true;
			Object[] rids = null;
			
			if (item instanceof ICOM3Node) {
				// The node's container schema, taken from its NODE_CONTAINER value, is where
				// duplicate names are looked up.
				ICOM3Schema schema = (ICOM3Schema) ((ICOM3Node) item).getValue("NODE_CONTAINER");
				// A name containing ':' is rejected unless the whole name is ":Top" or ":Bottom"
				// in any case. For example, "a:b" fails and ":top" passes.
				if( (newLabel.indexOf(':') >= 0) && !(newLabel.equalsIgnoreCase(":TOP") || newLabel.equalsIgnoreCase(":Bottom")) ) {
				  JOptionPane.showMessageDialog(this, "':' is invalid in names except\nin \":Top\" or \":Bottom\"",
							"Invalid name", JOptionPane.ERROR_MESSAGE);
				} else if (newLabel.equals("")) {
	                JOptionPane.showMessageDialog(this,
	 		                "Please type in something for the name.",
	 		                "Invalid name",
	 		                JOptionPane.ERROR_MESSAGE);
					
				} else {
					// caseSensitive is always true at this point, and lookupNode takes it as its
					// ignore-case flag, so every spelling of the name matches.
					rids = schema.lookupNode(newLabel, caseSensitive);
					// An empty result means no node in the schema has the name, so the node is
					// renamed directly.
					if (rids.length > 0) {
						if (caseSensitive) {
							// A match is accepted only when it is the node itself. This lets the
							// node keep its own name or change just its case.
							if(rids.length > 1 || rids[0] != item) {
								JOptionPane.showMessageDialog(this,
		    		                    "There is already another node with this name in the model.",
		    		                    "Invalid name",
		    		                    JOptionPane.ERROR_MESSAGE);
							} else {
								renameNode(newLabel);
							}
						} else {
							if(!newLabel.equals(item.getName())) {
								JOptionPane.showMessageDialog(this,
		    		                    "There is already another node with this name in the model.",
		    		                    "Invalid name",
		    		                    JOptionPane.ERROR_MESSAGE);
							} else {
								renameNode(newLabel);
							}
						}
					} else {
						renameNode(newLabel);
					}
				}
			} else if (item instanceof ICOM3Schema) {
				// Schemas skip the colon and empty-name checks; only isAllowableName and the
				// project-wide duplicate lookup apply.
				if (newLabel != null) {
					if( ! ((ICOM3Schema) item).isAllowableName(newLabel) ) {
						JOptionPane.showMessageDialog(this,
	 		                "The name is not valid for a schema.",
	 		                "Invalid name",
	 		                JOptionPane.ERROR_MESSAGE);						
					} else if ( ((ICOM3Schema) item).getProject().getSchema(newLabel) == null) {
						item.setName(newLabel);
					} else {
						// If the found schema's name equals the current name exactly, nothing is
						// done and no dialog is shown.
						if (!newLabel.equals(item.getName())) {
							JOptionPane.showMessageDialog(this,
		 		                "There is already a schema with this name in the project.",
		 		                "Invalid name",
		 		                JOptionPane.ERROR_MESSAGE);
						}						
					}
					
				}		
			} else if (item instanceof ICOM3ConceptEntry) {
				ICOM3Schema schema = (ICOM3Schema) command.getRegister("FOCUSED_SCHEMA");
				if( (newLabel.indexOf(':') >= 0) && !(newLabel.equalsIgnoreCase(":TOP") || newLabel.equalsIgnoreCase(":Bottom")) ) {
					   JOptionPane.showMessageDialog(this, "':' is invalid in names except\nin \":Top\" or \":Bottom\"",
								"Invalid name", JOptionPane.ERROR_MESSAGE);
				} else if (newLabel.equals("")) {
	                JOptionPane.showMessageDialog(this,
	 		                "Please type in something for the name.",
	 		                "Invalid name",
	 		                JOptionPane.ERROR_MESSAGE);
					
				} else {

					// Concept entries are renamed without a duplicate lookup, then given focus.
					item.setName(newLabel);
					((ICOM3ConceptEntry) item).focusGained();
				}								
			} else if (item instanceof ICOMProject) {
				// Projects are checked only by isAllowableName; the empty and colon rules are not
				// applied here.
				boolean valid = ((ICOMProject) item).isAllowableName(newLabel);
				if (valid) {
					item.setName(newLabel);
				} else {
					JOptionPane.showMessageDialog(this,
  		                "New project name is invalid.",
  		                "Invalid Name",
  		                JOptionPane.ERROR_MESSAGE);		
				}
			}			
		}					
	}
}
