/*
 * Formats Date values with a fixed pattern given at construction, and returns null, not an empty
 * string, for null or non-Date input.
 */
package fw.object.format;

public class DateFormatter implements IFormatter{

    private java.text.SimpleDateFormat format;

    public DateFormatter(String formatStr) {
        format = new java.text.SimpleDateFormat(formatStr);
    }

    public String formatValue(Object value) {
        if(null != value && value instanceof java.util.Date)
            return format.format((java.util.Date)value);
        else
            return null;
    }
}
