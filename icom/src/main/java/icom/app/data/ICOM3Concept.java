/*
 * Represents one schema concept (class) as a diagram node: it keeps a lazily created list of
 * attributes and draws itself either as a compact box around its label or as a box listing each
 * attribute with its range. Its attributes are shown as an editable Swing table, and each edit
 * marks the concept modified and may redraw it. Gaining focus registers it with the shared command
 * bridge for the edit commands, and losing focus unregisters it. Deleting it detaches it from
 * neighbouring associations, IsA nodes and axioms, and cuts IsA nodes it is parent of. The execute
 * methods install a value provider that answers a command's first two requests, the focused schema
 * or project and then a node, with this concept's context.
 */
package icom.app.data;

import giny.model.Node;
import giny.model.RootGraph;
import giny.view.NodeView;

import icom.app.ui.ICOMProjectPanel;
import icom.app.ui.ICOMSchemaPanel;
import icom.app.ui.RenderScheme;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.command.CommandAction;
import icom.util.command.CommandActionListener;
import icom.util.command.CommandBridge;
import icom.util.command.CommandModule;
import icom.util.command.ParameterValue;
import icom.util.command.ValueProvider;
import icom.util.data.Project;
import icom.util.ui.AttributesTabPanel;
import icom.util.ui.DefinitionTabPanel;

import icom3.app.command.axiom.AddDisjointAxiomComm;
import icom3.app.command.axiom.AddEquivAxiomComm;
import icom3.app.command.axiom.AddInverseSubsumeAxiomComm;
import icom3.app.command.axiom.AddSubsumeAxiomComm;
import icom3.app.command.axiom.ComposeAxiomComm;
import icom3.app.command.uml.AddBinaryAssocComm;
import icom3.app.command.uml.ComposeIsAComm;
import icom3.app.command.uml.UMLEnrollComm;

import it.pelsarex.krdb.datamodel.Schema;

import java.awt.geom.GeneralPath;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import phoebe.PNodeView;
import phoebe.util.PrintingFixTextNode;

public class ICOM3Concept extends ICOM3Node implements Schema.Concept, CommandActionListener {
	private static final long	serialVersionUID	= -1910815964731480647L;
	String		ctype						= ICOM3Concept.TYPE;
	String		prefix;
	/**
	 * Stays null until the first addAttribute; readers such as the table model and redrawFields
	 * treat null as no attributes.
	 */
	Vector		attrList				= null;					// list of Attribute

	private String	conceptId;
	private boolean	fieldsVisible;

	PrintingFixTextNode name;

	public static String		TYPE			= "Class";
	/**
	 * Static, so user-defined properties added through any concept are seen by every concept.
	 */
	protected static Vector	editableProperties	= new Vector();
	private static final String	DEFINITION_TAB_TITLE	= "Definition";
	private static final CommandBridge command = ((CommandBridge) CommandBridge.getInstance());

	public ICOM3Concept(String label, boolean fieldsVisible, Project project) {
		super(label, ICOM3Concept.TYPE, project);
		rootGraphNode = 0;
		attrList = null;
		// The id is taken from hashCode() once at construction and not recomputed later.
		conceptId = String.valueOf(hashCode());
		this.fieldsVisible = fieldsVisible;
	}

	public ICOM3Concept(String label, String ctype, boolean fieldsVisible, Project project) {
		super(label, ctype, project);
		rootGraphNode = 0;
		attrList = null;
		conceptId = String.valueOf(hashCode());
		this.fieldsVisible = fieldsVisible;
	}

	/**
	 * These constructors take a root graph index; the label-only ones store 0, which
	 * commandActionPerformed treats as not yet in the graph.
	 */
	public ICOM3Concept(String name, int node, boolean fieldsVisible, Project project) {
		super(name, ICOM3Concept.TYPE, project);
		rootGraphNode = node;
		attrList = null;
		conceptId = String.valueOf(hashCode());
		this.fieldsVisible = fieldsVisible;
	}
	public ICOM3Concept(String name, int node, String ctype, boolean fieldsVisible, Project project) {
		super(name, ctype, project);
		rootGraphNode = node;
		attrList = null;
		conceptId = String.valueOf(hashCode());
		this.fieldsVisible = fieldsVisible;
	}

	/**
	 * @return the conceptId
	 */
	public String getConceptId() {
		return conceptId;
	}

