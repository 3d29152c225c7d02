package icom.util.command;

import java.awt.AWTEventMulticaster;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**
 * CommandAction provides an standard Swing Action instance that delegates
 * to another object to perform the actual command.
 */
public class CommandAction extends AbstractAction implements ItemSelectable
{
	private static final long serialVersionUID=2884128935455630305L;

	/**
	 * Positions in the action definition, whose entries are separated by commas, tabs or line
	 * breaks: menu type, button group, icon, pressed icon, selected icon, command class, e.g.
	 * "check,view,a.gif,b.gif,c.gif,pkg.ViewCmd".
	 */
	final int menuTypePos=0;
	final int buttonGroupPos=1;
	final int iconImagePos=2;
	final int pressedIconImagePos=3;
	final int selectedIconImagePos=4;
	final int commandObjectPos=5;

	/** the name of the buttongroup that this command belong to */
	String buttonGroup;

	/** a button created using the abstract action object */
	private AbstractButton button;

// =============================================================================
// CONSTANTS
// =============================================================================

	public static final String COMMAND_OBJECT_KEY="COMMAND_OBJECT";

	public static final String ACCELERATOR_KEY="ACCELERATOR";

	public static final String ACTION_COMMAND_KEY="ACTION_COMMAND";

	public static final String MNEMONIC_KEY="MNEMONIC";

	public static final String PRESSED_ICON_KEY="PRESSED_ICON";

	public static final String SELECTED_ICON_KEY="SELECTED_ICON";

	public final String DEFAULTITEM="normal";

	public final String CHECKBOXITEM="check";

	public final String RADIOITEM="radio";

	/** the type of this command */
	protected String menuType;

	protected ItemListener itemListeners;

	protected ActionListener actionListeners;

	/**
	 * Creates an Action delegate to initialize the properties from the
	 * passed in ResourceBundle.
	 *
	 * @param bundle			a properties file that contains command actions
	 * @param lBundle		a properties file that contains labels for actions
	 * @param key				the key being looked up
	 */
	public CommandAction(ResourceBundle bundle, ResourceBundle lBundle, String key)
	{
		String tmp=CommandModule.getResourceString(bundle, key);
		// A null lookup is turned into MissingResourceException.
		if(tmp==null) throw
			new MissingResourceException("Cannot find action definition ",
												 "CommandModule.menus", key);
			
		/* parse the parameters out of the action command */
		String[] param;
		// The definition needs at least six entries or the indexing below throws; menu type and
		// group are trimmed here, the class name in createCommand, the icon names not at all.
		param=CommandModule.tokenize(tmp, ",\n\t\f\r");
		// Labels come from lBundle under suffixed keys: for key "open", these are "open.label",
		// "open.tooltip", "open.shortcut" and "open.accelerator".
		configureAction(
			param[menuTypePos].trim(), param[buttonGroupPos].trim(), key,
			CommandModule.getResourceString(lBundle, key+CommandModule.labelSuffix),
			CommandModule.getResourceString(lBundle, key+CommandModule.tipSuffix),
			CommandModule.getResourceString(lBundle, key+CommandModule.shortcutSuffix),
			CommandModule.getResourceString(lBundle, key+CommandModule.acceleratorSuffix),
			CommandModule.createImageIcon(param[iconImagePos]),
			CommandModule.createImageIcon(param[pressedIconImagePos]),
			CommandModule.createImageIcon(param[selectedIconImagePos]),
			param[commandObjectPos]);
	}

	/**
	 * Creates an Action delegate to initialize the properties from the
	 * passed in String properties.
	 */
	public CommandAction(String menuTp, String btnGroup, String actionCmd,
								String name, String shortDesc, String mnemo, String accel,
								ImageIcon smIcon, ImageIcon prIcon, ImageIcon slIcon,
								String commandCls)
	{
		configureAction(menuTp, btnGroup, actionCmd, name, shortDesc, 
						mnemo, accel, smIcon, prIcon, slIcon, commandCls);
	}

