package icom.app.data;

import giny.view.EdgeView;
import giny.view.GraphView;

import icom.app.ui.RenderScheme;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.command.CommandAction;
import icom.util.command.CommandActionListener;
import icom.util.command.CommandBridge;
import icom.util.data.Project;
import icom.util.ui.NameField;
import icom.util.ui.TabPanel;

import it.pelsarex.krdb.datamodel.Schema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import phoebe.util.PLabel;

/**
 * This class is used to implement the "role" construct of ICOM.
 */
public class  ICOM3ConceptEntry extends ConceptLink implements CommandActionListener, Schema.Association.AssociationEntry, ActionListener {

	/**
	 * Serialized form identifier; changing it makes previously serialized roles unreadable.
	 */
	private static final long serialVersionUID = 7285619224010498676L;
	//Booleano che indica se e' o no temporaneo
	public boolean isTemporary;
	/**
	 * True means minimum cardinality 1 (mandatory, drawn with source end 12); false means 0.
	 */
	boolean min_card;
	/**
	 * True means maximum cardinality 1 (functional, drawn with target end 6); false means n.
	 */
	boolean max_card;
	public static final String TYPE = "Role";
	public static final String EDGE_CONTAINER = "EDGE_CONTAINER";
	public static final String EDGE_RENDERER = "EDGE_RENDERER";
	public static final char NameSeparator = '/';
	public static final String NODE_PREFIX = "NODE_PREFIX";
	private MyPanel dataPanel;
	protected CommandBridge command = (CommandBridge)(CommandBridge.getInstance());
	private boolean rolesVisible = true;
	/**
	 * Static, so user-defined editable properties are shared by every role, not kept per instance.
	 */
	protected static Vector editableProperties = new Vector();
	/**
	 * This is a private constructor called from some public constructors
	 * @param name The name of the property
	 * @param roleOf The container concept
	 * @param rolesVisible True if the label must be visible
	 * @param project The parent project
	 */
	private ICOM3ConceptEntry(String name, ICOM3Concept roleOf, boolean rolesVisible, Project project) {
		// Roles built this way start with both cardinality flags false, that is 0..n.
		this(name, roleOf, false, false, rolesVisible, project);
	}
	private ICOM3ConceptEntry(String name, 
						   ICOM3Concept roleOf, 
						   boolean total, 
						   boolean unique,
						   boolean rolesVisible,
						   Project project) {
		super(name, project);
		super.concept = roleOf;
		this.min_card = total;
		this.max_card = unique;
		this.rolesVisible = rolesVisible;
	}
	
	/**
	 * This is a public constructor (used to generate a new name automatically)
	 * @param roleOf The container entity
	 * @param edgeIdx The index of the edge in the Giny graph view
	 * @param rolesVisible True if the label must be visible
	 * @param project The parent project
	 */
	public ICOM3ConceptEntry(ICOM3Concept roleOf, int edgeIdx, boolean rolesVisible, Project project) {
		// Generates the name as "Role" plus the schema's counter, for example "Role3"; the
		// concept's schema must be an ICOM3Schema or the cast fails.
		this(TYPE + ((ICOM3Schema)(roleOf.getSchema())).getNewNameCount(), roleOf, rolesVisible, project);
		setEdgeIdx(edgeIdx);
	}
	
	/**
	 * This is a public constructor (given a name)
	 * @param name The name of the property
	 * @param roleOf The container entity
	 * @param edgeIdx The index of the edge in the Giny graph view
	 * @param rolesVisible True if the label must be visible
	 * @param project The parent project
	 */
	public ICOM3ConceptEntry(String name, ICOM3Concept roleOf, int edgeIdx, boolean rolesVisible, Project project) {
		this(name, roleOf, rolesVisible, project);
		setEdgeIdx(edgeIdx);
	}
	