	public Vector getAttrList() {
		return attrList;
	}

	public void setAttrList(Vector v) {
		attrList = v;
	}

	public int getRootGraphNode() {
		return rootGraphNode;
	}

	public void setRootGraphNode(int x) {
		rootGraphNode = x;
	}

	/**
	 * Index 2 is the definition tab; every other index is resolved by the superclass, as in
	 * getComponent below.
	 */
	public String getTabTitle(int index) {
		switch (index) {
			case 2:
				return ICOM3Concept.DEFINITION_TAB_TITLE;
			default:
				return super.getTabTitle(index);

		}
	}

	public JPanel getComponent(int index) {
		switch (index) {
			case 2:
				return getDefinitionComponent();
			default:
				return super.getComponent(index);

		}

	}

	public String paramType() {
		return getCtype();
	}

	/**
	 * The concept itself is the parameter value, typed by its ctype, so commands can receive it
	 * directly.
	 */
	public Object paramValue() {
		return this;
	}

	/**
	 * @return Returns the concept type.
	 */
	public String getCtype() {
		return ctype;
	}

	/**
	 * @param code
	 *          The concept type to set.
	 */
	public void setCtype(String code) {
		this.ctype = code;
	}

	public boolean getFieldsVisible() {
		return fieldsVisible;
	}

	public void setFieldsVisible(boolean fieldsVisible) {
		// Redraws only on a real change and only once a node view exists.
		if (this.fieldsVisible != fieldsVisible) {
			this.fieldsVisible = fieldsVisible;
			if (getNodeView() != null)
				ginyDraw(getNodeView(), new RenderScheme());
		}
	}

	/**
	 * Handles the request to delete this concept; other commands go to the
	 * superclass.
	 */
	public void commandActionPerformed(CommandAction ev) {

		String command = ev.getActionCommand();

		// Commands are ignored until the concept has a root graph node.
		if (getRootGraphNode() == 0)
			return;

		if (command.equals("CutObj")) {
			// Unregisters the edit commands before the modal dialog is shown.
			focusLost();
			int answer = JOptionPane.showConfirmDialog(null, "Delete " + getName() + " ?", "Confirmation request",
					JOptionPane.YES_NO_OPTION);
			// On No the view is only refreshed; on Yes the renderer is fetched before cutNode and
			// then redraws the whole diagram.
			if (answer == JOptionPane.YES_OPTION) {
				GinyDrawingBoard gp = (GinyDrawingBoard) getValue("NODE_RENDERER");
				cutNode();
				gp.drawDiagram();
			}
			else
				updateView();
		}
		else {
			super.commandActionPerformed(ev);
		}
	}

	public void cutNode() {
		// Guard makes a repeated cut a no-op.
		if (isDeleted())
			return;

		// delete the connected nodes that cannot exist without this concept
		Vector toDel = deleteOtherNodes((NodeContainer) getValue("NODE_CONTAINER"));

		// Each dependent node collected by deleteOtherNodes is cut in turn, which may cascade to
		// its own dependents.
		Iterator it = toDel.iterator();
		while (it.hasNext()) {
			ICOM3Node n = (ICOM3Node) it.next();
			n.cutNode();
			it.remove();
		}

		((ICOMProject) getSchema().getProject()).deleteInterSchemaAxiomsTouching(this);

		// This node is cut last, after its dependents and any inter-schema axioms touching it.
		super.cutNode();
	}

	/**
	 * Has side effects: the concept is removed from associations, from IsA nodes where it is a
	 * child and from axioms; only an IsA whose parent is this concept is reported for deletion.
	 */
	private boolean isNodeToDelete(ICOM3Node n) {
		if (n instanceof ICOM3Association)
			((ICOM3Association) n).removeConceptEntry(this);
		else if (n instanceof IsA) {
			// an IsA whose parent is this concept has to be deleted as well
			if (((IsA) n).getParentNode() == this) {
				return true;
			}
			else {
				((IsA) n).removeChild(this);
			}
		}
		else if (n instanceof ICOM3Axiom) {
			((ICOM3Axiom) n).removeConcept(this);
		}

		return false;
	}

