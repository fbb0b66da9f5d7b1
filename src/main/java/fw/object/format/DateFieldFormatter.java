/*
 * Formats date field values with a SimpleDateFormat chosen from a DateTimeAttribute. The
 * constructor builds the pattern once through getDateFormat, and formatValue reuses it for every
 * Date. The static format method instead asks DateFieldDO for a pattern on each call. Either way,
 * a value that cannot be formatted is printed as plain text rather than failing.
 */
package fw.object.format;

import fw.object.attribute.DateTimeAttribute;
import fw.object.fielddata.DateFieldDO;
import fw.util.ApplicationConstants;

import java.text.SimpleDateFormat;

public class DateFieldFormatter implements IFormatter{

    private DateTimeAttribute attribute;
    private java.text.SimpleDateFormat dateFormat;

    public DateFieldFormatter(DateTimeAttribute attribute) {

        this.attribute = attribute;
        // This is null when the attribute is null, and formatValue then prints dates with
        // String.valueOf.
        this.dateFormat = getDateFormat(attribute);
    }

    public DateTimeAttribute getAttribute(){
        return attribute;
    }

    public java.text.SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public String formatValue(Object value){
  
        if(value==null){
            return "";
        }
        else if ((value instanceof java.util.Date) && (dateFormat!=null)){
            return dateFormat.format((java.util.Date)value);
        }
        else{
            return String.valueOf(value);
        }
    }


    public static String format(java.util.Date value, DateTimeAttribute attributeInfo) {

        if(value==null){
            return "";
        }

        // Falls back to Date.toString when DateFieldDO supplies no pattern.
        java.text.SimpleDateFormat sdf = DateFieldDO.getDateFormat(attributeInfo);

        if(sdf==null){
            return value.toString();
        }

        return sdf.format(value);
    }

    /**
     * Picks the pattern by precedence: first the attribute's own format string, then its type's
     * format string, then a default chosen from the display format. Whitespace-only strings count
     * as absent. A null attribute gives null instead of a format, and every other call builds a
     * new SimpleDateFormat.
     */
    public static SimpleDateFormat getDateFormat(DateTimeAttribute attributeInfo) {

        if(attributeInfo==null){
            return null;
        }

        String formatString = ApplicationConstants.DATE_TIMESTAMP_FSTRING[0];

        if(attributeInfo.getFormatString() != null && attributeInfo.getFormatString().trim().length()> 0){
            formatString = attributeInfo.getFormatString();
        }
        else{
            if(attributeInfo.getTypeFormatString() != null && attributeInfo.getTypeFormatString().trim().length() >0){
                formatString = attributeInfo.getTypeFormatString();
            }
            else{
                // display format: 1 = calendar date, 3 = date and time, otherwise timestamp
                switch(attributeInfo.getDisplayFormat()){
                    case ApplicationConstants.DATETIME_DISPLAY_CALENDAR:
                        formatString = ApplicationConstants.DATE_CALENDAR_FSTRING[0];
                        break;
                    case ApplicationConstants.DATETIME_DISPLAY_TIME:
                        formatString = ApplicationConstants.DATE_TIME_FSTRING[0];
                        break;
                    default:
                        formatString = ApplicationConstants.DATE_TIMESTAMP_FSTRING[0];
                        break;
                }
            }
        }

        return new SimpleDateFormat(formatString);
    }

}