	/**
	 * This is a public constructor that generates a new name automatically
	 * @param roleOf The container entity
	 * @param name Unused
	 * @param edgeIdx The index of the edge in the Giny graph view
	 * @param rolesVisible True if the label must be visible
	 * @param project The parent project
	 */
	public ICOM3ConceptEntry(ICOM3Concept roleOf, String name, int edgeIdx, boolean rolesVisible, Project project) {
		// The name argument is ignored; the name is generated as in the constructor above.
		this(TYPE + ((ICOM3Schema)(roleOf.getSchema())).getNewNameCount(), roleOf, false, false, rolesVisible, project);
		setEdgeIdx(edgeIdx);
	}
	
	/**
	 * This is a public constructor (given a name)
	 * @param name The name of the property
	 * @param roleOf The container entity
	 * @param label Unused
	 * @param edgeIdx The index of the edge in the Giny graph view
	 * @param rolesVisible True if the label must be visible
	 * @param project The parent project
	 */
	public ICOM3ConceptEntry(String name, ICOM3Concept roleOf, String label, int edgeIdx, boolean rolesVisible, Project project) {
		// The label argument is ignored.
		this(name, roleOf, false, false, rolesVisible, project);
		setEdgeIdx(edgeIdx);
	}
	/**
	 * Only indices 0 and 1 have tabs; any other index yields null.
	 */
	public String getTabTitle(int index) {
		String tabTitle = null;
		switch (index) {
		  case 0:
			tabTitle = "Data";
			break;
		  case 1:
			tabTitle = "Metadata";
			break;
		}
		return tabTitle;
	}
	
	/**
	 * Index 0 reuses the cached data panel; indices other than 0 and 1 yield null.
	 */
	public JPanel getComponent(int index) {
		JPanel ret = null;
		switch (index) {
		  case 0:
			  ret = getDataComponent();
			break;
		  case 1:
		    ret = getMetadataComponent();
		    break;
		}
		return ret;
	}
	
	public void setPrefix(String prefix) {
		// The full name is read before and after the change so equivalence axioms that cite the
		// old full name can be renamed to the new one.
		String oldFullName = getFullName();
		setValue(NODE_PREFIX,prefix);
		String newFullName = getFullName();
		((ICOMProject) project).renameRoleEquivAxioms(oldFullName, newFullName);
	}
	
	public String getPrefix() {
		return (String)getValue(NODE_PREFIX);
	}	
	
	public String getName() {
		return itemName;
	}
	
	public void setName(String name) {
		// Same before/after capture as in setPrefix.
		String oldFullName = getFullName();
		super.setName(name);
		String newFullName = getFullName();
		((ICOMProject) project).renameRoleEquivAxioms(oldFullName, newFullName);
	}
	
	/**
	 * @return Returns the parameter type 
	 */
	public String paramType() {
		return TYPE;	
	}
	
	public Object paramValue() {
		return this;
	}
	
	public void setEdgeIndex(int edgeIdx) {
		this.edgeIdx = edgeIdx;
	}
	public int getEdgeIndex() {
		return edgeIdx;
	}
	
	/**
	 * Each call flips the flag, so two calls restore the original value; it marks the role
	 * modified and redraws the edge and the data panel.
	 */
	public void changeMinCard(){
		min_card = ! min_card;
		setModified(true);
		updateView();
	}
	
	public void changeMaxCard(){
		max_card = ! max_card;
		setModified(true);
		updateView();
	}
	
	public boolean getMinCardState(){
		return min_card;
	}
	/**
	 * Only an actual change marks the role modified; unlike changeMinCard, this neither redraws
	 * the edge nor refreshes the panel.
	 */
	public void setMinCardState(boolean min_card){
		if (this.min_card != min_card) {
			this.min_card = min_card;
			setModified(true);
		}
	}
	public boolean getMaxCardState(){
		return max_card;
	}
	public void setMaxCardState(boolean max_card){
		if (this.max_card != max_card)  {
			this.max_card = max_card;
			setModified(true);
		}
	}
	public boolean isFunctional() {
	  return max_card;
	}
	
