/*
 * Parses command-line words against a spec that maps each flag name, without its dash, to the
 * number of values the flag takes. setArgs fills a map from each flag to its values and collects
 * every other word, in order, as others. On any error it resets both to empty before throwing. The
 * query methods only read the result of the last setArgs call.
 */
package img.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CommandLineArguments {
    private Hashtable mappings;
    /**
     * Keys must be Strings and values Integers; setArgs and showAll cast them.
     */
    private Hashtable spec;
    private String[] others;

    public CommandLineArguments(Hashtable spec) {
	this.spec = spec;
	this.mappings = new Hashtable();
	this.others = new String[0];
    }

    public void setArgs(String[] args) throws CommandLineArgumentsException {
	try {
	    // init. vars
	    Vector others = new Vector();

	    int i=0;
	    while (i<args.length) {
		// i moves past the flag before its values are read, so args[i] below is the first value.
		String arg = args[i++];
		if (arg.startsWith("-")) {
		    // Possible argument specifier
		    String selector = arg.substring(1);
		    // Check if the parameter is specified:
		    Integer size = (Integer) spec.get(selector);
		    if (size == null) {
			throw new CommandLineArgumentsException("Unexpected Argument: "+selector);
		    } 
		    // Read it:
		    String[] subArgs = new String[size.intValue()];
		    // Get subArgs from rest of arguments.
		    int j = 0; 
		    // With spec port to 1, "-port 80 f" maps port to ["80"] and others to ["f"]. A
		    // trailing "-port" runs past the end and reports "Bad argument count". "-port -nw"
		    // reports "Unexpected flag", so values may not start with a dash.
		    while (j<size.intValue()) {
			if (args[i].startsWith("-")) 
			    throw new CommandLineArgumentsException("Unexpected flag: "+args[i]);
			subArgs[j] = args[i];		    
			i++;j++;
		    }
		    // A repeated flag replaces its earlier values. A zero-count flag maps to an empty
		    // array.
		    mappings.put(selector, subArgs);
		} else {
		    // Not a flag: collect it as one of the other arguments
		    others.add(arg);
		}
	    }
	    // Write others
	    Object[] _others = others.toArray();
	    this.others = new String[_others.length];
	    for (int k = 0 ; k<_others.length ; k++) {
		this.others[k] = (String)_others[k];
	    }
	} catch(ArrayIndexOutOfBoundsException e){
	    // Resetting keeps a partial parse from being visible after a failure.
	    this.mappings = new Hashtable();
	    this.others = new String[0];
	    throw new CommandLineArgumentsException("Bad argument count");
	} catch(CommandLineArgumentsException e) {
	    this.mappings = new Hashtable();
	    this.others = new String[0];
	    throw e;
	}
    }
    

    public String[] otherArgs() {
	return this.others;
    }
    
    public String[] argsForSelector(String selector) {
	// Returns null for a flag that was not given.
	return (String[])this.mappings.get(selector);
    }

    public boolean flagPresent(String selector) {
	// True for a given flag even when it takes zero values, because it then maps to an empty
	// array.
	return (this.mappings.get(selector)!=null);
    }

    public void showAll() {
	// Hashtable enumeration order is unspecified, so flags print in no fixed order.
	Enumeration e = this.spec.keys();
	while (e.hasMoreElements()) {
	    String selector = (String) e.nextElement();
	    System.out.println(selector+":");
	    String[]  args = this.argsForSelector(selector);
	    if (args == null) {
		System.out.println("NOT_THERE");
	    } else {
		for (int j = 0 ; j<args.length ;j++) {
		    System.out.println("\t"+args[j]);
		}
	    }
	}
	System.out.println("others:");
	String[] args = this.otherArgs();
	for (int j = 0 ; j<args.length ;j++) {
	    System.out.println("\t"+args[j]);
	}
    }

    /**
     * Demonstrates parsing with flags port and host, which take one value each, and nw, which
     * takes none. It then prints every flag and the other words.
     */
    public static void main(String[] args) {
	Hashtable spec = new Hashtable();
	spec.put("port", new Integer(1));
	spec.put("host", new Integer(1));
	spec.put("nw", new Integer(0));
	CommandLineArguments cla = new CommandLineArguments(spec);
	try {
	    cla.setArgs(args);
	} catch (CommandLineArgumentsException e) {
	    System.out.println(e.getMessage());
	}
	cla.showAll();
    }
}
