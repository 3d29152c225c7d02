/*
 * Holds the model of one schema: concept, association, IsA and axiom nodes, the role entries of
 * associations, and datatypes, with each node registered in a LunaRootGraph. Nodes enter through
 * addNode, which gives them a graph node, stamps container, renderer and prefix values, and
 * subscribes the schema as a listener, so node events are re-fired and mark the schema and its
 * project modified. The factory methods make names unique, place new nodes on a grid and add them.
 * They cast the renderer to GinyDrawingBoard, so setRenderer must have been given one first. The
 * class also supplies Swing panels and the lists of editable metadata properties.
 */
package icom.app.data;

import giny.model.RootGraph;

import icom.app.data.datamodelImpl.DatatypeImpl;
import icom.app.data.interschema.InterSchemaEdge;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.data.ProjectItem;
import icom.util.data.ProjectItemListener;
import icom.util.data.Schema;
import icom.util.ui.DIGTabPanel;
import icom.util.ui.MetaDataTabPanel;
import icom.util.ui.NameField;
import icom.util.ui.TabPanel;

import it.pelsarex.krdb.datamodel.Project;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import luna.LunaRootGraph;

/**
 * This class represents the real model of a schema in ICOM3 application.
 * This class is the main data structure containing all the information
 * about classes, associations, ranges, domains etc.
 */

