/*
 * Drives a modal ArgumentForm from outside. show runs on its own thread, which the test joins
 * later. The main thread polls until the dialog is showing. It then, on the Swing event thread,
 * types into the second text field and clicks the first button found. Last it checks that the
 * dialog closed, was not aborted, and returns the default first value and the typed second value.
 */
package img.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ArgumentFormTest {

    /**
     * The walk is depth-first in getComponents order, so index 1 in the field list is the second
     * text field and index 0 in the button list is the first button met.
     */
    private static void collect(Container c, Class type, List found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(child);
            }
            if (child instanceof Container) {
                collect((Container) child, type, found);
            }
        }
    }

    @Test
    public void filledAndAcceptedDialogGivesItsValues() throws Exception {
        final ArgumentForm form = new ArgumentForm(null, new String[] {"Host", "Port"},
                                                   new String[] {"localhost", "8080"});
        Thread shower = new Thread(form::show);
        shower.start();
        // Polls every 20 ms with no limit, so the test hangs here if the dialog never appears.
        while (!form.jd.isShowing()) {
            Thread.sleep(20);
        }
        // invokeAndWait runs the edits on the event dispatch thread, as Swing requires, and
        // returns only after they are done.
        SwingUtilities.invokeAndWait(() -> {
            List fields = new ArrayList();
            collect(form.jd.getContentPane(), JTextField.class, fields);
            ((JTextField) fields.get(1)).setText("9000");
            List buttons = new ArrayList();
            collect(form.jd.getContentPane(), AbstractButton.class, buttons);
            ((AbstractButton) buttons.get(0)).doClick();
        });
        // Waits at most 5 seconds for show to return; the asserts after it check that the click
        // closed the dialog.
        shower.join(5000);
        assertFalse(form.jd.isShowing());
        assertFalse(form.aborted());
        // The first field was left alone, so it keeps its default "localhost".
        assertEquals("localhost", form.getArg(0));
        assertEquals("9000", form.getArg(1));
    }
}
