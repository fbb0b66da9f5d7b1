/*
 * Defines ordered log levels as name and integer pairs, from ALL at the lowest int to OFF at the
 * highest. Each constructed level adds itself to a shared list. parse searches that list first by
 * name and then by numeric value, and falls back to OFF for unknown or null input. Handlers
 * compare levels with moreOrEqual on their integer values.
 */
package fw.util.logging;

import java.util.Vector;

public class LogLevel {
    /**
     * Declared before the constants so the list exists when their constructors add themselves;
     * placed below them, it would still be null during those calls.
     */
    private static Vector _levels = new Vector();
    public static final LogLevel OFF = new LogLevel( "OFF", Integer.MAX_VALUE );
    public static final LogLevel SEVERE = new LogLevel( "SEVERE", 1000 );
    public static final LogLevel WARNING = new LogLevel( "WARNING", 900 );
    public static final LogLevel INFO = new LogLevel( "INFO", 800 );
    public static final LogLevel CONFIG = new LogLevel( "CONFIG", 700 );
    public static final LogLevel FINE = new LogLevel( "FINE", 500 );
    public static final LogLevel FINER = new LogLevel( "FINER", 400 );
    public static final LogLevel FINEST = new LogLevel( "FINEST", 300 );
    public static final LogLevel DEBUG = new LogLevel( "DEBUG", 100 );
    public static final LogLevel ALL = new LogLevel( "ALL", Integer.MIN_VALUE );

    private String name;
    private int value;

    public LogLevel( String name, int value ) {
        this.name = name;
        this.value = value;
        _levels.addElement( this );
    }

    public int hashCode() {
        return this.value;
    }

    /**
     * Both value and name must match, so a new name reusing an existing value is a distinct level
     * with the same hash.
     */
    public boolean equals( Object obj ) {
        return ( obj instanceof LogLevel &&
                 ((LogLevel)obj).intValue() == this.value &&
                 ((LogLevel)obj).getName().equals( this.getName() ) );
    }

    public String getName() {
        return this.name;
    }

    public int intValue() {
        return this.value;
    }

    /**
     * Example: WARNING (900) moreOrEqual INFO (800) is true, so a warning passes a handler set to
     * INFO.
     */
    public boolean moreOrEqual( LogLevel level ) {
        return (this.value >= level.intValue() );
    }

    public static LogLevel parse( String name ) {
        int i;
        LogLevel level;

        try {
            // First try lookup by name
            for ( i = 0; i < _levels.size(); i++ ) {
                level = (LogLevel) _levels.elementAt( i );
                if ( name.equals( level.getName() ) ) {
                    return level;
                }
            }
            // Try as a number
            int code = Integer.parseInt( name );
            for ( i = 0; i < _levels.size(); i++ ) {
                level = (LogLevel) _levels.elementAt( i );
                if ( code == level.intValue() ) {
                    return level;
                }
            }
        } catch ( Exception ex ) {
            // Basically we don't care the reason
        }

        return LogLevel.OFF;
    }

}