public class ICOM3Schema extends Schema
	implements it.pelsarex.krdb.datamodel.Schema, ProjectItemListener, Serializable, NodeContainer, SchemaInterface {

  private static final long serialVersionUID = 1024373633091638032L;

  /**
   * Static, so shared by every schema; only the unnamed constructor raises it, giving
   * UntitledSchema1, UntitledSchema2 and so on.
   */
  protected static int count = 0;

  /**
   * Transient, so the graph is not written when the schema is serialized; init builds a fresh
   * LunaRootGraph.
   */
  protected transient  RootGraph rootGraph;

  private transient JComponent renderer;

  /**
   * Used only by getProject and setProject; setModified goes through the inherited project field
   * instead.
   */
  private transient Project myProject;

  /**
   * nameCount feeds numeric suffixes for unique names, posCount counts nodes placed by the grid
   * layout, and posStep is the spacing between grid columns.
   */
  public int nameCount, posCount, posStep;

 /**
  * Static, so a user-defined property added through any schema is seen by all schemas.
  */
 protected static Vector editableProperties = new Vector();



  boolean readonly;

  /**
   * nodes holds every ICOM3Node; conceptEntries mirrors the entries of the associations in nodes
   * and is kept in step by addNode and removeNode.
   */
  protected Vector nodes, datatypes,conceptEntries;

  /**
   * Built on the first call to getDIGComponent and reused afterwards.
   */
  private DIGTabPanel digPanel;

  /**
   * One list of metadata field names per kind of element, appended by the add...EditableProperty
   * methods and read back as arrays.
   */
  protected Vector
    conceptMDFields = new Vector(),
    attribMDFields = new Vector(),
    assocMDFields = new Vector(),
    myMDFields = new Vector(),
    conceptEntryMDFields= new Vector(),
    axiomMDFields=new Vector(),
    dataTypeMDFields=new Vector(),
      isAMDFields = new Vector();


  public ICOM3Schema(icom.util.data.Project p) {
    // The count is incremented before use, so the first untitled schema is UntitledSchema1.
    super("UntitledSchema"+(++count),p);
    init();
  }

  public ICOM3Schema(String name, icom.util.data.Project p) {
    super(name,p);
    init();
  }

  protected void init() {
    nodes = new Vector();
    datatypes = new Vector();
    conceptEntries = new Vector();
    readonly = false;
    rootGraph = new LunaRootGraph();
    nameCount = 0;
    posCount = 0;
    // With posStep 70 the grid columns fall at x = 50, 120, 190, 260 and 330.
    posStep = 70;
  }

  public void setName(String name) {
    // The test compares references, so a distinct String with the same text still re-prefixes
    // every node and concept entry and marks the schema modified.
    if(getName() != name) {           // if name has changed
      super.setName(name);
      for(ICOM3Node node : (Vector<ICOM3Node>) nodes) {
    	node.setPrefix(name);
      }
      for(ICOM3ConceptEntry entry : (Vector<ICOM3ConceptEntry>) conceptEntries) {
        entry.setPrefix(name);
      }
      setModified(true);
    }
  }

  public Vector getAllNodes() {
    return nodes;
  }

  public Vector getAllConcepts() {
    Vector results = new Vector();
    for(ICOM3Node node : (Vector<ICOM3Node>) nodes) {
      // Selects by type name rather than instanceof, so subclasses that report a different type
      // name are left out.
      if(node.getTypeName().equals(ICOM3Concept.TYPE)) { 
    	results.add(node);
      }
    }
    return results;
  }

  public Vector getAllAssociations() {
    Vector results = new Vector();
    for(ICOM3Node node : (Vector<ICOM3Node>) nodes) {
      if(node.getTypeName().equals(ICOM3Association.TYPE)) {
        results.add(node);
      }
    }
    return results;
  }

  public Vector getAllIsAs() {
    Vector results = new Vector();
    for(ICOM3Node node: (Vector<ICOM3Node>)nodes) {
      if(node.getTypeName().equals(IsA.TYPE))
        results.add(node);
    }
    return results;
  }

  /**
   * Returns a fresh copy, so callers can change the result without touching conceptEntries.
   */
  public Vector getAllConceptEntries() {
    Vector results=new Vector();
    for(ICOM3ConceptEntry entry : (Vector<ICOM3ConceptEntry>) conceptEntries) {
      results.add(entry);
    }
    return results;
  }

  public int getNewNameCount() {
    // Raises the counter to at least the node count before incrementing; with 3 nodes and
    // nameCount 0 the result is 4.
    if(nameCount < nodes.size())
      nameCount = nodes.size();
    return ++nameCount;
  }

  /**
   * Linear search by graph node index; returns null when no node holds it.
   */
  public ICOM3Node lookupNode(int rootGraphNode) {
    for(ICOM3Node node : (Vector<ICOM3Node>)nodes) {
      if(node.getRootGraphNode() == rootGraphNode) {
        return node;
      }
    }
    return null;
  }

  public ICOM3Node lookupNode(String name, String nodeId) {
    // Names are matched ignoring case first, then the node id must match exactly.
    ICOM3Node[] nodes = lookupNode(name,true);
    for(int i = 0; i < nodes.length; i++) {
      if(nodes[i].getNodeId().equals(nodeId)) {
        return nodes[i];
      }
    }
    return null;
  }

  public ICOM3Node[] lookupNode(String name, boolean nocase) {
    // The list is created only on the first match, and an empty array, not null, is returned when
    // nothing matches.
    Vector results = null;
    for(ICOM3Node node : (Vector<ICOM3Node>)nodes) {
      if(nocase ? node.getName().equalsIgnoreCase(name)
	  : node.getName().equals(name)) {
	if(results == null) {
	  results = new Vector();
	}
	results.addElement(node);
      }
    }
    ICOM3Node[] answer;
    if(results != null) {
      answer = (ICOM3Node[])
	results.toArray(new ICOM3Node[results.size()]);
    } else {
      answer = new ICOM3Node[0];
    }
    return answer;
  }



  /**
   * Same lazy collection as lookupNode, applied to the association role entries.
   */
  public ICOM3ConceptEntry[] lookupRole(String name, boolean nocase) {
    Vector results = null;
    for(ICOM3ConceptEntry entry : (Vector<ICOM3ConceptEntry>)conceptEntries) {
      if(nocase ?entry.getName().equalsIgnoreCase(name)
	  : entry.getName().equals(name)) {
	if(results == null) {
	  results = new Vector();
	}
	results.addElement(entry);
      }
    }
    ICOM3ConceptEntry[] answer;
    if(results != null) {
      answer = (ICOM3ConceptEntry[])
	results.toArray(new ICOM3ConceptEntry[results.size()]);
    }
    else {
      answer= new ICOM3ConceptEntry[0];
    }
    return answer;
  }

  public void setRenderer(JComponent renderer) {
    this.renderer = renderer;
    // Existing nodes get the renderer here; nodes added later get it through addNodeProperties.
    for(ICOM3Node node : (Vector<ICOM3Node>)nodes) {
      node.setValue("NODE_RENDERER", renderer);
    }
  }

  public Component getRenderer() {
    return renderer;
  }

  protected void addNodeProperties(ICOM3Node node) {
    node.setValue("NODE_CONTAINER", this);
    node.setValue("NODE_RENDERER", renderer);
    node.setPrefix(getName());
    // Subscribing the schema lets projectItemEvent pass node changes on to the schema's own
    // listeners.
    node.addProjectItemListener(this);
  }

  /**
   * Undoes what addNodeProperties set and unsubscribes the schema from the node.
   */
  protected void removeNodeProperties(ICOM3Node node) {
    node.setValue("NODE_CONTAINER", null);
    node.setValue("NODE_RENDERER", null);
    if (node instanceof ICOM3Node) {
      node.setValue("NODE_PREFIX", null);
    }
    node.removeProjectItemListener(this);
    return;
  }

  public synchronized void addNode(ICOM3Node node) {
    // A node that already has a positive graph index keeps it; only a zero or negative index gets
    // a new graph node.
    if(node.getRootGraphNode() <= 0) {
      node.setRootGraphNode(rootGraph.createNode());
    }
    addNodeProperties(node);
    nodes.addElement(node);

    if(node instanceof ICOM3Association){
      // The association's entries are copied into conceptEntries so that role lookups by name find
      // them.
      for(Iterator iterator=((ICOM3Association)node).getAllEntries().iterator();iterator.hasNext();)
        conceptEntries.add(iterator.next());

    }
    else if(node instanceof IsA){
      ((IsA)node).createLinks();
    }

    setModified(true);
    // The node is passed both as the item and as the class information of the new-item event.
    fireProjectItemEvent("PROJECTITEM_NEW",node,null,node);
  }

  void addConceptEntry(ICOM3ConceptEntry role){
    conceptEntries.addElement(role);
    role.setPrefix(getName());
  }

  void removeConceptEntry(ICOM3ConceptEntry role){
    conceptEntries.removeElement(role);
  }

  /**
   * The node is hidden in the renderer's graph perspective before leaving the root graph, so the
   * renderer must be a GinyDrawingBoard; association entries leave conceptEntries too.
   */
  public synchronized void removeNode(ICOM3Node node) {
    nodes.removeElement(node);
    ((GinyDrawingBoard)renderer).getGraphPerspective().hideNode(node.getRootGraphNode());
    rootGraph.removeNode(node.getRootGraphNode());
    removeNodeProperties(node);
    if(node instanceof ICOM3Association){
      conceptEntries.removeAll((((ICOM3Association)node).getAllEntries()));

    }
    setModified(true);
  }

  public void clearSchema() {
    // Removes element 0 repeatedly because removeNode shrinks the vector; looping with an iterator
    // would throw ConcurrentModificationException.
    while(nodes.size() != 0) {
      removeNode((ICOM3Node)nodes.elementAt(0));
    }
  }

  /** A project item event has been received. */

  public void projectItemEvent(String evt, ProjectItem obj, Object iteminfo, Object classinfo) {
    // Re-fires the node's event unchanged to the schema's listeners, then marks the schema
    // modified.
    fireProjectItemEvent(evt,obj,iteminfo,classinfo);
    setModified(true);
  }

  public void setModified(boolean on) {
    // Only true reaches the project; clearing the flag resets the schema alone, so the project
    // stays modified.
    if(on) { project.setModified(on); }
    super.setModified(on);
  }

  public boolean isReadOnly() {
    return readonly;
  }

  /**
   * One-way: nothing in this class sets readonly back to false.
   */
  public void setReadOnly() {
    readonly = true;
  }

  public RootGraph getRootGraph() {
    return rootGraph;
  }


  public void setupDB() {
    // Each node sets itself up on the renderer and then builds its edges, in insertion order.
    for(Iterator iterator = nodes.iterator();iterator.hasNext();) {
      ICOM3Node current=(ICOM3Node)iterator.next();
      current.setupNode((GinyDrawingBoard)renderer);
      current.setupEdges((GinyDrawingBoard)renderer);
    }
    return;
  }


  /**
   * Linear scan that stops at the first association with an exactly matching name; returns null
   * when there is none.
   */
  @Override
  public Association getAssociation(String name) {
    Iterator iterator = getAllAssociations().iterator();
    it.pelsarex.krdb.datamodel.Schema.Association res=null;
    boolean ok=false;
    while (iterator.hasNext() && !ok) {
      res = (it.pelsarex.krdb.datamodel.Schema.Association) iterator.next();
      if (res.getName().equals(name))
        ok=true;
    }
    if(!ok){
        res = null;
    }
    return res;
  }

  /**
   * Same first-match scan over the role entries; returns null when no entry matches.
   */
  public ICOM3ConceptEntry getConceptEntry(String name) {
    Iterator iterator = conceptEntries.iterator();
    ICOM3ConceptEntry res=null;
    boolean ok=false;
    while (iterator.hasNext() && !ok) {
      res = (ICOM3ConceptEntry) iterator.next();
      if (res.getName().equals(name))
        ok=true;
    }
    if(!ok){
        res = null;
    }
    return res;
  }

  @Override
  public List getAssociations() {
    return getAllAssociations();
  }



  @Override
  public List getAxioms() {
    Vector results = new Vector();
    for(ICOM3Node node : (Vector<ICOM3Node>) nodes) {
      // IsA nodes count as axioms here, alongside ICOM3Axiom nodes.
      if ((node instanceof ICOM3Axiom) || (node instanceof IsA))
        results.add(node);
    }
    return results;
  }

  @Override
  public Concept getConcept(String name) {
    Iterator iterator = getAllConcepts().iterator();
    ICOM3Concept res=null;
    boolean ok=false;
    while (iterator.hasNext() && !ok) {
      res = (ICOM3Concept) iterator.next();
      if (res.getName().equals(name))
        ok=true;
    }
    if(!ok){
        res = null;
    }
    return res;
  }

  @Override
  public List getConcepts() {
    return getAllConcepts();
  }

  @Override
  @SuppressWarnings("unchecked")
  public Datatype getDatatype(String name) {
    Iterator iterator = datatypes.iterator();
    while (iterator.hasNext()) {
      Datatype res = (Datatype) iterator.next();
          if (res.getName().equals(name))
            return res;
    } return null;
  }

  @Override
  public List getDatatypes() {
    return datatypes;
  }


  /**
   * While the name is taken, a suffix from nameCount++ is appended; if "A" exists and nameCount is
   * 2, the result is "A2" and nameCount becomes 3.
   */
  @Override
  public Association newAssociation(String name) {
    String newname = name;
    while (getAssociation(newname) != null) {
      newname = name + (nameCount++);
    }
    ICOM3Association a = new ICOM3Association(newname, 
    		((GinyDrawingBoard)getRenderer()).areFieldsVisible(), project);
    this.addNode(a);
    // Multiplication and modulo bind left to right, so x cycles through five columns while y steps
    // down a row every five nodes; with posCount 6, x = 50 + 420 % 350 = 120 and y = 50 + (6/5)*50
    // = 100.
    a.x=50+(posCount++)*posStep % (5*posStep);
    a.y=50+((posCount-1)/5)*50;
    return a;
  }

  @Override
  public Concept newConcept(String name) {
    String newname = name;
    while (getConcept(newname) != null) {
        // The suffix loop and grid placement match newAssociation, with each collision also
        // printed to the console.
        System.out.println("Concept " + newname + " already exists");
        newname = name + (nameCount++);
    }
    ICOM3Concept c = new ICOM3Concept(newname, 
    		((GinyDrawingBoard)getRenderer()).areFieldsVisible(), project);
    this.addNode(c);
    c.x=50+(posCount++)*posStep % (5*posStep);
    c.y=50+((posCount-1)/5)*50;
    return c;
  }

  @Override
  public Datatype newDatatype(String name) {
    String newname = name;
    while (getDatatype(newname) != null) {
      newname = name + (nameCount++);
    }
    DatatypeImpl d = new DatatypeImpl(newname);
    this.addDatatype(d);
    return d;
  }

  /**
   * Only DatatypeImpl instances are accepted, because of the cast; the datatype is linked back to
   * this schema.
   */
  protected void addDatatype( Datatype data){
	  ((DatatypeImpl)data).setSchema(this);
      datatypes.add(data);

  }


  @Override
  public Disjoint newDisjointAxiom(Collection entities) {
    ICOM3DisjointAxiom da = new ICOM3DisjointAxiom(entities, this, project);
    // Uses its own layout, with no left margin and no wrap; with posCount 3, x = 210 and y = 50 +
    // (4/10)*50 = 50.
    da.x=posCount++*posStep;
    da.y=50+(posCount/10)*50;
    addNode(da);
    if(entities != null)
       da.createLinks();
    return da;
  }

  /**
   * Placed on the same five-column grid as concepts, before addNode registers it.
   */
  @Override
  public Equality newEqualityAxiom(Collection entities) {
    ICOM3EquivAxiom ea = new ICOM3EquivAxiom(entities, this, project);
    ea.x=50+(posCount++)*posStep % (5*posStep);
    ea.y=50+((posCount-1)/5)*50;
    addNode(ea);
    if(entities != null)
       ea.createLinks();
    return ea;
  }

  @Override
  public ISA newISAAxiom(SchemaElement parent, Collection children, boolean total, boolean disjoint) {
    // IsA names take the next nameCount value, so IsA names and other suffixes draw from one
    // counter.
    String name = "IsA" + (nameCount++);

    // A parent that is neither an association nor a concept leaves par null for the IsA.
    ICOM3Concept par = null;
    if(parent instanceof ICOM3Association)
    	par = (ICOM3Association)parent;
    else if (parent instanceof ICOM3Concept)
        par=(ICOM3Concept)parent;
    IsA isa = new IsA(name, par, children, total, disjoint, project);
    isa.x=50+(posCount++)*posStep % (5*posStep);
    isa.y=50+((posCount-1)/5)*50;
    addNode(isa);
    if(children != null)
      isa.createLinks();
    return isa;
  }

  @Override
  public ISA newISAAxiom(SchemaElement ce1, SchemaElement ce2) {

    String name = "IsA" + (nameCount++);
    ICOM3Concept  par = null;
    ICOM3Concept child= null;
    // Associations are assigned to ICOM3Concept variables, so the second test also accepts an
    // association paired with a concept; any other pair returns null.
    if((ce1 instanceof ICOM3Association) && (ce2 instanceof ICOM3Association)) {
    	par = (ICOM3Association)ce1;
    	child = (ICOM3Association)ce2;
    }else if((ce1 instanceof ICOM3Concept) && (ce2 instanceof ICOM3Concept)){
        par=(ICOM3Concept)ce1;
        child=(ICOM3Concept)ce2;
     }

    if (par != null){
	    IsA isa = new IsA(name, par, child, project);
	    // The IsA sits midway between parent and child; parent x 100 and child x 300 give x 200.
	    isa.x=(par.x+child.x)/2.0;
	    isa.y=(par.y+child.y)/2.0;
            // addNode calls createLinks for every IsA, so no separate call is made here.
            addNode(isa);
	    return isa;
    }else{
      System.out.println("IsA : The entities are of the wrong type for an IsA");
      return null;
    }
  }

  @Override
  public void removeAxiom(SchemaAxiom axiom) {
    if (axiom instanceof ICOM3Node)
      removeNode((ICOM3Node) axiom);
  }

  @Override
  public void removeElement(SchemaElement element) {
    if (element instanceof ICOM3Node)
      removeNode((ICOM3Node) element);
    else if(element instanceof DatatypeImpl)
      datatypes.remove(element);
  }
 
  @Override
  public Project getProject() {
    return myProject;
  }
  
  @Override
  public void setProject(icom.util.data.Project p) {
    myProject = p;
  }

  /**
   * Collects the full names of all association role entries; the contains test keeps each name
   * once.
   */
  public List getRoles(){
    Vector results = new Vector();
    for(Iterator iterator=getAssociations().iterator();iterator.hasNext();){
      ICOM3Association  current=(ICOM3Association)iterator.next();
      List roles=current.getAllEntries();
      for(Iterator iter=roles.iterator();iter.hasNext();){
        ICOM3ConceptEntry entry=(ICOM3ConceptEntry)iter.next();
        String fName = entry.getFullName();
        if(!results.contains(fName))
          results.add(fName);
      }
    }
    return results;
  }

  public List getConnectedIsAs(Concept c){
      Iterator it = getAllIsAs().iterator();
      List results = new Vector();
      while(it.hasNext()) {
          IsA tmp = (IsA)it.next();
          // Matches by identity on the parent's concept, not by name.
          if (tmp.parent.concept == c) {
              results.add(tmp);
          }
      }
      return results;
  }

  /**
   * Returns null, not an empty list, when no IsA has the concept among its subs; otherwise it
   * gives one parent range per matching IsA.
   */
  public List getParents(Concept concept) {
      Vector allisas = getAllIsAs();
      List results = null;
      for (int i = 0; i < allisas.size(); i++) {
          IsA current = (IsA)allisas.get(i);
          if (current.getSubs().contains(concept)) {
              if (results==null)
                  results = new Vector();
              results.add(current.parent.getRange());
          }
      }
      return results;
  }

  protected void addEdgeProperties(InterSchemaEdge edge) {
    System.out.println("You're not supposed to ask me to add Edge Properties, I'm a humble model");
  }

  protected void removeEdgeProperties(InterSchemaEdge edge) {
    System.out.println("You're not supposed to ask me to remove Edge Properties, I'm a humble model");
  }

  public Project newProject(String filename) {
    System.out.println("You're not supposed to ask me to create a new Project, I'm a humble model");
    return null;
  }

  /**
   * Each add... method appends without checking for duplicates, so a name added twice is listed
   * twice.
   */
  public void addConceptEditableProperty(String prop) {
    conceptMDFields.add(prop);
  }

  public void addAssociationEditableProperty(String prop) {
    assocMDFields.add(prop);
  }

  public void addAttributeEditableProperty(String prop) {
    attribMDFields.add(prop);
  }

  public void addSchemaEditableProperty(String prop) {
    myMDFields.add(prop);
  }
  public void addConceptEntryEditableProperty(String prop) {
    conceptEntryMDFields.add(prop);
  }

  public void addAxiomEditableProperty(String prop) {
    axiomMDFields.add(prop);
  }

  public void addDatatypeEditableProperty(String prop) {
    dataTypeMDFields.add(prop);
  }

  public void addIsAEditableProperty(String prop) {
    isAMDFields.add(prop);
  }


  /**
   * Each getter builds a new array, so changes to it do not reach the stored list.
   */
  public String[] getConceptEditableProperties() {
    return toStringArray(conceptMDFields);
  }

  public String[] getAssociationEditableProperties() {
    return toStringArray(assocMDFields);
  }

  public String[] getAttributeEditableProperties() {
    return toStringArray(attribMDFields);
  }

  public String[] getSchemaEditableProperties() {
    return toStringArray(myMDFields);
  }

  public String[] getConceptEntryEditableProperties() {
    return toStringArray(conceptEntryMDFields);
  }

  public String[] getAxiomEditableProperties() {
    return toStringArray(axiomMDFields);
  }
  public String[] getDatatypeEditableProperties() {
    return toStringArray(dataTypeMDFields);
  }

  public String[] getIsAEditableProperties() {
    return toStringArray(isAMDFields);
  }


  private String[] toStringArray(Vector prop) {
    return (String[]) prop.toArray(new String[prop.size()]);
  }

  /**
   * A new panel is built on every call, unlike the DIG panel.
   */
  public JPanel getDataComponent() {
    return (new MyPanel(this));
  }

  public JPanel getMetadataComponent() {
    return (new MetaDataTabPanel(this));
  }



    /**
     * Later calls refresh the cached panel instead of building a new one.
     */
    public JPanel getDIGComponent(){
        if (digPanel==null)
            digPanel=new DIGTabPanel(this);
        else
            digPanel.updateInfo();
        return digPanel;
    }

  /**
   * Shows the schema's name field at the top over an empty centre panel.
   */
  private class MyPanel extends TabPanel {
    NameField nameField;
    ICOM3Schema schema;
	  private static final long serialVersionUID = 595796071966713899L;

    public MyPanel(ICOM3Schema s) {
      super();
      schema = s;
      setLayout(new BorderLayout());
      nameField = new NameField(schema);
      add(nameField, BorderLayout.NORTH);
      add(new JPanel(), BorderLayout.CENTER);
    }

    public void setText(String text) {
      super.setText(text);
      nameField.setText(name);
    }
  }


    /**
     * Copies the schema-level property names into a new Vector that callers may change.
     */
    public Vector getFixedEditableProperties() {
        Vector results = new Vector();
        String[] schemaEditProp = getSchemaEditableProperties();
        for (int i=0;i<schemaEditProp.length;i++) {
            results.add(schemaEditProp[i]);
        }
        return results;
    }



    /**
     * Returns the shared static vector itself, so changes affect every schema.
     */
    public Vector getUserDefinedEditableProperties() {
        return editableProperties;
    }

    public void newEditableProperty(String name) {
        editableProperties.add(name);
    }

    public void removeEditableProperty(String name) {
        editableProperties.remove(name);
    }

    /**
     * Prompts until the user cancels, enters the current name, or enters a valid name unused in
     * the project; invalid or taken names show an error and prompt again. getProject must return
     * an ICOMProject.
     */
    public void executeRenaming() {
        Component c = getRenderer();
        boolean done=false;
        while (!done) {
            String newname = JOptionPane.showInputDialog(c,"Name:","Input New Name for "+getName(),JOptionPane.INFORMATION_MESSAGE);
            ICOMProject p = (ICOMProject) getProject();
            if(newname != null) {
                if (!isAllowableName(newname)) {
                    JOptionPane.showMessageDialog(c, "The name is not valid for a schema.", "Invalid name", JOptionPane.ERROR_MESSAGE);
                    continue;
                }
                if (p.getSchema(newname)!=null) {
                    if (!(newname.equals(this.getName()))) {
                        JOptionPane.showMessageDialog(c, "There is already a schema with this name in the project.", "Invalid name", JOptionPane.ERROR_MESSAGE);
                        continue;
                    }else done = true;
                } else {
                    this.setName(newname);
                    done = true;
                }
            }else done=true;
        }
    }

  /** A user-defined name is composed of letters and digits only. */
  public boolean isAllowableName(String name) {
    // "S1" passes, while "1S", "my schema" and the empty string fail; Character.isLetter also
    // accepts non-ASCII letters.
    boolean ok = true;
    int pointer = 0;
    if((name == null) || (name.length() <= 0)) ok = false;
    else {
      if(!Character.isLetter(name.charAt(pointer))) ok = false;
      else {
        while((ok == true) && (pointer < name.length())) {
          if (Character.isLetter(name.charAt(pointer)) == true ||
                  Character.isDigit(name.charAt(pointer)) == true) {
            pointer ++;
          }
          else ok = false;
        }
      }
    }
    return ok;
  }
}
