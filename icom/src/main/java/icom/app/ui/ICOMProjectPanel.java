package icom.app.ui;

import icom.app.command.io.NewSchemaComm;
import icom.app.data.ICOM3Node;
import icom.app.data.ICOMProject;
import icom.app.data.interschema.ICOM3InterSchemaAxiom;
import icom.util.command.CommandAction;
import icom.util.command.CommandModule;
import icom.util.command.ParameterValue;
import icom.util.command.ValueChangedEvent;
import icom.util.data.Project;
import icom.util.data.ProjectItem;
import icom.util.data.Schema;
import icom.util.ui.ProjectItemPanel;
import icom.util.ui.ProjectPanel;

import icom3.app.command.ui.CopyNameComm;
import icom3.app.command.ui.PasteInDefinitionComm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Project Panel, responsible for managing Schema Panels. Implementations for
 * adding/remove existing panels should be put here. This class should also be
 * responsible for updating components on toolbar. It also handles events for
 * managing axioms between schemas.
 */
public class ICOMProjectPanel 
extends ProjectPanel 
implements ItemSelectionListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * For the panels, need a work around if the version is Java 1.3.
	 */
	private static boolean needFocusFix;
	static {
		// Evaluated once at class load. Any "1.3.x" runtime enables fixFocusedItemPanel; every
		// other version skips it.
		needFocusFix = System.getProperty("java.version").startsWith("1.3");
	}
	
	/**
	 * Axioms for this project.
	 */
	final AxiomLayer axiomLayer = createAxiomLayer();
	
	/**
	 * Flag for temporary elements.
	 */
	boolean hasDeductions;
		
	/**
	 * A flag to mark the selection mode.
	 */
	String selectionMode;
	
	/**
	 * Constructor
	 * 
	 * @param projectItem Project for this panel
	 */
	public ICOMProjectPanel(Project projectItem) {
		// Field initializers such as axiomLayer run only after super(...) returns. A superclass
		// constructor that calls an overridden method would therefore see axiomLayer as null.
		super(projectItem);
		
		// Runs after super(...) so the inherited desktop is available, and after field
		// initialization so axiomLayer is already built.
		addAxiomLayer(axiomLayer);
		desktop.addMouseListener(new MouseEventHandler(this));
	}
	
	@Override
	public void setName(String s) {
		// A null name is ignored and the current name kept.
		if(s == null) return;
		
		// Captured before super.setName so a real change can be detected; getName() must not be
		// null here.
		String oldName = getName();
		super.setName(s);
		
		// Inform others
		if(!oldName.equals(s) && !oldName.equals(DEFAULT_NAME)) {
			// Fired only for a real rename of a panel whose name had already left DEFAULT_NAME.
			// Giving a fresh panel its first name stays silent.
			command.setRegister("PROJECT_PANEL_RENAMED", this, true);
		}
	}
	
	/**
	 * Create an axiom layer for this project.
	 * @return axiom layer
	 */
	protected AxiomLayer createAxiomLayer() {
		// Create the axiom layer
		AxiomLayer layer 
		= new AxiomLayer((ICOMProject)getProjectItem());
		
		// Add myself as a listener
		layer.addItemSelectionListener(this);
		
		// return the axiom layer
		return layer;
	}
	
	/**
	 * Add axiom layer into the panel.
	 * @param layer axiom layer to be added
	 */
	protected void addAxiomLayer(AxiomLayer layer) {
		// Final local so the anonymous resize listener can capture it. The listener resizes the
		// layer passed in, not necessarily the field.
		final AxiomLayer axiomLayer = layer;
		
		// Add into the layered pane
		desktop.add(axiomLayer, JLayeredPane.MODAL_LAYER);
		
		// Install resize on the desktop to update axiom layer
		desktop.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// The layer is kept the same size as the desktop, so desktop coordinates and layer
				// coordinates line up. MODAL_LAYER keeps it above internal frames on the default
				// layer.
				axiomLayer.setSize(e.getComponent().getSize());
				axiomLayer.revalidate();
			}
		});
	}
	
	/**
	 * Return the current axiom layer.
	 * @return axiom layer of this project panel
	 */
	public AxiomLayer getAxiomLayer() {
		return axiomLayer;
	} 
	
	/**
	 * Add a project panel into this panel. Also add selection listener to
	 * the sub panel.
	 * @param subPanel sub panel to be added
	 */
	@Override
	public JInternalFrame addSubPanel(ProjectItemPanel subPanel) {		
		// Add itself as a listener
		((ICOMSchemaPanel) subPanel).addItemSelectionListener(this);
		
		// Call the super method to add sub panel
		return super.addSubPanel(subPanel);
	}	
	
	/**
	 * Builds the subPanels for this panel.
	 */
	protected void buildSubPanels() {
		Project project;
		// A null project item builds no sub-panels.
		if((project = (Project)getProjectItem()) != null) {
			for(int i = 0, z = project.getNumberOfSchemas(); i < z; i++) {
				Schema schema = project.getSchema(i);
				try {
					// A schema whose panel cannot be created is reported and skipped; the
					// remaining schemas still get panels.
					addSubPanel(NewSchemaComm.createNewSchemaPanel(schema));
				} catch (RuntimeException e) {
						System.err.println(e.getMessage());
						System.err.println("Cannot execute NewSchemaComm." +
								"createNewSchemaPanel(ICOMSchema). Please make sure" +
								" the command \"NewSchema\" is a subclass of " +
								"NewSchemaComm");
				}
			}
		}	
	}
	
	/**
	 * This method is called by project to set the ProjectItem for this panel. 
	 * It also adds sub-panels from the project to this panel.
	 *  
	 * @param projectItem ProjectItem for this panel, typically a project
	 */
	public void setProjectItem(ProjectItem projectItem) {
		// Superclass item is set first so buildSubPanels reads the new project. Old panels are
		// closed before rebuilding so no schema gets two panels. The axiomLayer null check below
		// covers a call made while the superclass constructor is still running.
		super.setProjectItem(projectItem);
		
		// Clear all panels
		closeAllSubPanels();
		
		// Rebuild all subPanels
		buildSubPanels();
		
		// Set project item to axiomLayer
		if(axiomLayer != null)
			axiomLayer.setProjectItem(projectItem);
	}
	
	/** 
	 * Remove sub panel from this panel. It also remove itself as a 
	 * listener of the sub panel.
	 * @param subPanel sub panel to be removed
	 */
	protected void removeSubPanel(ProjectItemPanel subPanel) {
		// Remove itself as a listener
		((ICOMSchemaPanel) subPanel).removeItemSelectionListener(this);
		
		// Call the super method to remove sub panel
		super.removeSubPanel(subPanel);
	}
		
	/**
	 * Registers the listeners from this panel.
	 */
	@Override
	public void registerInterests() {
		// Commands generated by this panel
		command.addCommandActionListener("Commit", this);
		command.addCommandActionListener("Discard", this);
		command.addCommandActionListener("CopyName", this);
		command.addCommandActionListener("PasteInDefinition", this);
 		
		// Values provided by this panel
		command.addValueProvider("A_NODE_IN_PROJECT", this);
		
		// Value this panel listening to
		command.addValueListener("INFERENCE_COMPLETED", this);
		command.addValueListener("FACT_CONNECTION", this);
		command.addValueListener("COMMAND_COMPLETED", this);
		
		// Superclass registration runs after this panel's own registrations; deRegisterInterests
		// keeps the same order for removal.
		super.registerInterests();
	}
	
	/**
	 * Unregister all interests when this panel is closed.
	 */
	@Override
	public void deRegisterInterests() {
		// Commands generated by this panel
		command.removeCommandActionListener("Commit", this);
		command.removeCommandActionListener("Discard", this);
		command.removeCommandActionListener("CopyName", this);
		command.removeCommandActionListener("PasteInDefinition", this);
 		
		// Values provided by this panel
		command.removeValueProvider("A_NODE_IN_PROJECT", this);
		
		// Value this panel listening to
		command.removeValueListener("COMMAND_COMPLETED", this);
		command.removeValueListener("FACT_CONNECTION", this);
		command.removeValueListener("INFERENCE_COMPLETED", this);
		
		super.deRegisterInterests();
	}

	/**
	 * Focus on desktop panel.
	 */
	public void focusGained() {
		// Restores the states focusLost clears unconditionally: deductions handling from the flag,
		// and FaCT submission only while the FACT_CONNECTION register is non-null.
		if(hasDeductions())
			CommandModule.setState("HANDLING_DEDUCTIONS", true);
		
		if(command.getRegister("FACT_CONNECTION") != null)
			CommandModule.setState("SubmitToFaCT", true);
			
		
		// First do the desktop focus gained
		super.focusGained();

		// Focus gained on the axiom layer
		if(axiomLayer.tryFocusGained()) {
			// Do nothing
		} else if(lastFocusSubPanel != null) {
			// Reselect a subPanel if failed
			selectSubPanel(lastFocusSubPanel, true);
		}
	}
	
	/**
	 * Focus lost on the desktop pane.
	 */
	public void focusLost() {
		// Both states are cleared on every focus loss; focusGained rebuilds them.
		CommandModule.setState("HANDLING_DEDUCTIONS", false);
		CommandModule.setState("SubmitToFaCT", false);
		
		// Focus lost on the axiom layer
		axiomLayer.focusLost();
		
		// Remember the last selected subPanel and make it non-selected
		lastFocusSubPanel = getFocusedPanel();
		// The focused panel is remembered and deselected so focusGained can re-select it when the
		// axiom layer does not take focus.
		if(lastFocusSubPanel != null) 
			selectSubPanel(lastFocusSubPanel, false);
		
		// Do the desktop focus lost
		super.focusLost();
	}
	
	/**
	 * @return true is the system is selecting
	 */
	public boolean hasSelectionRequest() {
		// A non-null mode means a value request is pending.
		return selectionMode != null;
	}
	
	/**
	 * @return true if there's temporary elements
	 */
	public boolean hasDeductions() {
		return hasDeductions;
	}
	
	/**
	 * Activate or de-activate deductions handling.
	 * 
	 * @param tf true indicate deductions handling is enabled
	 */
	public void enableDeductionsHandling(boolean tf) {
		// Flag and command state are always changed together so menu state matches the data.
		hasDeductions = tf;
		CommandModule.setState("HANDLING_DEDUCTIONS", tf);
	}
	
	/**
	 * Discard the temporary elements.
	 */
	private void discardDeductions() {
		// No-op when there are no deductions. Display state is cleared before the temporaries are
		// removed from the project.
		if(hasDeductions) {
			// Remove from display
			enableDeductionsHandling(false);
			
			// Remove from data
			((ICOMProject) getProjectItem()).removeTemporaries();
			
			// Redraw
			repaint();
		}
	}
	
	/**
	 * Commit the temporary elements.
	 */
	private void commitDeductions() {
		// No-op when there are no deductions. Display state is cleared before the temporaries are
		// committed.
		if(hasDeductions) {
			// Remove from display 
			enableDeductionsHandling(false);
			
			// Commit the data
			((ICOMProject) getProjectItem()).commitTemporaries();
	
			// Redraw
			repaint();
		}
	}
	
	/**
	 * Reset all registers that are related to the REGISTER_FOR_ITEM_SELECTION
	 * command. This method is called when system needs to break through a mode, 
	 * for example break from commit/discard.
	 */
	public void abortCommands() {
		// Abort commands for the generator
		command.abortCommand();
		
		// Abort the selection, this panel's own request too
		setItemRequired(null, null);
		selectionMode = null;
	}
	
	/**
	 * Set item requirements for each schema panel under
	 * this panel. If you set itemTypes to be null, it represents
	 * release all items.
	 * 
	 * @param itemTypes arrays of node types for filtering requirement
	 * @param selectionMode mode for requirements
	 */
	public void setItemRequired(String[] itemTypes, String selectionMode) {
		// fire event to all schemaPanels under this desktop
		ProjectItemPanel[] pips = intFrameEnv.getAllPanels();
		// Every sub-panel must be an ICOMSchemaPanel. Null types and a null mode release all
		// filters and pending requests in each schema panel, but not this panel's own
		// selectionMode.
		for(int i = 0; i < pips.length; i++) {
			((ICOMSchemaPanel)pips[i]).setItemRequired(itemTypes);
			((ICOMSchemaPanel)pips[i]).selectionMode = selectionMode;
		}
	}
	
	/**
	 * Find the correct focused window according to current component.
	 * @param c component inside the frame that should be selected
	 */
	private void fixFocusedItemPanel(Component c) {
		JInternalFrame currentFrame = findSelectedFrame(c);
		if(currentFrame != null) {
			// Locate the current schema panel
			ProjectItemPanel pip = intFrameEnv.lookupPanel(currentFrame);
			
			// If focused schema panel is different, it's incorrect
			ProjectItemPanel focusedSchemaPanel = (ProjectItemPanel) command
				.getRegister("FOCUSED_SCHEMA_PANEL");
			// Re-select only when the focused-schema register is empty or points at a different
			// panel than the clicked frame.
			if(focusedSchemaPanel == null || focusedSchemaPanel != pip) {
				// Select the new schema panel
				try {
					// Selection can be vetoed; the veto is printed and the current selection left
					// unchanged.
					currentFrame.setSelected(true);
				} catch (PropertyVetoException e) {
					System.err.println(e);
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Locate frame for a given component c
	 * @param c component for test
	 * @return frame contains c, null if not any
	 */
	private JInternalFrame findSelectedFrame(Component c) {
		JInternalFrame[] frames = desktop.getAllFrames();
		for(int i = 0; i < frames.length; i++) {
			// Returns the first frame containing c, or null when c lies in no frame.
			if(frames[i].isAncestorOf(c)) 
				return frames[i];
		}
		return null;
	}
	
	/**
	 * React to the following events:
	 * 1. Item selected but it's not a node, then forward to the axiom 
	 *    layer.
	 * 2. Item selected is a node, it may cause: 
	 *    a) Abort the axiom selection.
	 *    b) Finish a selection command.
	 */
	public void itemSelected(Object item, int noOfClick, int x, int y, Component source) {
		// Only on 1.3 runtimes, re-selects the frame that actually contains the clicked component.
		if(needFocusFix) fixFocusedItemPanel(source);
		
		// try to select an axiom
		if(item == null) {
			// no item has been selected so ask axiom layer to 
			// find the closest axiom to x,y
			Point p = SwingUtilities.convertPoint(source, 
 					new Point(x, y), axiomLayer);
			// The click position is converted from the source component into axiom-layer
			// coordinates before searching for the nearest axiom.
			axiomLayer.selectAxiom((int)(p.getX()), (int)(p.getY()));
			
		} else if(item instanceof ICOM3Node) {
			// Something valid has being selected
			
			// Remove all selection in axiom layer first
			axiomLayer.removeAllSelection();
			
			// Test for the request
			if(hasSelectionRequest() &&
					selectionMode.equals("A_NODE_IN_PROJECT")) {
				// The mode is cleared and filters released before submitValue. If the submit leads
				// to another requestValue, the new mode and filters set there are not wiped out
				// afterwards.
				selectionMode = null;
				setItemRequired(null, null);
				
				// Submit the value
				command.submitValue("A_NODE_IN_PROJECT", (ParameterValue)item);
			}
		}
	}
	
	/**
	 * Unselection of items is ignored.
	 */
	public void itemsUnselected(Object item) {
	}
	
	/**
	 * Implementation of value providing interface.
	 */
	/**
	 * Request a value from the panel with the following possible
	 * parameter keys:
	 * 
	 * 1. A_NODE_IN_PROJECT: Ask for a node selected from all schemas.
	 */
	public void requestValue(String key) {
		// Schema panels get the type filter but a null mode. With no mode of their own they
		// forward every click to their listeners, so this panel receives the node and completes
		// the request.
		if(key.equals("A_NODE_IN_PROJECT")) {
			setItemRequired((String[]) 
					command.getRegister("EXPECTED_ITEM_TYPES"),
					null);
			selectionMode = "A_NODE_IN_PROJECT";
		} else {
			super.requestValue(key);
		}
	}
	
	/**
 	 * Implementation for value listening interface.
 	 * 
	 * 1. COMMAND_COMPLETED: Select the neutral command
	 * 2. FACT_CONNECTION: Enable submit to FaCT if a connection exists
	 * 3. INFERENCE_COMPLETED: Set <code>hasDeductions</code> to be
	 * 		the new value of the event
	 * 4. Others are forwarded to <code>ProjectPanel</code>.
	 */
	public void valueChanged(ValueChangedEvent e) {
		String valueName = e.getRegisterName();
		if(valueName.equals("COMMAND_COMPLETED")) {
			command.setSelected("Neutral", true);
		} else if(valueName.equals("FACT_CONNECTION")) {
			// Submission stays enabled only while the register holds a non-null connection.
			CommandModule.setState("SubmitToFaCT", e.getNewValue() != null);
		} else if(valueName.equals("INFERENCE_COMPLETED")) {
			// Unboxing a null new value throws NullPointerException.
			enableDeductionsHandling((Boolean) e.getNewValue());
			repaint();
		} else {
			super.valueChanged(e);
		}
	}
	
	/**
	 * Implementation for CommandActionListener interface.  
	 */
	/**
	 * Handles following commands:
	 * 1. Commit: commit the temporary elements
	 * 2. Discard: discard the temporary elements
	 * 3. CopyName: run the copy name command
	 * 4. PasteInDefinition: run the paste in definition command
	 */
	public void commandActionPerformed(CommandAction e) {
		// Every command, handled here or not, is forwarded to the superclass as well.
		String cmdName = e.getActionCommand();
		if(cmdName.equals("Commit")) {
			commitDeductions();
		} else if(cmdName.equals("Discard")) {
			discardDeductions();
		} else if(cmdName.equals("CopyName")) {
			command.runCommand(new CopyNameComm(null));
		} else if(cmdName.equals("PasteInDefinition")) {
			command.runCommand(new PasteInDefinitionComm(null));
		}
		
		// Forward the command to the super class
		super.commandActionPerformed(e);
	}
	
	/**
	 * Try to close the panel:
	 * 1. Unregister itself from axiom layer
	 * 2. Everything in the super implementation
	 */
	public boolean tryClose() {
		// The axiom layer can veto closing; the selection listener is removed only when it agrees.
		if(axiomLayer.tryClose()) { 
			axiomLayer.removeItemSelectionListener(this);
			return super.tryClose();
		} else {
			return false;
		}
	}
	
	/*
	 * For adding listeners into the panel. 
	 */
	protected void installIntFrameListeners(JInternalFrame intFrame) {
		// Install the super listeners
		super.installIntFrameListeners(intFrame);
		
		// Install panel's listeners
		intFrame.addComponentListener(new FrameEventHandler(this));
	}
	
	/**
	 * Handling frame events
	 */
	private class FrameEventHandler extends ComponentAdapter {
		ICOMProjectPanel panel;
		
		/**
		 * constructor
		 * 
		 * @param owner project panel
		 */
		public FrameEventHandler(ICOMProjectPanel owner) {
			panel = owner;
		}
		
		/**
		 * Update the desktop size when sub-panels are moved.
		 */
		public void componentMoved(ComponentEvent e) {
			update(e);
		}
		
		/**
		 * Update the desktop size when sub-panels are resized.
		 */
		public void componentResized(ComponentEvent e) {
			update(e);
		}
		
		/**
		 * Update the desktop size when sub-panels are hidden
		 */
		public void componentHidden(ComponentEvent e) {
			update(e);
		}
		
		/**
		 * Update the desktop size when sub-panels are shown
		 */
		public void componentShown(ComponentEvent e) {
			update(e);
		}
		
		/**
		 * Preferred size is the bottom-right corner of the frame that fired the event. A frame at
		 * (100, 50) sized 300x200 gives 400x250. Other frames are not measured, so the size
		 * follows whichever frame changed last.
		 */
		private void update(ComponentEvent e) {
			Component c = e.getComponent();
			Point cLocation = c.getLocation();
			Dimension cDim = 
				new Dimension((int)cLocation.getX(), (int)cLocation.getY());
			cDim.setSize(cDim.getWidth() + c.getWidth(), 
					cDim.getHeight() + c.getHeight());
			
			desktop.setPreferredSize(cDim);
			desktop.revalidate();
		}
	}
	
	/**
	 * MouseEventHandler
	 */
	private class MouseEventHandler implements MouseListener {
		/**
		 * project panel.
		 */
		ICOMProjectPanel panel;
		
		/**
		 * Generates popup menus.
		 */
		PopupMenuItemGenerator gen = new PopupMenuItemGenerator();
		
		public MouseEventHandler(ICOMProjectPanel owner) {
			this.panel = owner;
		}
		
		/**
		 * Select the axiom under the mouse, or clear the axiom selection
		 * if there is none.
		 * 
		 * @param e MouseEvent
		 */
		public void mouseClicked(MouseEvent e) {
			// if there are selected axioms
			ICOM3InterSchemaAxiom axiom = 
				axiomLayer.findAxiomAt(e.getX(), e.getY());
			// A click on empty desktop space clears the axiom selection.
			if(axiom == null) {
				axiomLayer.removeAllSelection();
			} else {
				// Fire the selection event
				axiomLayer.fireItemSelection(
						axiom, 
						e.getClickCount(), 
						e.getX(), e.getY(), panel);
				
				// Select the axiom
				axiomLayer.selectAxiom(e.getX(), e.getY());
			}
		}
		
		/**
		 * Need to focus lost on the current selected schema.
		 */
		public void mousePressed(MouseEvent e) {
			// Deselects the frame of the focused schema panel when the bare desktop is pressed.
			if((ICOMSchemaPanel)command.getRegister("FOCUSED_SCHEMA_PANEL") 
					!= null) {
				try {
					// A null selected frame raises NullPointerException, which is caught and
					// ignored.
					desktop.getSelectedFrame().setSelected(false);
				} catch (PropertyVetoException e1) {
					e1.printStackTrace();
				} catch (NullPointerException e1) {
					// ignore when the selected frame is null
				}
			}
			
			// Check popup
			if(e.isPopupTrigger()) checkPopups(e);
		}
		
		/**
		 * Handle popup events
		 * @param e mouse event for mouse button released
		 */
		public void mouseReleased(MouseEvent e) {
			// Check popup
			if(e.isPopupTrigger()) checkPopups(e);			
			
		}
		
		/**
		 * Empty method defined by the event handler.
		 */
		public void mouseEntered(MouseEvent e) {}
		
		/**
		 * Empty method defined by the event handler.
		 */
		public void mouseExited(MouseEvent e) {}
		
		/**
		 * Handle popup triggers
		 * @param e mouse event that triggered the popup
		 */
		private void checkPopups(MouseEvent e) {
			// Called from both press and release because isPopupTrigger is true on different
			// events depending on the platform. The axiom under the pointer decides which menu is
			// shown.
			JPopupMenu popup = null;
			ICOM3InterSchemaAxiom axiom = axiomLayer.findAxiomAt(
					e.getX(), e.getY());
			if(axiom == null) {
				popup = gen.generateProjectPopupMenu(
						(ICOMProject) panel.getProjectItem());
			} else {
				popup = gen.generateInterSchemaAxiomPopupMenu(axiom);
			}
			
			// Popup the menu
			popup.show(desktop, e.getX(), e.getY());
		}
		
	}
}
