package fw.util;

import fw.util.logging.ConsoleHandler;
import fw.util.logging.ILogHandler;
import fw.util.logging.LogEntry;
import fw.util.logging.LogLevel;

import java.util.Vector;

/**
 * The Logger class provides a set of convenient log methods for the application
 * to trace and debug.<br>
 * Behind the logging methods, a LogEntry object wrapping the log entry or error
 * is sent to the currently register log handlers.
 */
public class Logger {
	/**
	 * Created by the first getInstance call, or set directly by setLogger; every static log method
	 * goes through whichever instance is current at call time.
	 */
	private static Logger      _instance;
	protected Vector          handlers   = new Vector();
	/**
	 * Level used by all error(...) overloads; read on each call, so setErrorLevel affects later
	 * calls only.
	 */
	protected LogLevel        errorLevel = LogLevel.SEVERE; // default: log

	// errors at severe
	// level


	/**
	 * Logs a <Level.SEVERE> log entry
	 * 
	 * @param message
	 *            the message to log
	 */
	public static void severe (final String message) {
		LogEntry entry = new LogEntry (LogLevel.SEVERE);
		entry.setMessage (message);
		getInstance ().logEntry (entry);
	}


	/**
	 * Logs a <Level.WARNING> log entry
	 * 
	 * @param message
	 *            the message to log
	 */
	public static void warning (final String message) {
		LogEntry entry = new LogEntry (LogLevel.WARNING);
		entry.setMessage (message);
		getInstance ().logEntry (entry);
	}


	/**
	 * Logs a <Level.INFO> log entry
	 * 
	 * @param message
	 *            the message to log
	 */
	public static void info (final String message) {
		LogEntry entry = new LogEntry (LogLevel.INFO);
		entry.setMessage (message);
		getInstance ().logEntry (entry);
	}


	/**
	 * Logs a <Level.CONFIG> log entry
	 * 
	 * @param message
	 *            the message to log
	 */
	public static void config (final String message) {
		LogEntry entry = new LogEntry (LogLevel.CONFIG);
		entry.setMessage (message);
		getInstance ().logEntry (entry);
	}


	/**
	 * Logs a <Level.FINE> log entry
	 * 
	 * @param message
	 *            the message to log
	 */
	public static void fine (final String message) {
		LogEntry entry = new LogEntry (LogLevel.FINE);
		entry.setMessage (message);
		getInstance ().logEntry (entry);
	}


	/**
	 * Logs a <Level.FINER> log entry
	 * 
	 * @param message
	 *            the message to log
	 */
	public static void finer (final String message) {
		LogEntry entry = new LogEntry (LogLevel.FINER);
		entry.setMessage (message);
		getInstance ().logEntry (entry);
	}


	/**
	 * Logs a <Level.FINEST> log entry
	 * 
	 * @param message
	 *            the message to log
	 */
	public static void finest (final String message) {
		LogEntry entry = new LogEntry (LogLevel.FINEST);
		entry.setMessage (message);
		getInstance ().logEntry (entry);
	}


	/**
	 * Logs a <Level.DEBUG> log entry
	 * 
	 * @param message
	 *            the message to log
	 */
	public static void debug (final String message) {
		LogEntry entry = new LogEntry (LogLevel.DEBUG);
		entry.setMessage (message);
		getInstance ().logEntry (entry);
	}


	/**
	 * Logs a Throwable exception
	 * 
	 * @param th
	 *            the Throwable to log
	 */
	public static void throwing (LogLevel level, final Throwable th) {
		// Unlike error(Throwable), the entry is not flagged as an error, and its level is whatever
		// the caller passes.
		LogEntry entry = new LogEntry (level);
		entry.setThrowable (th);
		getInstance ().logEntry (entry);
	}


