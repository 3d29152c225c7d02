package icom.app.data;

import giny.model.RootGraph;
import giny.view.EdgeView;
import giny.view.GraphView;
import giny.view.NodeView;

import icom.app.ui.RenderScheme;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.data.Project;

import it.pelsarex.krdb.datamodel.Schema;

import java.awt.Color;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import phoebe.PEdgeView;
import phoebe.PNodeView;
import phoebe.util.PrintingFixTextNode;

/**
 * A ICOM3Association represents an association in a schema. An association typically connects two or more
 * top level nodes. Its attributes are shown in a separate field node anchored to the association node.
 */
public class ICOM3Association extends ICOM3Concept implements Schema.Association {

    private static final long serialVersionUID = -3707331640205151274L;

    int arity;
    Hashtable conceptList;

    // relates to the field node that is visibly drawn
    transient int fieldNodeRootGraphIdx;
    // - there is always exactly one edge to anchor the field node
    transient int fieldNodeEdgeIdx;

    // and the co-ords of the field node
    private double fieldsX, fieldsY;

    public static String TYPE = "Association";
    protected static Vector editableProperties = new Vector();

    /** Create an association without entries */
    public ICOM3Association(String label, boolean visible, Project prj) {
        super(label, 0, TYPE, visible, prj);
        ctype = TYPE;
        conceptList = new Hashtable();
    }

    /** Create an association with the given entries */
    public ICOM3Association(String label, int id, Hashtable cEntries, boolean visible, Project prj) {
        super(label, id, TYPE, visible, prj);
        ctype = TYPE;
        conceptList = cEntries;
        arity = conceptList.size();
    }

    public int getArity() {
        return arity;
    }

    public void setArity(int a) {
        arity = a;
    }

    public Hashtable getConceptList() {
        return conceptList;
    }

    public void setConceptList(Hashtable cl) {
        conceptList = cl;
    }

    public void addConceptEntry(ICOM3ConceptEntry cEntry) {
        String rname = cEntry.getName();

        conceptList.put(rname, cEntry);
        cEntry.setValue("EDGE_CONTAINER", this);
        cEntry.setValue("EDGE_RENDERER", getValue("NODE_RENDERER"));

        // register for events from the entry and the schema
        ICOM3Schema schema = (ICOM3Schema) getSchema();
        cEntry.addProjectItemListener(schema);
        schema.addConceptEntry(cEntry);
    }

    // edgeIdx - the internal index used to identify edges
    public ICOM3ConceptEntry lookupCE(int edgeIdx) {
        ICOM3ConceptEntry result = null;
        String label;
        ICOM3ConceptEntry cl;

        for (Enumeration cLinks = conceptList.keys(); cLinks.hasMoreElements(); ) {
            label = (String) cLinks.nextElement();
            cl = (ICOM3ConceptEntry) conceptList.get(label);
            if (cl.edgeIdx == edgeIdx) {
                result = cl;
                break;
            }
        }
        return result;
    }

    public void removeConceptEntry(String rname) {
        ICOM3ConceptEntry cEntry;
        boolean matched;

        if (conceptList != null) {
            matched = false;
            for (Enumeration keys = conceptList.keys(); keys.hasMoreElements() && !matched; ) {
                String k = (String) keys.nextElement();
                cEntry = (ICOM3ConceptEntry) conceptList.get(k);
                if (cEntry.getName().equals(rname)) {
                    removeEntry(k, cEntry);
                    matched = true;
                }
            }
        }
    }

    public void removeConceptEntry(ICOM3Concept cref) {
        ICOM3ConceptEntry cEntry;
        boolean matched;

        if (conceptList != null) {
            matched = false;
            for (Enumeration keys = conceptList.keys(); keys.hasMoreElements() && !matched; ) {
                String k = (String) keys.nextElement();
                cEntry = (ICOM3ConceptEntry) conceptList.get(k);
                if (cEntry.concept == cref) {
                    removeEntry(k, cEntry);
                    matched = true;
                }
            }
        }
    }

    public void removeConceptEntry(ICOM3ConceptEntry entry) {
        ICOM3ConceptEntry cEntry;
        boolean matched;

        if (conceptList != null) {
            matched = false;
            for (Enumeration keys = conceptList.keys(); keys.hasMoreElements() && !matched; ) {
                String k = (String) keys.nextElement();
                cEntry = (ICOM3ConceptEntry) conceptList.get(k);
                if (entry == cEntry) {
                    removeEntry(k, cEntry);
                    matched = true;
                }
            }
        }
    }

