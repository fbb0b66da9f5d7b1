/*
 * Static helpers for XML handling. They echo or read an input stream, parse integers and doubles
 * leniently, convert between dates and strings with default patterns, and escape text for XML
 * output. The parse helpers log a failure and return a fallback value (0, -1, false or null)
 * instead of throwing. The date helpers build a new SimpleDateFormat on each call, so no formatter
 * is shared between calls.
 */
package fw.XML;

import fw.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility class containing functionality for printing elements to the xml stream 
 */
public class XMLWriterUtil
{
	// default date time format
	private static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";
	/**
	 * Used by the timestamp helpers when the given pattern is null; FULL_TIMESTAMP_FORMAT is
	 * public so callers can pass it explicitly.
	 */
	private static final String DEFAULT_TIMESTAMP_FORMAT = "MM/dd/yyyy HH:mm:ss";
	public static final String FULL_TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	
	/**
	 * Each byte read is cast straight to a char and printed to standard output, so no charset
	 * decoding takes place. The stream is not closed here.
	 */
	public static void printInputStream(InputStream in)
	{
		try
		{
			// read the stream one char at a time
			int c = in.read();
			while (c != -1)
			{
				System.out.print((char) c);
				c = in.read();
			}
		}
		catch (IOException ex)
		{
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Decodes with the platform default charset. Every line gets "\n" appended, so "\r\n" endings
	 * become "\n" and a non-empty result always ends in a newline. An empty stream gives "", and
	 * an IOException gives null.
	 */
	public static String convertInputStreamToString(InputStream in)
	{
		String finalString = null;

		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			StringBuffer sb = new StringBuffer();

			while (true)
			{
				String line = br.readLine();

				if (line == null)
				{
					break;
				}

				sb.append(line + "\n");
			}
			finalString = sb.toString();
		}
		catch (IOException ex)
		{
			Logger.error(ex);
		}

		return finalString;
	}

	public static int parseIntegerParameter(String s, String parameter)
	{
		int number;
		try
		{
			// Integer.parseInt throws NumberFormatException for null as well as for non-numeric
			// text, so both fall back to 0.
			number = Integer.parseInt(s);
		}
		catch (NumberFormatException ex)
		{
			number = 0;
			Logger.error(ex);
		}
		return number;
	}

	public static int parseIntegerParameterNegative(String s, String parameter)
	{
		int number;
		try
		{
			number = Integer.parseInt(s);
		}
		catch (NumberFormatException ex)
		{
			// The -1 fallback lets callers tell a failed parse from a real 0.
			number = -1;
			Logger.error(ex);
		}
		return number;
	}

	/**
	 * Behaves the same as parseIntegerParameter: 0 on failure, after logging.
	 */
	public static int parseInteger(String s, String error)
	{
		int number;
		try
		{
			number = Integer.parseInt(s);
		}
		catch (NumberFormatException ex)
		{
			number = 0;
			Logger.error(ex);
		}
		return number;
	}


	/**
	 * Returns only whether s parses as a double, not the value. Double.valueOf accepts forms such
	 * as "NaN" and "1e3", and it throws NullPointerException for null, which this catch does not
	 * handle.
	 */
	public static boolean parseDouble(String s) {
        boolean d = false;
        try
        {
         Double.valueOf(s);
         d = true;
        }
        catch (NumberFormatException exc) {}
        return d;
    }

	public static Date convertStringToDate(String s, String dateFormat)
	{
		DateFormat myDateFormat;
		// A null pattern selects MM/dd/yyyy. A parse failure is logged and returns null.
		if (dateFormat == null)
		{
			myDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
		}
		else
		{
			myDateFormat = new SimpleDateFormat(dateFormat);
		}
	
		Date myDate;
		try
		{
			myDate = myDateFormat.parse(s);
		}
		catch (ParseException e)
		{
			Logger.error(e);
			myDate = null;
		}
		return myDate;
	}

	public static Date convertStringToTimestamp(String s, String dateFormat)
	{
		DateFormat myDateFormat;
		// A null pattern selects MM/dd/yyyy HH:mm:ss.
		if (dateFormat == null)
		{
			myDateFormat = new SimpleDateFormat(DEFAULT_TIMESTAMP_FORMAT);
		}
		else
		{	
			myDateFormat = new SimpleDateFormat(dateFormat);
		}
	
		Date myDate;
		try
		{
			myDate = myDateFormat.parse(s);
		}
		catch (ParseException e)
		{
			Logger.error(e);
			myDate = null;
		}
		return myDate;
	}

	public static String convertTimestampToString(Date date, String dateFormat)
	{
		DateFormat myDateFormat;
		if (dateFormat == null)
		{
			// Uses the same default timestamp pattern as convertStringToTimestamp.
			myDateFormat = new SimpleDateFormat(DEFAULT_TIMESTAMP_FORMAT);
		}
		else
		{	
			myDateFormat = new SimpleDateFormat(dateFormat);
		}

		return myDateFormat.format(date);
	}

	public static String convertDateToString(Date date, String dateFormat)
	{
		DateFormat myDateFormat;
		if (dateFormat == null)
		{
			// Uses the same default date pattern as convertStringToDate.
			myDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
		}
		else
		{
			myDateFormat = new SimpleDateFormat(dateFormat);
		}
	
		return myDateFormat.format(date);
	}

	/**
	 * Writes value with XML escaping; a null value writes nothing. NUL characters are dropped, and
	 * the five markup characters become entity references.
	 */
	public static void printCharsForXML(Writer w, String value) throws IOException
	{
		if (value == null)
			return;

		int length = value.length();

		for (int y = 0; y < length; y++)
		{
			char ch = value.charAt(y);
			// Characters in these ranges are written as decimal references, so 0x1F becomes
			// "&#31;". Tab (0x09), line feed (0x0A), carriage return (0x0D) and 0x85 fall outside
			// the ranges and pass through as they are.
			if (((ch >= 0x0001) && (ch <= 0x0008)) || ((ch >= 0x000B) && (ch <= 0x000C)) || ((ch >= 0x000E) && (ch <= 0x001F)) || ((ch >= 0x007F) && (ch <= 0x0084)) || ((ch >= 0x0086) && (ch <= 0x009F)))
			{
				// write as decimal character reference, e.g. &#127;
				w.write("&#");
				w.write(Integer.toString(ch));
				w.write(";");
			}
			else if (ch != 0)
			{
				// Handle &, <, >, ', and "

				if (ch == '&')
				{
					w.write("&amp;");
				}
				else if (ch == '<')
				{
					w.write("&lt;");
				}
				else if (ch == '>')
				{
					w.write("&gt;");
				}
				else if (ch == '"')
				{
					w.write("&quot;");
				}
				else if (ch == '\'')
				{
					w.write("&apos;");
				}
				else
				{
					w.write(ch);
				}
				
			}			
		}
	}
}