	/**
	 * Configures the Action delegate with the passed in properties.
	 */
	protected void configureAction(String menuTp, String btnGroup, 
												String actionCmd, String name,
												String shortDesc, String mnemo, String accel,
												ImageIcon smIcon, ImageIcon prIcon,
												ImageIcon slIcon, String commandCls)
	{
		// Values are set before any component exists, so no property listener sees them; every
		// action ends disabled until something enables it, which then reaches all created
		// components.
		menuType=menuTp;
		buttonGroup=btnGroup;
		putValue(ACTION_COMMAND_KEY, actionCmd);
		putValue(NAME, name);
		putValue(SHORT_DESCRIPTION, shortDesc);
		// The shortcut is kept as a String; configureMenuItem uses only its first character.
		putValue(MNEMONIC_KEY, mnemo);
		putValue(ACCELERATOR_KEY, getKeyStroke(accel));
		putValue(SMALL_ICON, smIcon);
		putValue(PRESSED_ICON_KEY, prIcon);
		putValue(SELECTED_ICON_KEY, slIcon);

		// create command object from the string
		putValue(COMMAND_OBJECT_KEY, createCommand(actionCmd, commandCls));

		/* initially, command actions are disabled */
		setEnabled(false);
	}

	/**
	 * Creates a menu item based that represents this action. The ActionListener,
	 * PropertyChangeListener and ItemListener are added.
	 *
	 * @return a new menu item which is setup with the action
	 */
	public JMenuItem createMenuItem()
	{
		// create appropriate menuitem
		JMenuItem mi;
		boolean isSelectable=false;
		if(menuType.equalsIgnoreCase(RADIOITEM))
		{
			isSelectable=true;
			mi=new JRadioButtonMenuItem();
			// add the item to the button group
			CommandModule.getInstance().getButtonGroup(buttonGroup, CommandModule.MENU_GROUP).add(mi);
		}
		else if(menuType.equalsIgnoreCase(CHECKBOXITEM))
		{
			isSelectable=true;
			mi=new JCheckBoxMenuItem();
		}
		else
		{
			// default to a regular button
			mi=new JMenuItem();
		}
		
		// configure the button from its action
		configureMenuItem(mi);
		
		// add listeners
		mi.addActionListener(this);
		// Each call registers a further listener, so the action keeps every component it created
		// in step for enabled state, text and icons.
		addPropertyChangeListener(createPropertyChangeListener(mi));

		if(isSelectable)
		{
			// Only check and radio components follow selection changes of their siblings.
			addItemListener(createItemListener(mi));
		}

		// Only the first component created is kept; doClick goes through it.
		if(button==null)
		{
			button=mi;
		}

		return mi;
	}

	/**
	 * Creates a tool bar button based that represents this action. The ActionListener,
	 * PropertyChangeListener and ItemListener are added.
	 *
	 * @return a new toolbar button which is setup with this action
	 */
	public AbstractButton createToolbarButton()
	{
		// create appropriate toolbar button
		AbstractButton tb;
		boolean isSelectable=false;
		if(menuType.equalsIgnoreCase(RADIOITEM))
		{
			isSelectable=true;
			tb=new JRadioButton();
			// add the item to the button group
			CommandModule.getInstance().getButtonGroup(buttonGroup, CommandModule.TOOL_GROUP).add(tb);
		}
		else if(menuType.equalsIgnoreCase(CHECKBOXITEM))
		{
			isSelectable=true;
			tb=new JToggleButton();
		}
		else
		{
			// default to a regular button
			tb=new JButton();
		}
		
		// configure the button from its action
		configureButton(tb);
		
		// add listeners
		tb.addActionListener(this);
		addPropertyChangeListener(createPropertyChangeListener(tb));

		if(isSelectable)
		{
			addItemListener(createItemListener(tb));
		}

		if(button==null)
		{
			button=tb;
		}

		return tb;
	}

