package icom.util.ui;

import icom.app.data.ICOMProject;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Class that wraps a NavigationPanel, a PropertiesPanel and a ProjectPanel in a JPanel.
 */
public class ExtendedProjectPanel extends JPanel {
    private static final long serialVersionUID = 8157863538954592977L;
    protected ProjectPanel projectPanel;
    protected NavigationPanel navigationPanel;
    protected PropertiesPanel dataPanel;

    private JSplitPane projectPane1;
    private JSplitPane projectPane2;


    /**
     * Constructor ExtendedProjectPanel
     * @param ws the WorkSpace that manages this project
     * @param p the ProjectPanel displaying the project's graph
     */
    ExtendedProjectPanel(WorkSpace ws, ProjectPanel p) {
        projectPanel = p;
        navigationPanel = new NavigationPanel(projectPanel);
        // The project panel's item must be an ICOMProject, or this cast fails.
        dataPanel = new PropertiesPanel(ws, (ICOMProject) projectPanel.getProjectItem());
        // Back-reference so the project panel can reach this wrapper.
        projectPanel.setExtendedProjectPanel(this);

        setLayout(new BorderLayout());

        projectPane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, projectPanel, dataPanel);
        // Extra vertical space goes to the graph, and the properties panel keeps its size.
        projectPane2.setResizeWeight(1.0);
        projectPane2.resetToPreferredSizes();
        projectPane2.setBorder(BorderFactory.createLineBorder(Color.GRAY,1));

        projectPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, navigationPanel, projectPane2);
        // The navigation panel keeps its width, and all extra width goes to the graph and
        // properties pane.
        projectPane1.setResizeWeight(0);
        projectPane1.resetToPreferredSizes();

        add(projectPane1, BorderLayout.CENTER);
    }

    /**
     * Method that returns this object's projectPanel.
     * @return the ProjectPanel
     */
    public ProjectPanel getProjectPanel() {
        return projectPanel;
    }

    /**
     * Method that returns this object's navigationPanel.
     * @return the NavigationPanel
     */
    public NavigationPanel getNavigationPanel() {
        return navigationPanel;
    }

    /**
     * Method that returns this object's dataPanel.
     * @return the PropertiesPanel
     */
    public PropertiesPanel getDataPanel() {
        return dataPanel;
    }

    /**
     * Should be called when this panel or one of its children gets focus
     */
    public void focusGained() {
        projectPanel.focusGained();
    }

    /**
     * Should be called when this panel or one of its children loses focus
     */
    public void focusLost() {
        projectPanel.focusLost();
    }
}