	public boolean isMandatory() {
	  return min_card;
	}
	
	public void setFunctional(boolean functional) {
		setMaxCardState(functional);
	}
	
	public void setMandatory(boolean mandatory) {
		setMinCardState(mandatory);
	}
	
	/**
	 * Renames the concept this role points to after c and adds all of c's attributes; a null
	 * attribute list adds nothing.
	 */
	public void setRange(Schema.Concept c) {
		super.concept.setName(c.getName());
		List attribs = c.getAllAttribs();
		if (attribs != null) {
		  Iterator it = attribs.iterator();
	      while (it.hasNext()) {
	          this.concept.addAttribute((Attribute)it.next());
	      }
		}
	}
	
	/**
	 * @return Returns the type name 
	 */
	public String getTypeName() {
		return TYPE;
	}

	/**
	 * Requires EDGE_CONTAINER to hold a Schema.Concept.
	 */
	public Schema getSchema() {
		return ((Schema.Concept)(getValue(EDGE_CONTAINER))).getSchema();
	}

	/**
	 * Format is prefix/Role#name, for example prefix "p" and name "Role3" give "p/Role#Role3".
	 */
	public String getFullName() {
		return getPrefix() + NameSeparator + getTypeName() + "#" + getName();
	}
	
	/**
	 * When the edge gains the focus it enables its editing commands
	 */
	public void focusGained() {
		super.focusGained();
		// The first project-item listener is taken to be the owning schema; a read-only schema
		// registers no editing commands.
		if (! ((ICOM3Schema)(projectItemListeners.elementAt(0))).isReadOnly()) {
			command.addCommandActionListener("SetAssoc", this);
			CommandBridge.setState("SetAssoc", true);
			command.addCommandActionListener("SetTotal", this);
			command.addCommandActionListener("SetUnique", this);
			CommandBridge.setState("SetTotal", true);
			CommandBridge.setState("SetUnique", true);
			command.setDescription("SetTotal","Set minimum cardinality to \"1\"");
			command.setDescription("SetUnique","Set maximum cardinality to \"1\"");
			// The toggle buttons are synced to the current cardinalities each time the role gains
			// focus.
			command.setSelected("SetTotal", getMinCardState());
			command.setSelected("SetUnique", getMaxCardState());
			command.addCommandActionListener("EditName", this);
			CommandBridge.setState("EditName", true);
			command.addCommandActionListener("EditMetadata", this);
			CommandBridge.setState("EditMetadata",true);
		}
	}    
	
	/**
	 * When the edge loses the focus it disables its editing commands
	 */
	public void focusLost() {
		// Undoes exactly what focusGained registered, restoring the generic descriptions; the
		// superclass hook runs last, mirroring focusGained where it runs first.
		if (! ((ICOM3Schema)(projectItemListeners.elementAt(0))).isReadOnly()) {
			command.removeCommandActionListener("SetAssoc", this);
			CommandBridge.setState("SetAssoc", false);
			command.setSelected("SetAssoc",false);
			command.removeCommandActionListener("SetTotal", this);
			command.removeCommandActionListener("SetUnique", this);
			CommandBridge.setState("SetTotal", false);
			CommandBridge.setState("SetUnique", false);
			command.setDescription("SetTotal","Total mode");
			command.setDescription("SetUnique","Unique mode");
			command.setSelected("SetTotal",false);
			command.setSelected("SetUnique",false);
			command.removeCommandActionListener("EditName", this);
			CommandBridge.setState("EditName", false);
			command.removeCommandActionListener("EditMetadata", this);
			CommandBridge.setState("EditMetadata", false);
		}
		super.focusLost();
	}
	
	public boolean rolesVisible() {
		return rolesVisible;
	}
	
	public void toggleRolesVisible() {
		rolesVisible = !rolesVisible;
	}
	