	/**
	 * Instantiates a command object, given the name of the object
	 *
	 * @param actionName the command name
	 * @param className the name of the object
	 * @returns a command object with the class name specified
	 */
	protected Command createCommand(String actionName, String className)
	{
		// Trimmed so padded definition entries still resolve; "null" in any case or an empty name
		// means the action has no command object.
		className=className.trim();
		if(className.equalsIgnoreCase("null"))
		{
			return null;
		}
		if(className.length()==0)
		{
			return null;
		}
		try
		{
			Class cl=ClassLoader.getSystemClassLoader().loadClass(className);
			// The class needs a public constructor taking one String and must be a Command; it
			// receives e.g. "open: pkg.OpenCmd". Any failure is printed and yields null.
			return (Command)(cl.getConstructor(Class.forName("java.lang.String"))).
					newInstance(actionName+": "+className);
		}
		catch(InvocationTargetException itei)
		{
			System.err.println("Cannot create Command \"" +className +
					"\". " +itei.getClass().getName() +": "+itei.getMessage());		
		}
		catch(NoSuchMethodException nsme)
		{
			System.err.println("Cannot create Command \"" +className +
					"\". " +nsme.getClass().getName() +": "+nsme.getMessage());		
		}
		catch(ClassNotFoundException cnfe)
		{
			System.err.println("Cannot create Command \"" +className +
					"\". " +cnfe.getClass().getName() +": "+cnfe.getMessage());		
		}
		catch(IllegalAccessException iae)
		{
			System.err.println("Cannot create Command \"" +className +
					"\". " +iae.getClass().getName() +": "+iae.getMessage());		
		}
		catch(InstantiationException ie)
		{
			System.err.println("Cannot create Command \"" +className +
					"\". " +ie.getClass().getName() +": "+ie.getMessage());		
		}
		catch(ExceptionInInitializerError eiie)
		{
			System.err.println("Cannot create Command \"" +className +
					"\". " +eiie.getClass().getName() +": "+eiie.getMessage());		
		}
		catch(SecurityException se)
		{
			System.err.println("Cannot create Command \"" +className +
					"\". " +se.getClass().getName() +": "+se.getMessage());		
		}
		catch(ClassCastException cce)
		{
			System.err.println("Cannot create Command \"" +className +
					"\". " +cce.getClass().getName() +": "+cce.getMessage());		
		}

		return null;
	}

	/**
	 * Configures the component from the action.
	 */
	protected void configureMenuItem(JMenuItem mi)
	{
		String text=(String)getValue(NAME);
		ImageIcon icon=(ImageIcon)getValue(SMALL_ICON);
		String mnem=(String)getValue(MNEMONIC_KEY);
		KeyStroke accel=(KeyStroke)getValue(ACCELERATOR_KEY);
		String actionCommand=(String)getValue(ACTION_COMMAND_KEY);
		if(text!=null) mi.setText(text);
		if(actionCommand!=null) mi.setActionCommand(actionCommand);
		if(icon!=null) mi.setIcon(icon);
		// Only the first character of the shortcut is used; an empty one sets none.
		if(mnem!=null && mnem.length()>0) mi.setMnemonic(mnem.charAt(0));
		if(accel!=null) mi.setAccelerator(accel);
		mi.setEnabled(this.isEnabled());
	}

	/**
	 * Configures the component from the action.
	 */
	protected void configureButton(AbstractButton b)
	{
		// Toolbar buttons get icons and a tooltip but no text; menu items take text, mnemonic and
		// accelerator instead.
		ImageIcon icon=(ImageIcon)getValue(SMALL_ICON);
		ImageIcon prIcon=(ImageIcon)getValue(PRESSED_ICON_KEY);
		ImageIcon slIcon=(ImageIcon)getValue(SELECTED_ICON_KEY);
		String toolTipText=(String)getValue(SHORT_DESCRIPTION);
		String actionCommand=(String)getValue(ACTION_COMMAND_KEY);
		if(actionCommand!=null) b.setActionCommand(actionCommand);
		if(icon!=null) b.setIcon(icon);
		if(prIcon!=null) b.setPressedIcon(prIcon);
		if(slIcon!=null) b.setSelectedIcon(slIcon);
		if(toolTipText!=null) b.setToolTipText(toolTipText);
		b.setEnabled(this.isEnabled());
	}

	/** 
	 * getActionCommand returns the action command
	 *
	 * @return the action command
	 */
	public String getActionCommand()
	{
		return (String)getValue(ACTION_COMMAND_KEY);
	}


	/**
	 * Adds an ActionListener to this action
	 *
	 * @param l the ActionListener
	 */
	public void addActionListener(ActionListener l)
	{
		actionListeners=AWTEventMulticaster.add(actionListeners, l);
	}

