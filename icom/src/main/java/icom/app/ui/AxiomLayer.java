package icom.app.ui;

import icom.app.data.ICOM3Concept;
import icom.app.data.ICOMProject;
import icom.app.data.interschema.ICOM3InterSchemaAxiom;
import icom.app.data.interschema.ICOM3InterSchemaDisjointAxiom;
import icom.app.data.interschema.ICOM3InterSchemaEquivAxiom;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.command.CommandAction;
import icom.util.command.CommandBridge;
import icom.util.data.ProjectItem;
import icom.util.ui.ProjectItemPanel;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.Line2D;
import java.beans.PropertyVetoException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Swing renderer to show Axioms plus layer management.
 */
public class AxiomLayer extends ProjectItemPanel {

    private static final long serialVersionUID = -9143276733273508898L;
    // Fonts and strokes
    Font theFont;
    Stroke currentStroke;
    Stroke thinStroke;
    Stroke wideStroke;

    // Commands
    CommandBridge command = (CommandBridge) CommandBridge.getInstance();

    // Current render scheme
    RenderScheme renderScheme;

    // List of selected items
    Vector axiomsSelected;
    Vector itemSelectionListeners;

    // Status for the layout
    boolean panelClosed, hasFocus;

    // Visual Filter
    boolean constraintsVisible = true;

    /**
     * Creates a render layer for the given project.
     */
    public AxiomLayer(ICOMProject project) {
        super();
        setOpaque(false);
        setProjectItem(project);

        // Create initial selection list
        itemSelectionListeners = new Vector();
        axiomsSelected = new Vector();

        // Get render scheme
        renderScheme = new RenderScheme();

        hasFocus = true;
        panelClosed = false;

        // Create font and strokes
        theFont = new Font("Serif", Font.BOLD, 14);
        thinStroke = new BasicStroke(2.0f);

        // Recover constraints visibility state
        recoverVisualizationFilterStatus();

        // Start render thread
        startRedrawThread();
    }

    /**
     * Adds a new item selection listener.
     */
    public void addItemSelectionListener(ItemSelectionListener listener) {
        itemSelectionListeners.add(listener);
    }

    /**
     * Removes an item selection listener.
     */
    public void removeItemSelectionListener(ItemSelectionListener listener) {
        itemSelectionListeners.remove(listener);
    }

    /**
     * Fires an item selection.
     */
    public void fireItemSelection(Object item, int button, int x, int y,
            Component subPanel) {
        Iterator i = itemSelectionListeners.iterator();
        while (i.hasNext()) {
            ItemSelectionListener listener = (ItemSelectionListener) i.next();
            listener.itemSelected(item, button, x, y, subPanel);
        }
    }

    /**
     * Gets a command action and recover previous constraints visibility status.
     */
    private void recoverVisualizationFilterStatus() {
        CommandAction toggleConstraintsVisible = command.getCommandActionObject(
                "ConstraintsVisible");
        // Recover previous visualization status
        Object visualFilterState = toggleConstraintsVisible.
                getValue("Visual Filter State");
        if (visualFilterState == null) {
            visualFilterState = "Deselected";
            toggleConstraintsVisible.putValue("Visual Filter State",
                    visualFilterState);
        }
        if ((visualFilterState.equals("Deselected") && !constraintsVisible) ||
                (visualFilterState.equals("Selected") && constraintsVisible)) {
            toggleConstraintsVisible();
        }
    }

    /**
     * Modified flags this and redraws.
     */
    public void setModified(boolean modified) {
        super.setModified(modified);
        repaint();
    }

    /**
     * Sets the current project item.
     */
    public void setProjectItem(ProjectItem item) {
        super.setProjectItem(item);
        if (item instanceof ICOMProject) {
            ((ICOMProject) item).setRenderer(this);
        }
        repaint();
    }

    /**
     * Receives a click.
     */
    public void clickedOn(Object object, int button, int x, int y) {
        fireItemSelection(object, button, x, y, this);
    }

    /**
     * Returns whether constraints are visible or not.
     */
    public boolean areConstraintsVisible() {
        return constraintsVisible;
    }