	private Vector deleteOtherNodes(NodeContainer schemaFrame) {
		RootGraph rootGraph = ((ICOM3Schema) schemaFrame).getRootGraph();
		// Neighbours come from the renderer's current graph perspective, looked up by this
		// concept's root graph index.
		List connectedNodeList = ((GinyDrawingBoard) getValue("NODE_RENDERER")).getGraphPerspective()
				.neighborsList(rootGraph.getNode(this.getRootGraphNode()));

		Iterator it = connectedNodeList.iterator();
		Vector nodes2Remove = new Vector();

		while (it.hasNext()) {
			ICOM3Node n = ((ICOM3Schema) schemaFrame).lookupNode(((Node) it.next()).getRootGraphIndex());

			// Graph nodes with no matching schema node are skipped.
			if (n != null && isNodeToDelete(n))
				nodes2Remove.add(n);
		}

		return nodes2Remove;
	}

	public void focusGained() {
		super.focusGained();
		// The first item listener is taken as the owning schema; in a read-only schema the edit
		// commands stay disabled.
		boolean readOnly = ((ICOM3Schema) projectItemListeners.elementAt(0)).isReadOnly();
		if (!readOnly) {
			CommandBridge cb = command;
			cb.addCommandActionListener("EditDeclarations", this);
			CommandModule.setState("EditDeclarations", true);

			CommandModule.setState("EditMetadata", true);
			cb.addCommandActionListener("EditMetadata", this);

			cb.addCommandActionListener("SetDefinition", this);
			CommandModule.setState("SetDefinition", true);
		}
	}

	public void focusLost() {
		super.focusLost();
		ICOM3Schema s = (ICOM3Schema) projectItemListeners.elementAt(0);
		// Mirrors focusGained so the listeners added there are removed, except in a read-only
		// schema where none were added.
		if (s == null || !s.isReadOnly()) {
			CommandModule.setState("EditDeclarations", false);
			command.removeCommandActionListener("EditDeclarations", this);
			CommandModule.setState("EditMetadata", false);
			command.removeCommandActionListener("EditMetadata", this);

			command.removeCommandActionListener("SetDefinition", this);
			CommandModule.setState("SetDefinition", false);
		}
	}

	public void addAttribute(Schema.Concept.Attribute a) {

		if (attrList == null)
			attrList = new Vector();
		// The attribute is tied to this concept's schema; it must be an icom.app.data.Attribute
		// for the cast to succeed.
		attrList.addElement(a);
		((icom.app.data.Attribute) a).setSchema(getSchema());
		setModified(true);
	}

	public void removeAttribute(Schema.Concept.Attribute a) {
		attrList.removeElement(a);
		setModified(true);
	}


	public JPanel getDataComponent() {
		return new AttributesTabPanel(this);
	}

	/**
	 * Columns are qualifier, name and domain, then one per attribute editable property of the
	 * schema; with two such properties the table has five columns, and it has one row per
	 * attribute.
	 */
	public TableModel createTableModel() {

		return new AbstractTableModel() {

			private static final long	serialVersionUID	= -4353923764829774501L;
			final Class								sClass						= new String().getClass();

			public int getColumnCount() {
				return 3 + (ICOM3Concept.this.getSchema()).getAttributeEditableProperties().length;
			}

			public int getRowCount() {
				return ICOM3Concept.this.attrList != null ? ICOM3Concept.this.attrList.size() : 0;
			}

			public Object getValueAt(int r, int c) {
				icom.app.data.Attribute a;

				if (ICOM3Concept.this.attrList != null) {
					a = (icom.app.data.Attribute) ICOM3Concept.this.attrList.elementAt(r);

					Vector propertyVector = a.getEditableProperties();

					switch (c) {
						case 0:
							return a.getKey();
						case 1:
							return a.getName();
						case 2:
							return a.getDataTypeName();
						default:
							// Extra columns read the attribute's own editable property list at c -
							// 3, keyed by property name plus language; column 4 uses element 1,
							// and columns past the list yield null.
							if (propertyVector != null && (c - 3) < propertyVector.size())
								return a.getProperty((String) propertyVector.elementAt(c - 3) + ICOM3Concept.this.language);
					}

				}
				return null;
			}

			public String getColumnName(int col) {
				String[] propertyArray = ICOM3Concept.this.getSchema().getAttributeEditableProperties();
				switch (col) {
					case 0:
						return "Qualifier";
					case 1:
						return "Name";
					case 2:
						return "Domain";
					default:
						// Headers come from the schema's property array, while cell values come
						// from each attribute's vector, so the two lists line up only if they
						// match.
						if (propertyArray != null && (col - 3) < propertyArray.length)
							return propertyArray[col - 3] + ICOM3Concept.this.language;
				}
				return "Unknown";
			}

			public Class getColumnClass(int c) {
				return sClass;
			}

			// Every cell is editable and every column is typed as String.
			public boolean isCellEditable(int r, int c) {
				return true;
			}

			public void setValueAt(Object v, int r, int c) {
				icom.app.data.Attribute a;

				if (ICOM3Concept.this.attrList != null) {
					a = (icom.app.data.Attribute) ICOM3Concept.this.attrList.elementAt(r);
					Vector propertyVector = a.getEditableProperties();

					switch (c) {
						case 0:
							a.setKey((String) v);
							break;
						case 1:
							a.setName((String) v);
							break;
						case 2:
							a.setTypeName((String) v);
							break;
						default:
							if (propertyVector != null && (c - 3) < propertyVector.size())
								a.setProperty((String) propertyVector.elementAt(c - 3) + ICOM3Concept.this.language, v);
					}
				}
				// Any edit marks the concept modified; the diagram is redrawn only when the fields
				// are shown.
				ICOM3Concept.this.setModified(true);
				if (ICOM3Concept.this.getFieldsVisible())
					ICOM3Concept.this.redrawFields();
			}

		}; // end of anonymous class

	}

