/*
 * A PrintStream that still writes to its underlying stream and also copies each print call to a
 * FileHandler. Each copy becomes its own log entry at one fixed level and is published only if it
 * passes that handler's level test.
 */
package fw.util.logging;

import java.io.OutputStream;
import java.io.PrintStream;

public class SystemStreamWrapper extends PrintStream {
    private FileHandler fileHandler;
    private LogLevel logLevel;

    public SystemStreamWrapper(OutputStream out, FileHandler fileHandler, LogLevel logLevel) {
        super(out);
        this.fileHandler = fileHandler;
        this.logLevel = logLevel;
    }

    @Override
    public void print(boolean b) {
        super.print(b);
        publish(String.valueOf(b));
    }

    @Override
    public void print(char c) {
        super.print(c);
        publish(String.valueOf(c));
    }

    @Override
    public void print(int i) {
        super.print(i);
        publish(String.valueOf(i));
    }

    @Override
    public void print(long l) {
        super.print(l);
        publish(String.valueOf(l));
    }

    @Override
    public void print(float f) {
        super.print(f);
        publish(String.valueOf(f));
    }

    @Override
    public void print(double d) {
        super.print(d);
        publish(String.valueOf(d));
    }

    @Override
    public void print(char[] s) {
        super.print(s);
        publish(String.valueOf(s));
    }

    @Override
    public void print(String s) {
        super.print(s);
        // A null string is logged as the text "null", matching what print writes.
        publish(String.valueOf(s));
    }

    @Override
    public void print(Object obj) {
        super.print(obj);
        publish(String.valueOf(obj));
    }

    /**
     * Each call becomes a separate file line, so a value printed in pieces spreads over several
     * log lines.
     */
    private void publish(String message) {
        LogEntry logEntry = new LogEntry(logLevel, message);
        if (fileHandler.isLoggable(logEntry)) {
            fileHandler.publish(logEntry);
        }
    }
}
