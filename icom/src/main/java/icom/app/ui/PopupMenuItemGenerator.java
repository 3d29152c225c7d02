/*
 * Builds Swing popup menus for the editor's model objects and carries out whichever item the user
 * picks. Each generate method creates a MenuItemActionListener bound to the one object it was
 * given, adds items whose label text also serves as the action command, and returns the menu for
 * the caller to show. Several builders extend another builder's menu: role menus start from the
 * link menu, concept and IsA menus from the node menu, and association menus from the concept
 * menu. When an item fires, the listener matches the command string against the label constants
 * and then either calls a method on its bound object or runs a command through the shared
 * CommandBridge singleton.
 */
package icom.app.ui;

import icom.app.command.io.NewSchemaComm;
import icom.app.command.io.SaveProjectComm;
import icom.app.data.ConceptLink;
import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3ConceptEntry;
import icom.app.data.ICOM3Node;
import icom.app.data.ICOM3Schema;
import icom.app.data.ICOMProject;
import icom.app.data.IsA;
import icom.app.data.interschema.ICOM3InterSchemaAxiom;
import icom.util.command.CommandBridge;

import icom3.app.command.axiom.AddDisjointAxiomComm;
import icom3.app.command.axiom.AddEquivAxiomComm;
import icom3.app.command.uml.AddAssocComm;
import icom3.app.command.uml.AddRoleToAssociationComm;
import icom3.app.command.uml.AddUMLClassComm;
import icom3.app.command.uml.AddUMLIsAComm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Has no instance fields, so one generator can build any number of menus, and each returned menu
 * carries its own listeners.
 */
public class PopupMenuItemGenerator {

	// CONSTANTS
	public static final String CUT_LINK_LABEL = "Cut link";
	public static final String SET_MANDATORY_LABEL = "Set Mandatory";
	public static final String SET_FUNCTIONAL_LABEL = "Set Functional";
	public static final String COPY_ROLE_NAME_LABEL = "Copy role name";
	
	/**
	 * Labels must stay distinct across all menus, because the listener identifies an item only by
	 * its text and runs the first branch whose constant matches.
	 */
	private static final String RENAME_NODE_LABEL = "Rename";
	private static final String COPY_NODE_NAME_LABEL = "Copy name";
	private static final String CUT_NODE_LABEL = "Cut node";
	private static final String ENROLL_IN_NEW_ASSOCIATION_LABEL = "Enroll in new binary association";
	private static final String SET_CHILD_OF_NEW_ISA_LABEL = "Child of new IsA";
	private static final String SET_PARENT_OF_NEW_ISA_LABEL = "Parent of new IsA";
	private static final String ADD_TO_NEW_EQUIV_AXIOM_LABEL = "Add to new equivalence axiom";
	private static final String ADD_TO_NEW_DISJOINT_AXIOM_LABEL = "Add to new disjoint axiom";
	private static final String ENROLL_IN_EXISTING_ASSOCIATION_LABEL = "Enroll in association";
	private static final String SET_CHILD_OF_EXISTING_ISA_LABEL = "Compose IsA";
	private static final String ADD_TO_EXISTING_AXIOM_LABEL = "Link to axiom";
	private static final String NEW_ROLE = "New role";
	public static final String SET_DISJOINT_LABEL = "Exclusive IsA";
	public static final String SET_COVERING_LABEL = "Total IsA";
	
	private static final String RENAME_SCHEMA_LABEL = "Rename schema";
	private static final String NEW_CLASS_LABEL = "New class";
	private static final String NEW_ASSOCIATION_LABEL = "New association";
	private static final String NEW_ISA_LABEL = "New IsA";
	private static final String NEW_DISJOINT_AXIOM_LABEL = "New disjoint axiom";
	private static final String NEW_EQUIVALENCE_AXIOM_LABEL = "New equivalence axiom";
	private static final String CLOSE_SCHEMA_LABEL = "Close schema";
	
	private static final String RENAME_PROJECT_LABEL = "Rename project";
	private static final String NEW_SCHEMA_LABEL = "New schema";
	private static final String SAVE_PROJECT_LABEL = "Save project";
	private static final String CLOSE_PROJECT_LABEL = "Close project";
	
	private static final String CUT_INTERSCHEMA_AXIOM = "Cut axiom";

