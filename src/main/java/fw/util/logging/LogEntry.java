/*
 * Holds one log record: level, message, optional throwable, creation time, thread name and
 * optional class and method names. It renders the record as a single text line with MessageFormat.
 * The thread name comes from the constructing thread, and the date is fixed when the entry is
 * created. Rendering uses the short pattern when both class and method names are empty, otherwise
 * the pattern that includes them. An attached throwable is appended either as a full stack trace
 * or as just its message, depending on the print-stack-trace flag.
 */
package fw.util.logging;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;

public class LogEntry {

    protected static final String LOG_PATTERN        = "{0} [{1} {2}.{3}] {4}{5}";
    protected static final String LOG_PATTERN_SIMPLE = "{0} [{1}] {2}{3}";
    protected static final int TIMESTAMP_LINE_BREAK_THREAD = 40;
    protected static final int WHOLE_LINE_BREAK_THREAD = 64;
    /**
     * Default date-time format, shared by every entry for the timestamp slot of both patterns.
     */
    protected static DateFormat dateFormat = DateFormat.getDateTimeInstance();

    protected Object[] parameters;
    protected LogLevel level = LogLevel.ALL;
    protected Throwable throwable = null;
    protected final Date date = new Date( System.currentTimeMillis() );
    protected String threadName = "";
    protected String className = "";
    protected String methodName = "";
    /**
     * Defaults to true, so a throwable is rendered with its full stack trace unless this is
     * cleared.
     */
    protected boolean printStackTrace = true;
    /**
     * Read by ConsoleHandler to route the entry to its error stream; it is set apart from the
     * level, so a SEVERE entry is not treated as an error unless this flag is set.
     */
    protected boolean isError = false;
    protected String message;

    public LogEntry () {
        this.threadName = Thread.currentThread().getName();
    }

    public LogEntry ( LogLevel level ) {
        this.level = level;
        this.threadName = Thread.currentThread().getName();
    }

    public LogEntry ( LogLevel level, String message ) {
        this.level = level;
        this.threadName = Thread.currentThread().getName();
        this.message = message;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Date getDate() {
        return this.date;
    }

    public Throwable getThrowable() {
        return this.throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public LogLevel getLevel() {
        return this.level;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMethodName() {
        return this.methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getThreadName() {
        return this.threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public String toString() {
        return this.toStringRepresentation();
    }

    protected String toStringRepresentation() {
        // Static parts of pattern.
        String timeString = LogEntry.dateFormat.format( this.date );
        String strTreadName = this.threadName;

        // Estimate the size of the message
        int bufferLength = 0;
        bufferLength += timeString.length();
        bufferLength += strTreadName.length();
        bufferLength += className.length() + 1 + methodName.length();

        String strMessage = "";
        if ( this.message != null ) {
            strMessage = this.message;
        }

        // One space separates the throwable text from the message; with no message, the result
        // starts with that space.
        if ( this.throwable != null ) {
            strMessage += " ";
            if ( this.printStackTrace ) {
                strMessage += LoggingUtils.getStackTrace( this.throwable );
            } else {
                strMessage += LoggingUtils.getExceptionMessage( this.throwable );
            }
        }
        int messageLength = strMessage.length();
        int i = bufferLength + messageLength + 5;

        // Fills the slot just before the message and stays empty, so the message follows the
        // bracket after a single space.
        String strLineBreakInsert = "";
        // For example, thread main with no class or method gives "time [main] text", while class A
        // with method run gives "time [main A.run] text".
        if ( ( this.className == null || this.className.length() <= 0 ) &&
             ( this.methodName == null || this.methodName.length() <= 0 ) ) {
            return MessageFormat.format( LogEntry.LOG_PATTERN_SIMPLE, timeString, strTreadName, strLineBreakInsert, strMessage );
        } else {
            return MessageFormat.format( LogEntry.LOG_PATTERN, timeString, strTreadName,
                                         this.className, this.methodName, strLineBreakInsert, strMessage );
        }
    }

    protected void setPrintStackTrace( boolean value ) {
        this.printStackTrace = value;
    }

    protected boolean getPrintStackTrace() {
        return this.printStackTrace;
    }

    protected void setParameters( Object[] params ) {
        this.parameters = params;
    }

    protected Object[] getParameters() {
        return this.parameters;
    }

    public boolean isError() {
        return this.isError;
    }

    public void setError(boolean value) {
        this.isError = value;
    }

}
