package icom.app.data;

import icom.app.ui.RenderScheme;
import icom.app.ui.giny.GinyDrawingBoard;
import icom.util.command.CommandAction;
import icom.util.command.CommandActionListener;
import icom.util.command.CommandBridge;
import icom.util.command.CommandModule;
import icom.util.data.Project;

import java.awt.Color;

import javax.swing.JOptionPane;

/**
 * A node of an ICOM3 schema: a class, an association, an axiom or an IsA. Besides its drawing
 * (GinyNode) it has a prefix (its schema's name), a definition, its own render scheme and the
 * deleted, temporary and inconsistent flags. While it has the focus it takes the editing commands
 * of the menus.
 */
public abstract class ICOM3Node extends GinyNode implements CommandActionListener {

	private static final long serialVersionUID = -6287452036178346562L;

	public static String TYPE = "Node";

	/** Marked by the reasoner; drawn in the inconsistent colour. */
	public boolean isInconsistent;
	/** A deduction not yet committed; drawn in the temporary colour. */
	public boolean isTemporary;
	/** The node's own scheme, used when it is decorated without one. */
	protected RenderScheme render = new RenderScheme();

	private boolean deleted;
	private String definition = "";
	private String temporalDefinition = "";

	public ICOM3Node(String name, String type, Project p) {
		super(name, type, p);
	}

	private static CommandBridge command() {
		return (CommandBridge) CommandBridge.getInstance();
	}

	public RenderScheme getRender() {
		return render;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	/** The prefix of the full name: the name of the node's schema. */
	public void setPrefix(String prefix) {
		setValue(ICOM3ConceptEntry.NODE_PREFIX, prefix);
	}

	public String getPrefix() {
		return (String) getValue(ICOM3ConceptEntry.NODE_PREFIX);
	}

	/** prefix/Type#name, or the bare name for :TOP and :BOTTOM. */
	public String getFullName() {
		if (getName().equalsIgnoreCase(":top") || getName().equalsIgnoreCase(":bottom"))
			return getName();
		return getPrefix() + '/' + getTypeName() + "#" + getName();
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
		setModified(true);
	}

	/** The definition being edited and not yet accepted. */
	public String getTemporalDefinition() {
		return temporalDefinition;
	}

	public void setTemporalDefinition(String temporalDefinition) {
		this.temporalDefinition = temporalDefinition;
	}

	/**
	 * Decorates the view; without a scheme the node's own one is brought up to date and used. The
	 * border takes the foreground colour, so inconsistent and temporary nodes show.
	 */
	public void decorate(RenderScheme s) {
		if (s == null) {
			s = render;
			s.setContext(this, s.isHighlighted(), !isLayoutable(), s.isSelected());
		}
		if (nodeView != null) {
			nodeView.setBorderPaint((Color) s.get(RenderScheme.FOREGROUND_COLOUR));
			super.decorate(s);
		}
	}

	/**
	 * Deletes the node: it is marked deleted, PROJECTITEM_DELETED is fired while it is still in
	 * its schema, then the schema drops it.
	 */
	public void cutNode() {
		if (deleted)
			return;
		deleted = true;
		ICOM3Schema schema = (ICOM3Schema) getSchema();
		fireProjectItemEvent("PROJECTITEM_DELETED", this, this, null);
		if (schema != null)
			schema.removeNode(this);
	}

	/** Nothing to align in general; axioms and IsAs place themselves between their concepts. */
	public void align() {
	}

	/** Redraws the node in its drawing board. */
	public void updateView() {
		GinyDrawingBoard board = (GinyDrawingBoard) getValue(NODE_RENDERER);
		if (board != null)
			board.drawNode(this);
	}

	/** Takes the position of the view, where the user may have moved it. */
	public void updatePosition() {
		if (nodeView != null) {
			x = nodeView.getXPosition();
			y = nodeView.getYPosition();
		}
	}

	/** Renames the node (its schema, tree and drawing follow) and redraws it. */
	public void rename(String name) {
		setName(name);
		updateView();
	}

	/** Shows the Data tab, where the node's name is edited. */
	public void executeRename() {
		showTab(0);
	}

	public void executeCopyName() {
		project.getProjectPanel().setClipboard(getFullName());
	}

	/** Deletes the node after the user confirms. */
	public void executeCut() {
		focusLost();
		int answer = JOptionPane.showConfirmDialog(null, "Delete " + getName() + " ?",
				"Confirmation request", JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.YES_OPTION) {
			GinyDrawingBoard board = (GinyDrawingBoard) getValue(NODE_RENDERER);
			cutNode();
			board.drawDiagram();
		}
	}

	private boolean isEditable() {
		return !((ICOM3Schema) getSchema()).isReadOnly();
	}

	/**
	 * The node becomes the focused item, and in an editable schema it takes CutObj and EditName.
	 */
	public void focusGained() {
		command().setRegister("FOCUSED_ITEM", this);
		if (isEditable()) {
			command().addCommandActionListener("CutObj", this);
			CommandModule.setState("CutObj", true);
			command().addCommandActionListener("EditName", this);
			CommandModule.setState("EditName", true);
		}
	}

	/** Gives the commands back and keeps the position the view has now. */
	public void focusLost() {
		if (command().getRegister("FOCUSED_ITEM") == this)
			command().setRegister("FOCUSED_ITEM", null);
		CommandModule.setState("CutObj", false);
		command().removeCommandActionListener("CutObj", this);
		CommandModule.setState("EditName", false);
		command().removeCommandActionListener("EditName", this);
		if (!deleted)
			updatePosition();
	}

	/**
	 * CutObj deletes, EditName renames; EditDeclarations, EditMetadata and SetDefinition show the
	 * Data, Metadata and Definition tabs of the properties pane.
	 */
	public void commandActionPerformed(CommandAction action) {
		String name = action.getActionCommand();
		if (name.equals("CutObj"))
			executeCut();
		else if (name.equals("EditName"))
			executeRename();
		else if (name.equals("EditDeclarations"))
			showTab(0);
		else if (name.equals("EditMetadata"))
			showTab(1);
		else if (name.equals("SetDefinition"))
			showTab(2);
	}

	private void showTab(int index) {
		project.getProjectPanel().getExtendedProjectPanel().getDataPanel().showTab(index);
	}
}
