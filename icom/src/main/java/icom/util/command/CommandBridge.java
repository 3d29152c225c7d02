/*
 * Drives command execution on top of the menu and toolbar module. An action event carrying a
 * Command starts that command, and its parameters are filled one at a time until none is expected,
 * when it runs. Each parameter comes from a value provider registered for its name if one exists,
 * otherwise from a named register. A provider answers later through submitValue, which resumes the
 * fill loop. Registers form a name-to-value table whose changes are reported to value listeners
 * kept under the same names, and status calls go to an attached StatusIndicator or to standard
 * output when none is set.
 */
package icom.util.command;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class CommandBridge extends CommandModule implements StatusIndicator{

	/**
	 * Register name under which the finished command is written after it executes, so listeners on
	 * this name learn of completion.
	 */
	public static final String COMMAND_COMPLETED = "COMMAND_COMPLETED";
	
	/**
	 * Named values; a null value is never stored, because Hashtable rejects nulls, so setting one
	 * removes the name instead.
	 */
	private Hashtable registerTable;
	/**
	 * Command action listeners keyed by action command name; an entry may be a multicaster
	 * combining several listeners.
	 */
	private Hashtable listenerTable;
	/**
	 * Providers keyed by value name, asked for a value when a parameter of that name is expected.
	 */
	private Hashtable valueProviders;
	/**
	 * Value listeners keyed by register name, notified whenever that register is set with firing
	 * enabled.
	 */
	private Hashtable valueListeners;
	
	/**
	 * Command being filled and run; cleared by abortCommand.
	 */
	private Command currentCommand;
	/**
	 * Parameter the current command waits for, or null; submitValue resumes the command only when
	 * the submitted name matches it.
	 */
	private Parameter expectingParam;
	
	private StatusIndicator status;
	
	private boolean busy = false;
	
	
	public CommandBridge(Properties commandModuleProperties) {
		
		super(commandModuleProperties);
		
		// The tables must exist before populateRegisters runs, since each setRegister call looks
		// up value listeners.
		registerTable = new Hashtable();
		listenerTable = new Hashtable();
		valueProviders = new Hashtable();
		valueListeners = new Hashtable();
		
		populateRegisters(commandModuleProperties);
	}
	
	/**
	 * Copies every property, including the module's own configuration keys, into a register of the
	 * same name, firing a change event for each.
	 */
	protected void populateRegisters(Properties props){
		Enumeration regNames = props.propertyNames();
		String regName;
		
		while(regNames.hasMoreElements()){
			regName = (String) regNames.nextElement();
			this.setRegister(regName, props.getProperty(regName));
		}
	}
	
	/**
	 * Handles clicks on the actions the module built. The action's COMMAND_OBJECT value selects a
	 * command to run; without one, the event goes to the listeners for its action command. Busy is
	 * cleared when runCommand returns, which can come before the command executes if a provider
	 * has yet to answer.
	 */
	public void actionPerformed(ActionEvent e) {
		
		// Enter busy state.
		setBusy(true);
		
		// Retrieve the command object associated with the action.
		CommandAction action = (CommandAction) e.getSource();
		Command command = (Command) action.getValue("COMMAND_OBJECT");
		
		if (command == null) {
			// No command object is available.
			fireCommandActionPerformed(e);
			// With a null value this removes the COMMAND_COMPLETED register and notifies its
			// listeners with a null new value.
			setRegister(COMMAND_COMPLETED, command, true);
		} else {
			runCommand(command);
		}
		
		// Leave busy state.
		setBusy(false);
	}
	/**
	 * Does nothing when no command is active.
	 */
	public void abortCommand() {
		if(currentCommand != null){
			currentCommand.reset();
			currentCommand = null;
			expectingParam = null;
		}
	}
	/**
	 * Replaces any command already in progress without resetting the old one, then starts the fill
	 * loop with no value to apply.
	 */
	public void runCommand(Command command) {
		currentCommand = command;
		command.reset();
		fillParamsThenRunCommand(null);
	}
	/**
	 * Applies pv when given, then asks for the next expected parameter; none left means the
	 * command executes. Any exception is passed to the thread's uncaught handler and the command is
	 * aborted.
	 */
	private void fillParamsThenRunCommand(ParameterValue pv) {
		try {
			if (pv != null) {
				currentCommand.setParameterValue(pv);
			}
			// The command decides the next parameter; null means all are set.
			expectingParam = currentCommand.getExpectedParameter();
			
			if(expectingParam == null){
				// Clears the prompt that obtainParamValue showed for the last parameter.
				this.msg("");
				currentCommand.executeCommand();
				// Written only after executeCommand returns; if it throws, the catch aborts and no
				// completion is recorded.
				this.setRegister(this.COMMAND_COMPLETED, currentCommand, true);
			} else {
				this.obtainParamValue();
			}
		} catch (Exception e) {
			Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
			abortCommand();
		}
	}
	/**
	 * Shows the parameter's description, then asks a provider; when one exists the method returns
	 * and the answer arrives later through submitValue. Otherwise the register of that name must
	 * already hold a ParameterValue, applied at once by recursing into fillParamsThenRunCommand,
	 * so consecutive register-filled parameters are consumed in one call chain. A missing register
	 * raises ValueErrorException, which the caller's catch reports before aborting.
	 */
	private void obtainParamValue() throws ValueErrorException {

		boolean isAnswered = false;
		String expName = expectingParam.getName();
		String[] expTypes = expectingParam.getTypes();
		
		msg(expectingParam.getDescription());
		isAnswered = fireValueRequest(expName, expTypes);
		
		if (!isAnswered) {
			ParameterValue pv = (ParameterValue) getRegister(expName);
			if (pv == null) {
				throw new ValueErrorException("Cannot fill parameter named "
						+ expectingParam.getName() + ".");
			} else {
				fillParamsThenRunCommand(pv);
			}
		}
	}
	public void setRegister(String name, Object value){
		setRegister(name, value, true);
	}
	
	/**
	 * A null name is ignored. The event source is the static instance, the most recently
	 * constructed module.
	 */
	public void setRegister(String name, Object value, boolean isFireable){
		if(name!=null){
			Object oldValue = registerTable.get(name);
			
			if(value!=null)
				registerTable.put(name, value);
			else
				registerTable.remove(name);
			
			if(isFireable)	this.fireValueChangedEvent(new ValueChangedEvent(instance, name, oldValue, value));
		}
	}
	/**
	 * Returns null for an unset name, and also for a null name after printing a message.
	 */
	public Object getRegister(String name){
		Object compValue = null;
		if(name!=null){
			compValue = registerTable.get(name);
		} else {
			System.err.println("Request cannot be satisfied.\n There is currently no registered value for value named " + name);
		}
		return compValue;
	}
	/**
	 * The listener hears the value when it is later submitted under this name, since submitValue
	 * writes the register and fires a change event.
	 */
	public void requestValue(String name, String[] expectedTypes, ValueListener listener){
		this.addValueListener(name, listener);
		this.fireValueRequest(name, expectedTypes);
	}
	public void submitValue(String name, Object value){
		setRegister(name, value);
	}
	/**
	 * The compile-time type picks this overload over the Object one. A null pv removes the
	 * register and resumes nothing.
	 */
	public void submitValue(String name, ParameterValue pv){
		setRegister(name, pv);
		
		if(pv instanceof ParameterValue && expectingParam!=null){
			if(expectingParam.getName().equals(name)) fillParamsThenRunCommand(pv);
		}
	}
	/**
	 * Returns whether a provider exists for name. Before asking, it stores the accepted type names
	 * in the EXPECTED_ITEM_TYPES register, which also fires a change event.
	 */
	private boolean fireValueRequest(String name, String[] expectedTypes){
		ValueProvider valueProvider = getValueProvider(name);
		if(valueProvider == null) return false;
		
		this.setRegister(NameSpace.EXPECTED_ITEM_TYPES, expectedTypes);
		valueProvider.requestValue(name);
		return true;
	}
	protected void fireValueChangedEvent(ValueChangedEvent ev){
		// Obtain the corresponding value listener.
		ValueListener handler = getValueListener(ev.getRegisterName());
		// Fire the event.
		if(handler!=null) handler.valueChanged(ev);
	}
	/**
	 * Nothing happens when no listener is registered under the action's ACTION_COMMAND value.
	 */
	public void fireCommandActionPerformed(ActionEvent ev){
		CommandAction action = (CommandAction) ev.getSource();
		String commandName = (String) action.getValue("ACTION_COMMAND");
		// Obtain the corresponding command action listener.
		CommandActionListener handler = getCommandActionListener(commandName);
		// Fire the event.
		if(handler!=null) handler.commandActionPerformed(action);
	}
	public void addCommandActionListener(String commandName, CommandActionListener l){
		setCommandActionListener(commandName, CommandActionMulticaster.add(getCommandActionListener(commandName), l));
	}
	public void removeCommandActionListener(String commandName, CommandActionListener l){
		setCommandActionListener(commandName, CommandActionMulticaster.remove(getCommandActionListener(commandName), l));
	}
	private CommandActionListener getCommandActionListener(String commandName){
		return (CommandActionListener) this.listenerTable.get(commandName);
	}
	/**
	 * A null listener removes the entry rather than storing it; the same rule holds in
	 * setValueProvider and setValueListener.
	 */
	private CommandActionListener setCommandActionListener(String commandName, CommandActionListener l){
		if(l == null)
			listenerTable.remove(commandName);
		else
			listenerTable.put(commandName, l);
		return l;
	}
	public void addValueProvider(String valueName, ValueProvider v){
		setValueProvider(valueName, ValueRequestMulticaster.add(this.getValueProvider(valueName), v));
	}
	public void removeValueProvider(String valueName, ValueProvider v){
		setValueProvider(valueName, ValueRequestMulticaster.remove(this.getValueProvider(valueName), v));
	}
	private ValueProvider getValueProvider(String valueName){
		return (ValueProvider) valueProviders.get(valueName);
	}
	private ValueProvider setValueProvider(String valueName, ValueProvider r){
		if(r == null)
			valueProviders.remove(valueName);
		else
			valueProviders.put(valueName, r);
		return r;
	}
	public void addValueListener(String valueName, ValueListener l){
		setValueListener(valueName, ValueChangeMulticaster.add(this.getValueListener(valueName), l));
	}
	public void removeValueListener(String valueName, ValueListener l){
		setValueListener(valueName, ValueChangeMulticaster.remove(this.getValueListener(valueName), l));
	}
	private ValueListener getValueListener(String valueName){
		return (ValueListener) valueListeners.get(valueName);
	}
	private ValueListener setValueListener(String valueName, ValueListener l){
		if(l == null)
			valueListeners.remove(valueName);
		else
			valueListeners.put(valueName, l);
		return l;
	}
	
	public void setStatusIndicator(StatusIndicator si){
		status = si;
	}
	/**
	 * This and the other status methods forward to the indicator when one is attached, else print
	 * to standard output.
	 */
	public void setBusy(boolean b){
		busy = b;
		if(status!=null)
			status.setBusy(b);
		else
			System.out.println("SetBusy: " + b);
	}
	public void setDone(){
		busy = false;
		if(status!=null)
			status.setDone();
		else
			System.out.println("SetDone.");
	}
	public boolean isBusy(){
		return busy;
	}
	public void msg(String text){
		if(status!=null)
			status.msg(text);
		else
			System.out.println(text);
	}
	/**
	 * Raises busy before forwarding; endProgress and setDone clear it.
	 */
	public void beginProgress(int totalWork){
		busy = true;
		if(status!=null)
			status.beginProgress(totalWork);
		else
			System.out.println("BeginProgress with " + totalWork + " work.");
	}
	public void setProgress(int workDone){
		if(status!=null)
			status.setProgress(workDone);
		else
			System.out.println("SetProgress at " + workDone + " done.");
	}
	public void endProgress(){
		busy = false;
		if(status!=null)
			status.endProgress();
		else
			System.out.println("EndProgress.");
	}
}