    public void decorateEdge(boolean selected) {
    	GinyDrawingBoard drawingBoard = (GinyDrawingBoard)(getValue(EDGE_RENDERER));
    	EdgeView theEdge = ((GraphView)(drawingBoard.graphView)).getEdgeView(edgeIdx);
    	// A selected edge also uses the selected colour as its unselected paint, so it stays
    	// highlighted.
    	if (! selected) {
	    	if (isTemporary) {
	    		theEdge.setUnselectedPaint((Color)(drawingBoard.getRenderScheme().get(RenderScheme.TEMPORARY_COLOUR)));
	    	} else {
	    		theEdge.setUnselectedPaint((Color)(drawingBoard.getRenderScheme().get(RenderScheme.FOREGROUND_COLOUR)));
	    	}
    	} else {
    		theEdge.setUnselectedPaint((Color)(drawingBoard.getRenderScheme().get(RenderScheme.SELECT_COLOUR)));
    	}
    	theEdge.setSelectedPaint((Color)(drawingBoard.getRenderScheme().get(RenderScheme.SELECT_COLOUR)));
    	if (theEdge != null) {
    		// the mandatory constraint marks the source end, the functional one the target end
	   		theEdge.setTargetEdgeEnd(EdgeView.NO_END);
	   		PLabel edgeLabel = theEdge.getLabel();
	    	if (min_card) { 
	    		theEdge.setSourceEdgeEnd(EdgeView.DOT);
	    		if (max_card) {  
	    			theEdge.setTargetEdgeEnd(EdgeView.ARROW);
	    		} else {
		    		theEdge.setTargetEdgeEnd(EdgeView.NO_END);
		    	}    	
	    	} else {
	    		theEdge.setSourceEdgeEnd(EdgeView.NO_END);
	    		if (max_card) {   
	    			theEdge.setTargetEdgeEnd(EdgeView.ARROW);
	    		} else {
	    			theEdge.setTargetEdgeEnd(EdgeView.NO_END);
	    		}   		
	    	}
	    	if (rolesVisible) {
	    		// With roles hidden the label is emptied rather than removed, and kept centred.
	    		edgeLabel.setText(getName() + "\n ");
				edgeLabel.setLabelLocation(PLabel.CENTERED);
	    	}
	    	else {
	    		edgeLabel.setText("");
				edgeLabel.setLabelLocation(PLabel.CENTERED);
	    	}
    	}
	}

	/**
	 * Cut and the two cardinality toggles are handled here; every other command goes to the
	 * superclass.
	 */
	public void commandActionPerformed(CommandAction command) {
		String actionCommand = command.getActionCommand();
		if (actionCommand.equals("CutObj")) {
			executeCut();
		} else if (actionCommand.equals("SetTotal")) {
			changeMinCard();
		} else if (actionCommand.equals("SetUnique")) {
			changeMaxCard();
		} else {
			super.commandActionPerformed(command);
			// Re-registers the editing commands and resyncs their selected states after the
			// superclass has handled the command.
			focusGained();
		}
	}


	/**
	 * Builds a fresh vector from the schema's fixed property array on every call.
	 */
	public Vector getFixedEditableProperties() {
		Vector ret = new Vector();
		String[] fixedProps = getSchema().getConceptEntryEditableProperties();
		for (int i = 0; i < fixedProps.length; i++) {
			ret.add(fixedProps[i]);
		}
		return ret;
	}
	
	public Vector getUserDefinedEditableProperties() {
		// Returns the shared static vector itself, so changes made by the caller affect all roles.
		return editableProperties;
	}

	public void newEditableProperty(String propKey) {
		// No duplicate check: the same key added twice is stored twice.
		editableProperties.add(propKey);
	}
	
	public void removeEditableProperty(String propKey) {
		// Removes only the first occurrence of the key.
		editableProperties.remove(propKey);
	}

	public EdgeView getEdgeView() {
		return ((GraphView)(((GinyDrawingBoard)(getValue(EDGE_RENDERER))).graphView)).getEdgeView(edgeIdx);
	}
	
