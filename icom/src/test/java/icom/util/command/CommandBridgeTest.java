/*
 * Tests the command bridge, which is built once from the editor's resource bundles. One command is
 * filled from a register and from a value provider. A value of the wrong type is expected to be
 * refused. A failing command is run with no default handler installed, and the APP_DEFAULT state
 * is expected to enable exactly the menu actions it lists. All tests share the static bridge, the
 * uncaught list and the default handler set in createBridge, so each test clears or removes what
 * it later checks before it runs a command.
 */
package icom.util.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import org.junit.BeforeClass;
import org.junit.Test;

public class CommandBridgeTest {

    /**
     * One bridge serves every test, so a register set in one test is still set in the next; that
     * is why later tests clear COMMAND_COMPLETED before running a command.
     */
    static CommandBridge bridge;
    /**
     * Gathers each throwable that reaches the JVM-wide default handler installed in createBridge;
     * valueOfWrongTypeIsRefused clears it and then expects exactly one entry.
     */
    static final List<Throwable> uncaught = new ArrayList<Throwable>();

    /** Builds the bridge on the editor's own bundles, as the editor's start does. */
    @BeforeClass
    public static void createBridge() {
        Properties props = new Properties();
        props.setProperty(CommandModule.imagesLoc, "icom/resources");
        props.setProperty(CommandModule.menusDef, "icom.resources.UMLmenus");
        props.setProperty(CommandModule.stringsDef, "icom.resources.UMLlanguage");
        props.setProperty(CommandModule.statesDef, "icom.resources.UMLstates");
        bridge = new CommandBridge(props);
        // The handler is JVM-wide, so a throwable that leaves runCommand's work by way of a
        // thread's uncaught handler lands in uncaught rather than failing the test directly.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
    }

    /** Asks for a flag (from its register) and a location (from a value provider). */
    static class PlaceCommand extends Command {
        boolean ran;

        PlaceCommand() {
            // Parameter 0 is FLAG and parameter 1 is WHERE; the tests read them back by these
            // indexes.
            super("Place");
            addBooleanParam("FLAG", null);
            addLocationParam("WHERE", null);
        }

        protected boolean execute() {
            // The tests read ran to tell whether the bridge got as far as execute, which it should
            // not do when a parameter is refused.
            ran = true;
            return true;
        }
    }

    @Test
    public void commandFilledFromRegisterAndProviderRuns() {
        bridge.setRegister("FLAG", new BooleanValue(true));
        // The provider is called with the parameter name it must answer, and it replies by
        // submitting LocationValue(3, 4) back to the bridge under that name.
        ValueProvider provider = name -> bridge.submitValue(name, (ParameterValue) new LocationValue(3, 4));
        bridge.addValueProvider("WHERE", provider);
        PlaceCommand c = new PlaceCommand();
        try {
            bridge.runCommand(c);
        } finally {
            // Removed in finally so that the provider does not stay on the shared bridge for later
            // tests, even when runCommand throws.
            bridge.removeValueProvider("WHERE", provider);
        }
        assertTrue(c.ran);
        assertEquals(Boolean.TRUE, c.getParameter(0).getValue());
        assertEquals(new LocationValue(3, 4), c.getParameter(1).getValue());
        // The test expects the very command object that ran, not a copy, to be stored under
        // COMMAND_COMPLETED.
        assertSame(c, bridge.getRegister(CommandBridge.COMMAND_COMPLETED));
    }

    @Test
    public void valueOfWrongTypeIsRefused() {
        uncaught.clear();
        // Cleared first because the previous test may have left its completed command here, which
        // would break the assertNull below.
        bridge.setRegister(CommandBridge.COMMAND_COMPLETED, null);
        // A location in the register of the boolean FLAG parameter must be refused. The command
        // must not execute, parameter 0 must stay unset, and COMMAND_COMPLETED must stay null.
        // Exactly one ValueErrorException must reach the default handler, since runCommand here is
        // not wrapped in a try.
        bridge.setRegister("FLAG", new LocationValue(1, 1));
        PlaceCommand c = new PlaceCommand();
        bridge.runCommand(c);
        assertFalse(c.ran);
        assertNull(c.getParameter(0).getValue());
        assertNull(bridge.getRegister(CommandBridge.COMMAND_COMPLETED));
        assertEquals(1, uncaught.size());
        assertTrue(uncaught.get(0) instanceof ValueErrorException);
    }

    /** With no default handler set, a failing command is still aborted and nothing escapes. */
    @Test
    public void aFailingCommandIsAbortedWithoutADefaultHandler() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // With no default handler, this test passes only if runCommand returns normally even
        // though execute throws; the saved handler is put back in finally so later tests still
        // collect into uncaught.
        Thread.setDefaultUncaughtExceptionHandler(null);
        Command c = new Command("Fail") {
            protected boolean execute() {
                throw new IllegalStateException("fails");
            }
        };
        bridge.setRegister(CommandBridge.COMMAND_COMPLETED, null);
        try {
            bridge.runCommand(c);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(bridge.getRegister(CommandBridge.COMMAND_COMPLETED));
    }

    @Test
    public void appDefaultStateEnablesExactlyItsActions() {
        // setState is expected to return true for a state defined in UMLstates and false for an
        // unknown name, as checked at the end.
        assertTrue(CommandModule.setState("APP_DEFAULT", true));
        ResourceBundle states = ResourceBundle.getBundle("icom.resources.UMLstates");
        // The state's bundle value is split into tokens, and these tokens are the action keys that
        // the state should enable.
        HashSet<String> inState = new HashSet<String>(Arrays.asList(CommandModule.tokenize(states.getString("APP_DEFAULT"))));
        ResourceBundle menus = ResourceBundle.getBundle("icom.resources.UMLmenus");
        for (String key : menus.keySet()) {
            CommandAction action = bridge.getCommandActionObject(key);
            // Menu keys with no action object are skipped; every other action must be enabled
            // exactly when its key is in the state, and the key is the assert message so a failure
            // names the action.
            if (action != null) {
                assertEquals(key, inState.contains(key), action.isEnabled());
            }
        }
        assertFalse(CommandModule.setState("NO_SUCH_STATE", true));
    }
}
