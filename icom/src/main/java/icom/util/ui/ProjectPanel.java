package icom.util.ui;

import icom.util.command.CommandAction;
import icom.util.command.CommandActionListener;
import icom.util.command.CommandBridge;
import icom.util.command.CommandModule;
import icom.util.command.ValueChangedEvent;
import icom.util.command.ValueListener;
import icom.util.command.ValueProvider;
import icom.util.data.Project;
import icom.util.data.ProjectItem;
import icom.util.data.Schema;

import java.awt.BorderLayout;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Shows a project: a desktop with one internal frame for each panel of its items (its schemas).
 * While its project is the one shown it sets FOCUSED_PROJECT_PANEL and FOCUSED_PROJECT, adds the
 * frame of each new schema panel and removes the frame of a closed one, and handles CloseProject.
 */
public class ProjectPanel extends ProjectItemPanel
		implements ValueProvider, ValueListener, CommandActionListener {
	private static final long serialVersionUID = 4203315745232960287L;

	public static final String DEFAULT_NAME = "Untitled";

	protected CommandBridge command = (CommandBridge) CommandBridge.getInstance();
	protected JDesktopPane desktop = new JDesktopPane();
	protected InternalFrames intFrameEnv = new InternalFrames();
	/** The sub-panel that had the focus when this panel lost it. */
	protected ProjectItemPanel lastFocusSubPanel;

	private ExtendedProjectPanel extendedProjectPanel;
	private String clipboard;

	/** The internal frames of the desktop and the panels they hold. */
	public class InternalFrames {
		private final Hashtable panels = new Hashtable();

		public ProjectItemPanel[] getAllPanels() {
			return (ProjectItemPanel[]) panels.values().toArray(new ProjectItemPanel[panels.size()]);
		}

		public ProjectItemPanel lookupPanel(JInternalFrame frame) {
			return frame == null ? null : (ProjectItemPanel) panels.get(frame);
		}

		public JInternalFrame lookupFrame(ProjectItemPanel panel) {
			for (Enumeration e = panels.keys(); e.hasMoreElements();) {
				JInternalFrame f = (JInternalFrame) e.nextElement();
				if (panels.get(f) == panel)
					return f;
			}
			return null;
		}
	}

	public ProjectPanel() {
		setLayout(new BorderLayout());
		setName(DEFAULT_NAME);
		add(new JScrollPane(desktop), BorderLayout.CENTER);
	}

	public ProjectPanel(Project project) {
		this();
		setProjectItem(project);
	}

	/** Never null: a panel starts as DEFAULT_NAME and then follows its item. */
	public String getName() {
		String name = super.getName();
		return name == null ? DEFAULT_NAME : name;
	}

	public JDesktopPane getDesktop() {
		return desktop;
	}

	public String getClipboard() {
		return clipboard;
	}

	public void setClipboard(String clipboard) {
		this.clipboard = clipboard;
	}

	public ExtendedProjectPanel getExtendedProjectPanel() {
		return extendedProjectPanel;
	}

	public void setExtendedProjectPanel(ExtendedProjectPanel panel) {
		extendedProjectPanel = panel;
	}

	/**
	 * Puts the panel in a new internal frame of the desktop and selects it; a panel already shown
	 * keeps its frame.
	 */
	public JInternalFrame addSubPanel(ProjectItemPanel panel) {
		JInternalFrame frame = intFrameEnv.lookupFrame(panel);
		if (frame != null)
			return frame;
		frame = new JInternalFrame(panel.getName(), true, true, true, true);
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.getContentPane().add(panel);
		frame.pack();
		int n = intFrameEnv.panels.size();
		frame.setLocation(20 + 30 * (n % 8), 20 + 30 * (n % 8));
		intFrameEnv.panels.put(frame, panel);
		installIntFrameListeners(frame);
		desktop.add(frame);
		frame.setVisible(true);
		selectSubPanel(panel, true);
		return frame;
	}

	/** Takes the panel's frame off the desktop. */
	protected void removeSubPanel(ProjectItemPanel panel) {
		JInternalFrame frame = intFrameEnv.lookupFrame(panel);
		if (frame != null) {
			if (frame.isSelected())
				panel.focusLost();
			intFrameEnv.panels.remove(frame);
			frame.dispose();
			desktop.remove(frame);
			desktop.repaint();
		}
		if (lastFocusSubPanel == panel)
			lastFocusSubPanel = null;
	}

	public void closeAllSubPanels() {
		ProjectItemPanel[] panels = intFrameEnv.getAllPanels();
		for (int i = 0; i < panels.length; i++)
			removeSubPanel(panels[i]);
	}

	/** Selects or deselects the panel's frame; its panel gains or loses the focus with it. */
	public void selectSubPanel(ProjectItemPanel panel, boolean select) {
		JInternalFrame frame = intFrameEnv.lookupFrame(panel);
		if (frame != null) {
			try {
				frame.setSelected(select);
			} catch (PropertyVetoException e) {
				System.err.println(e);
			}
		}
	}

	/** The panel of the selected frame, or null. */
	public ProjectItemPanel getFocusedPanel() {
		return intFrameEnv.lookupPanel(desktop.getSelectedFrame());
	}

	/**
	 * The panel in a frame gains the focus when the frame is selected and loses it when the frame
	 * is deselected; closing the frame asks the panel to close.
	 */
	protected void installIntFrameListeners(JInternalFrame frame) {
		frame.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameActivated(InternalFrameEvent e) {
				ProjectItemPanel panel = intFrameEnv.lookupPanel(e.getInternalFrame());
				if (panel != null)
					panel.focusGained();
			}

			public void internalFrameDeactivated(InternalFrameEvent e) {
				ProjectItemPanel panel = intFrameEnv.lookupPanel(e.getInternalFrame());
				if (panel != null)
					panel.focusLost();
			}

			public void internalFrameClosing(InternalFrameEvent e) {
				ProjectItemPanel panel = intFrameEnv.lookupPanel(e.getInternalFrame());
				if (panel != null)
					panel.tryClose();
			}
		});
	}

	public void registerInterests() {
		command.addCommandActionListener("CloseProject", this);
		command.addValueListener("NEW_SCHEMA_PANEL", this);
		command.addValueListener("SCHEMA_PANEL_CLOSED", this);
		command.addValueListener("SCHEMA_PANEL_RENAMED", this);
	}

	public void deRegisterInterests() {
		command.removeCommandActionListener("CloseProject", this);
		command.removeValueListener("NEW_SCHEMA_PANEL", this);
		command.removeValueListener("SCHEMA_PANEL_CLOSED", this);
		command.removeValueListener("SCHEMA_PANEL_RENAMED", this);
	}

	/** This project becomes the focused one. */
	public void focusGained() {
		command.setRegister("FOCUSED_PROJECT_PANEL", this);
		command.setRegister("FOCUSED_PROJECT", getProjectItem());
		CommandModule.setState("PROJECT_PANEL_DEFAULT", true);
	}

	public void focusLost() {
		CommandModule.setState("PROJECT_PANEL_DEFAULT", false);
		if (command.getRegister("FOCUSED_PROJECT_PANEL") == this)
			command.setRegister("FOCUSED_PROJECT_PANEL", null);
	}

	/**
	 * Closes the project after the user agrees to lose unsaved changes: its frames go, and
	 * PROJECT_PANEL_CLOSED is set so that its tab goes too.
	 */
	public boolean tryClose() {
		if (getProjectItem().isModified()) {
			int answer = JOptionPane.showConfirmDialog(null, "Unsaved changes will be lost."
					+ "\n Are you sure to close project " + getName() + "?", "Closing project",
					JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION)
				return false;
		}
		focusLost();
		closeAllSubPanels();
		deRegisterInterests();
		command.setRegister("PROJECT_PANEL_CLOSED", this);
		return true;
	}

	/** No value is provided here. */
	public void requestValue(String name) {
	}

	/**
	 * NEW_SCHEMA_PANEL: a panel of a schema of this project gets a frame. SCHEMA_PANEL_CLOSED: the
	 * frame goes and the schema leaves the project. SCHEMA_PANEL_RENAMED: the frame takes the
	 * name.
	 */
	public void valueChanged(ValueChangedEvent e) {
		String name = e.getRegisterName();
		if (!(e.getNewValue() instanceof ProjectItemPanel))
			return;
		ProjectItemPanel panel = (ProjectItemPanel) e.getNewValue();
		ProjectItem item = panel.getProjectItem();
		if (name.equals("NEW_SCHEMA_PANEL")) {
			if (item.getContainerProject() == getProjectItem())
				addSubPanel(panel);
		} else if (name.equals("SCHEMA_PANEL_CLOSED")) {
			if (intFrameEnv.lookupFrame(panel) != null) {
				removeSubPanel(panel);
				((Project) getProjectItem()).removeSchema((Schema) item);
			}
		} else if (name.equals("SCHEMA_PANEL_RENAMED")) {
			JInternalFrame frame = intFrameEnv.lookupFrame(panel);
			if (frame != null)
				frame.setTitle(panel.getName());
		}
	}

	public void commandActionPerformed(CommandAction action) {
		if (action.getActionCommand().equals("CloseProject"))
			tryClose();
	}
}
