package icom.app.ui;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Informs the user of unexpected exceptions.
 */
public class ExceptionDialog extends JFrame {

	private static final long serialVersionUID = 1008412308806768748L;
	final String generalMessage =
            "\n\n  An unexpected exception occurred\n"
            + "  when running ICOM. The application\n"
            + "  may become unstable.\n \n"
            + "  Please report to support@icom.example\n"
            + "  with error details from the log file.\n\n\n";

    /**
     * Creates a new exception dialog.
     */
    public ExceptionDialog() {
        super("Unexpected Exception");
    }

    /**
     * Receives an exception information as a string.
     *
     * @param info The exception info
     */
    public void addUnexpectedExceptionInfo(String info) {
        JOptionPane.showMessageDialog(
                this,
                 generalMessage + info,
                "ICOM - Unexpected exception",
                JOptionPane.ERROR_MESSAGE);
    }
}