    private void removeEntry(Object k, ICOM3ConceptEntry cEntry) {
        cEntry.cutEdge();
        fireProjectItemEvent("PROJECTITEM_MODIFIED", this,
                cEntry.getRange(), null);
        // must be last - as registrations will be broken by removing
        // the entry.
        conceptList.remove(k);
        ((ICOM3Schema) getSchema()).removeConceptEntry(cEntry);
    }

    /** This should also del all the children of this record. */
    public void cutNode() {
        ICOM3ConceptEntry cEntry;

        // Check if object has already been cut (but not deleted)
        if (!isDeleted()) {
            // need to remove concept entries from schema as well if
            // to be really deleted
            if (conceptList != null && conceptList.size() > 0) {
                for (Enumeration keys = conceptList.keys(); keys.hasMoreElements(); ) {
                    cEntry = (ICOM3ConceptEntry) conceptList.get(keys.nextElement());
                    // Iterator is iterating over all entries less the removed
                    // one. So we always take the first one to remove until none
                    // are left.
                    removeConceptEntry(cEntry);
                    keys = conceptList.keys();
                }
            }

            GinyDrawingBoard gNode = (GinyDrawingBoard) getValue("NODE_RENDERER");
            gNode.removeNode(fieldNodeRootGraphIdx);
            gNode.removeEdge(fieldNodeEdgeIdx);
            super.cutNode();
        }
    }

    public int getDegree() {
        return conceptList.size();
    }

    public void ginyEdgeDraw(RenderScheme s) {
        ICOM3ConceptEntry cEntry;
        String key;

        if (s == null)
            s = new RenderScheme();
        for (Enumeration cKeys = conceptList.keys(); cKeys.hasMoreElements(); ) {
            key = (String) cKeys.nextElement();
            cEntry = (ICOM3ConceptEntry) conceptList.get(key);
            cEntry.decorateEdge(s.isSelected());
        }
    }

    public void ginyEdgeDraw() {
        ginyEdgeDraw(null);
    }

    // This method is called to setup this node on a GinyDrawingBoard
    // in terms of a NodeView
    void setShape(PNodeView nView, RenderScheme s) {
        nView.setShape(NodeView.DIAMOND);
        if (getFieldsVisible()) {
            // smaller size when the fields are visible
            nView.setWidth(15);
            nView.setHeight(15);
        } else {
            nView.setWidth(name.getWidth() * 1.5);
            nView.setHeight(name.getHeight() * 2.6);
            name.setOffset((nView.getWidth() - name.getWidth()) / 2,
                    (nView.getHeight() - name.getHeight()) / 2);
        }
    }

    public void ginyDraw(NodeView nView, RenderScheme s) {
        super.ginyDraw(nView, s);
        ginyEdgeDraw(s);
    }

    /** Over-rides (mostly) the method from superclass to ensure that
     * a hand drawn association is still drawn as required.
     */
    public void setFieldsVisible(boolean b) {
        super.setFieldsVisible(b);
        if (getFieldsVisible()) {
            redrawFields(getRender());
        }
    }

    public boolean getFieldsVisible() {
        return super.getFieldsVisible() && attrList != null && attrList.size() > 0;
    }

