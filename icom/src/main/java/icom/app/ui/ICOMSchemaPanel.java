package icom.app.ui;

import icom.app.data.ICOM3Node;
import icom.app.data.ICOM3Schema;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.command.CommandAction;
import icom.util.command.CommandActionListener;
import icom.util.command.CommandBridge;
import icom.util.command.CommandModule;
import icom.util.command.LocationValue;
import icom.util.command.ParameterValue;
import icom.util.command.ValueProvider;
import icom.util.data.ProjectItem;
import icom.util.data.Schema;
import icom.util.ui.ProjectItemPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

/**
 * Contains a schema panel and manage ItemSelection between the drawing
 * board and other listeners
 */
public class ICOMSchemaPanel extends ProjectItemPanel
		implements ValueProvider, CommandActionListener,
			ItemSelectionListener, FocusListener {
	private static final long serialVersionUID = 1L;
	
	GinyDrawingBoard draw;
	Component js;
	
	/*
	 * selection listeners. for example, project panel, drawing board, axiom
	 * layer etc.
	 */
	Vector itemSelectionListeners;
	
	/*
	 * Vector of schema focus listeners
	 */
	Vector schemaFocusListeners;
	
	/*
	 * Selection mode
	 */
	String selectionMode;
	
	/*
	 * Render scheme
	 */
	RenderScheme renderScheme;
	
	/*
	 * Command Bridge
	 */
	protected static CommandBridge command
		= (CommandBridge) CommandBridge.getInstance();
	
	/*
	 * Constructor used in creation
	 */
	public ICOMSchemaPanel(Schema aProjectItem) {
		
		// Created first because init reads SELECTED_COLOUR from it.
		renderScheme = new RenderScheme();
		// Must set model before add listeners.
		setProjectItem(aProjectItem);
		
		setModified(false);
		// init creates the listener vectors, so no listener can be added before this call.
		init();
	}
	
	public void setProjectItem(ProjectItem aProjectItem) {
		super.setProjectItem(aProjectItem);
		// During construction draw is still null, so the board is skipped here; init builds it
		// from the project item set just before.
		if(draw != null)
			draw.setProjectItem(aProjectItem);
	}
	
	private void init() {
		itemSelectionListeners = new Vector();
		schemaFocusListeners = new Vector();
		setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(600, 400));
		setBorder(BorderFactory.createLineBorder((Color)renderScheme.get(
				RenderScheme.SELECT_COLOUR), 2));
		draw = new GinyDrawingBoard((ICOM3Schema) getProjectItem());
		draw.addItemSelectionListener(this);
		js = draw.getComponent();
		draw.setSchemaPanel(this);
		add(js, BorderLayout.CENTER);
		draw.removeAllSelection();
		this.revalidate();
	}
	
	/**
	 * Only the displayed component changes; draw still refers to the original board, while
	 * getDrawingBoard returns the new component.
	 */
	public void replaceDB(Component newDB) {
		remove(js);
		add(newDB, BorderLayout.CENTER);
		js = newDB;
	}
	
	public void setName(String name) {
		if(!getName().equals(name)) {
			// set name
			super.setName(name);
		
			// notify name has been changed
			command.setRegister("SCHEMA_PANEL_RENAMED", this, true);
		}
	}
	
	public void setModified(boolean tf) {
		super.setModified(tf);
		
		// Save works when the schema is modified.
		CommandModule.setState("SaveSchema", isModified());
	}
	
	/*
	 * For handling selection events.
	 */
	public void addItemSelectionListener(ItemSelectionListener isl) {
		// Duplicates are allowed. A listener added twice receives each event twice, and remove
		// drops only one copy.
		itemSelectionListeners.add(isl);
	}
	
	/*
	 * For handling selection events.
	 */
	public void removeItemSelectionListener(ItemSelectionListener isl) {
		itemSelectionListeners.remove(isl);
	}
	
	/*
	 * Selection events from the drawing board are forwarded to the other
	 * listeners 
	 */
	public void fireItemSelection(Object item, int noOfClicks, int x, int y, 
			Component src) {
		// Iterates the live Vector. A listener added or removed during dispatch makes the iterator
		// fail with ConcurrentModificationException.
		for(ItemSelectionListener i : 
			(Vector<ItemSelectionListener>) itemSelectionListeners )
			i.itemSelected(item, noOfClicks, x, y, src);	
	}
	
	public void fireItemsUnSelection(Object items) {
		for(ItemSelectionListener i : 
			(Vector<ItemSelectionListener>) itemSelectionListeners) {
				i.itemsUnselected(items);
		}
	}
	
	/**
 	* React to the following events:
 	* 1. Item selected but it's not a node,
 	* 2. Item selected is a node
 	* 
 	*/
	public void itemSelected(Object item, int noOfClicks, int x, int y, 
			Component src) {
		
		// With no pending request, every selection, including clicks on empty space, is forwarded
		// to the listeners. While a request is pending nothing is forwarded, and clicks that do
		// not fit the mode are ignored.
		if(selectionMode == null) {
			fireItemSelection(item, noOfClicks, x, y, src);
		} else if(item == null) {
			// A location request is completed only by a click that hits no item.
			if(selectionMode.equals("A_LOCATION_IN_SCHEMA")) {
				selectionMode = null;
				setItemRequired(null);
				command.submitValue("A_LOCATION_IN_SCHEMA", 
						new LocationValue(x, y));
			}
		} else {
			//  Something valid has being selected
			if(selectionMode.equals("A_NODE_IN_SCHEMA")) {
				// The mode is cleared and the filter released before submitValue, so a follow-up
				// request raised by the submit keeps its own mode.
				selectionMode = null;
				setItemRequired(null);
				command.submitValue("A_NODE_IN_SCHEMA", (ParameterValue)item);
			}
		}
	}
	
	public void itemsUnselected(Object item) {
	}
	
	/*
	 * SetEditable(boolean editable) in subPanels are called after they
	 * are created. It's to set edition state in Menu Bar. 
	 */
	public void setEditable(boolean editable) {
		super.setEditable(editable);
		
		// Module states
		setEditStates(editable);
	}
	
	/**
	 * Set edition states to CommandModule. Used for display status.
	 * 
	 * @param editable true if the component is editable
	 */
	protected void setEditStates(boolean editable) {
		CommandModule.setState("SCHEMA_EDITING_STATES", editable);
	}
	
	/**
	 * Commands registration. 
	 */
	protected void registerInterests() {
		// Register for listening some commands
		command.addCommandActionListener("CloseSchema", this);
		command.addCommandActionListener("Neutral", this);
		
		// Register as a value provider
		command.addValueProvider("A_NODE_IN_SCHEMA", this);
		command.addValueProvider("A_LOCATION_IN_SCHEMA", this);
	}
	
	/**
	 * Registration needs to be removed 
	 */
	protected void deRegisterInterests() {
		// UnRegister for listening the following commands
		command.removeCommandActionListener("CloseSchema", this);
		command.removeCommandActionListener("Neutral", this);
		
		// Unregister as a value provider
		command.removeValueProvider("A_NODE_IN_SCHEMA", this);
		command.removeValueProvider("A_LOCATION_IN_SCHEMA", this);
	}
	
	public boolean setItemRequired(String[] itemTypes) {
		draw.setItemRequired(itemTypes);
		// Always returns false.
		return false;
	}
	
	/**
	 * Try close a schema panel. Unsaved changes will be lost.
	 */
	public boolean tryClose()
	{
		boolean result = true; // return value
		int outCome = 0;  // for getting message from the interaction from user 
		
		draw.removeItemSelectionListener(this);
		
		// ask for confirmation only when the schema has unsaved changes
		if(draw.tryClose() && isModified())
		{
			outCome  = JOptionPane.showConfirmDialog(null, 
					"Unsaved changes will be lost." +
					"\n Are you sure to close schema " + getName() + "?",
					"Closing schema",
					JOptionPane.YES_NO_OPTION);
			// Only Yes closes. No, or dismissing the dialog, keeps the panel open and returns
			// false.
			if(outCome == JOptionPane.YES_OPTION)
			{
				closeSchemaPanel();
			}
			else
			{
				// the panel stays open, so it listens to the board again
				draw.addItemSelectionListener(this);
				result = false;
			}
		}
		else
		{
			closeSchemaPanel();
		}
		return result;
	}

	/**
	 * Procedure to close this panel.
	 */
	protected void closeSchemaPanel() {
		// Closing is only signalled through the SCHEMA_PANEL_CLOSED register; nothing is removed
		// here.
		command.setRegister("SCHEMA_PANEL_CLOSED", this);
	}
	
	/**
	 * Implementation of value providing interface.
	 */
	/**
	 * Request a value from the panel with the following possible
	 * parameter keys:
	 * 
	 * 1. A_NODE_IN_SCHEMA: Prepare for selecting node from schema.
	 * 2. A_LOCATION_IN_SCHEMA: Prepare for selecting a location in schema.
	 */
	public void requestValue(String key) {
		// Unknown keys leave the mode and filters untouched.
		String[] types = null;
		if(key.equals("A_NODE_IN_SCHEMA")) {
			selectionMode = "A_NODE_IN_SCHEMA";
			types = (String[]) command.getRegister("EXPECTED_ITEM_TYPES");
		} else if(key.equals("A_LOCATION_IN_SCHEMA")) {
			selectionMode = "A_LOCATION_IN_SCHEMA";
			// A location request uses its own key as the only accepted type.
			types = new String[] {"A_LOCATION_IN_SCHEMA"};
		}
		
		if(types != null) setItemRequired(types);
	}
	
	/**
	 * Handle the following commands:
	 * 1. CLOSE_SCHEMA: Close the current schema panel
	 * 2. NEUTRAL: Current schema panel selects the neutral value for
	 * 	  CommandsGenerator, and remove all selected items
	 */
	public void commandActionPerformed(CommandAction e)
	{
		String evtName = e.getActionCommand();
		if(evtName.equals("CloseSchema"))
		{
			tryClose();
		}
		else if(evtName.equals("Neutral")) {
			// Make generator commands neutral state
			((ICOMProjectPanel)command.getRegister("FOCUSED_PROJECT_PANEL"))
				.abortCommands();	
			
			// abortCommands above requires FOCUSED_PROJECT_PANEL to be set. It resets the mode and
			// filters of every schema panel in that project, not just this one.
			draw.removeAllSelection();
		}
	}
	
	public Component getDrawingBoard() {
		return js;
	}
	
	/**
	 * Select a ICOM3Node in the drawing board
	 * @param node ICOM3Node to be selected
	 * @param centered true to center the selected node
	 */
	public void select(ICOM3Node node, boolean centered)
	{
		// Remove all selection
		Iterator i = draw.getAllSelection().iterator();
		draw.removeAllSelection();
		fireItemsUnSelection(i);
		// Select node
		if(node != null)
		{
			draw.selectNode(node);
			draw.addSelection(node);
			if(centered)
			{
				// Layout is validated first so centering uses current sizes.
				this.validate();
				draw.centerOnSelected(false);
			}
		}
	}
	
	
	
	
	//  FOCUS EVENT HANDLING
	public void focusGained()
	{
		
		// Remove all selection in axiom layer
		ICOMProjectPanel p = (ICOMProjectPanel) command
			.getRegister("FOCUSED_PROJECT_PANEL");
		if(p != null && p.getAxiomLayer() != null)
		{
			p.getAxiomLayer().removeAllSelection();
		}
		
		// Activate some menu items
		super.focusGained();
		// The focus registers are set before registerInterests so handlers see this panel as
		// focused.
		command.setRegister("FOCUSED_SCHEMA_PANEL", this);
		command.setRegister("FOCUSED_SCHEMA", getProjectItem());
		CommandModule.setState("SCHEMA_PANEL_DEFAULT", true);
		CommandModule.setState("NEUTRAL_STATE", true);
		
		setBorder(BorderFactory.createLineBorder((Color)renderScheme.get(
				RenderScheme.SELECT_COLOUR), 2));
		// For a read-only schema, the editing, axiom, constraints and save states are not turned
		// on here.
		if(!((ICOM3Schema)getProjectItem()).isReadOnly()) {
			// Set editability
			setEditStates(true);
		
			// Set the axiom editability
			CommandModule.setState("AXIOM_EDITING_STATES", true);
		
			// Set the constraints visibility
			CommandModule.setState("CONSTRAINTS_VISIBLE_STATE",
				command
				.getCommandActionObject("ConstraintsVisible")
				.getValue("Visual Filter State")
				.equals("Deselected"));
			
			// modified states
			CommandModule.setState("SaveSchema", isModified());
		}
		
		// Registration happens on each focus gain and removal on each focus loss. These calls must
		// stay paired or the panel is registered twice.
		registerInterests();
		
		// Focus gained on the drawing board
		draw.focusGained();
	}
	
	/**
	 * Undoes focusGained in roughly reverse order and clears both focus registers.
	 */
	public void focusLost()
	{
		// de-register interest
		deRegisterInterests();
		
		// Clear my self from the register after losing focus
		command.setRegister("FOCUSED_SCHEMA_PANEL", null);
		command.setRegister("FOCUSED_SCHEMA", null);
		
		CommandModule.setState("SCHEMA_PANEL_DEFAULT", false);
		CommandModule.setState("NEUTRAL_STATE", false);
		
		setEditStates(false);
		CommandModule.setState("SaveSchema", false);
		CommandModule.setState("AXIOM_EDITING_STATES", false);
		CommandModule.setState("CONSTRAINTS_VISIBLE_STATE", false);
		setBorder(BorderFactory.createLineBorder((Color)renderScheme.get(
				RenderScheme.NON_EDITABLE_BACKGROUND_COLOUR), 2));
		
		// focus lost on the drawing board
		draw.focusLost();
		
		super.focusLost();
	}
	
	/**
	 * AWT focus events only print here; panel focus is handled by the no-argument focusGained and
	 * focusLost.
	 */
	public void focusGained(FocusEvent arg0) {
		System.out.println("Schema Panel focus gained");
	}

	public void focusLost(FocusEvent arg0) {
		System.out.println("Schema Panel focus lost");
	}

}
