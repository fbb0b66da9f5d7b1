/*
 * Sends error reports to one handler for the whole program, set through setHandler. Until a
 * handler is set, the title and message go to System.err, for example "Save: failed", followed by
 * the stack trace.
 */
package fw.util;

public abstract class ExceptionHandler {

    private static ExceptionHandler _handler;

    public static void handle(Exception ex) {
        handle(ex, null, null);
    }

    public static void handle(Exception ex, String message) {
        handle(ex, message, null);
    }

    public static void handle(Throwable ex, String message, String title) {
        if (_handler == null) {
            if (title != null && message != null) {
                System.err.println(title + ": " + message);
            } else if (message != null) {
                System.err.println(message);
            } else if (title != null) {
                System.err.println(title);
            }

            if (ex != null) {
                ex.printStackTrace(System.err);
            }
        } else {
            // Once a handler is set, it receives every report, with null message or title passed
            // on as they are.
            _handler.handleError(ex, message, title);
        }
    }

    public static void setHandler(ExceptionHandler handler) {
        _handler = handler;
    }

    public static ExceptionHandler getHandler() {
        return _handler;
    }

    public abstract void handleError(Throwable ex, String message, String title);
}