	/**
	 * Removes an ActionListener from this action
	 *
	 * @param l the ActionListener
	 */
	public void removeActionListener(ActionListener l)
	{
		actionListeners=AWTEventMulticaster.remove(actionListeners, l);
	}

	/**
	 * Adds an ItemListener to this action
	 *
	 * @param l the ItemListener
	 */
	public void addItemListener(ItemListener l)
	{
		itemListeners=AWTEventMulticaster.add(itemListeners, l);
	}

	public Object[] getSelectedObjects()
	{
		// The action itself counts as the selected item.
		Object[] item={this};
		return item;
	}

	/**
	 * Removes an ItemListener from this action
	 *
	 * @param l the ItemListener
	 */
	public void removeItemListener(ItemListener l)
	{
		itemListeners=AWTEventMulticaster.remove(itemListeners, l);
	}

	/**
	 * sends item events to all item listeners
	 *
	 * @param source the ItemSelectable that generated event
	 * @param sel the state of the item.
	 */
	public void fireItemStateChanged(ItemSelectable source, boolean sel)
	{
		// A null source falls back to this action, which is also the event's item.
		if(source==null)	source=this;
		fireItemStateChanged(new ItemEvent(source, ItemEvent.ITEM_STATE_CHANGED, source,
													(sel ? ItemEvent.SELECTED : ItemEvent.DESELECTED)));	
	}

	/** 
	 * fires an item state change
	 */
	protected void fireItemStateChanged(ItemEvent e)
	{
		if(itemListeners != null)
		{
			itemListeners.itemStateChanged(e);
		}
	}

	/**
	 * Runs this action programatically. This calls the actionPerformed method.
	 */
	public void doClick()
	{
		// Clicking through the button toggles its selection and fires its listeners as a user
		// click would; without one, only the action listeners run, with id 0.
		if(button!=null)
		{
			button.doClick();
		}
		else
		{
			actionPerformed(
				new ActionEvent(this, 0, getActionCommand()));
		}
	}

	/** 
	 * actionPerformed() - fires an ActionEvent from the command module to 
	 * all listeners
	 *
	 * @param e the action event
	 */
	public void actionPerformed(ActionEvent e)
	{
		// get the button that generated the event
		AbstractButton btn=(e.getSource() instanceof AbstractButton)
			? (AbstractButton)e.getSource() : null;

		// send an item event if there is a listener and the action involves a button
		if(btn!=null && !menuType.equalsIgnoreCase(DEFAULTITEM))
		{
			// The item event goes first so sibling menu items and toggles take the new selection
			// before action listeners run.
			fireItemStateChanged(btn, btn.isSelected());
		}

		// send action to command module
		if(actionListeners!=null)
		{
			/* dispatch the action to all dispatchers */
			ActionEvent abe=new ActionEvent(this, e.getID(), e.getActionCommand());
			// Listeners see this action as the source, not the component that was clicked.
			actionListeners.actionPerformed(abe);
		}
	}

	/**
	 * Translates an accelerator string into a KeyStroke.
	 *
	 * @param accel an accelerator string. If it splits into a single token it is
	 *  parsed using KeyStroke.getKeyStroke. Otherwise the first character of the
	 *  second token is the key; the modifier is CTRL if the first token is "CTRL",
	 *  ALT otherwise.
	 * @return the KeyStroke object with the desired accelerator
	 */
	public static KeyStroke getKeyStroke(String accel)
	{
		// Null, empty or, for a single token, an unparsable string gives no accelerator; a single
		// token such as "F5" goes to KeyStroke.getKeyStroke(String).
		if(accel==null) return null;
		if(accel.length()==0) return null;

		KeyStroke ks;
		String param[]=CommandModule.tokenize(accel);
		// With two or more tokens the first picks CTRL, anything else ALT, e.g. "CTRL O" gives
		// Ctrl+O. The char widens to an int key code, so uppercase letters and digits equal their
		// VK_ codes.
		if(param.length>1)
			ks=
				KeyStroke.getKeyStroke(
					param[1].charAt(0),
					(param[0].equalsIgnoreCase("CTRL")
						? InputEvent.CTRL_MASK
						: InputEvent.ALT_MASK));
		else
			ks=KeyStroke.getKeyStroke(param[0]);
		return ks;
	}