	/**
	 * Logs an error--the level of which is defined in the logger's
	 * errorLevel--from a throwable
	 * 
	 * @param th
	 *            the Throwable to log
	 */
	public static void error (Throwable th) {
		// The entry is flagged as an error, and its level comes from the current errorLevel,
		// SEVERE unless changed.
		LogEntry entry = new LogEntry (getInstance ().getErrorLevel ());
		entry.setThrowable (th);
		entry.setError (true);
		getInstance ().logEntry (entry);
	}


	/**
	 * Logs an error--the level of which is defined in the logger's
	 * errorLevel--with a message
	 * 
	 * @param message
	 *            the message to log
	 */
	public static void error (String message) {
		LogEntry entry = new LogEntry (getInstance ().getErrorLevel ());
		entry.setMessage (message);
		entry.setError (true);
		getInstance ().logEntry (entry);
	}


	/**
	 * Logs an error--the level of which is defined in the logger's
	 * errorLevel--with a message and the related throwable
	 * 
	 * @param message
	 *            the message to log
	 * @param th
	 *            the Throwable to log
	 */
	public static void error (String message, Throwable th) {
		LogEntry entry = new LogEntry (getInstance ().getErrorLevel ());
		entry.setMessage (message);
		entry.setThrowable (th);
		entry.setError (true);
		getInstance ().logEntry (entry);
	}


	/**
	 * Returns the Singleton Instance of the Logger
	 * 
	 * @return the only instance of the Logger
	 */
	public static Logger getInstance () {
		// Only the lazily built default logger gets the console handler; a logger installed
		// earlier through setLogger keeps just the handlers it already has.
		if (_instance == null) {
			_instance = new Logger ();
			_instance.addHandler (new ConsoleHandler (System.out, System.err));
		}
		return _instance;
	}


	/**
	 * Logs a log entry at the given level
	 * 
	 * @param level
	 *            the level of the entry
	 * @param message
	 *            the message to log
	 */
	public static void log (LogLevel level, final String message) {
		LogEntry entry = new LogEntry (level);
		entry.setMessage (message);
		getInstance ().logEntry (entry);
	}


	/**
	 * Replaces the shared instance for all later static calls. Passing null makes the next
	 * getInstance build a new default logger with a console handler.
	 */
	public static void setLogger (final Logger loggerInstance) {
		_instance = loggerInstance;
	}


	public void setErrorLevel (LogLevel level) {
		errorLevel = level;

	}


	public LogLevel getErrorLevel () {
		return errorLevel;
	}


	/**
	 * Each handler filters on its own through isLoggable, and accepting handlers are published to
	 * in registration order. With no handlers the entry is dropped.
	 */
	public void logEntry (final LogEntry entry) {
		for (int i = 0; i < handlers.size (); i++) {
			ILogHandler handler = (ILogHandler) handlers.elementAt (i);
			if (handler.isLoggable (entry)) {
				handler.publish (entry);
			}
		}
	}


	public void addHandler (final ILogHandler handler) {
		// Uses Vector.contains, so a handler equal to one already registered is ignored rather
		// than published to twice.
		if (!handlers.contains (handler)) {
			handlers.addElement (handler);
		}
	}


	public void removeHandler (final ILogHandler handler) {
		handlers.removeElement (handler);
	}


	public ILogHandler[] getHandlers (@SuppressWarnings ("rawtypes")
	Class handlerClass) {
		Vector found = new Vector ();
		int i = 0;
		// check if the handlerClass exists in the handlers list
		for (i = 0; i < handlers.size (); i++) {
			Object handler = handlers.elementAt (i);
			// isAssignableFrom also matches subclasses and implementers, so passing an interface
			// returns every handler implementing it.
			if (handlerClass.isAssignableFrom (handler.getClass ())) {
				found.addElement (handler);
			}
		}
		// Always returns a new array, empty when nothing matches; changing it does not change the
		// registered list.
		ILogHandler[] foundHandlers = new ILogHandler[found.size ()];
		for (i = 0; i < found.size (); i++) {
			foundHandlers[i] = (ILogHandler) found.elementAt (i);
		}
		return foundHandlers;
	}

}
