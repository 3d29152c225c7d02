package icom.app.ui;

import java.util.logging.ErrorManager;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Specialised log handler dealing with unexpected exceptions.
 */
public class ExceptionDialogHandler extends Handler {

    // Current window
    private static ExceptionDialog window;

    // Current handler
    private static ExceptionDialogHandler handler;

    /**
     * Creates a new ExceptionDialogHandler
     */
    private ExceptionDialogHandler() {
        // Load properties for this handler
        configure();
        // Creates exception dialog window
        window = new ExceptionDialog();
    }

    /**
     * Initialises this handler.
     */
    private void configure() {
        LogManager manager = LogManager.getLogManager();
        String className = this.getClass().getName();

        String level = manager.getProperty(className + ".level");
        setLevel(level == null ? Level.INFO : Level.parse(level));

        setFilter(makeFilter(manager.getProperty(className + ".filter")));

        setFormatter(makeFormatter(manager.getProperty(className + ".formatter")));
    }

    /**
     * Loads up a custom filter.
     */
    private Filter makeFilter(String className) {
        Filter filter = null;
        try {
            filter = (Filter) Class.forName(className).newInstance();
        } catch (Exception e) {
            if (className != null) {
                System.err.println("Unable to load filter: " + className);
            }
        }
        return filter;
    }

    /**
     * Loads up a custom formatter.
     */
    private Formatter makeFormatter(String className) {
        Formatter formatter = null;
        try {
            formatter = (Formatter) Class.forName(className).newInstance();
        } catch (Exception e) {
            // Failure to create a custom formatter is not a problem.
            // This exception mechanism is convenient for setting a
            // default formatter.
            formatter = new SimpleFormatter();
        }
        return formatter;
    }

    /**
     * Does nothing
     */
    public void close() throws SecurityException {
    }

    /**
     * Flushes the handler. Does nothing.
     */
    public void flush() {
    }


    /**
     * Publishes the exception record
     */
    public void publish(LogRecord record) {
        String message = null;

        if (!isLoggable(record)) {
            return;
        }

        try {
            message = getFormatter().format(record);
        } catch (Exception e) {
            // We don't want to throw an exception here, but we
            // report the exception to any registered ErrorManager.
            reportError(null, e, ErrorManager.FORMAT_FAILURE);
            return;
        }

        try {
            window.addUnexpectedExceptionInfo(message);
        } catch (Exception ex) {
            // We don't want to throw an exception here, but we
            // report the exception to any registered ErrorManager.
            reportError(null, ex, ErrorManager.WRITE_FAILURE);
        }
    }

    /**
     * Accesor for the one and only handler
     */
    public static synchronized ExceptionDialogHandler getInstance() {
        if (handler == null) {
            handler = new ExceptionDialogHandler();
        }
        return handler;
    }
}