	/**
	 * Compact mode: a unit square path scaled to 1.3 times the label width and the label height
	 * plus 10; the label offset of 0.15 times the width centres it, since (1.3w - w) / 2 = 0.15w.
	 */
	void setShape(PNodeView nodeView, RenderScheme scheme) {
		if (!getFieldsVisible()) {
			GeneralPath g = new GeneralPath();
			g.moveTo(0, 0);
			g.lineTo(3, 0);
			g.lineTo(3, 3);
			g.lineTo(0, 3);
			g.lineTo(0, 0);
			g.closePath();
			nodeView.setPathTo(g);

			nodeView.setWidth(name.getWidth() * 1.3);
			nodeView.setHeight(name.getHeight() + 10);
			name.setOffset(name.getWidth() * .15, 5);
		}
		else {
			nodeView.setShape(NodeView.RECTANGLE);
		}
	}

	/**
	 * Rebuilds the node view from scratch: position, tooltip and decoration, a new label node,
	 * then the shape and children.
	 */
	public void ginyDraw(NodeView nv, RenderScheme scheme) {
		PNodeView nodeView = (PNodeView) nv;
		if (scheme == null) {
			scheme = new RenderScheme();
		}
		setNodeView(nodeView);
		nodeView.setXPosition(x);
		nodeView.setYPosition(y);
		nodeView.setToolTip(getName());
		decorate(scheme);
		// A fresh label node is made on every draw; setShape and redrawFields size the node from
		// it, so it must exist before they run.
		name = new PrintingFixTextNode(getLabel());
		nodeView.removeAllChildren();

		// Shape is set before children are added because compact sizing depends on the label's
		// dimensions.
		setShape(nodeView, scheme);
		if (!getFieldsVisible()) {
			nodeView.addChild(name);
			nodeView.setChildrenPickable(false);
		}
		else {
			redrawFields(scheme);
		}
		if (scheme.isSelected())
			nodeView.setSelected(true);
		scheme.drawHighlight(nodeView);
	}

	public void redrawFields() {
		redrawFields(new RenderScheme());
	}