    /**
     * Toogles whether constraints are visible or not.
     */
    public void toggleConstraintsVisible() {
        constraintsVisible = !constraintsVisible;
        ICOMProject project = (ICOMProject) getProjectItem();
        // Toggle disjointness axioms
        int axioms = project.getNumberOfAxioms();
        for (int i = 0; i < axioms; i++) {
            ICOM3InterSchemaAxiom axiom = project.getAxiom(i);
            if (axiom instanceof ICOM3InterSchemaDisjointAxiom ||
                    axiom instanceof ICOM3InterSchemaEquivAxiom) {
                axiom.toggleVisibility();
                removeSelection(axiom);
            }
        }
    }

    /**
     * Paints current layer, unless involved schemas are invisible.
     */
    public void paintComponent(Graphics g) {
        paintAxioms((Graphics2D) g);
    }

    /**
     * Paints current axioms in the project
     */
    public void paintAxioms(Graphics2D g) {
        ICOMProject project = (ICOMProject) getProjectItem();
        g.setStroke(thinStroke);
        g.setFont(theFont);
        int axioms = project.getNumberOfAxioms();
        for (int i = 0; i < axioms; i++) {
            ICOM3InterSchemaAxiom axiom = project.getAxiom(i);
            if (axiom != null) {
                ICOM3Concept from = axiom.getFrom();
                ICOM3Concept to = axiom.getTo();
                if (from == null || to == null) {
                    continue;
                }

                // Get concept renderers
                GinyDrawingBoard fromRenderer =
                        (GinyDrawingBoard) from.getValue(
                        "NODE_RENDERER");
                GinyDrawingBoard toRenderer =
                        (GinyDrawingBoard) to.getValue(
                        "NODE_RENDERER");
                if (fromRenderer == null || toRenderer == null) {
                    continue;
                }

                // Get panels and skip if invisible
                ICOMSchemaPanel fromPanel = fromRenderer.getSchemaPanel();
                ICOMSchemaPanel toPanel = toRenderer.getSchemaPanel();
                if (fromPanel == null || toPanel == null) {
                    continue;
                }
                if (!fromPanel.isShowing() || !toPanel.isShowing()) {
                    continue;
                }

                // Render axiom as appropriate
                if (axiomsSelected.contains(axiom)) {
                    renderScheme.setContext(axiom, true, false, false, true);
                    ICOMProjectPanel icomProjectPanel =
                            (ICOMProjectPanel) command.getRegister(
                            "FOCUSED_PROJECT_PANEL");
                    JDesktopPane desktop = icomProjectPanel.getDesktop();

                    JInternalFrame currentFrame = desktop.getSelectedFrame();

                    try {
                        if (currentFrame != null) {
                            currentFrame.setSelected(false);
                        }
                    } catch (PropertyVetoException e) {
                        e.printStackTrace();
                    }
                } else {
                    renderScheme.setContext(axiom, true, false, false, false);
                }
                axiom.draw(g, renderScheme);
            }
        }
    }

    /**
     * Returns the closest axiom located at the given point, null if none.
     * Position is expressed in absolute coordinates.
     */
    public ICOM3InterSchemaAxiom findAxiomAt(int x, int y) {
        ICOM3InterSchemaAxiom closest = null;
        double minDist, distance;
        minDist = 9999;
        ICOMProject project = (ICOMProject) getProjectItem();
        int axioms = project.getNumberOfAxioms();
        for (int i = 0; i < axioms; i++) {
            ICOM3InterSchemaAxiom axiom = project.getAxiom(i);
            distance = lineDist(axiom, x, y);

            if (minDist > distance) {
                minDist = distance;
                closest = axiom;
            }
        }
        if (minDist > 7) {
            closest = null;
        } else {
            repaint();
        }

        return closest;
    }


    /**
     * Get the minimun distance from a point to the segment joining the axiom's concepts.
     */
    protected double lineDist(ICOM3InterSchemaAxiom axiom, int x1, int y1) {
        Point from, to;
        double distance = 9999;
        double x, x2, y, y2;

        from = axiom.getAdjustedCenter(axiom.getFrom(), null);
        to = axiom.getAdjustedCenter(axiom.getTo(), null);

        x = from.getX();
        x2 = to.getX();
        y = from.getY();
        y2 = to.getY();

        distance = Line2D.ptSegDist(x, y, x2, y2, x1, y1);

        return distance;
    }

