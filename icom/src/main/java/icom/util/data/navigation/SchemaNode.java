/*
 * Mirrors one ICOM3Schema in the navigation panel. Each concept gets a GraphNode, and concepts
 * with no IsA parent sit directly under this node as roots. A GraphNode can appear as several
 * Swing tree instances, one under each tree instance of its parents. The schema and its project
 * notify projectItemEvent, which dispatches to the concept and IsA handlers; these keep the
 * navigation children, the names index and the DefaultTreeModel in step. Adding or removing an IsA
 * link moves concepts between root level and their parents, and an upward breadth-first walk keeps
 * cycles reachable from a root.
 */
package icom.util.data.navigation;

import icom.app.data.ICOM3Association;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3Node;
import icom.app.data.ICOM3Schema;
import icom.app.data.ICOMProject;
import icom.app.data.IsA;
import icom.app.data.interschema.ICOM3InterSchemaSubsumeAxiom;
import icom.util.data.Project;
import icom.util.data.ProjectItem;
import icom.util.data.ProjectItemListener;
import icom.util.ui.NavigationPanel;
import icom.util.ui.ProjectItemPanel;
import icom.util.ui.TreeConceptNode;
import icom.util.ui.TreeSchemaNode;

import it.pelsarex.krdb.datamodel.NavigationSchema;
import it.pelsarex.krdb.datamodel.Schema;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/* SchemaNode.java rappresenta il corrispettivo di ICOM3Schema nella struttura del NavigationPanel. */

public class SchemaNode extends NavigationNode implements ProjectItemListener, NavigationSchema {
    /**
     * Index from concept name to its GraphNode, covering roots and non-roots alike; every lookup
     * by name in the handlers goes through it, so it must be rekeyed whenever a concept is
     * renamed.
     */
    private Hashtable names;
    private DefaultTreeModel treeModel;
    private DefaultMutableTreeNode treeModelNode;
    private ICOM3Schema model;
    private ProjectItemPanel panel;
    /**
     * Roots of this node met by the last accessibleFrom walk; removeRelationFromGraph reads it
     * right after that walk, so no other walk may run in between.
     */
    private Vector nodesToRemove;
    private NavigationPanel navigationPanel;

    /**
     * Registers on the schema for its concept and IsA events, and on the project, which reports
     * inter-schema subsumption axioms.
     */
    protected SchemaNode(ICOM3Schema model, DefaultTreeModel treeModel, ProjectItemPanel panel,
            NavigationPanel navigationPanel) {
        super(model.getName());
        this.model = model;
        model.addProjectItemListener(this);
        ICOMProject project = (ICOMProject) model.getProject();

        project.addProjectItemListener(this);
        names = new Hashtable();
        this.treeModel = treeModel;
        this.panel = panel;
        this.treeModelNode = new TreeSchemaNode(this);

        this.navigationPanel = navigationPanel;
    }

    public Schema getIcomSchema() {
        return model;
    }

    public ProjectItemPanel getPanel() {
        return panel;
    }

    /**
     * Returns null when no concept of that name is indexed.
     */
    public GraphNode getNode(String nodeName) {
        return (GraphNode) names.get(nodeName);
    }

    public void rename(String newName) {
        super.rename(newName);
        treeModelNode.setUserObject(newName);
        parent.childRenamed(this, treeModel);
    }

    /**
     * Case-insensitive substring match over every indexed concept, in Hashtable order; an empty
     * searchText matches all of them, since indexOf of an empty string is 0.
     */
    public Vector getNodesIncluding(String searchText) {
        Vector matches = new Vector();
        Enumeration elements = names.elements();
        GraphNode localNode = null;

        while (elements.hasMoreElements()) {
            localNode = (GraphNode) elements.nextElement();
            if (localNode.toString().toUpperCase().indexOf(searchText.toUpperCase()) > -1) {
                matches.addElement(localNode);
            }
        }

        return matches;
    }

    protected DefaultMutableTreeNode getTreeModelNode() {
        return treeModelNode;
    }

    public DefaultTreeModel getTreeModel() {
        return treeModel;
    }

    /**
     * Keeps names in step with the root children, keyed by the child's current toString.
     */
    protected void addChild(NavigationNode node) {
        super.addChild(node);

        names.put(node.toString(), node);
    }