	/**
	 * refresh the view of the fields (e.g. when a change was done by editing one
	 * of the fields in the dialog)
	 * 
	 * @param scheme
	 *          the rendering scheme
	 */
	public void redrawFields(RenderScheme scheme) {
		// Relies on the node view and label node set by ginyDraw.
		PNodeView nodeView = (PNodeView) getNodeView();
		nodeView.removeAllChildren();
		nodeView.addChild(name);
		// Attribute rows start 7 units below the label, and each row advances by 0.8 of its own
		// height.
		double ypos = name.getHeight() + 7;
		double width = name.getWidth();
		if (attrList != null)
			for (Iterator it = attrList.iterator(); it.hasNext();) {
				Schema.Concept.Attribute a = (Schema.Concept.Attribute) it.next();
				String str = a.getName()+"  "+a.getRange().getName();
				PrintingFixTextNode pn = new PrintingFixTextNode(str);
				pn.setText(str);

				nodeView.addChild(pn);
				pn.setOffset(5, ypos);
				ypos += pn.getHeight() * .8;

				width = Math.max(width, pn.getWidth());
			}
		// Bottom margin is 5 when an attribute list exists, even an empty one, and 3 otherwise.
		ypos += (attrList != null ? 5 : 3); // extra bottom margin;
		GeneralPath g = new GeneralPath();
		g.moveTo(0, 0);
		g.lineTo(1, 0);
		if (attrList != null && attrList.size() > 0) {
			// The path is in unit coordinates scaled to the node size, so the separator sits at
			// header height over total height; for label height 20 and two rows of height 15, ypos
			// is 27 + 12 + 12 + 5 = 56 and ynorm is 27 / 56, about 0.48.
			float ynorm = (float) ((name.getHeight() + 7) / ypos);
			g.lineTo(1, ynorm);
			g.lineTo(0, ynorm);
			g.lineTo(1, ynorm);
		}
		g.lineTo(1, 1);
		g.lineTo(0, 1);
		g.lineTo(0, 0);
		g.closePath();
		nodeView.setPathTo(g);
		nodeView.setHeight(ypos);
		// Adds 10 units of horizontal padding to the widest text, then centres the label.
		width += 10;
		nodeView.setWidth(width);
		name.setOffset((width - name.getWidth()) / 2, 5);
		nodeView.setChildrenPickable(false);
	}

	/**
	 * Returns the first attribute whose name matches exactly, or null when there is none or the
	 * list is missing.
	 */
	public Schema.Concept.Attribute getAttribute(String name) {
		if (attrList == null)
			return null;
		for (Iterator it = attrList.iterator(); it.hasNext();) {
			Schema.Concept.Attribute a = (Schema.Concept.Attribute) it.next();
			if (a.getName().equals(name))
				return a;
		}

		return null;
	}

	public Schema.Concept.Attribute newAttribute(String key, Schema.Datatype range) {
		icom.app.data.Attribute a = new icom.app.data.Attribute(key, range);
		addAttribute(a);
		return a;
	}

	public List getAllAttribs() {
		
		// Returns the live list, or null when no attribute has been added.
		return attrList;
		

	}

	/**
	 * Returns the Vector whose elements are the properties that should be
	 * displayed in the attributes table and whose value is fixed
	 * (i.e. it is composed of strings provided from the schema type definition,
	 * differently from the properties provided by the user)
	 */
	public Vector getFixedEditableProperties() {

		// Copies the schema's concept editable properties into a new vector, so changing it does
		// not affect the schema array.
		Vector v = new Vector();
		String [] definedProperties =  this.getSchema().getConceptEditableProperties();
		for (int i=0; i< definedProperties.length; i++){
			v.add(definedProperties[i]);
		}
		return v;

	}

	public Vector getUserDefinedEditableProperties(){
		// Returns the shared static vector itself; changes made through it affect all concepts.
		return editableProperties;
	}

	public void newEditableProperty(String p) {
		editableProperties.add(p);

	}
	public void removeEditableProperty(String p) {
		editableProperties.remove(p);
		
	}
	
	
	public JPanel getDefinitionComponent(){
		return  new DefinitionTabPanel(this
				, (ICOMProjectPanel) command.getRegister("FOCUSED_PROJECT_PANEL"));

		
	}
	
	

    /**
     * Each execute method registers a provider for the command's first parameter and then runs the
     * command; the provider supplies this concept's schema or project and then the concept itself
     * as the node.
     */
    public void executeEnrollInExistingAssociation(){
    	command.addValueProvider("FOCUSED_SCHEMA"
    			, new ValueProviderForSchemaAndConcept(this));
    	command.runCommand(new UMLEnrollComm(null));	
    }

    public void executeEnrollInNewAssociation(){
    	command.addValueProvider("FOCUSED_SCHEMA"
    			, new ValueProviderForSchemaAndConcept(this));
    	command.runCommand(new AddBinaryAssocComm(null));
    	

    }
   
    
    /**
     * The axiom commands use the project-level provider; the UML and compose commands use the
     * schema-level one.
     */
    public void executeSetChildOfNewIsA() {
    	command.addValueProvider("FOCUSED_PROJECT"
    			, new ValueProviderForProjectAndConcept(this));
    	command.runCommand(new AddSubsumeAxiomComm(null));
		
	}
    
