package icom.util.ui;

import icom.util.command.CommandAction;
import icom.util.command.CommandActionListener;
import icom.util.command.CommandBridge;
import icom.util.command.CommandModule;
import icom.util.command.ValueChangedEvent;
import icom.util.command.ValueListener;
import icom.util.command.ValueProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

//
//  Classe WorkSpace
//
// Implementa la ventana general (Proyecto de I-COM), con barras de menues, herramientas, marcas.
// Integra los outlines, los editores de atributo y los editores graficos de los elementos
// que contiene un proyecto.
//
public class WorkSpace extends JFrame implements ValueProvider, ValueListener, CommandActionListener, ChangeListener {
	private static final long serialVersionUID = 8784928161820464022L;
	// barra de estado
	private StatusBar  status;
	// panel extendido con el proyecto actual.
	protected ExtendedProjectPanel epp;
	// el tabbed pane que contiene los epps.
	protected JTabbedPane content;
	// registro de acceso a un project.
	protected Hashtable tabs;
	// el manejador de comandos
	protected CommandBridge command;
	// objeto para abrir/guardar tpo/xtpo.
	protected FileSelector fileSelector;
	// Lista de PROYECTOS abiertos actualmente.
	protected Vector projects;
	// Contador de proyectos abiertos para nombrarlos.
	protected int projectCount;

	/**
	 * Order matters: beginInit runs before the command bridge, file selector and status bar exist,
	 * so an override must not use them. registerInterests and endInit run last, once the window is
	 * built.
	 */
	public WorkSpace(Properties props) {
		// SetUp look and feeL
		try {
        	// Set before any component is created so every component picks up the system look; a
        	// failure is only logged and the default look stays.
        	UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception e) {
				System.err.println("Error loading L&F: " + e);
			}
		// override this method to extend.
		beginInit();
		
		//
		//	COMMANDS
		//
		// create command registry.
		command = new CommandBridge(props);
		// create chooser between .xtpo files.
		fileSelector = new FileSelector(props.getProperty("WorkSpace.projects.dir"), 
				props.getProperty("WorkSpace.projects.dir"), this);
		// create the statusbar
		status = new StatusBar("Copyright © 1997-2006 A. Example, B. Sample, C. Placeholder, D. Dummy", 
				CommandModule.createImageIcon(props.getProperty("StatusBar.images.busy"))
				, CommandModule.createImageIcon(props.getProperty("StatusBar.images.notbusy")));
		// add it to the dictionary
		command.setStatusIndicator(status);
		// create and add some icons for the projects, schemas and diagram graphs.
		// project icon.
		ImageIcon icon = CommandModule.createImageIcon(props.getProperty("Project.image"));
        // Each icon is registered only if its image loads, so a later getRegister for it may
        // return null; the tab is then added without an icon.
        if (icon != null) 
        	command.setRegister("Project.image", icon);
        // schema icon
		icon = CommandModule.createImageIcon(props.getProperty("Schema.image"));
        if (icon != null) 
        	command.setRegister("Schema.image", icon);
        // graph icons
		icon = CommandModule.createImageIcon(props.getProperty("Concept.image"));
        if (icon != null) 
        	command.setRegister("Concept.image", icon);
		icon = CommandModule.createImageIcon(props.getProperty("Association.image"));
        if (icon != null) 
        	command.setRegister("Association.image", icon);
        
        //
        // UI Layout
        //
        // if the window is closing, do not close it yet.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// but protect it to be closed by user.
		addWindowListener(new AppCloser(this));		
		// set size and location
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		setTitle(props.getProperty("WorkSpace.title"));
		setBackground(Color.lightGray);
		setSize(1000, 800);
		// Centres the 1000x800 window. On a 1920x1080 screen the corner is (460, 140).
		setLocation(scrSize.width/2 - 500, scrSize.height/2 - 400);
		// create application icon from Image path.
		ImageIcon appImageIcon = CommandModule.createImageIcon(props.getProperty("WorkSpace.image"));
		Image appIcon = appImageIcon != null ? appImageIcon.getImage() : null;
		if (appIcon != null) 
			setIconImage(appIcon);
		else System.err.println("No application icon found.");
	    
		// add the pre-configured menubar.
		setJMenuBar(command.getMenuBar());
		// create contentPane and add al panels.
		JPanel cp = new JPanel();
		setContentPane(cp);
		// set an raised etched border.
		cp.setLayout(new BorderLayout());
		cp.setBorder(BorderFactory.createEtchedBorder());
		// ready a project panel holder
		content = new JTabbedPane(JTabbedPane.TOP);
		// Listener added before any tab exists, so the first addTab, which selects tab 0, already
		// calls stateChanged and registers that project's interests.
		content.addChangeListener(this);
		// add it al it's fine place.
		cp.add(content, BorderLayout.CENTER);
		// add the status bar
		cp.add(status, BorderLayout.SOUTH);
		// set up toolbars. create it in the toolbar region	
		JPanel northContainer = new JPanel(new BorderLayout());
		northContainer.add(command.getToolbarRegion(), BorderLayout.NORTH);
		JLabel label = getLogo();
		if (label != null)
			northContainer.add(label, BorderLayout.EAST);
		cp.add(northContainer, BorderLayout.NORTH);
        

		// seteo el AppState_default
		CommandModule.setState("APP_DEFAULT", true);
		// Writes to EMF's global registry, so every resource set in this JVM loads ".library"
		// files as XMI.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("library", new XMIResourceFactoryImpl());
		// Subclasses that override registerInterests must call this one, or Exit and the project
		// panel events are no longer received.
		registerInterests();
		// override this method to extent.
		endInit();
	}

