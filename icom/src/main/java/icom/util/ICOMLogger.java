package icom.util;

import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;

/**
 * Copies what the program prints, and its log lines, into the text area of the log window; the
 * console can keep getting them as well.
 */
public class ICOMLogger {

	private static boolean copyToScreen;

	private ICOMLogger() {
	}

	/** A text area for the log window. */
	public static JTextArea createLogArea() {
		JTextArea area = new JTextArea(20, 80);
		area.setEditable(false);
		return area;
	}

	/** Whether the console keeps getting the output too. */
	public static void copyToScreen(boolean copy) {
		copyToScreen = copy;
	}

	/** From now on System.out, System.err and the root logger also write into area. */
	public static void start(final JTextArea area) {
		final PrintStream console = System.out;
		final PrintStream consoleErr = System.err;
		OutputStream toArea = new OutputStream() {
			public void write(int b) {
				write(new byte[] {(byte) b}, 0, 1);
			}

			public void write(byte[] b, int off, int len) {
				final String text = new String(b, off, len);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						area.append(text);
					}
				});
			}
		};
		System.setOut(new PrintStream(tee(toArea, console), true));
		System.setErr(new PrintStream(tee(toArea, consoleErr), true));
		Logger.getRootLogger().addAppender(new WriterAppender(new PatternLayout("%-5p %c{1} - %m%n"), toArea));
	}

	private static OutputStream tee(final OutputStream area, final PrintStream console) {
		return new OutputStream() {
			public void write(int b) {
				write(new byte[] {(byte) b}, 0, 1);
			}

			public void write(byte[] b, int off, int len) {
				try {
					area.write(b, off, len);
				} catch (java.io.IOException e) {
					// the area takes every write
				}
				if (copyToScreen)
					console.write(b, off, len);
			}
		};
	}
}
