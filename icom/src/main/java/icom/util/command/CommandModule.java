/*
 * Builds a Swing menu bar and a column of toolbars from three resource bundles named in the given
 * properties. The first bundle lists menu and toolbar contents by key, the second holds labels,
 * shortcuts and other strings, and the third groups action names into states. Each distinct action
 * name becomes one CommandAction, cached so that a name used in both a menu and a toolbar shares
 * one action. buildStates resolves groups against that cache, so it must run after both builders.
 * The bundles, image location and instance are static and overwritten by each construction, and
 * static helpers such as setState work through getInstance.
 */
package icom.util.command;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/** This class gets the names of actions and tools
 * that have to appear in the menu bar and 
 * tool bar and it loads also the
 * description and the tool tip of each action.
 * The labels of actions and tools
 * are also loaded from a
 * specified properties file. A state table contains the
 * list of actions and tools that have to change their state at the
 * same time.
 */
public class CommandModule implements ActionListener {
	/**
	 * Button groups by name, one table per group type, created lazily by getButtonGroup.
	 */
	Hashtable buttonGroupsInMenuBar;
	Hashtable buttonGroupsInToolBar;
	
	public static final int MENU_GROUP= 1;
	public static final int TOOL_GROUP= 2;
	public static final String labelSuffix= ".label";
	public static final String tipSuffix= ".tooltip";
	public static final String shortcutSuffix= ".shortcut";
	public static final String acceleratorSuffix= ".accelerator";
	/**
	 * Suffix marking a menu token as a nested menu, which createMenu builds recursively.
	 */
	static final String subMenuSuffix= "_MENU";
	static final String toolbarSuffix= "_TOOLBAR";
	static final String separator= "-";
	/**
	 * Menu bundle key whose value lists the top-level menu keys.
	 */
	static final String menubarKey="MENUBAR";
	/**
	 * Menu bundle key whose value lists toolbar keys, one toolbar per key.
	 */
	static final String toolbarGroupKey="TOOLBARGROUP"; 
	
	/**
	 * Last constructed module, returned by getInstance.
	 */
	static CommandModule instance= null;
	public static final String imagesLoc=
		"CommandModule.images.location";
	public static final String menusDef= 
		"CommandModule.menus";
	public static final String stringsDef=
		"CommandModule.language";
	public static final String statesDef= 
		"CommandModule.states";	
	private static String imagesLocation;
	private static ResourceBundle menus;
	private static ResourceBundle strings;
	private static ResourceBundle states;
	
