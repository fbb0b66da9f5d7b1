package fw.util;

import fw.error.FWXMLErrors;
import fw.object.container.ErrorObject;
import fw.object.container.ParameterObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Provides utility methods to convert Strings to various data types, such as integers, dates, etc.
 */
public class XMLUtil {

    public static final SimpleDateFormat FULL_TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    public static final SimpleDateFormat FULL_TIMESTAMP_FORMAT2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS");
    public static final SimpleDateFormat FULL_TIMESTAMP_FORMAT3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy");
    public static final SimpleDateFormat DEFAULT_TIMESTAMP_FORMAT = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    /**
     * This is the fallback order for the convert methods. The first pattern that parses wins, so
     * reordering entries changes the results, not only the speed.
     */
    private static final SimpleDateFormat[] DATE_FORMATS = {
        DEFAULT_DATE_FORMAT,
        DEFAULT_TIMESTAMP_FORMAT,
        FULL_TIMESTAMP_FORMAT2,
        FULL_TIMESTAMP_FORMAT,
        FULL_TIMESTAMP_FORMAT3
    };

    /**
     * Prints the character data in sequence as it is present in the input stream to the system output.
     */
    public static void printInputStream(InputStream in) {
        try {
            int c = in.read();
            while (c != -1) {
                // Each byte is cast straight to a char, so multi-byte UTF-8 text prints as several
                // wrong characters. The stream is read to its end and is not closed.
                System.out.print((char) c);
                c = in.read();
            }
        } catch (IOException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
        }
    }

    public static String convertInputStreamToString(InputStream in) {
        return convertInputStreamToString(in, "UTF-8");
    }