    protected void removeChild(NavigationNode node) {
        super.removeChild(node);

        names.remove(node.toString());
    }

    /**
     * Moves the renamed child's tree node from indexOld to indexNew, the inherited positions read
     * right after the super call, so the Swing tree keeps the order of the navigation children;
     * nodeStructureChanged then redraws the whole subtree.
     */
    protected void childRenamed(NavigationNode child, DefaultTreeModel treeModel) {
        super.childRenamed(child, treeModel);

        TreeConceptNode oldTreeNode = (TreeConceptNode) treeModelNode.getChildAt(indexOld);
        treeModelNode.remove(indexOld);
        treeModelNode.insert(oldTreeNode, indexNew);

        treeModel.nodeStructureChanged(treeModelNode);
    }

    // AGGIUNGI NODO
    public void addConcept(Schema.Concept newC) {
        ICOM3Node node = (ICOM3Node) newC;
        GraphNode newNode = new GraphNode(node, this);

        addChild(newNode);

        // A new concept starts as a root; its index among the navigation children is reused as the
        // insertion index under the schema tree node, so both orders match.
        int index = getIndex(newNode);

        treeModel.insertNodeInto(newNode.addInstance(), treeModelNode, index);
    }

    // Solo i concetti senza figli possono essere rimossi
    public void removeConcept(Schema.Concept conc) {
        ICOM3Node node = (ICOM3Node) conc;
        GraphNode graphNode = (GraphNode) names.get(node.getName());

        // Only leaves are removed; for a concept with children only a message is printed.
        if (!(graphNode.getChildCount() == 0)) {
            System.out.println("Trying to remove a concept that is not a leaf.");
        } else {
            // Parents are read before anything changes: with none the concept is a root and
            // removeChild also drops it from names, otherwise it is detached from each of its
            // parents.
            Iterator iterator = graphNode.getAllParents();
            graphNode.removeInstances(treeModel);
            if (!iterator.hasNext()) {
                removeChild(graphNode);
            } else {
                while (iterator.hasNext()) {
                    NavigationNode parent = (NavigationNode) iterator.next();
                    parent.removeChild(graphNode);
                }
            }
        }
    }

    // RINOMINA CONCETTO
    public void renameConcept(Schema.Concept newC, String oldName, String newName) {
        GraphNode graphNode = (GraphNode) names.get(oldName);

        // Rekeys names only when the name really changes; the GraphNode and its tree instances are
        // renamed in both cases.
        if (!(oldName.equals(newName))) {
            names.remove(oldName);
            names.put(newName, graphNode);
        }

        graphNode.rename(newName, treeModel);
    }

    public void addIsA(Schema.ISA cid) {
        // Links each sub of the ISA to its super; a sub missing from names gives a null child,
        // which addRelationToGraph ignores.
        Schema.Concept concept = (Schema.Concept) cid.getSuper();
        GraphNode parent = (GraphNode) names.get(concept.getName());

        if (parent != null) {
            List lco = cid.getSubs();
            Schema.Concept co;
            GraphNode child;
            Iterator iterator = lco.iterator();

            while (iterator.hasNext()) {
                co = (Schema.Concept) iterator.next();
                child = (GraphNode) names.get(co.getName());
                addRelationToGraph(child, parent);
            }
        } else
            System.out.println("Trying to insert an isa relation with nonexisting parent.");
    }

    public void addIsA(ICOM3InterSchemaSubsumeAxiom partial_id) {
        Schema.Concept concept = partial_id.getTo();
        GraphNode parent = (GraphNode) names.get(concept.getName());

        // The axiom is applied only when its target concept belongs to this schema; if the source
        // lies in another schema, its name lookup yields null and nothing is linked.
        if (parent == null || concept.getSchema() != model) {
            System.out.println("Trying to insert an isa relation with nonexisting parent.");
        } else {
            Schema.Concept co = partial_id.getFrom();
            GraphNode child = (GraphNode) names.get(co.getName());
            addRelationToGraph(child, parent);
        }
    }

