package icom.util.command;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Vector;

/**
 * Command objects are implemented when commands are needed to perform abstract
 * tasks. When these commands are needed, i.e. when the user has selected a command
 * from a menu or button, the CommandModule calls executeCommand() in the
 * concrete Command object. The class that extends the abstract Command object needs to
 * implement execute().
 */
public abstract class Command
{
	/* name of the command */
	protected String commandName;
	
	/** list of Parameter objects needed for this Command */
	protected Vector parameters;

	/** Iterator used for stepping through the list of parameters for this Command */
	private Iterator parameterIndex;

	/** parameter currently expecting a value */
	protected Parameter currentlyExpecting;
	
	/**
	 * Shared by every Command and fetched once when the class loads; returnValue writes into it.
	 */
	protected static CommandBridge command;

	static
	{
		command=(CommandBridge)CommandBridge.getInstance();
	}
	
	/**
	 * constructors, etc
	 */
	protected Command()
	{
		this("Unknown");
	}
	
	// constructor for the abstract class
	public Command(String cName)
	{
		if(cName==null)
		{
			cName="Unknown command name";
		}
		commandName=cName;
		parameters=new Vector();
		// Runs from this constructor, before a subclass's own field initializers, so overrides
		// must not depend on those fields.
		initCommand();
	}
	
	/**
	 * initCommand(): override this function to initialize the command.
	 */
	protected void initCommand()
	{
	}

	/** set up the parameter needed for this command */
	protected void addParameter(Parameter param)
	{
		parameters.add(param);
	}

	public Parameter getParameter(int i)
	{
		return (Parameter)parameters.elementAt(i);
	}

	/** set a list of Parameter objects needed for this Command */
	protected void setParameters(Vector cList)
	{
		// Copies the list so later changes to cList don't reach this Command; call reset()
		// afterwards, since an iterator taken earlier still walks the old list.
		parameters=new Vector(cList);
	}

	public String getCommandName()
	{
		return commandName;
	}
	
	protected void setCommandName(String s)
	{
		commandName=s;
	}
	// ========================================================================
	//  commands
	// ========================================================================

	/** 
	 * reset(): resets the Command to start from the beginning. If any parameter objects
	 * have a value, they will be saved until this Command is executed.
	 */
	public void reset()
	{
		// Must run before setParameterValue, which uses parameterIndex and currentlyExpecting.
		// With no parameters, nothing is expected.
		parameterIndex=parameters.iterator();
		if(parameterIndex.hasNext())
		{
			currentlyExpecting=(Parameter)parameterIndex.next();
		}
		else
		{
			currentlyExpecting=null;
		}
	}

	/** 
	 * abort(): aborts the process of obtaining values for the Command. If the user
	 * hits the abort button, then this function is called. Normally, this calls 
	 * reset(). Override this to do something different.
	 */
	public void abort()
	{
		reset();
	}
	
	/** 
	 * executeCommand(): calls the method specified by the concrete Command object. This
	 * function is called from the CommandModule.
	 */
	public boolean executeCommand()
	{
		// Public entry point so callers outside subclasses can run the protected execute().
		return execute();
	}

	/**
	 * execute(): The class that extends the
	 * abstract Command object needs to implement execute(). This function
	 * must override this method and call its method to invoke the desired
	 * method. When this Command is being executed, the value of the Parameters 
	 * defined for this function has already been initialized and set.
	 */
	protected abstract boolean execute();

	/** 
	 * getExpectedParameter(): Gets the parameter that the program is expecting
	 * a value. The value for this parameter has not been set.
	 */
	public Parameter getExpectedParameter()
	{
		if(currentlyExpecting!=null)
		{
			return currentlyExpecting;
		}
		return null;
	}