	/**
	 * Fetched once when the class loads and cast to CommandBridge; listeners from every menu route
	 * their commands through this one object.
	 */
	private static final CommandBridge command = (CommandBridge) CommandBridge.getInstance();
	
	
	// CONSTRUCTOR
	public PopupMenuItemGenerator(){
	}
	
	
	/**
	 * The listener stores the link in its cl field, which is what the Cut link branch reads.
	 */
	public JPopupMenu generateLinkPopupMenu(ConceptLink cl){
		MenuItemActionListener ml = new MenuItemActionListener(cl);
		JPopupMenu popup = new JPopupMenu();

		
		JMenuItem item = new JMenuItem(CUT_LINK_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
		
		return(popup);
	}
	
	public JPopupMenu generateRolePopupMenu(ICOM3ConceptEntry ce){
		
		// This is a second listener on the same entry: the one made inside generateLinkPopupMenu
		// serves Cut link, and this one serves the items added below, reading the entry from cl
		// and casting it back to ICOM3ConceptEntry.
		MenuItemActionListener ml = new MenuItemActionListener(ce);
		JPopupMenu popup = generateLinkPopupMenu(ce);
		
		popup.addSeparator();
		
		JMenuItem item = new JCheckBoxMenuItem(SET_MANDATORY_LABEL);
		// The check mark only mirrors the entry's state when the menu is built; the listener then
		// calls changeMinCard on the entry itself and never reads the checkbox's selection.
		item.setSelected(ce.isMandatory());
	    item.addActionListener(ml);
	    popup.add(item);
	    
		
		item = new JCheckBoxMenuItem(SET_FUNCTIONAL_LABEL);
		item.setSelected(ce.isFunctional());
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    popup.addSeparator();
	    
	    item = new JMenuItem(COPY_ROLE_NAME_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
		
		return(popup);
	}
	
	/**
	 * Base menu for every node kind; concept, association and IsA menus are built on top of it, so
	 * the items added here appear first in all of them.
	 */
	public JPopupMenu generateNodePopupMenu(ICOM3Node n){
		
		MenuItemActionListener ml = new MenuItemActionListener(n);
		JPopupMenu popup = new JPopupMenu();
		
		JMenuItem item = new JMenuItem(RENAME_NODE_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    item = new JMenuItem(COPY_NODE_NAME_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    popup.addSeparator();
	    
	    item = new JMenuItem(CUT_NODE_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
		return(popup);
	}
	public JPopupMenu generateAssociationPopupMenu(ICOM3Association c){
		
		MenuItemActionListener ml = new MenuItemActionListener(c);
		// The resulting order is node items, then concept items, then New role, each group split
		// off by a separator.
		JPopupMenu popup = generateConceptPopupMenu(c);
		
		popup.addSeparator();
	    
	    JMenuItem item = new JMenuItem(NEW_ROLE);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    return(popup);
	}
	public JPopupMenu generateConceptPopupMenu(ICOM3Concept c){
		
		MenuItemActionListener ml = new MenuItemActionListener(c);
		// Items added here are handled by this method's listener, while Rename, Copy name and Cut
		// node go to the listener made in generateNodePopupMenu; both wrap the same concept in
		// their n field.
		JPopupMenu popup = generateNodePopupMenu(c);
		popup.addSeparator();
		
		JMenuItem item = new JMenuItem(ENROLL_IN_NEW_ASSOCIATION_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    item = new JMenuItem(ENROLL_IN_EXISTING_ASSOCIATION_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    popup.addSeparator();
		
	    item = new JMenuItem(SET_CHILD_OF_NEW_ISA_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    item = new JMenuItem(SET_PARENT_OF_NEW_ISA_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    item = new JMenuItem(SET_CHILD_OF_EXISTING_ISA_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    popup.addSeparator();
	    
	    item = new JMenuItem(ADD_TO_NEW_EQUIV_AXIOM_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    item = new JMenuItem(ADD_TO_NEW_DISJOINT_AXIOM_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    item = new JMenuItem(ADD_TO_EXISTING_AXIOM_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    return(popup);
	}
	
	/**
	 * Flags are read from the IsA at build time; a click toggles the IsA by negating its stored
	 * value, so if isCovering() is true, choosing Total IsA calls setCovering(false) whatever the
	 * check mark shows.
	 */
	public JPopupMenu generateIsAPopupMenu(IsA isa){
		
		MenuItemActionListener ml = new MenuItemActionListener(isa);
		JPopupMenu popup = generateNodePopupMenu(isa);
		
		popup.addSeparator();
		
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(SET_COVERING_LABEL);
		item.addActionListener(ml);
		item.setSelected(isa.isCovering());
	    popup.add(item);
	    
	    item = new JCheckBoxMenuItem(SET_DISJOINT_LABEL);
	    item.addActionListener(ml);
	    item.setSelected(isa.isDisjoint());
	    popup.add(item);
	    
	    return(popup);
		
	}
	
	
	/**
	 * Besides rename and close, every item here creates an element through a command object built
	 * with null rather than with s.
	 */
	public JPopupMenu generateSchemaPopupMenu(ICOM3Schema s){
		
	    MenuItemActionListener ml = new MenuItemActionListener(s);
		JPopupMenu popup = new JPopupMenu();
		
		JMenuItem item = new JMenuItem(NEW_CLASS_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
		
	    item = new JMenuItem(NEW_ASSOCIATION_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    item = new JMenuItem(NEW_ISA_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    item = new JMenuItem(NEW_DISJOINT_AXIOM_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    item = new JMenuItem(NEW_EQUIVALENCE_AXIOM_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    
	    popup.addSeparator();
	    
	    
	    item = new JMenuItem(RENAME_SCHEMA_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    
	    popup.addSeparator();
	    
	    item = new JMenuItem(CLOSE_SCHEMA_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
		return(popup);
	}
	
	
	/**
	 * Save and close are the last group, separated from new schema and rename so that they are not
	 * picked by accident.
	 */
	public JPopupMenu generateProjectPopupMenu(ICOMProject p){
		
		MenuItemActionListener ml = new MenuItemActionListener(p);
	    JPopupMenu popup = new JPopupMenu();
	    
		
		JMenuItem item = new JMenuItem(NEW_SCHEMA_LABEL);
		item.addActionListener(ml);
	    popup.add(item);
	    
	    
	    popup.addSeparator();
	    
		item = new JMenuItem(RENAME_PROJECT_LABEL);
		item.addActionListener(ml);
	    popup.add(item);
	    
	    
	    popup.addSeparator();
	    
	    item = new JMenuItem(SAVE_PROJECT_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    item = new JMenuItem(CLOSE_PROJECT_LABEL);
	    item.addActionListener(ml);
	    popup.add(item);
	    
	    
		return(popup);
	}
	
	
	public JPopupMenu generateInterSchemaAxiomPopupMenu(ICOM3InterSchemaAxiom isa ){
		
		MenuItemActionListener ml = new MenuItemActionListener(isa);
	    JPopupMenu popup = new JPopupMenu();
		
		JMenuItem item;
	    
	    item = new JMenuItem(CUT_INTERSCHEMA_AXIOM);
	    item.addActionListener(ml);
	    popup.add(item);
	    
		return(popup);
	}
	
	

	/**
	 * Exactly one of the five fields is set by whichever constructor was used, and the rest stay
	 * null, so each branch can only act on items added by the builder that used the matching
	 * constructor.
	 */
	private class MenuItemActionListener implements ActionListener {

		// NODE VARIABLES
		ConceptLink cl = null;
		ICOM3Node n = null;
		ICOM3Schema s = null;
		ICOMProject p = null;
		ICOM3InterSchemaAxiom isa = null;

		// CONSTRUCTORS
		public MenuItemActionListener(ConceptLink cl) {
			this.cl = cl;
		}

		public MenuItemActionListener(ICOM3Node n) {
			this.n = n;
		}

		public MenuItemActionListener(ICOM3Schema s) {
			this.s = s;
		}
		
		public MenuItemActionListener(ICOMProject p) {
			this.p = p;
		}

		public MenuItemActionListener(ICOM3InterSchemaAxiom isa) {
			this.isa = isa;
		}

		// ACTIONPERFORMED
		public void actionPerformed(ActionEvent e) {

			// None of the builders sets an explicit action command, so Swing returns the item's
			// text here, which is why every branch compares against a label constant.
			String menuItemSelected = e.getActionCommand();

			if (menuItemSelected.equals(CUT_LINK_LABEL)) {
				// Guards against a listener that was not built from a link.
				if(cl != null){
					cl.executeCut();
				}
			} else if (menuItemSelected.equals(COPY_ROLE_NAME_LABEL)) {
				((ICOM3ConceptEntry) cl).executeCopyName();
			} else if (menuItemSelected.equals(SET_MANDATORY_LABEL)) {
				((ICOM3ConceptEntry) cl).changeMinCard();
			} else if (menuItemSelected.equals(SET_FUNCTIONAL_LABEL)) {
				((ICOM3ConceptEntry) cl).changeMaxCard();
			} else if (menuItemSelected.equals(RENAME_NODE_LABEL)) {
				n.executeRename();
			} else if (menuItemSelected.equals(COPY_NODE_NAME_LABEL)) {
				n.executeCopyName();
			} else if (menuItemSelected.equals(CUT_NODE_LABEL)) {
				n.executeCut();
			} else if (menuItemSelected.equals(ENROLL_IN_NEW_ASSOCIATION_LABEL)) {
				((ICOM3Concept) n).executeEnrollInNewAssociation();
			} else if (menuItemSelected.equals(ENROLL_IN_EXISTING_ASSOCIATION_LABEL)) {
				((ICOM3Concept) n).executeEnrollInExistingAssociation();
			} else if (menuItemSelected.equals(SET_CHILD_OF_NEW_ISA_LABEL)) {
				((ICOM3Concept) n).executeSetChildOfNewIsA();
			} else if (menuItemSelected.equals(SET_PARENT_OF_NEW_ISA_LABEL)) {
				((ICOM3Concept) n).executeSetParentOfNewIsA();
			} else if (menuItemSelected.equals(SET_CHILD_OF_EXISTING_ISA_LABEL)) {
				((ICOM3Concept) n).executeSetChildOfExistingIsA();
			} else if (menuItemSelected.equals(ADD_TO_NEW_EQUIV_AXIOM_LABEL)) {
				((ICOM3Concept) n).executeAddToNewEquivAxiom();
			} else if (menuItemSelected.equals(ADD_TO_NEW_DISJOINT_AXIOM_LABEL)) {
				((ICOM3Concept) n).executeAddToNewDisjointAxiom();
			} else if (menuItemSelected.equals(ADD_TO_EXISTING_AXIOM_LABEL)) {
				((ICOM3Concept) n).executeAddToExistingAxiom();
			} else if (menuItemSelected.equals(SET_COVERING_LABEL)) {
				((IsA) n).setCovering(!((IsA) n).isCovering());
			} else if (menuItemSelected.equals(SET_DISJOINT_LABEL)) {
				((IsA) n).setDisjoint(!((IsA) n).isDisjoint());
			} else if (menuItemSelected.equals(RENAME_SCHEMA_LABEL)) {
				// Rename schema and the creation items below are reachable only from a listener
				// built with a schema, where s is set.
				s.executeRenaming();
			} else if (menuItemSelected.equals(NEW_CLASS_LABEL)) {
				// The creation commands are given null and executed by the bridge; the schema this
				// menu was opened on is not passed to them.
				command.runCommand(new AddUMLClassComm(null));
			} else if (menuItemSelected.equals(NEW_ASSOCIATION_LABEL)) {
				command.runCommand(new AddAssocComm(null));
			} else if (menuItemSelected.equals(NEW_ISA_LABEL)) {
				command.runCommand(new AddUMLIsAComm(null));
			} else if (menuItemSelected.equals(NEW_DISJOINT_AXIOM_LABEL)) {
				command.runCommand(new AddDisjointAxiomComm(null));
			} else if (menuItemSelected.equals(NEW_EQUIVALENCE_AXIOM_LABEL)) {
				command.runCommand(new AddEquivAxiomComm(null));
			} else if (menuItemSelected.equals(CLOSE_SCHEMA_LABEL)) {
				// Closing is triggered through doClick with a named action string instead of a
				// command object; Close project below works the same way.
				command.doClick("CloseSchema");
			} else if (menuItemSelected.equals(RENAME_PROJECT_LABEL)) {
				p.executeRenaming();
			} else if (menuItemSelected.equals(NEW_SCHEMA_LABEL)) {
				command.runCommand(new NewSchemaComm(null));
			} else if (menuItemSelected.equals(SAVE_PROJECT_LABEL)) {
				command.runCommand(new SaveProjectComm(null));
			} else if (menuItemSelected.equals(CLOSE_PROJECT_LABEL)) {
				command.doClick("CloseProject");
			} else if (menuItemSelected.equals(CUT_INTERSCHEMA_AXIOM)) {
				// Here isa is the inter-schema axiom field set by
				// generateInterSchemaAxiomPopupMenu, not an IsA node.
				isa.executeCut();
			} else if (menuItemSelected.equals(NEW_ROLE)) {
				// The association comes from n, cast back from the object given to
				// generateAssociationPopupMenu, and is passed as the second argument with null as
				// the first.
				command.runCommand(new AddRoleToAssociationComm(null, ((ICOM3Association) n)));
			} 
		}
	}
}