    public void decorate(RenderScheme s) {
        // Check if deleted before drawing an already deleted object
        if (!isDeleted()) {
            if (s == null)
                s = render;
            GinyDrawingBoard gNode =
                    (GinyDrawingBoard) getValue("NODE_RENDERER");
            GraphView g = gNode.graphView;
            PNodeView n = (PNodeView) g.getNodeView(fieldNodeRootGraphIdx);
            PEdgeView e = (PEdgeView) g.getEdgeView(fieldNodeEdgeIdx);
            n.setSelectedPaint((Color) s.get(RenderScheme.SELECT_COLOUR));
            e.setSelectedPaint((Color) s.get(RenderScheme.SELECT_COLOUR));

            if (isInconsistent) {
                n.setUnselectedPaint((Color) s.get(RenderScheme.INCONSISTENT_COLOUR));
                e.setUnselectedPaint((Color) s.get(RenderScheme.INCONSISTENT_COLOUR));
            } else if (!isLayoutable()) {
                n.setUnselectedPaint((Color) s.get(RenderScheme.ANCHOR_COLOUR));
                e.setUnselectedPaint((Color) s.get(RenderScheme.FOREGROUND_COLOUR));
            } else if (s.isSelected()) {
                n.setUnselectedPaint((Color) s.get(RenderScheme.SELECT_COLOUR));
                e.setUnselectedPaint((Color) s.get(RenderScheme.SELECT_COLOUR));
            } else {
                n.setUnselectedPaint(((Color) s.get(RenderScheme.EDITABLE_BACKGROUND_COLOUR)));
                e.setUnselectedPaint((Color) s.get(RenderScheme.FOREGROUND_COLOUR));
            }
            if (!getFieldsVisible()) {
                if (e != null)
                    g.hideGraphObject(e);
                if (n != null)
                    g.hideGraphObject(n);
            }
            s.drawHighlight(nodeView);
            super.decorate(s);
        }
    }

    public void redrawFields() {
        redrawFields(new RenderScheme());
    }

    public void redrawFields(RenderScheme s) {
        final int vgap = 5;
        final int hgap = 50;

        if (getFieldsVisible()) {
            GinyDrawingBoard gNode =
                    (GinyDrawingBoard) getValue("NODE_RENDERER");
            GraphView g = gNode.graphView;
            PNodeView n = (PNodeView) g.getNodeView(fieldNodeRootGraphIdx);
            if (n != null) {
                n.setToolTip(getName());
                n.setShape(NodeView.RECTANGLE);

                // need to remove all existing fields etc.
                n.removeAllChildren();

                n.setXPosition(fieldsX);
                n.setYPosition(fieldsY);

                // draw name
                PrintingFixTextNode nameLabel = new PrintingFixTextNode(getLabel());
                n.addChild(nameLabel);

                // get largest field name length, number of fields
                double currY = nameLabel.getHeight() + vgap + 2;
                double maxNameWidth = nameLabel.getWidth();

                if (attrList != null) {
                    PrintingFixTextNode fieldLabel;
                    for (Enumeration keys = attrList.elements(); keys.hasMoreElements(); ) {
                        Schema.Concept.Attribute attr = (Schema.Concept.Attribute) keys.nextElement();
                        String fieldName = attr.getName() + "  " + attr.getRange().getName();
                        fieldLabel = new PrintingFixTextNode(fieldName);
                        n.addChild(fieldLabel);
                        fieldLabel.setOffset(hgap / 10, currY);
                        currY += fieldLabel.getHeight() * .8;
                        maxNameWidth = Math.max(maxNameWidth, fieldLabel.getWidth());
                    }
                }
                currY += (attrList != null ? vgap : 3);

                GeneralPath path = new GeneralPath();
                // draw name and field rectangles
                path.moveTo(0f, 0f);
                path.lineTo(1f, 0f);
                if (attrList != null && attrList.size() > 0) {
                    float sc = (float) ((nameLabel.getHeight() + vgap + 2) / currY);
                    path.lineTo(1f, sc);
                    path.lineTo(0f, sc);
                    path.lineTo(1f, sc);
                }
                path.lineTo(1f, 1f);
                path.lineTo(0f, 1f);
                path.lineTo(0f, 0f);
                path.closePath();
                n.setPathTo(path);
                n.setHeight(currY);
                double currX = maxNameWidth + 2 * hgap / 10;
                n.setWidth(currX);
                nameLabel.setOffset((currX - nameLabel.getWidth()) / 2, vgap);
                n.setChildrenPickable(false);
            }
            PEdgeView ed = (PEdgeView) g.getEdgeView(fieldNodeEdgeIdx);
            if (ed != null) {
                ed.setStroke((Stroke) s.get(RenderScheme.DASH_STROKE));
                ed.setSourceEdgeEnd(EdgeView.NO_END);
                ed.setTargetEdgeEnd(EdgeView.NO_END);
            }

            // post-scripts
            if (s.isSelected() && n != null)
                n.setSelected(true);
        }
    }

    public int getFieldNodeEdgeIdx() {
        return fieldNodeEdgeIdx;
    }

    public void setFieldNodeEdgeIdx(int i) {
        fieldNodeEdgeIdx = i;
    }

