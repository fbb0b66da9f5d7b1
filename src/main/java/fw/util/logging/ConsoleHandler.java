/*
 * Writes log entries to one of two print streams, choosing the error stream for entries flagged as
 * errors and the info stream otherwise. It prints the entry's formatted text, then any attached
 * throwable as a full stack trace or just its message, and flushes. Its level threshold starts at
 * ALL, so every entry passes until it is raised.
 */
package fw.util.logging;

import java.io.PrintStream;

public class ConsoleHandler implements ILogHandler {
    private LogLevel level = LogLevel.ALL;
    private PrintStream infoStream;
    private PrintStream errStream;

    public ConsoleHandler ( PrintStream infoStream, PrintStream errStream ) {
        this.infoStream = infoStream;
        this.errStream  = errStream;
    }

    public ConsoleHandler () {
        this ( System.out, System.err );
    }

    public LogLevel getLevel() {
        return level;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public void publish(LogEntry entry) {
        PrintStream stream;

        if ( entry.isError() ) {
            stream = this.errStream;
        } else {
            stream = this.infoStream;
        }
        // A null message skips the formatted line, but an attached throwable is still written
        // below.
        if ( entry.getMessage() != null ) {
            stream.println( entry.toString() );
        }

        Throwable th = entry.getThrowable();
        if ( th != null) {
            if ( entry.getPrintStackTrace() ) {
                th.printStackTrace( stream );
            } else {
                stream.println( LoggingUtils.getExceptionMessage( th ) );
            }
        }
        stream.flush();
    }

    public boolean isLoggable(LogEntry entry) {
        return entry.getLevel().moreOrEqual(this.getLevel());
    }
}
