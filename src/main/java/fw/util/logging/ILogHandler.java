/*
 * Contract for log sinks: level threshold, loggability test, publishing.
 */
package fw.util.logging;

public interface ILogHandler {
    LogLevel getLevel();
    void setLevel( LogLevel level );
    void publish( LogEntry entry );
    boolean isLoggable( LogEntry entry );
}