    public int getFieldNodeRootGraphIdx() {
        return fieldNodeRootGraphIdx;
    }

    public void setFieldNodeRootGraphIdx(int i) {
        fieldNodeRootGraphIdx = i;
    }

    public boolean hasNodeIndex(int i) {
        return (rootGraphNode == i || fieldNodeRootGraphIdx == i);
    }

    public void focusGained() {
        Enumeration children;
        GinyDrawingBoard gNode =
                (GinyDrawingBoard) getValue("NODE_RENDERER");
        GraphView g = gNode.graphView;
        NodeView n = g.getNodeView(rootGraphNode);
        n.setUnselectedPaint((Color) render.get(RenderScheme.SELECT_COLOUR));

        // Also colours the entry edges.
        children = conceptList.elements();
        while (children.hasMoreElements())
            ((ConceptLink) children.nextElement()).focusGained();
        render.setSelected(true);
        decorate(render);

        // update the fields as well
        PNodeView fn = (PNodeView) g.getNodeView(fieldNodeRootGraphIdx);
        fn.setXPosition(fieldsX);
        fn.setYPosition(fieldsY);
        super.focusGained();
    }

    public void focusLost() {
        super.focusLost();
        GinyDrawingBoard gNode =
                (GinyDrawingBoard) getValue("NODE_RENDERER");
        GraphView g = gNode.graphView;
        PNodeView n = (PNodeView) g.getNodeView(rootGraphNode);
        n.setUnselectedPaint((Color) render.get(RenderScheme.EDITABLE_BACKGROUND_COLOUR));
        Enumeration children;

        render.setSelected(false);
        decorate(render);
        if (!isDeleted()) {
            updatePosition();
        }
        children = conceptList.elements();
        while (children.hasMoreElements())
            ((ConceptLink) children.nextElement()).focusLost();
    }

    /** Update position based on the node views' locations, including
     * the field node when the fields are visible.
     */
    public void updatePosition() {
        GinyDrawingBoard gNode =
                (GinyDrawingBoard) getValue("NODE_RENDERER");
        GraphView g = gNode.graphView;
        NodeView n = g.getNodeView(rootGraphNode);
        this.x = n.getXPosition();
        this.y = n.getYPosition();
        if (getFieldsVisible()) {
            PNodeView fn = (PNodeView) g.getNodeView(fieldNodeRootGraphIdx);
            this.fieldsX = fn.getXPosition();
            this.fieldsY = fn.getYPosition();
        }
    }

    public void updateView() {
        GinyDrawingBoard gNode =
                (GinyDrawingBoard) getValue("NODE_RENDERER");
        GraphView g = gNode.graphView;
        PEdgeView ed = (PEdgeView) g.getEdgeView(fieldNodeEdgeIdx);
        PNodeView n = (PNodeView) g.getNodeView(fieldNodeRootGraphIdx);
        if (!getFieldsVisible()) {
            g.hideGraphObject(ed);
            g.hideGraphObject(n);
        } else {
            g.showGraphObject(ed);
            g.showGraphObject(n);
        }
        super.updateView();
    }

    public String getFullName() {
        if (getName().equalsIgnoreCase(":top") || getName().equalsIgnoreCase(":bottom"))
            return getName();

        return (getPrefix() + '/' + getTypeName() + "#" + getName());
    }

    // METHODS REQUIRED BY Schema.Association INTERFACE

    /**
     * getEntry - retrieve an association entry given a label.
     * Every association must have a entry with a unique label.
     *
     * @param label  An association entry label
     * @return an association entry
     */
    public Schema.Association.AssociationEntry getEntry(String label) {
        AssociationEntry result = null;
        if (conceptList != null) {
            result = (ICOM3ConceptEntry) conceptList.get(label);
        }
        return result;
    }

    /**
     * newEntry - create a new association entry for this parent, using the
     * passed in string as a label. Must be used by CREATORS of new
     * associations.
     *
     * @param label An association entry label
     * @return the newly created association entry
     */
    public Schema.Association.AssociationEntry newEntry(String label, Schema.Concept range) {
        ICOM3Concept r = null;

        if (range instanceof ICOM3Association)
            r = (ICOM3Association) range;
        else if (range instanceof ICOM3Concept)
            r = (ICOM3Concept) range;

        // A diff way of creating edges, but the same data structure
        // must be produced.

        // concept->association
        int originalEdgeIdx =
                ((ICOM3Schema) this.getSchema()).getRootGraph().createEdge(r.getRootGraphNode(),
                        this.getRootGraphNode());
        ICOM3ConceptEntry newRole = new ICOM3ConceptEntry(label, r,
                originalEdgeIdx, ((GinyDrawingBoard) ((ICOM3Schema) this.getSchema()).getRenderer()).areRolesVisible(), project);

        addConceptEntry(newRole);
        return newRole;
    }

