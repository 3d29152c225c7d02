/*
 * An axiom node in a schema diagram that joins concepts through a vector of ConceptLink objects,
 * each of which is later bound to a graph edge. Constructors fill the vector through addLink,
 * which fires a modification event for each concept. createLinks then makes root-graph edges from
 * each concept node to this node, and setupEdges registers those edges with a drawing board and
 * tags them with container and renderer values. Removal cascades: removeLink cuts an edge, drops a
 * lone survivor link too, and cuts the node once no links remain. User-defined editable property
 * names live in a static vector shared by every instance.
 */
package icom.app.data;

import giny.model.RootGraph;

import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.data.Project;

import it.pelsarex.krdb.datamodel.Schema;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ICOM3Axiom extends ICOM3Node implements Schema.SchemaAxiom {

    private static final long serialVersionUID = -9174709208334249660L;

    /**
     * Ordered ConceptLinks, one per joined concept; the link order is used by contains, which
     * reads element 0.
     */
    protected Vector links;
    /**
     * Static, so a property added through one axiom is reported by
     * getUserDefinedEditableProperties of every axiom.
     */
    protected static Vector editableProperties = new Vector();

    public ICOM3Axiom(Vector concepts, boolean v, Project p){
        this(concepts, "Unknown type", "Nameless axiom", v, p);
    }

    public ICOM3Axiom(Vector concepts, String variety, String name, boolean v, Project p){
        super(name, variety, p);
        visible = v;

        links = new Vector();

        // A null concept vector leaves an axiom with an empty link vector.
        if(concepts == null)
            return;

        Iterator it = concepts.iterator();

        ICOM3Concept c;
        while(it.hasNext()){
            c = (ICOM3Concept)it.next();

            addLink(c);
        }
    }

    public ICOM3Axiom(ICOM3Concept a, ICOM3Concept b, boolean v, Project p){
        this(a, b, "Unknown Axiom Type", "Unknown", v, p);
    }

    public ICOM3Axiom(ICOM3Concept a, ICOM3Concept b, String variety, boolean v, Project p){
        this(a, b, variety, "Unknown", v, p);
    }

    public ICOM3Axiom(ICOM3Concept a, ICOM3Concept b, String variety, String name, boolean v, Project p){
        super(name, variety, p);
        visible = v;

        links = new Vector();

        addLink(a);
        addLink(b);
    }

    /**
     * The given text comes before the counter, so "ax" with a count of 3 yields "ax3".
     */
    protected static String createNodeName(String suffix, ICOM3Schema s){
        return suffix + s.getNewNameCount();
    }

    /**
     * @param newlinks a collection of concepts
     */
    public ICOM3Axiom(Collection newlinks,
                     String variety, String name, boolean v, Project proj) {

        super(name, variety, proj);
        visible = v;

        links = new Vector();

        Iterator it = newlinks.iterator();

        while(it.hasNext()) {
            addLink((ICOM3Concept)it.next());
        }
    }

    /**
     * Only the first link's concept is compared with the schema, so the vector must hold at least
     * one link.
     */
    public boolean contains(icom.util.data.Schema s) {

        return ((ICOM3Concept)((ConceptLink)links.elementAt(0)).getRange()).getSchema()
            == s;
    }

    public void addConcept(ICOM3Concept c){
        addLink(c);
    }

    /**
     * Add a concept live to a schema.
     * @param schema the parent schema
     * @param c the concept thats being added
     */
    public void addConceptLive(ICOM3Schema schema, ICOM3Concept c){

        // add it to the database
        ConceptLink link = addLink(c);

        // The schema's renderer must be a GinyDrawingBoard or this cast throws.
        GinyDrawingBoard gd = (GinyDrawingBoard) schema.getRenderer();

        // add it to the graph structure
        int newEdge = schema.getRootGraph().createEdge(c.rootGraphNode, rootGraphNode);

        // add the link to the node structure
        link.setEdgeIdx(newEdge);
        // These are the same two values addLinksProperties sets, so a link added live is rendered
        // like links set up by setupEdges.
        link.setValue("EDGE_CONTAINER", this);
        link.setValue("EDGE_RENDERER", this.getValue("NODE_RENDERER"));

        // add edge to renderer
        gd.addEdge(newEdge);
        // draw it
        gd.drawDiagram();
    }

    public void removeConcept(ICOM3Concept c){
        removeConceptLink(c);
    }

    public Vector getLinks(){
        return links;
    }

    public void removeConceptLink(ICOM3Concept c){

        if(links == null)
            return;

        boolean found = false;

        Iterator it =  links.iterator();
        ConceptLink link;
        // The loop stops at the first match, so if a concept is linked twice only one of its links
        // is removed.
        while(it.hasNext() && !found){
            link = (ConceptLink)it.next();
            if(link.getRange() == c){
                removeLink(link);
                found = true;
            }
        }
    }

    public void removeLink(ConceptLink l){
        // fire the event so the users of the ontology are notified
        l.cutEdge();
        fireProjectItemEvent("PROJECTITEM_MODIFIED", this, l.getRange(), null);

        // remove it from the link vector
        links.remove(l);

        // An axiom is not kept with a single concept: with two links, removing one leaves one, the
        // recursive call removes that one too, and the size-0 branch then cuts the node.
        if(links.size() == 1){
            // if the link size drops to 1, remove blob node
            l = (ConceptLink)(links.iterator().next());
            removeLink(l);
        } else if(links.size() == 0){
            super.cutNode();
        }
    }

    /**
     * The event is fired before the link is stored, and no edge is created here; createLinks or
     * addConceptLive binds the edge later.
     */
    public ConceptLink addLink(ICOM3Concept c){
        ConceptLink l = new ConceptLink(c, project);

        // fire the event so the users of the ontology are notified
        fireProjectItemEvent("PROJECTITEM_MODIFIED", this, l.getRange(), null);
        // add it to the link vector
        links.add(l);

        return l;
    }

    public void addLinksProperties() {

        Iterator it = links.iterator();
        ConceptLink e;

        while(it.hasNext()) {
            e = (ConceptLink)it.next();
            e.setValue("EDGE_CONTAINER", this);
            e.setValue("EDGE_RENDERER", getValue("NODE_RENDERER"));
        }
    }

    public void setupEdges(GinyDrawingBoard gd) {

        Iterator it = getLinks().iterator();

        if(it == null)
            return;

        while(it.hasNext()) {
            gd.addEdge(((ConceptLink)it.next()).getEdgeIdx());
        }

        addLinksProperties();
    }
    /**
     * Turns decoration on or off for every link's edge; the focus methods below call it.
     */
    public void decorateEdges(boolean on) {

        Iterator it = getLinks().iterator();

        if(it == null)
            return;

        while(it.hasNext()) {
            ((ConceptLink)it.next()).decorateEdge(on);
        }
    }

    /**
     * Only the board's edges are removed; the links stay, so setupEdges can add the same edge
     * indices back.
     */
    public void hideEdges(GinyDrawingBoard gd) {

        Iterator it = getLinks().iterator();

        if(it == null)
            return;

        while(it.hasNext()) {
            gd.removeEdge(((ConceptLink)it.next()).getEdgeIdx());
        }
    }

    public void createLinks() {

        ICOM3Schema schema = (ICOM3Schema)getSchema();
        RootGraph r = schema.getRootGraph();

        Iterator it = links.iterator();

        if(it == null)
            return;

        while(it.hasNext()) {
            ConceptLink l = (ConceptLink)it.next();
            // Both this node and each concept need a rootGraphNode already; edges run from concept
            // to axiom, as in addConceptLive.
            l.setEdgeIdx(r.createEdge(l.concept.rootGraphNode,
                                    this.rootGraphNode));
        }
    }

    public Vector getNodes(){
        Vector nodes = new Vector();

        Iterator it = links.iterator();

        if(it == null)
            return nodes;

        while(it.hasNext()){
            nodes.add(((ConceptLink)it.next()).getRange());
        }
        return nodes;
    }

    public String getFullName(){
        // The names ":top" and ":bottom" are returned bare; any other name becomes prefix, '/',
        // TYPE, '#', name.
        if(getName().equalsIgnoreCase(":top") || getName().equalsIgnoreCase(":bottom"))
            return getName();
        else
            return getPrefix() + '/' + TYPE + "#" + getName();
    }

    public int getDegree(){
        return links.size();
    }

    /**
     * Repeated calls after deletion do nothing.
     */
    public void cutNode(){

        if(isDeleted())
            return;

        if(links == null || links.size() <= 0){
            super.cutNode();
            return;
        }

        Iterator it = links.iterator();
        ConceptLink l;

        while(it.hasNext()){
            l = (ConceptLink)it.next();
            this.removeLink(l);
            // A fresh iterator is taken after each removal because removeLink changes the vector,
            // and the old iterator would fail on its next call. With two links, the first removal
            // cascades to the second and cuts the node, so the new iterator is empty and the loop
            // ends.
            it = links.iterator();
        }
    }

    public void addElement(Schema.SchemaElement el){
        // Elements that are neither associations nor concepts are only reported on standard output
        // and otherwise ignored.
        if(el instanceof ICOM3Association){
            addConcept((ICOM3Association) el);
        } else if(el instanceof ICOM3Concept){
            addConcept((ICOM3Concept)el);
        } else {
            System.out.println("ICOM3Axiom: Tried to add non-concept");
        }
    }

    /**
     * Builds a new vector of linked concepts on each call, so changing it does not change the
     * links.
     */
    public List getElements(){
        Vector v = new Vector();
        Iterator it = links.iterator();
        while(it.hasNext()){
            v.add(((ConceptLink)it.next()).getRange());
        }

        return v;
    }

    public void removeElement(Schema.SchemaElement el){
        if(el instanceof ICOM3Association){
            removeConcept((ICOM3Association)el);
        } else if(el instanceof ICOM3Concept){
            removeConcept((ICOM3Concept)el);
        }
    }

    /**
     * Moves this node to the mean of its concepts' centres. Example: concepts at x 0 with width 20
     * and x 100 with width 40 have centres 10 and 120, and each is divided by the total of 2
     * before summing, giving x 65. With no links the loop does not run and the node moves to (0,
     * 0).
     */
    public void align(){

        ICOM3Concept c;
        float new_x, new_y;

        new_x = new_y = 0;

        int total = getDegree();

        Iterator it = getLinks().iterator();

        while(it.hasNext()) {
            c = (ICOM3Concept)((ConceptLink)it.next()).getRange();
            new_x += (c.x + c.getNodeView().getWidth() / 2.0) / total;
            new_y += (c.y + c.getNodeView().getHeight() / 2.0) / total;
        }

        x = new_x;
        y = new_y;
    }

    /**
     * Scans every link and keeps the last one whose range is the given concept; null if none
     * matches.
     */
    public ConceptLink getLink(ICOM3Concept to) {

        ConceptLink rtn = null;
        ConceptLink temp;
        Iterator it = links.iterator();

        while(it.hasNext()) {
            temp = (ConceptLink)it.next();
            if(temp.getRange() == to)
                rtn = temp;
        }

        return rtn;
    }
    /**
     * Matches by graph edge index, not by position in the vector; null if no link has that edge.
     */
    public ConceptLink getLink(int index) {

        ConceptLink rtn = null;
        ConceptLink temp;
        Iterator it = links.iterator();

        while(it.hasNext()) {
            temp = (ConceptLink)it.next();
            if(temp.getEdgeIdx() == index)
                rtn = temp;
        }

        return rtn;
    }

    /**
     * Copies the schema's fixed property names into a new vector on each call.
     */
    public Vector getFixedEditableProperties(){
        Vector v = new Vector();

        String[] props = getSchema().getAxiomEditableProperties();

        for(int i = 0; i < props.length; i++)
            v.add(props[i]);

        return v;
    }
    public Vector getUserDefinedEditableProperties(){
        return editableProperties;
    }
    public void newEditableProperty(String n){
        editableProperties.add(n);
    }
    public void removeEditableProperty(String n){
        editableProperties.remove(n);
    }

    public void focusGained() {
        super.focusGained();
        decorateEdges(true);
    }
      /**
       * Edges are undecorated before the superclass handles focus loss, the reverse of the order
       * in focusGained.
       */
      public void focusLost() {
        decorateEdges(false);
        super.focusLost();
    }
}