    /**
     * Returns a String that contains character data in sequence as it is present in the input stream
     * with the appropriate character encoding.
     */
    public static String convertInputStreamToString(InputStream in, String charset) {
        String finalString = null;
        try {
            // The stream is not closed here; the caller keeps ownership of it.
            BufferedReader br = new BufferedReader(new InputStreamReader(in, charset));
            String line;
            StringBuffer sb = new StringBuffer();
            while ((line = br.readLine()) != null) {
                // Every line, including the last, gets "\n", and readLine drops "\r\n" and "\r"
                // terminators. So "a\r\nb" becomes "a\nb\n", and empty input gives "".
                sb.append(line + "\n");
            }
            finalString = sb.toString();
        } catch (IOException ex) {
            String errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.CONVERT_INPUT_STREAM_ID,"Cannot convert input stream to String for Request");
            Logger.error(errorMsg, ex);
        }
        // The result is null only when reading fails; the error is logged, not thrown.
        return finalString;
    }

    /**
    *  Converts a String into an int.
    *  @param - String s  - value in the String that will be converted to an int.
    *  @param -  String parameter - Calling Method Parameter name.  Mostly added for debugging/logging purposes.
    *  @returns - int - This method returns an integer given a String.
    */
    public static int parseIntegerParameter(String s, String parameter) {
        // Invalid or null input logs code 801 and returns 0, which callers cannot tell from a real
        // "0". Values outside the int range, such as "2147483648", also fail.
        int number = 0;
        try {
            number = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            String errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.PARSE_INTEGER_ID,"Not a valid number");
            Logger.error(errorMsg + " - Parameter " + parameter + " has invalid data: " + s);
        }
        return number;
    }

    /**
    *  Converts a String into an long.
    *  @param - String s  - value in the String that will be converted to an long.
    *  @param -  String error - Text appended to the error message.  Mostly added for debugging/logging purposes.
    *  @returns - long - This method returns an long given a String.
    */
    public static long parseLong(String s, String error) {
        // On failure the caller's text follows the code message with no separator, and 0 is
        // returned.
        long number = 0;
        try {
            number = Long.parseLong(s);
        } catch (NumberFormatException e) {
            String errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.PARSE_LONG_ID,"Not a valid long number");
            Logger.error(errorMsg + error + ": " + s);
        }
        return number;
    }


    /**
    *  Converts a String into an long.
    *  @param - String s  - value in the String that will be converted to an long.
    *  @param -  String parameter - Calling Method Parameter name.  Mostly added for debugging/logging purposes.
    *  @returns - long - This method returns an long given a String.
    */
    public static long parseLongParameter(String s, String parameter) {
        long number = 0;
        try {
            number = Long.parseLong(s);
        } catch (NumberFormatException e) {
            String errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.PARSE_LONG_ID,"Not a valid long number");
            Logger.error(errorMsg + " - Parameter " + parameter + " has invalid data: " + s);
        }
        return number;
    }

    /**
    *  Converts a String into an int and can return negative numbers.
    *  @param - String s  - value in the String that will be converted to an int.
    *  @param -  String parameter - Calling Method Parameter name.  Mostly added for debugging/logging purposes.
    *  @returns - int - This method returns an integer given a String.  If format exception occurred returns -1.
    */
    public static int parseIntegerParameterNegative(String s, String parameter) {
        // -1 is the failure value, so an input of "-1" looks the same as bad input to the caller.
        int number = -1;
        try {
            number = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            String errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.PARSE_INTEGER_ID,"Not a valid number");
            Logger.error(errorMsg + " - Parameter " + parameter + " has invalid data: " + s);
        }
        return number;
    }



    /**
    *  Converts a String into an int.
    *  @param - String s  - value in the String that will be converted to an int.
    *  @param -  String error - Text appended to the error message.  Mostly added for debugging/logging purposes.
    *  @returns - int - This method returns an integer given a String.
    */
    public static int parseInteger(String s, String error) {
        // This behaves like parseIntegerParameter, but the caller's text follows the message
        // directly instead of a parameter name.
        int number = 0;
        try {
            number = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            String errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.PARSE_INTEGER_ID,"Not a valid number");
            Logger.error(errorMsg + error + ": " + s);
        }
        return number;
    }

    /**
    *  Checks whether String can be converted to a double or not.
    *  @param -  String s  - String that will be converted into a double.  It will be just for test purposes.  It won't get return a double.
    *  @return boolean - Returns true if the String is a valid double, false otherwise.
    */
    public static boolean parseDouble(String s) {
        // This only validates; the parsed value is discarded. It accepts every form
        // Double.parseDouble does, such as "1e3", "NaN" and a trailing "d".
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            String errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.PARSE_DOUBLE_ID,"Not a valid number");
            Logger.error(errorMsg + ": " + s);
            return false;
        }
    }

    /**
    *  Converts a String into Double object.
    *  @param - Stringobject s  - String that will be converted into an Double object.
    *  @return Double - Returns an Double object given a String, null otherwise.
    */
    public static Double parseGetDouble(String s) {
        Double d;
        try {
            // Bad input returns null, so callers must check before unboxing.
            d = new Double(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            String errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.PARSE_DOUBLE_ID,"Not a valid number");
            Logger.error(errorMsg + ": " + s);
            d = null;
        }
        return d;
    }

     /**
     *  Converts a String into a Date object.
     *  @param - String s  - String that will be converted into a Date object.
     *  @param -  String dateFormat - Optional date format to be used to convert String into a Date object.
     *  @return Date - Returns a Date object given a String, null otherwise.
     */
     public static Date convertStringToDate(String s, String dateFormat) {
        // Null, empty and whitespace-only input return null without logging.
        if (s == null || s.trim().length() == 0)
            return null;
        Date myDate = null;
        DateFormat myDateFormat;
        if (dateFormat == null){
            myDateFormat = DEFAULT_DATE_FORMAT;
        }
        else {
            // A non-null pattern is compiled on every call. An invalid pattern throws
            // IllegalArgumentException, which is not caught here.
            myDateFormat = new SimpleDateFormat(dateFormat);
        }

        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing: "13/01/2020" becomes 01/01/2021.
            myDate = myDateFormat.parse(s);
        }
        catch (ParseException e) {
            int i = 0;
            // Because parse(String) stops once the pattern is satisfied and ignores trailing text,
            // the first format that matches a prefix wins. For example, "01/02/2020 10:30:00" is
            // taken by MM/dd/yyyy and its time is dropped. The requested pattern may be tried a
            // second time when it also appears in DATE_FORMATS.
            while (myDate == null && i < DATE_FORMATS.length) {
                // Be nice and try the common/standard date formats for conversion
                try {
                    myDate = DATE_FORMATS[i++].parse(s);
                }
                // If no other date format succeeds, the original exception is logged below
                catch (ParseException e1) {
                }
            }
            if (myDate == null) {
                String errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.CONVERT_DATE_ID,"Cannot convert to date");
                // The exception logged is the one from the requested pattern, not from the
                // fallbacks.
                Logger.error(errorMsg, e);
                myDate = null;
            }
        }

        return myDate;
     }

    /**
     *  Converts a String into a Timestamp.
     *  @param - String s  - String that will be converted into a Timestamp.
     *  @param -  String dateFormat - Optional date format to be used to convert String into a Timestamp.
     *  @return Timestamp - Returns a Timestamp given a String, null otherwise.
     */
    public static Date convertStringToTimestamp(String s, String dateFormat) {
        // This returns a java.util.Date. Null and blank input return null without logging, and a
        // null pattern means MM/dd/yyyy HH:mm:ss.
        if (s == null || s.trim().length() == 0)
            return null;
        Date myDate = null;
        DateFormat myDateFormat;
        if (dateFormat == null){
            myDateFormat = DEFAULT_TIMESTAMP_FORMAT;
        }
        else {
            myDateFormat = new SimpleDateFormat(dateFormat);
        }

        try {
            myDate =  myDateFormat.parse(s);
        }
        catch (ParseException e) {
            int i = 0;
            // This is the same fallback as in convertStringToDate. MM/dd/yyyy is tried first, so a
            // string that fails the requested pattern but starts with a date comes back at
            // midnight, without its time.
            while (myDate == null && i < DATE_FORMATS.length) {
                // Be nice and try the common/standard date formats for conversion
                try {
                   myDate = DATE_FORMATS[i++].parse(s);
                }
                // If no other date format succeeds, the original exception is logged below
                catch (ParseException e1) {
                }
            }
            if (myDate == null) {
                String errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.CONVERT_DATE_ID,"Cannot convert to date");
                Logger.error(errorMsg, e);
                myDate = null;
            }
        }
        return myDate;
     }

    /**
     *  Converts a Date into a String.
     *  @param - Date date  - Date that will be converted into a String.
     *  @param -  String dateFormat - Optional date format to be used to convert the Date into a String.
     *  @return String - Returns the formatted date.
     */
    public static String convertTimestampToString(Date date, String dateFormat) {
        DateFormat myDateFormat;
        if (dateFormat == null){
            // A null pattern formats as MM/dd/yyyy HH:mm:ss, which leaves out milliseconds.
            myDateFormat = DEFAULT_TIMESTAMP_FORMAT;
        }
        else {
            myDateFormat = new SimpleDateFormat(dateFormat);
        }

        return myDateFormat.format(date);

    }

    /**
    * Creates ParameterObject (which is a parameter Name-Value pair)
    * @param - String Name  - Name of the parameter that will be used in the placeholder
    * @param -  String Value  - Value of the parameter that will be used in the placeholder
    * @param - int Type  - To render VarChar, Date, etc.
    @return ParameterObject - Returns ParameterObject
    */
    public static ParameterObject createParamObj(String name, String value, int type) {
        ParameterObject paramObj = new ParameterObject();
        paramObj.setName(name);
        paramObj.setValue(value);
        paramObj.setType(type);
        return paramObj;
    }

    /**
     * Validate group ID in authentication. Compares the current group against the login group, ignoring case.
     */
    public static boolean hasGroupAccess( String currentGroup, String loginGroup ) {
        boolean matches = true;
        // currentGroup must not be null. A null loginGroup compares as unequal and denies access.
        // Case is ignored, so "Admin" matches "ADMIN".
        if (!currentGroup.equalsIgnoreCase(loginGroup)) {
            String errorMsg = FWXMLErrors.createErrorMsg(FWXMLErrors.GROUP_ACCESS_DENIED_ID,"Access to this group has been denied");
            Logger.error(errorMsg + ": " + currentGroup);
            matches = false;
        }
        return matches;
    }

    public static ErrorObject getGroupAccessErrObj(String group) {
        return FWXMLErrors.createErrorObj(881,
        "Access to this group has been denied: " + group, "");
    }

    public static ErrorObject getApplicationNameErrObj(String application) {
        return FWXMLErrors.createErrorObj(900,
        "Unable to find application: " + application, "");
    }

    public static ErrorObject getMobileUserNameErrObj(String user) {
        return FWXMLErrors.createErrorObj(901,
        "Unable to find mobile user: " + user, "");
    }

    public static ErrorObject getMobileUserNameErrObjWithRecordID(String user,
                                                                  String externalRecordID) {
        return FWXMLErrors.createErrorObj(901,
        "Unable to find mobile user: " + user, "",externalRecordID);
    }



    public static void printHashtable(Hashtable h) {
        Iterator it = h.keySet().iterator();
        String element;

        while (it.hasNext()) {
            // Only keys are printed, one per line. Every key must be a String, or the cast throws
            // ClassCastException.
            element = (String) it.next();
            System.out.println(element + " ");
        }
    }

    public static String replaceCharsForXML(String value) {
      if (value == null) {
         return "";
      }

      char ch;
      final StringBuffer retVal = new StringBuffer("");
      // trim removes every character up to 0x20 at both ends, so leading or trailing control
      // characters are dropped rather than escaped.
      value = value.trim();

      for (int y = 0; y < value.length(); y++) {
         ch = value.charAt(y);

         // C0 controls other than tab, line feed and carriage return, plus DEL and the C1 range
         // other than 0x85, are written as decimal character references. For example, 0x1F becomes
         // "&#31;".
         if (((ch >= 0x1) && (ch <= 0x8)) || ((ch >= 0xB) && (ch <= 0xC)) || ((ch >= 0xE) && (ch <= 0x1F)) || ((ch >= 0x7F) && (ch <= 0x84)) || ((ch >= 0x86) && (ch <= 0x9F))) {
            retVal.append("&#").append(Integer.toString(ch)).append(";");
         }
         else if (ch != 0x0) {
            if (ch == '&') {
               retVal.append("&amp;");
            }
            else if (ch == '<') {
               retVal.append("&lt;");
            }
            else if (ch == '>') {
               retVal.append("&gt;");
            }
            else if (ch == '"') {
               retVal.append("&quot;");
            }
            else if (ch == '\'') {
               retVal.append("&apos;");
            }
            else {
               retVal.append(ch);
            }
         }
      }
      return retVal.toString();
    }//This is to sanitize Strings being written to the XML

    /**
     * This method will add or substract a number of days from a given date and
     * return the new date. Use positive values to add days and negative values
     * to subtract days.
     *
     * @param date date to manipulate.
     * @param numDays number of days to add or subtract.
     * @return date with the days added or subtracted.
     */
    public static Date addOrSubstractDaysFromDate(Date date, int numDays) {
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(date);
          // The day is added in the default time zone as a calendar day, so across a
          // daylight-saving change the result can be 23 or 25 hours away. For example, 31 January
          // plus 1 gives 1 February.
          calendar.add(Calendar.DATE, numDays);
          return calendar.getTime();
    }

}