    /**
     * removeEntry - remove the passed association entry from this parent
     *
     * @param aEntry An association entry which is to be removed
     */
    public void removeEntry(Schema.Association.AssociationEntry aEntry) {
        removeConceptEntry((ICOM3ConceptEntry) aEntry);
    }

    /**
     * getAllEntries - return all association entries for this parent
     *
     * @return a vector containing all the association entries.
     */
    public List getAllEntries() {
        Collection c = conceptList.values();
        return new Vector(c);
    }

    /**
     * setupNode - add the association node to the drawing board, together
     * with its field node and the edge anchoring it.
     *
     * @param g A handle to the drawing board
     */
    public void setupNode(GinyDrawingBoard g) {
        RootGraph rg = g.getGraphPerspective().getRootGraph();
        int fNodeRootGraphNode, fEdgeRootGraphNode;

        g.addNode(getRootGraphNode());

        fNodeRootGraphNode = rg.createNode();
        fEdgeRootGraphNode = rg.createEdge(getRootGraphNode(), fNodeRootGraphNode);
        setFieldNodeRootGraphIdx(fNodeRootGraphNode);
        setFieldNodeEdgeIdx(fEdgeRootGraphNode);
        fieldsX = x;
        fieldsY = y + 30;

        g.addConnectedNode(fNodeRootGraphNode, new int[]{fEdgeRootGraphNode});
        GraphView gv = g.graphView;
        PNodeView n = (PNodeView) gv.getNodeView(fieldNodeRootGraphIdx);
        PEdgeView ed = (PEdgeView) gv.getEdgeView(fieldNodeEdgeIdx);
        if (!getFieldsVisible()) {
            gv.hideGraphObject(ed);
            gv.hideGraphObject(n);
        } else {
            gv.showGraphObject(ed);
            gv.showGraphObject(n);
        }
    }

    /**
     * setupEdges - draw the edges for this association from its concept entries
     *
     * @param g A handle to the drawing board
     */

    public void setupEdges(GinyDrawingBoard g) {
        ICOM3ConceptEntry ce;

        for (Iterator it = getAllEntries().iterator(); it.hasNext(); ) {
            ce = (ICOM3ConceptEntry) it.next();
            g.addEdge(ce.getEdgeIndex());
        }
    }

    /* Methods for maintaining editable properties */
    public Vector getFixedEditableProperties() {
        Vector v = new Vector();
        String[] ep = getSchema().getAssociationEditableProperties();
        for (int i = 0; i < ep.length; i++) {
            v.add(ep[i]);
        }
        return v;
    }

    public Vector getUserDefinedEditableProperties() {
        return editableProperties;
    }

    public void newEditableProperty(String p) {
        editableProperties.add(p);
    }

    public void removeEditableProperty(String p) {
        editableProperties.remove(p);
    }

    /** Moves the association to the centre of its connected concepts,
     * with the field node placed just below it.
     */
    public void align() {
        ICOM3Concept range;
        float newXPos = 0f, newYPos = 0f;
        int d = getDegree();
        for (Iterator it = getAllEntries().iterator(); it.hasNext(); ) {
            range = (ICOM3Concept) ((ICOM3ConceptEntry) it.next()).getRange();
            newXPos += (range.x + range.getNodeView().getWidth() / 2.0) / d;
            newYPos += (range.y + range.getNodeView().getHeight() / 2.0) / d;
        }
        x = newXPos;
        y = newYPos;
        fieldsX = x + 10;
        fieldsY = y + 50;
    }

    // number of ordered pairs of entries: degree! / (degree - 2)!
    int nameFields() {
        return factorial(getDegree()) / factorial(getDegree() - 2);
    }

    private int factorial(int n) {
        if (n < 1) {
            return 1;
        }
        return n * factorial(n - 1);
    }
}