	/**
	 * Assumes the edge view exists in the renderer's graph view.
	 */
	private void updateView() {
		EdgeView edgeView = getEdgeView();
		decorateEdge(edgeView.isSelected());
		if (dataPanel != null) {
		  dataPanel.updateView();
		}
	}
	
	public JPanel getDataComponent() {
		// The panel is created once and reused; later calls only resync its widgets with the role.
		if (dataPanel == null) {
			dataPanel = new MyPanel(this);
		} else {
			dataPanel.updateView();
		}
		return dataPanel;
	}

	public void executeCopyName() {
		project.getProjectPanel().setClipboard(getFullName());
	}
	
	private class MyPanel extends TabPanel {
		private static final long serialVersionUID = -3736466768586108635L;
		NameField nameField;
		ICOM3ConceptEntry ce;
		JRadioButton maxN, max1, min0, min1;
		/**
		 * Each pair of buttons shares one action command, and the handler sets the flag to the
		 * fired button's choice.
		 */
		public MyPanel(ICOM3ConceptEntry ce) {
			// the "Data" tab holds the name field and the
		  	// cardinality constraints
			this.ce = ce;
			JPanel namePanel = new JPanel();
			namePanel.setLayout(new FlowLayout());
			nameField = new NameField(ce);
			namePanel.add(nameField);
			min0 = new JRadioButton("0");
			min0.setActionCommand("Set Mandatory");
			min0.setSelected(! ce.min_card);
			min0.addActionListener(ce);
			min1 = new JRadioButton("1");
			min1.setActionCommand("Set Mandatory");
			min1.setSelected(ce.min_card);
			min1.addActionListener(ce);
			ButtonGroup bg1 = new ButtonGroup();
			bg1.add(min0);
			bg1.add(min1);
			JPanel redBox = new JPanel();
			redBox.setLayout(new BoxLayout(redBox, BoxLayout.X_AXIS));
			redBox.setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), "Cardinality Constraints"));
			redBox.add(new JLabel("Minimum cardinality:  "));
			redBox.add(min0);
			redBox.add(min1);
			redBox.add(Box.createRigidArea(new Dimension(30, 0)));
			max1 = new JRadioButton("1");
			max1.setActionCommand("Set Functional");
			max1.setSelected(ce.max_card);
			max1.addActionListener(ce);
			maxN = new JRadioButton("n");
			maxN.setActionCommand("Set Functional");
			maxN.setSelected(! ce.max_card);
			maxN.addActionListener(ce);
			ButtonGroup bg2 = new ButtonGroup();
			bg2.add(max1);
			bg2.add(maxN);
			redBox.add(new JLabel("Maximum cardinality:  "));
			redBox.add(max1);
			redBox.add(maxN);
		  	namePanel.add(redBox);
		  	add(namePanel, BorderLayout.NORTH);
		  	add(new JPanel(), BorderLayout.CENTER);
		}
		/**
		 * Resyncs the name field and both button pairs with the current flags.
		 */
		public void updateView() {
			nameField.setText(ce.getName());
			max1.setSelected(ce.max_card);
			maxN.setSelected(! ce.max_card);
			min1.setSelected(ce.min_card);
			min0.setSelected(! ce.min_card);
		}

		
	}
	
	/**
	 * Sets the cardinality chosen in the data panel
	 */
	public void actionPerformed(ActionEvent event) {
		String actionCommand = event.getActionCommand();
		// the button labelled "1" asks for the flag set, the other for it cleared
		boolean one = ((AbstractButton) event.getSource()).getText().equals("1");
		if (actionCommand.equals("Set Functional")) {
			  if (max_card != one) changeMaxCard();
		  } else if (actionCommand.equals("Set Mandatory")) {
			  if (min_card != one) changeMinCard();
		  }
		EdgeView edgeView = ((GraphView)(((GinyDrawingBoard)(getValue(EDGE_RENDERER))).graphView)).getEdgeView(edgeIdx);
        decorateEdge(edgeView.isSelected());
	}
	
}