	/**
	 * Action name to its CommandAction, filled by buildAction.
	 */
	private Hashtable actionTable;
	/**
	 * State name to a Vector of the CommandActions enabled or disabled together.
	 */
	private Hashtable statesTable;
	private JMenuBar menubar;
	private JPanel toolbarRegion;

	
	/** Creates the CommandModule creating all menu/tool/states tables
	 * from the given properties with all the configuration information.
	 * The bundles are loaded for the default locale.*/
	public CommandModule(Properties props){
		
		instance= this;
		menus= getBundle(props.getProperty(menusDef));
		strings= getBundle(props.getProperty(stringsDef));
		states= getBundle(props.getProperty(statesDef));
		imagesLocation= props.getProperty(imagesLoc);
		menubar= new JMenuBar();
		// A single column, one row per toolbar.
		toolbarRegion = new JPanel(new GridLayout(0,1));
		actionTable= new Hashtable();
		statesTable= new Hashtable();
		buildMenuBar(menus, strings, menubarKey, menubar, actionTable);
		buildToolbarRegion(menus, strings, toolbarGroupKey, toolbarRegion, actionTable);
		buildStates(states, statesTable, actionTable);
	}
	/* Creates all menus declared in the resource passed under the given key.
	 * Submenus are created recursively; the menu key is suffixed
	 * to look up its label and shortcut.
	 */	
public void buildMenuBar(ResourceBundle resources,
						ResourceBundle strings,
						String key,
						JMenuBar menubar,
						Hashtable actionTable){
	String[] keyedItems;
	JMenu menu;
		
	
	keyedItems= tokenize(getResourceString(resources,key));
	for(int i= 0; i<keyedItems.length;i++){
		menu= createMenu(resources, strings, keyedItems[i], actionTable);
		if(menu!=null) menubar.add(menu);
	}
}

/**
 * The label comes from strings under key plus .label, and the mnemonic from the first character
 * under key plus .shortcut when that string is present and non-empty. Items are tokens under key
 * in the menu bundle: a token ending in _MENU becomes a nested menu, "-" adds a separator, and any
 * other token becomes an item for the shared action of that name. Example: "X Y - Z_MENU" gives
 * two items, a separator and a submenu.
 */
private JMenu createMenu(ResourceBundle resources,
						ResourceBundle strings,
						String key,
						Hashtable actionTable
						){
	JMenu menu=null;
	
	String label;
	String[] keyedItems;
	
	
	String shortcut;
	
	menu= new JMenu(getResourceString(strings,key+labelSuffix));
	shortcut= getResourceString(strings,key+shortcutSuffix);
	if((shortcut!=null)&&(!shortcut.equals(""))){
		menu.setMnemonic(shortcut.charAt(0));
	}
	keyedItems= tokenize(getResourceString(resources,key));
	for(int i= 0; i<keyedItems.length;i++){
		label= keyedItems[i];
		if(label.endsWith(subMenuSuffix)){
			menu.add(createMenu(resources,strings,label,actionTable));
		}else if(label.equals("-")){
			menu.addSeparator();
		} else{
			menu.add(buildAction(resources,
					strings,
					keyedItems[i],
					actionTable).createMenuItem());
		}
	}
	return menu;
}
public void buildToolbarRegion(ResourceBundle resources,
						ResourceBundle strings,
						String key,
						JPanel toolbarPanel,
						Hashtable actionTable){
	String[] keyedItems;
	JToolBar toolbar;
		
	
	keyedItems= tokenize(getResourceString(resources,key));
	for(int i= 0; i<keyedItems.length;i++){
		toolbar= createToolBar(resources, strings, keyedItems[i], actionTable);
		if(toolbar!=null) toolbarPanel.add(toolbar);
	}
}

/**
 * Like createMenu without nesting: a token ending in _MENU is treated here as an action name.
 * Toolbars cannot be dragged out, since floating is turned off.
 */
private JToolBar createToolBar(ResourceBundle resources,
						ResourceBundle strings,
						String key,
						Hashtable actionTable
						){
	JToolBar toolbar=null;
	
	String label;
	String[] keyedItems;
	
	toolbar = new JToolBar();
	toolbar.setFloatable(false);
	keyedItems= tokenize(getResourceString(resources,key));
	for(int i= 0; i<keyedItems.length;i++){
		label= keyedItems[i];
		if(label.equals("-")){
			toolbar.addSeparator();
		} else{
			toolbar.add(buildAction(resources,
					strings,
					keyedItems[i],
					actionTable
					).createToolbarButton());
		}
	}
	return toolbar;
}
/**
 * Resolves the trimmed name under imagesLocation through the system class loader and returns null
 * when no such resource exists. Example: location icom/resources and name " open.gif " give the
 * path icom/resources/open.gif.
 */
public static ImageIcon createImageIcon(String name){
	ImageIcon icon=null;
	URL url;
	
	name= name.trim();
	url = CommandModule.getResource(imagesLocation + "/" + name);
	if(url==null){
		icon = null;
	}else{
		icon = new ImageIcon(url);
	}
	
	return icon;
}	
/**
 * Each key of the states bundle is a state whose value lists action names separated by whitespace.
 * Every name must already be in actionTable, or a MissingResourceException naming the state and
 * action is thrown. A state with no names is not stored, so setState later treats its name as an
 * action name.
 */
private void buildStates(ResourceBundle states, Hashtable statesTable, Hashtable actionTable){
	Enumeration keys;
	String stateName;
	String[] actionKeys;
	Vector buttons;
	CommandAction button;
	
	keys= states.getKeys();
	while(keys.hasMoreElements()){
		stateName= (String)keys.nextElement();
		
		actionKeys= tokenize(getResourceString(states,stateName));
		if( actionKeys.length> 0){
			buttons= new Vector();
			for(int i=0; i<actionKeys.length; i++){
				button= (CommandAction)actionTable.get(actionKeys[i]);
				
				if(button ==null)
					throw(
						new MissingResourceException
							("Cannot find states definition for " +
								actionKeys[i] + 
								"." , 
							stateName,
							actionKeys[i])
						  
						);
				buttons.add(button);	
					
			}
			statesTable.put(stateName,buttons);
		}
	
	}
}

/**
 * Returns the cached action for name, creating it on first use with this module as its action
 * listener. A missing resource during creation prints the message and ends the process with status
 * 1.
 */
private CommandAction buildAction(ResourceBundle resources,
								ResourceBundle strings,
								String name,
								Hashtable actionTable
								){
	CommandAction result;
	
	
	result= (CommandAction)actionTable.get(name);
	if(result==null){	
		try{
			result= new CommandAction(resources,strings, name);
			result.addActionListener(this);
			actionTable.put(name, result);
		}catch(MissingResourceException mre){
			System.out.println(
			mre.getMessage() +"for " + mre.getKey());
			System.exit(1);
		}
	
	}
	return result;
}
/**
 * Callers asking with the same name and type share one group. groupType must be MENU_GROUP or
 * TOOL_GROUP, since any other value leaves grouptable null.
 */
public ButtonGroup getButtonGroup(String groupName, int groupType){
	ButtonGroup result;
	Hashtable grouptable=null;
	
	switch(groupType){
		case MENU_GROUP: 
			if(buttonGroupsInMenuBar==null) buttonGroupsInMenuBar= new Hashtable();
			grouptable= buttonGroupsInMenuBar;
			break;
		case TOOL_GROUP:
			if(buttonGroupsInToolBar==null) buttonGroupsInToolBar= new Hashtable();
			grouptable= buttonGroupsInToolBar; 
			break;
	}
	result= (ButtonGroup)grouptable.get(groupName);
	if(result==null){
		result= new ButtonGroup();
		grouptable.put(groupName,result);
	}
	return result;
}
public JMenuBar getMenuBar(){
	return menubar;
}
public JPanel getToolbarRegion(){
	return toolbarRegion;
}
public CommandAction getCommandActionObject(String name){
	return (CommandAction)actionTable.get(name);
	
}
/** Prints the action command of the source button */
public void actionPerformed(ActionEvent e) {
	AbstractButton event;
	event= (AbstractButton)e.getSource();
	if(event!=null)
		System.out.println(event.getActionCommand());
	}
/** Sets the states of all items associated with a given state */
public static boolean setState(String stateName, boolean state){
	
	Vector buttons;
	CommandAction button;
	
	buttons= (Vector)getInstance().statesTable.get(stateName);
	if(buttons==null){
		 button= getInstance().getCommandActionObject(stateName);
		 if(button==null){
		 	return false;
		 }else{
		 	button.setEnabled(state);
		 	return true;
		 }
	}else{
		for(Iterator i= buttons.iterator(); i.hasNext();){
			button= (CommandAction)i.next();
			button.setEnabled(state);
		}
	}
		
	
	return true;
}
/** Sets the selected value of an UI component */
public void setSelected(String actionName, boolean value){
	CommandAction action;
	action= this.getCommandActionObject(actionName);
	if(action!=null) action.fireItemStateChanged(null, value);
}
/**
 * The same text becomes both the tooltip and the displayed name; unknown action names are ignored.
 */
public void setDescription(String actionName, String descrName){
	CommandAction action;
	action= this.getCommandActionObject(actionName);
	if(action!=null){
		action.putValue(Action.SHORT_DESCRIPTION, descrName);
		action.putValue(Action.NAME, descrName);
	}
	
}
/** Fire a click event to the button associated to the action named */
public void doClick(String actionName){
	CommandAction action;
	action= this.getCommandActionObject(actionName);
	if(action!=null) action.doClick();
	
}
/** Tokenize a string defining the default delimiters */
public static String[] tokenize(String input){
	Vector v= new Vector();
	StringTokenizer t= new StringTokenizer(input);
	String[] cmd;
	while (t.hasMoreTokens())
		v.addElement(t.nextToken());
	cmd= new String[v.size()];
	for(int i=0; i<cmd.length; i++)
		cmd[i]= (String)v.elementAt(i);

	return cmd;
}
/** Tokenize a string specifing the set of delimiters */
public static String[] tokenize(String input, String delim){
	Vector v= new Vector();
	StringTokenizer t= new StringTokenizer(input, delim);
	String[] cmd;
	while (t.hasMoreTokens())
		v.addElement(t.nextToken());
	cmd= new String[v.size()];
	for(int i=0; i<cmd.length; i++)
		cmd[i]= (String)v.elementAt(i);

	return cmd;
}
/**
 * Throws NullPointerException with a message until a module has been constructed.
 */
public static CommandModule getInstance(){
	if(instance==null){
		throw(
				new NullPointerException("CommandModule " +
											"not initialised.")
			);
	}
	return instance;
}

/**
 * Loads for the default locale; a missing bundle prints its name and ends the process with status
 * 1.
 */
private ResourceBundle getBundle(String name){
	ResourceBundle res=null;
	
	try{
		res=ResourceBundle.getBundle(name, Locale.getDefault());
	}catch(MissingResourceException e){
			System.err.println("Resource " + name + " not found");
			System.exit(1);
	}
	return res;
}
public static String getString(String name){
	return getResourceString(strings,name);
}
/**
 * Returns null for a missing key instead of throwing, which callers such as createMenu test for.
 */
public static String getResourceString(ResourceBundle resources, String name){
	String s;
	 try{
	  	s=resources.getString(name);
	 	} catch(MissingResourceException e) {
	 		s=null; 

	 	}
	return s;
	
}
/**
 * The bundle value is a class-path path; a missing key yields null without consulting the class
 * loader.
 */
static public URL getResource(ResourceBundle resources, String name) {
    String path;
	path= getResourceString(resources,name);
	return ((path!=null)?ClassLoader.getSystemResource(path): null);
	 
}
public static URL getResource(String path){
	return ClassLoader.getSystemResource(path);
}

/**
 * Copies every bundle entry into props, overwriting equal keys, and returns the same props object.
 */
public static Properties convertResource(ResourceBundle res, Properties props){
	Enumeration keys;
	String name;
	keys= res.getKeys();
	while(keys.hasMoreElements()){
		name=(String)keys.nextElement();
		props.setProperty(name,res.getString(name));
	}
	return props;
}
/*
 * Reads the CommandModule properties from file
 */
public static void main(String[] args) {
	
	Properties commandModuleProperties = new Properties();
	commandModuleProperties.setProperty(imagesLoc, "icom/resources");
	commandModuleProperties.setProperty(menusDef, "icom.resources.menus");
	commandModuleProperties.setProperty(stringsDef, "icom.resources.language");
	commandModuleProperties.setProperty(statesDef, "icom.resources.states");
	
	try
		{
		if(args.length > 0)
			try (FileInputStream in = new FileInputStream(args[0])) {
				commandModuleProperties.load(in);
			}
		}
	catch(FileNotFoundException e)
		{ e.printStackTrace(); }
	catch(IOException e)
		{ e.printStackTrace(); }		
		
	CommandModule commands = new CommandBridge(commandModuleProperties);
	
	JFrame main= new JFrame("Testing CommandModule");
	main.getContentPane().setLayout(new BorderLayout());
	JPanel menubarRegion=new JPanel(new BorderLayout());
	menubarRegion.add(commands.getMenuBar(),BorderLayout.NORTH);
	menubarRegion.add(commands.getToolbarRegion(),BorderLayout.CENTER);
	main.getContentPane().add(menubarRegion,BorderLayout.NORTH);
	main.pack();
	main.setVisible(true);	
	CommandModule.setState("APP_DEFAULT", true);

}
}