    /**
     * Gets the size of the axioms vector in project
     */
    private int getNumberOfAxioms() {
        return ((ICOMProject) getProjectItem()).getNumberOfAxioms();
    }

    /**
     * Adds an axiom from selection.
     */
    public void addSelection(ICOM3InterSchemaAxiom axiom) {
        if (!axiomsSelected.contains(axiom)) {
            axiomsSelected.add(axiom);
            axiom.focusGained();
        }
        repaint();
    }

    /**
     * Removes an axiom from the selection.
     */
    public void removeSelection(ICOM3InterSchemaAxiom axiom) {
        if (axiomsSelected.contains(axiom)) {
            axiomsSelected.remove(axiom);
            axiom.focusLost();
        }
        repaint();
    }

    /**
     * Removes all items from the current selection.
     */
    public void removeAllSelection() {
        // Removes all items
        while (axiomsSelected.size() > 0) {
            removeSelection((ICOM3InterSchemaAxiom) axiomsSelected.firstElement());
        }
        repaint();
    }

    /**
     * Returns whether the given item is selected or not.
     */
    public boolean isSelected(ICOM3InterSchemaAxiom axiom) {
        return axiomsSelected.contains(axiom);
    }

    /**
     * Returns an iterator through selected axioms
     */
    public Iterator getSelected() {
        return axiomsSelected.iterator();
    }

    /**
     * Changes focus status of selected items.
     */
    public void setSelectionFocus(boolean status) {
        Iterator i = axiomsSelected.iterator();
        while (i.hasNext()) {
            ICOM3InterSchemaAxiom axiom = (ICOM3InterSchemaAxiom) i.next();
            if (status) {
                axiom.focusGained();
            } else {
                axiom.focusLost();
            }
        }
    }

    /**
     * This event is received when the current project panel acquires the focus.
     */
    public void focusGained() {
        hasFocus = true;
        setSelectionFocus(true);
    }

    /**
     * This event is received when the current project panel loses focus.
     */
    public void focusLost() {
        hasFocus = false;
        setSelectionFocus(false);
    }

    /**
     * This event is received when the current project panel acquires the
     * focus. The focus is only obtained if there are any selected items.
     */
    public boolean tryFocusGained() {
        focusGained();
        return (axiomsSelected.size() > 0);
    }

    /**
     * Tries to close current layer.
     */
    public boolean tryClose() {
        panelClosed = true; // allows redraw thread to earn some rest
        return true;
    }

    /**
     * Selects an axiom at the given point.
     */
    public ICOM3InterSchemaAxiom selectAxiom(int x, int y) {
        ICOM3InterSchemaAxiom axiom = findAxiomAt(x, y);
        if (axiom == null) {
            removeAllSelection();
        } else {
            clickedOn(axiom, 0, x, y);
            if (!isSelected(axiom)) {
                removeAllSelection();
                addSelection(axiom);
            }
        }
        return axiom;
    }


    /**
     * Fired when the project item is modified or deleted.
     */
    public void projectItemEvent(String eventName, ProjectItem item, Object oldValue, Object newValue) {

        if (eventName.equals("PROJECTITEM_MODIFIED")) {
            repaint();
        } else {
            if (eventName.equals("PROJECTITEM_DELETED")) {
                if (item instanceof ICOM3InterSchemaAxiom) {
                    removeSelection((ICOM3InterSchemaAxiom) item);
                }
                repaint();
            }
        }
    }

    /**
     * Starts redraw thread.
     */
    private void startRedrawThread() {
        Thread redrawThread = new Thread() {

            boolean mac = System.getProperty("os.name").startsWith(
                    "Mac");

            void snooze(int millis) {
                try {
                    if (mac) {
                        sleep(millis * 5);
                    } else {
                        sleep(millis);
                    }
                } catch (InterruptedException e) {
                }
            }

            public void run() {
                int framePause = 40; // in millis
                while (!panelClosed) { // finishes with tab
                    if (hasFocus && getNumberOfAxioms() > 0) {
                        repaint();
                        Toolkit.getDefaultToolkit().sync();
                        snooze(framePause); // approx 25 frames per second.
                    } else {
                        snooze(framePause * 300); // about one frame every 12 seconds.
                    }
                }
            }
        };
        redrawThread.start();
    }
}
