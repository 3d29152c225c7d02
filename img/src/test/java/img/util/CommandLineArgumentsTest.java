/*
 * Tests CommandLineArguments with a spec that maps each flag name to the number of values that
 * follow it: port and host take one value and nw takes none. Good arguments split into flag values
 * and the remaining plain arguments. A flag missing its value, or a flag not in the spec, raises
 * CommandLineArgumentsException with the messages checked here.
 */
package img.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import org.junit.Test;

public class CommandLineArgumentsTest {

    private CommandLineArguments parser() {
        // The key is the flag name without its dash, and the value is the count of values that
        // flag takes.
        Hashtable spec = new Hashtable();
        spec.put("port", Integer.valueOf(1));
        spec.put("host", Integer.valueOf(1));
        spec.put("nw", Integer.valueOf(0));
        return new CommandLineArguments(spec);
    }

    @Test
    public void readsFlagsAndOtherArguments() throws Exception {
        CommandLineArguments cla = parser();
        // "-port" takes "80" as its one value, "-nw" takes none, and "a" and "b" are left over as
        // other arguments, in order.
        cla.setArgs(new String[] {"a", "-port", "80", "-nw", "b"});
        assertArrayEquals(new String[] {"80"}, cla.argsForSelector("port"));
        assertTrue(cla.flagPresent("nw"));
        // A flag that is in the spec but absent from the arguments is expected to give null rather
        // than an empty array.
        assertNull(cla.argsForSelector("host"));
        assertArrayEquals(new String[] {"a", "b"}, cla.otherArgs());
    }

    @Test
    public void refusesMissingValueAndUnknownFlag() {
        CommandLineArguments cla = parser();
        try {
            // "-host" needs one value but is the last argument, hence "Bad argument count".
            cla.setArgs(new String[] {"x", "-host"});
            fail();
        } catch (CommandLineArgumentsException e) {
            assertEquals("Bad argument count", e.getMessage());
        }
        // After the failure, no plain arguments are expected to be kept, not even the "x" read
        // before the error.
        assertEquals(0, cla.otherArgs().length);
        try {
            cla.setArgs(new String[] {"-verbose"});
            fail();
        } catch (CommandLineArgumentsException e) {
            // The message names the unknown flag without its dash.
            assertEquals("Unexpected Argument: verbose", e.getMessage());
        }
        assertFalse(cla.flagPresent("verbose"));
    }
}
