/*
 * Builds the main window once on the event dispatch thread with an empty argument list. It then
 * checks the window's title, menus and named actions, that the About, Help, Log and Sound actions
 * respond, and that ICOMInformation survives Java serialization. All tests share the one window,
 * so each toggle is checked against its state just before the click rather than against a fixed
 * value.
 */
package icom.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import icom.util.command.CommandModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The editor's main window, built as its start builds it. */
public class ICOMWorkSpaceTest {

    static ICOMWorkSpace workSpace;

    @BeforeClass
    public static void start() throws Exception {
        // Swing components are created and shown on the event dispatch thread, and invokeAndWait
        // has the window ready before any test runs.
        SwingUtilities.invokeAndWait(() -> {
            workSpace = new ICOMWorkSpace(ICOMWorkSpace.configuration(new String[0]));
            workSpace.setVisible(true);
        });
    }

    private static void click(String action) throws Exception {
        // Runs the action as a menu click would, waiting until it finishes.
        SwingUtilities.invokeAndWait(() -> CommandModule.getInstance().doClick(action));
    }

    @Test
    public void mainWindowHasTheMenusTheCodeNames() {
        assertEquals("Conceptual Schema Editor", workSpace.getTitle());
        JMenuBar bar = workSpace.getJMenuBar();
        assertEquals(5, bar.getMenuCount());
        // Each action name must be registered with CommandModule, whichever menu holds it.
        String[] named = {"Exit", "FaCTConnect", "FaCTDisconnect", "AboutIcom", "HelpIcom", "ShowLog", "SoundOn",
            "LoadDisjunctionsOn", "ImportProject", "ImportProjectFromUML", "NewProject", "SubmitToFaCT",
            "ConstraintsVisible", "FieldsVisible", "RoleNamesVisible", "CutObj", "CloseProject", "CloseSchema"};
        for (String name : named)
            assertNotNull(name, CommandModule.getInstance().getCommandActionObject(name));
        assertTrue(CommandModule.getInstance().getCommandActionObject("NewProject").isEnabled());
        // In the freshly built window a new project can be started, but nothing can be submitted
        // to the reasoner yet.
        assertFalse(CommandModule.getInstance().getCommandActionObject("SubmitToFaCT").isEnabled());
    }

    @Test
    public void helpAboutLogAndSoundRespond() throws Exception {
        click("AboutIcom");
        assertTrue(workSpace.copyrightInfo.getAboutDialog().isVisible());
        click("HelpIcom");
        assertTrue(workSpace.copyrightInfo.getHelpFrame().isVisible());
        // ShowLog toggles the log frame, so the expected state is the opposite of the one read
        // here.
        boolean shown = workSpace.logFrame.isVisible();
        click("ShowLog");
        assertEquals(!shown, workSpace.logFrame.isVisible());
        System.out.println("a line for the log window");
        // Gives the printed line time to reach the log area before its text is read.
        Thread.sleep(300);
        assertTrue(workSpace.logArea.getText().contains("a line for the log window"));
        boolean sound = workSpace.soundOn;
        click("SoundOn");
        assertEquals(!sound, workSpace.soundOn);
    }

    @Test
    public void informationIsSavedAndReadBack() throws Exception {
        // A temporary file receives the serialized object, and reading it back must yield an
        // ICOMInformation.
        File f = File.createTempFile("info", ".class");
        new ICOMInformation().save(f.getPath());
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            assertTrue(in.readObject() instanceof ICOMInformation);
        }
        f.delete();
    }
}
