package icom.app.ui;

/**
 * Specialised thread group to differentiate between expected exceptions
 * and unexpected exceptions.
 */
public class ExceptionDialogThreadGroup extends ThreadGroup implements Thread.UncaughtExceptionHandler {

    public ExceptionDialogThreadGroup(String name) {
        super(name);
    }

    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        ExceptionDialog window = new ExceptionDialog();
        window.addUnexpectedExceptionInfo("");
        window.dispose();
    }
}
