package fw.exception;

/**
 * 
 * Exception resulting when ever a calendaring validation fails.
 *
 */
public class CalendaringValidationException extends RuntimeException {
    /**
     * Unchecked; the message is the only detail it carries.
     */
    public CalendaringValidationException(final String message) {
        super(message);
    }
}
