package fw.util.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text of a throwable for log entries.
 */
public class LoggingUtils {

    /**
     * The full stack trace, as printStackTrace writes it.
     */
    public static String getStackTrace( Throwable throwable ) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace( new PrintWriter( writer ) );
        return writer.toString();
    }

    /**
     * The class name and message, as Throwable.toString gives them.
     */
    public static String getExceptionMessage( Throwable throwable ) {
        return throwable.toString();
    }
}