    public void removeIsA(Schema.ISA cid) {
        // Mirrors addIsA: each sub is unlinked from the super, and a missing super only prints a
        // message.
        Schema.Concept concept = (Schema.Concept) cid.getSuper();
        GraphNode parent = (GraphNode) names.get(concept.getName());
        if (parent != null) {
            List lco = cid.getSubs();
            Schema.Concept co;
            GraphNode child;
            Iterator iterator = lco.iterator();

            while (iterator.hasNext()) {
                co = (Schema.Concept) iterator.next();
                child = (GraphNode) names.get(co.getName());
                removeRelationFromGraph(child, parent);
            }
        } else
            System.out.println("Trying to remove an isa relation with nonexisting parent.");
    }

    public void removeIsA(ICOM3InterSchemaSubsumeAxiom partial_id) {
        Schema.Concept concept = partial_id.getTo();
        GraphNode parent = (GraphNode) names.get(concept.getName());

        if (parent == null || concept.getSchema() != model) {
            System.out.println("Trying to remove an isa relation with nonexisting parent.");
        } else {
            Schema.Concept co = partial_id.getFrom();
            GraphNode child = (GraphNode) names.get(co.getName());
            removeRelationFromGraph(child, parent);
        }
    }

    public void projectItemEvent(String msgid, ProjectItem obj, Object oldValue, Object newValue) {
        // Concept and association events first reset the search panel, then a rename, delete or
        // new message goes to the matching concept handler; other messages only reset it.
        if ((obj instanceof ICOM3Concept) || (obj instanceof ICOM3Association)) {// Azioni
            // su
            // Concept
            // o
            // Associate
            navigationPanel.getSearchPanel().initializeSearchPanel();
            if (msgid.equals("PROJECTITEM_RENAMED"))
                renameConcept((ICOM3Concept) obj, (String) oldValue, (String) newValue);
            else if (msgid.equals("PROJECTITEM_DELETED")) {
                removeConcept((ICOM3Concept) obj);
            } else if (msgid.equals("PROJECTITEM_NEW")) {
                addConcept((ICOM3Concept) obj);
            }
        } else if (obj instanceof IsA) { // Azioni su IsA nello schema
            if (msgid.equals("PROJECTITEM_DELETED")) {
                removeIsA((IsA) obj);
            } else if (msgid.equals("PROJECTITEM_NEW")) {
                addIsA((IsA) obj);
            } else if (msgid.equals("PROJECTITEM_MODIFIED")) {
                // A modified IsA carries one changed sub: a null oldValue means newValue was added
                // to the subs, a null newValue means oldValue was taken out.
                if (oldValue == null)
                    addToExistingIsA((IsA) obj, (ICOM3Concept) newValue);
                else if (newValue == null) {
                    removeFromExistingIsA((IsA) obj, (ICOM3Concept) oldValue);
                }
            }
        } else if (obj instanceof Project) { // Azioni su partial IsA nel
            // progetto
            try {
                // Project-level events carry the axiom in newValue or oldValue; when that value is
                // some other kind of item the cast fails and the event is ignored.
                if (msgid.equals("PROJECTITEM_NEW"))
                    addIsA((ICOM3InterSchemaSubsumeAxiom) newValue);
                else if (msgid.equals("PROJECTITEM_DELETED"))
                    removeIsA((ICOM3InterSchemaSubsumeAxiom) oldValue);
            } catch (ClassCastException e) {
            }
        } else if (msgid.equals("PROJECTITEM_RENAMED") && obj.equals(model)) {
            // Viene rinominato lo schema. Repaint grafico dello schema
            rename(model.getName());
        }
        // Every event, handled or not, ends with a repaint of the panel.
        navigationPanel.repaint();
    }

    // verifica se toFind e' raggiungibile risalendo da father;
    // le radici incontrate vengono raccolte in nodesToRemove
    private boolean accessibleFrom(GraphNode toFind, GraphNode father) {

        // checked is keyed by node name, so each name is expanded once and cycles end the walk,
        // which also stops as soon as toFind is reached. Example: with A a root, B under A and C
        // under B, accessibleFrom(A, C) visits C, B, then A, returns true and leaves nodesToRemove
        // holding A.
        Hashtable checked = new Hashtable();

        boolean found = false;
        Vector nodesToVisit = new Vector();

        nodesToVisit.addElement(father);

        // private variabile di classe
        nodesToRemove = new Vector();

        GraphNode temp;
        while (nodesToVisit.size() > 0 && !found) {

            temp = (GraphNode) nodesToVisit.elementAt(0);
            nodesToVisit.removeElement(temp);

            // A node is collected as a root when it is one of this node's own children; this
            // happens before the checked test, so a root reached twice is listed twice.
            if (getIndex(temp) >= 0) {
                nodesToRemove.addElement(temp);
            }

            if (checked.get(temp.toString()) == null) {
                if (temp == toFind)
                    found = true;
                else {
                    checked.put(temp.toString(), temp);

                    Iterator iteratore = temp.getAllParents();

                    while (iteratore.hasNext()) {
                        nodesToVisit.addElement(iteratore.next());
                    }
                }
            }
        }

        return found;
    }