	/**
	 * Creates and returns a new CommandActionPropertyListener for the button.
	 *
	 * @param b, the button
	 * @return A new CommandActionPropertyListener
	 */
	private PropertyChangeListener createPropertyChangeListener(AbstractButton b)
	{
		return new CommandActionPropertyListener(b);
	}

	/**
	 * Creates and returns a new CommandActionItemListener for the button.
	 *
	 * @param b, the button
	 * @return A new CommandActionItemListener
	 */
	private ItemListener createItemListener(AbstractButton b)
	{
		return new CommandActionItemListener(b);
	}

	/** 
	 * this Listener listens to item events and changes the states on the other
	 * objects derived from a command action as necessary
	 */
	private class CommandActionItemListener implements ItemListener
	{
		AbstractButton b;

		CommandActionItemListener(AbstractButton btn)
		{
			b=btn;
		}

		public void itemStateChanged(ItemEvent e)
		{
			ItemSelectable is=e.getItemSelectable();
			// The component that raised the event already has its state, so only the others are
			// set to match.
			if(b!=is)
			{
				boolean sel=e.getStateChange()==ItemEvent.SELECTED;
				b.setSelected(sel);
				b.invalidate();
				b.repaint();
			}
		}
	}

	/* A listener that listens to property changes of the CommandAction and
	 * applies them to the button */
	private class CommandActionPropertyListener implements PropertyChangeListener
	{
		AbstractButton button;
		boolean isMenu;

		CommandActionPropertyListener(AbstractButton b)
		{
			this.button=b;
			this.isMenu=this.button instanceof JMenuItem;
		}

		public void propertyChange(PropertyChangeEvent e)
		{
			String propertyName=e.getPropertyName();
			// A listener built for no component detaches itself on the first change.
			if(button==null)
			{
				((Action)e.getSource()).removePropertyChangeListener(this);
			}
			else
			{
				// Text is applied only to menu items, matching configureMenuItem.
				if(e.getPropertyName().equals(Action.NAME)
					&& button instanceof JMenuItem)
				{
					String text=(String)e.getNewValue();
					button.setText(text);
					button.repaint();
				}
				else if(propertyName.equals("enabled"))
				{
					// This is how setEnabled on the action reaches each component.
					Boolean enabledState=(Boolean)e.getNewValue();
					button.setEnabled(enabledState.booleanValue());
					button.repaint();
				}
				else if(e.getPropertyName().equals(Action.SMALL_ICON))
				{
					Icon icon=(Icon)e.getNewValue();
					button.setIcon(icon);
					button.invalidate();
					button.repaint();
				}
				else if(e.getPropertyName().equals(CommandAction.ACTION_COMMAND_KEY))
				{
					String actionCommand=(String)e.getNewValue();
					button.setActionCommand(actionCommand);
				}
				else if(e.getPropertyName().equals(CommandAction.MNEMONIC_KEY))
				{
					// mnemonics are only active on menu items
					if(isMenu)
					{
						Integer mn=(Integer)e.getNewValue();
						button.setMnemonic(mn.intValue());
						button.invalidate();
						button.repaint();
					}
				}
				else if(e.getPropertyName().equals(CommandAction.ACCELERATOR_KEY))
				{
					// accelerators are only active on menu items
					if(isMenu)
					{
						KeyStroke ks=(KeyStroke)e.getNewValue();
						((JMenuItem)button).setAccelerator(ks);
						button.invalidate();
						button.repaint();
					}
				}
				else if(e.getPropertyName().equals(Action.SHORT_DESCRIPTION))
				{
					String toolTip=(String)e.getNewValue();
					button.setToolTipText(toolTip);
				}
				else if(e.getPropertyName().equals(PRESSED_ICON_KEY))
				{
					// Pressed and selected icons apply to toolbar buttons only, while mnemonic and
					// accelerator apply to menu items only.
					if(!isMenu)
					{
						Icon icon=(Icon)e.getNewValue();
						button.setPressedIcon(icon);
						button.invalidate();
						button.repaint();
					}
				}
				else if(e.getPropertyName().equals(SELECTED_ICON_KEY))
				{
					if(!isMenu)
					{
						Icon icon=(Icon)e.getNewValue();
						button.setSelectedIcon(icon);
						button.invalidate();
						button.repaint();
					}
				}
			}
		}
	}

}
