/*
 * A tabbed pane whose "Browser" tab shows a search panel above a tree of the current project, its
 * schemas and its concepts. Selecting a tree node drives the ProjectPanel drawing pane: it focuses
 * the schema's sub-panel and selects the concept there. selectInNavigationTree works the other
 * way, selecting a given node in the tree. The tree model comes from a ProjectNode built in
 * setProject and registered as a listener on the project. After registerInterests, the
 * NEW_SCHEMA_PANEL and SCHEMA_PANEL_CLOSED registers add schemas to the tree or remove them;
 * deRegisterInterests stops this. Concept children are loaded just before a node expands.
 */
package icom.util.ui;

import icom.app.data.ICOM3Node;
import icom.app.data.ICOMProject;
import icom.app.ui.ICOMSchemaPanel;
import icom.util.command.CommandBridge;
import icom.util.command.ValueChangedEvent;
import icom.util.command.ValueListener;
import icom.util.data.Project;
import icom.util.data.Schema;
import icom.util.data.navigation.ProjectNode;
import icom.util.data.navigation.SchemaNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class NavigationPanel extends JTabbedPane implements ValueListener {
    private static final long serialVersionUID = -943030392549152957L;
    private JTree tree;
	private SearchPanel search;
	private ProjectPanel drawingPane;
	/**
	 * Null until setProject gets a non-null project, and again after removeProject. search,
	 * renameProject and valueChanged dereference it, so they need a project set.
	 */
	private ProjectNode navigationSchemaRoot = null;

	/**
	 * The icons are read once, when the class is initialized, so the registers must hold them by
	 * then.
	 */
	protected static CommandBridge command = (CommandBridge) CommandBridge.getInstance();
	private static Icon ConceptIcon = (Icon) command.getRegister("Concept.image");
	private static Icon AssociationIcon = (Icon) command.getRegister("Association.image");
	private static Icon ProjectIcon = (Icon) command.getRegister("Project.image");
	private static Icon SchemaIcon = (Icon) command.getRegister("Schema.image");
	
	public NavigationPanel() {
		// Starts with an empty placeholder root, hidden until setProject installs a project model.
		tree = new JTree(new DefaultMutableTreeNode());
		// Single selection means getLastSelectedPathComponent in the listener is the one selected
		// node.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(new MyTreeSelectionListener());
		tree.setCellRenderer(new MyRenderer());
		tree.setRootVisible(false);
		tree.addTreeWillExpandListener(new MyTreeWillExpandListener());
		JPanel main = new JPanel();
		main.setLayout(new BorderLayout());
		main.add(new JScrollPane(tree), BorderLayout.CENTER);
		search = new SearchPanel(this);
		main.add(search, BorderLayout.NORTH);
		setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
		setPreferredSize(new Dimension(150, 200));
		setMinimumSize(new Dimension(10, 10));
		addTab("Browser", main);
	}
	
	/**
	 * The project gets a back reference to this panel. drawingPane is set only here;
	 * selectInDrawingPanel and select dereference it.
	 */
	public NavigationPanel(ProjectPanel projectPanel) {
		this();
		Project project = (Project) projectPanel.getProjectItem();
		setProject(project);
		project.setNavigationPanel(this);
		drawingPane = projectPanel;
	}
		
	/**
	 * Not called by the constructors; a caller must call it for schema panel events to reach
	 * valueChanged.
	 */
	protected void registerInterests() {
		command.addValueListener("NEW_SCHEMA_PANEL", this);
		command.addValueListener("SCHEMA_PANEL_CLOSED", this);
	}

	protected void deRegisterInterests() {
		command.removeValueListener("NEW_SCHEMA_PANEL", this);
		command.removeValueListener("SCHEMA_PANEL_CLOSED", this);
	}

	/**
	 * A null project leaves the current tree as it is. The cast to ICOMProject below assumes that
	 * project type.
	 */
	public void setProject(Project project) {
		if (project != null) {
			ProjectNode node = new ProjectNode(project.getName(), this);
	        navigationSchemaRoot = node;
	        ((ICOMProject)project).addProjectItemListener(node);
	        DefaultTreeModel projectRoot = node.treeModel(); 
	        tree.setModel(projectRoot);
	        tree.setRootVisible(true);
		}
	}
	
	public ProjectPanel getProjectPanel() {
		return drawingPane;
	}
	
	public void newProject(Project project) {
		setProject(project);
	}
	
	public ProjectNode getProject() {
		return navigationSchemaRoot;
	}
	
	/**
	 * Replaces the model with a hidden root that has an empty label. Does nothing when no project
	 * is set.
	 */
	public void removeProject() {
		if( (navigationSchemaRoot != null)) {
            navigationSchemaRoot = null;
            tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("")));
    		tree.setRootVisible(false);
		}		
	}
	
	public void renameProject(String newLabel) {
		navigationSchemaRoot.rename(newLabel);
	}
	
	public Vector search(String pattern) {
		ProjectNode project = navigationSchemaRoot;
		return project.getConcepts(pattern);
	}
	
	/**
	 * A schema node focuses its panel. A concept node first focuses the panel of the schema that
	 * owns it; only then is the focused panel the right ICOMSchemaPanel to select the node in. Any
	 * other value, including null from a cleared selection, refocuses the current panel with
	 * false.
	 */
	public void selectInDrawingPanel(DefaultMutableTreeNode node) {
		if (node instanceof TreeSchemaNode) {
			drawingPane.selectSubPanel(((TreeSchemaNode)node).getSchemaNode().getPanel(), true);
		} else if (node instanceof TreeConceptNode) {
			TreeConceptNode tNode = (TreeConceptNode) node;
			SchemaNode sNode = tNode.getGraphNode().getSchema();
			drawingPane.selectSubPanel(sNode.getPanel(), true);
			((ICOMSchemaPanel) drawingPane.getFocusedPanel()).select(tNode.getICOM3Node(), true);			
		} else {
			drawingPane.selectSubPanel(drawingPane.getFocusedPanel(), false);
		}
	}
	
	public void select(ICOM3Node node) {
		((ICOMSchemaPanel) drawingPane.getFocusedPanel()).select(node, true);
	}
	
	public void clearSelection() {
		tree.clearSelection();
	}
	
	/**
	 * Walks parent links up to the root and inserts each node at the front, so the path runs root
	 * first as TreePath needs. For example, a concept under a schema under the project gives
	 * [project, schema, concept].
	 */
	public void selectInNavigationTree(DefaultMutableTreeNode node) {
		DefaultMutableTreeNode path = node;
		Vector paths = new Vector();
		while (path != null) {
			paths.add(0, path);
			path =  (DefaultMutableTreeNode) path.getParent();
		}
		
		int size = paths.size();
		Object[] objs = new Object[size];
		for(int i = 0; i < size; i++) {
			objs[i] = paths.elementAt(i);
		}

		TreePath ipPath = new TreePath(objs);
		// Scrolling first makes the path visible, so its ancestors are open when the selection is
		// set.
		tree.scrollPathToVisible(ipPath);
		tree.setSelectionPath(ipPath);
	}
	
	public SearchPanel getSearchPanel() {
		return search;
	}
	
	/**
	 * The new value must be a ProjectItemPanel whose item is a Schema. For a new panel, the root
	 * records the panel before adding the schema.
	 */
	public void valueChanged(ValueChangedEvent e) {
		String register = e.getRegisterName();
		ProjectItemPanel pane = (ProjectItemPanel)e.getNewValue();
		if (register.equals("NEW_SCHEMA_PANEL")) {
			Schema pItem = (Schema) pane.getProjectItem();
			navigationSchemaRoot.setProjectPanel(pane);
			navigationSchemaRoot.addSchema(pItem);
		}  else if (register.equals("SCHEMA_PANEL_CLOSED")) {
			Schema pItem = (Schema) pane.getProjectItem();
			navigationSchemaRoot.removeSchema(pItem);
		} 
	}
		
	private class MyTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			// Null when the selection is cleared; selectInDrawingPanel handles that case in its
			// last branch.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
			selectInDrawingPanel(node);
		}
		
	}
	
	private class MyRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = -5101229321160923507L;

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );
			
			// A concept node that is neither a concept nor an association keeps the icon set by
			// the superclass. Any value that is neither a concept node nor a schema node gets the
			// project icon.
			if (value instanceof TreeConceptNode) {
				if (isConcept(value))
					setIcon(ConceptIcon);
				else if (isAssociation(value))
					setIcon(AssociationIcon);
			} else if (value instanceof TreeSchemaNode) {
				setIcon(SchemaIcon);
			} else {
				setIcon(ProjectIcon);
			}
			return this;		
		}
		
		private boolean isConcept(Object value) {
			TreeConceptNode node = (TreeConceptNode) value;		
			return node.isConcept();
		}
		
		private boolean isAssociation(Object value) {
			TreeConceptNode node = (TreeConceptNode) value;		
			return node.isAssociation();
		}		
	}
	
	private class MyTreeWillExpandListener implements TreeWillExpandListener {

		/**
		 * Children of a concept node are added just before it expands, so the tree fills in as the
		 * user opens it.
		 */
		public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) event.getPath().getLastPathComponent();
			if (node instanceof TreeConceptNode) {
				TreeConceptNode cNode = (TreeConceptNode) node;
				cNode.addChildren();
			}
			
			revalidate();
		}

		public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
			revalidate();
		}		
	}
}