	//
	//	REDEFINIBLES
	//
	// action to take before the window is created, for overriding.
	protected void beginInit() {
	}
	// action to take after the window is created, for overriding.
	protected void endInit() {
	}
	// action to take after the window is created, for overriding.
	protected void registerInterests() {
		command.addCommandActionListener("Exit", this);
		
		command.addValueListener("NEW_PROJECT_PANEL", this);
		command.addValueListener("PROJECT_PANEL_CLOSED", this);
		command.addValueListener("PROJECT_PANEL_RENAMED", this);
	}
	
	/**
	 * Subclasses return a label to show east of the toolbars; null shows nothing there.
	 */
	protected JLabel getLogo() {
		return null;
	}
	
	//
	//	Public funcionality
	//
	
	// Renombra el proyecto lógico
	protected void renameProjectPanel(ProjectPanel pp) {
		// -1 when the panel has no tab; the rename is then ignored.
		int n = content.indexOfComponent(pp.getExtendedProjectPanel());
		if (n>=0) {
			String name = pp.getName();
			content.setTitleAt(n, name);
		}
	}

	//  remueve proyecto con panel
	protected void removeProjectPanel(ProjectPanel pp) {
		ExtendedProjectPanel aComponent = pp.getExtendedProjectPanel();
		content.remove(aComponent);
		// Calls the tab listener directly so the panel held in epp drops its interests and the tab
		// now selected takes them; the event argument is not read.
		stateChanged(null);
		epp = (ExtendedProjectPanel)content.getSelectedComponent();
	}
	protected void addProjectPanel(ProjectPanel pp) {
		// add a tab to the holder for the current project, and a marker for it.
		Icon icon = (Icon) command.getRegister("Project.image");
		// Reuses the extended panel the project panel already has, and builds one only when it
		// returns null.
		ExtendedProjectPanel epp = pp.getExtendedProjectPanel();
		if(epp==null) {
			epp = new ExtendedProjectPanel(this, pp);
		}
		content.addTab(pp.getName(), icon, epp);
		// Selecting the new tab fires stateChanged, which moves interests to it.
		content.setSelectedComponent(epp);
	}
	
	// trata de cerrar todos los proyectos. Si no puede cerrar alguno, no cierra ninguno.
	protected boolean closeAllProjectPanels() {
		boolean canClose = true;
		int n=0;
		// Closes from the last tab down. A tryClose that returns true must also remove its tab, or
		// the count never drops and this loop does not end. Panels closed before a refusal stay
		// closed.
		while(canClose && (n = content.getTabCount()) > 0) {
			ExtendedProjectPanel epp = (ExtendedProjectPanel)content.getComponentAt(n-1);
			ProjectPanel pp = epp.getProjectPanel();
			canClose = pp.tryClose();
		}
		return canClose;
	}
	
	protected void doQuit() {
		// With DO_NOTHING_ON_CLOSE, a refused close leaves the window open.
		if (closeAllProjectPanels())
			System.exit(0);
	}
	
	//
	//	INTERFACE IMPLEMENTATIONS
	//
	//	ValueProvider interface implementation	
	public void requestValue(String name) {
	}

	//	ValueListener interface implementation
	public void valueChanged(ValueChangedEvent voe) {
		String regName = voe.getRegisterName();
		// Cast before dispatch: every register listened to must carry a ProjectPanel, and a null
		// one fails inside the handlers.
		ProjectPanel pp = (ProjectPanel)voe.getNewValue();
		if (regName.equals("NEW_PROJECT_PANEL")) {
			addProjectPanel(pp);
		} else if (regName.equals("PROJECT_PANEL_RENAMED")) {
			renameProjectPanel(pp);
		} else if (regName.equals("PROJECT_PANEL_CLOSED")) {
			removeProjectPanel(pp);
		}
		// what ever happened, ensure the CURRENT_PROJECT_PANEL is correct.
		ExtendedProjectPanel epp = (ExtendedProjectPanel)content.getSelectedComponent();
		// With no tab left, CURRENT_PROJECT keeps its last value.
		if (epp!=null) {
			command.setRegister("CURRENT_PROJECT", epp.getProjectPanel().getProjectItem());
		}
	}

	// CommandActionListener interface implementation
	public void commandActionPerformed(CommandAction I) {
		if (I.getActionCommand().equals("Exit"))
			doQuit();
	}		

	// callback method of the tabbed pane listener. 
	public void stateChanged(ChangeEvent ce) {
		// Teardown mirrors setup: focus lost, then data, navigation and project panels; setup runs
		// project, navigation, data, then focus gained. ce may be null.
		if (epp != null) {
			epp.focusLost();
			epp.getDataPanel().deRegisterInterests();
			epp.getNavigationPanel().deRegisterInterests();
			epp.getProjectPanel().deRegisterInterests();
		}
		epp = (ExtendedProjectPanel)content.getSelectedComponent();
		if (epp != null) {
			ProjectPanel pp = epp.getProjectPanel();
			pp.registerInterests();	
			epp.getNavigationPanel().registerInterests();
			epp.getDataPanel().registerInterests();
			epp.focusGained();
		}
	}

	// method to get the current displayed object, project panel, etc... instead of navigating 
	// through getSelectedComponent..
	public ProjectPanel getSelectedProjectPanel() {
		ExtendedProjectPanel epp = (ExtendedProjectPanel)content.getSelectedComponent();
		// Throws NullPointerException when no tab is selected.
		return epp.getProjectPanel();
	}	
	//
	//	UTILITY CLASSES
	//
	// window listener that closes application if window is closed.
	protected final static class AppCloser extends WindowAdapter {
		WorkSpace ws;
		AppCloser(WorkSpace ws) {
			this.ws=ws;
		}
		@Override
		public void windowClosing(WindowEvent e) {
			// Closing the window takes the same path as the Exit command.
			ws.doQuit();
		}
	}
}