    public void executeSetParentOfNewIsA() {
    	command.addValueProvider("FOCUSED_PROJECT"
    			, new ValueProviderForProjectAndConcept(this));
    	command.runCommand(new AddInverseSubsumeAxiomComm(null));
		
	}
    
    
    public void executeSetChildOfExistingIsA() {
    	command.addValueProvider("FOCUSED_SCHEMA"
    			, new ValueProviderForSchemaAndConcept(this));
    	command.runCommand(new ComposeIsAComm(null));
		
	}
    
    
    public void executeAddToNewEquivAxiom(){
    	command.addValueProvider("FOCUSED_PROJECT"
    			, new ValueProviderForProjectAndConcept(this));
    	command.runCommand(new AddEquivAxiomComm(null));
	}
    

    public void executeAddToNewDisjointAxiom(){
    	command.addValueProvider("FOCUSED_PROJECT"
    			, new ValueProviderForProjectAndConcept(this));
    	command.runCommand(new AddDisjointAxiomComm(null));
	}
    
    public void executeAddToExistingAxiom(){
    	command.addValueProvider("FOCUSED_SCHEMA"
    			, new ValueProviderForSchemaAndConcept(this));

    	command.runCommand(new ComposeAxiomComm(null));
		
	}


    /**
     * Answers FOCUSED_PROJECT once and then A_NODE_IN_PROJECT once, handing the latter back to the
     * focused project panel afterwards.
     */
    private class ValueProviderForProjectAndConcept  implements ValueProvider{
    	ICOM3Concept concept;
    	
    	public ValueProviderForProjectAndConcept(ICOM3Concept concept){
    		this.concept = concept;

    	}
    
		public void requestValue(String paramId){
			ICOMProjectPanel focusedProjectPanel =
	    		(ICOMProjectPanel) command.getRegister("FOCUSED_PROJECT_PANEL");

    		if(paramId.equals("FOCUSED_PROJECT")){
    			
    			// Takes over the node parameter from the panel before submitting, so the node
    			// request that follows is answered with this concept.
    			command.removeValueProvider("FOCUSED_PROJECT", this);
    			command.removeValueProvider("A_NODE_IN_PROJECT",focusedProjectPanel);
    			command.addValueProvider("A_NODE_IN_PROJECT", this);
    							
    			command.submitValue("FOCUSED_PROJECT", (ParameterValue) this.concept.getSchema().getProject());
    			
    		}
    		else if(paramId.equals("A_NODE_IN_PROJECT")){
    			command.removeValueProvider("A_NODE_IN_PROJECT",this);
    			// The panel is registered again so later node requests go back to it.
    			command.addValueProvider("A_NODE_IN_PROJECT", focusedProjectPanel);
    			command.submitValue("A_NODE_IN_PROJECT", this.concept);
    			
    		}
    		
		}
    }
    	

    /**
     * Same two-step hand-off as above, for the schema and schema panel parameters.
     */
    private class ValueProviderForSchemaAndConcept  implements ValueProvider{
    	ICOM3Concept concept;
    	
    	public ValueProviderForSchemaAndConcept(ICOM3Concept concept){
    		this.concept = concept;

    	}
		public void requestValue(String paramId){
	    	ICOMSchemaPanel focusedSchemaPanel =
	    		(ICOMSchemaPanel) command.getRegister("FOCUSED_SCHEMA_PANEL");

    		if(paramId.equals("FOCUSED_SCHEMA")){
    			
    			// Removes itself as schema provider and takes the node parameter from the schema
    			// panel before submitting the schema.
    			command.removeValueProvider("FOCUSED_SCHEMA", this);
    			command.removeValueProvider("A_NODE_IN_SCHEMA",focusedSchemaPanel);
    			
    							
    			command.addValueProvider("A_NODE_IN_SCHEMA", this);
    			command.submitValue("FOCUSED_SCHEMA", (ParameterValue) this.concept.getSchema());
    			
    		}
    		else if(paramId.equals("A_NODE_IN_SCHEMA")){
    			command.removeValueProvider("A_NODE_IN_SCHEMA",this);
    			// Gives the node parameter back to the schema panel, then submits this concept.
    			command.addValueProvider("A_NODE_IN_SCHEMA", focusedSchemaPanel);
    			command.submitValue("A_NODE_IN_SCHEMA", this.concept);
    			
    		}
    		
		}
    }

}