	/** 
	 * setParameterValue(): Sets the value of the parameter that the program is
	 * expecting, then advances to the next parameter.
	 * @throws ValueErrorException
	 */
	public void setParameterValue(ParameterValue p) throws ValueErrorException
	{
		// If setValue throws, the cursor does not advance and the same parameter stays expected.
		currentlyExpecting.setValue(p);
		if(parameterIndex.hasNext())
		{
			currentlyExpecting=(Parameter)parameterIndex.next();
		}
		else
		{
			// Null here means every parameter has a value.
			currentlyExpecting=null;
		}
	}

	// ========================================================================
	//  methods called from command functions
	// ========================================================================

	protected void addStringParam(String name, String help)
	{
		// A null help text is replaced by a default for each type.
		if(help==null) help="A string";
		addParameter(new Parameter(name, "STRING", help));
	}

	protected void addBooleanParam(String name, String help)
	{
		if(help==null) help="A boolean";
		addParameter(new Parameter(name, BooleanValue.TYPE, help));
	}
	
	protected void addLocationParam(String name, String help)
	{
		if(help==null) help="A location";
		addParameter(new Parameter(name, "LOCATION", help));
	}
	
	/**
	 * Stores val under name in the shared bridge's registers.
	 */
	protected static void returnValue(String name, Object val)
	{
		command.setRegister(name, val);
	}

	/**
	 * Loads className with the system class loader and calls the public constructor whose
	 * parameter types are the fully qualified names in argTypes, e.g. {"java.lang.String"} with
	 * args {"x"}. A null or empty name, "null" in any case, or any reflective failure yields null,
	 * and failures are printed to System.err.
	 */
	public static Object createObjInstance(String className, String[] argTypes, Object[] args)
   {
		if(className == null)
		{
			System.err.println("Command.createObjInstance: " +
					"Class name is null. Cannot Continue.");   
			return null;
		}
		if(className.equalsIgnoreCase("null"))
		{
			System.err.println("Command.createObjInstance: " +
					"Class name is \"null\". Cannot Continue.");   
			return null;
		}
		if(className.length()==0)
		{
			System.err.println("Command.createObjInstance: " +
					"Class name is empty.");   
			return null;
		}
		try
		{
			Class cl = ClassLoader.getSystemClassLoader().loadClass(className);
			Class[] aTypes = new Class[argTypes.length];
			for(int i = 0; i< argTypes.length; i++)
			{
				aTypes[i] = Class.forName(argTypes[i]);
			}
			return cl.getConstructor(aTypes).newInstance(args);
		}
		catch(InvocationTargetException itei)
		{
			System.err.println("Cannot create Class \"" +className +
					"\". " +itei.getClass().getName() +": "+itei.getMessage());   
		}
		catch(NoSuchMethodException nsme)
		{
			System.err.println("Cannot create Class \"" +className +
					"\". " +nsme.getClass().getName() +": "+nsme.getMessage());   
		}
		catch(ClassNotFoundException cnfe)
		{
			System.err.println("Cannot create Class \"" +className +
					"\". " +cnfe.getClass().getName() +": "+cnfe.getMessage());   
		}
		catch(IllegalAccessException iae)
		{
			System.err.println("Cannot create Class \"" +className +
					"\". " +iae.getClass().getName() +": "+iae.getMessage());   
		}
		catch(InstantiationException ie)
		{
			System.err.println("Cannot create Class \"" +className +
					"\". " +ie.getClass().getName() +": "+ie.getMessage());   
		}
		catch(ExceptionInInitializerError eiie)
		{
			System.err.println("Cannot create Class \"" +className +
					"\". " +eiie.getClass().getName() +": "+eiie.getMessage());   
		}
		catch(SecurityException se)
		{
			System.err.println("Cannot create Class \"" +className +
					"\". " +se.getClass().getName() +": "+se.getMessage());   
		}
		catch(ClassCastException cce)
		{
			System.err.println("Cannot create Class \"" +className +
					"\". " +cce.getClass().getName() +": "+cce.getMessage());   
		}
		catch(IllegalArgumentException iare)
		{
			System.err.println("Cannot create Class \"" +className +
					"\". " +iare.getClass().getName() +": "+iare.getMessage());   
		}
		return null;
	}      
}