    // private variabile di classe
    private void removeAncestor() {
        // Uses super.removeChild so the names entry stays: each collected root is still in the
        // graph, now reached through the new root, and only its top-level place and its tree
        // instances under this node go away.
        GraphNode temp = null;
        Iterator iteratore = nodesToRemove.iterator();
        while (iteratore.hasNext()) {
            temp = (GraphNode) iteratore.next();

            super.removeChild(temp);
            temp.removeInstancesFrom(this, treeModel);
        }
    }

    /**
     * The names put restores the entry that removeChild dropped when the child left root level.
     */
    private void addChildTo(GraphNode child, GraphNode parent) {
        parent.addChild(child);
        names.put(child.toString(), child);
    }

    private void addRelationToGraph(GraphNode child, GraphNode parent) {
        // A null child, an existing link or a self-link leaves the graph as it is.
        if ((child == null) || child.hasParent(parent) || (child == parent))
            return;

        // True when child is one of parent's ancestors, so the new link closes a cycle.
        boolean accessible = accessibleFrom(child, parent);

        // A root that is not an ancestor of parent leaves root level and its top-level tree
        // instance goes; a root on the cycle stays a root, since otherwise no root would lead into
        // the cycle.
        if (!child.getAllParents().hasNext() && !accessible) {
            removeChild(child);
            child.removeInstancesFrom(this, treeModel);
        }

        addChildTo(child, parent);
        int index = parent.getIndex(child);

        // A fresh tree instance of child is inserted under every tree instance of parent, at the
        // child's index among parent's navigation children.
        Iterator iterator = parent.getInstances();
        TreeConceptNode nodoAlbero = null;
        while (iterator.hasNext()) {
            nodoAlbero = (TreeConceptNode) iterator.next();
            treeModel.insertNodeInto(child.addInstance(), nodoAlbero, index);
        }
    }

    private void removeRelationFromGraph(GraphNode child, GraphNode parent) {
        if ((child == null) || (!child.hasParent(parent)))
            return;

        // The tree instances under parent go first, while the link still exists, then the
        // navigation link itself.
        child.removeInstancesFrom(parent, treeModel);
        parent.removeChild(child);

        boolean noParent = !(child.getAllParents().hasNext());
        // accessibleFrom also refills nodesToRemove with the roots above parent, which
        // removeAncestor uses below.
        boolean accessible = accessibleFrom(child, parent);
        boolean isRoot = getIndex(child) >= 0;

        if (noParent && !isRoot) { // Se noParent False, non è radice del grafo
            // A concept left without parents becomes a root; super.addChild is enough because
            // names already holds it. If it was an ancestor of parent, the roots above parent are
            // now reachable from it and lose their top-level place.
            super.addChild(child);

            int index = getIndex(child);
            treeModel.insertNodeInto(child.addInstance(), treeModelNode, index);

            if (accessible) {
                removeAncestor();
            }
        }
    }

    /**
     * Links one sub newly added to an existing IsA to that IsA's super.
     */
    private void addToExistingIsA(IsA isA, Schema.Concept toAdd) {
        Schema.Concept concept = isA.getSuper();
        GraphNode parent = (GraphNode) names.get(concept.getName());

        GraphNode child = (GraphNode) names.get(toAdd.getName());
        addRelationToGraph(child, parent);
    }

    /**
     * Unlinks one sub taken out of an existing IsA from its super.
     */
    private void removeFromExistingIsA(IsA isA, Schema.Concept toRemove) {
        Schema.Concept concept = isA.getSuper();
        GraphNode parent = (GraphNode) names.get(concept.getName());

        GraphNode child = (GraphNode) names.get(toRemove.getName());
        removeRelationFromGraph(child, parent);
    }
}
