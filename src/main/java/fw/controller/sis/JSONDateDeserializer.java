/*
 * Parses date-times such as 2012-06-19T14:21:00+0200 into a Date by reshaping them for a
 * SimpleDateFormat with the pattern yyyy-MM-dd HH:mm:ssz. The T becomes a space and any timezone
 * suffix is rewritten as GMT+hh:mm; text with no suffix is read as GMT+00:00. A parse failure is
 * logged and yields null.
 */
package fw.controller.sis;

import fw.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JSONDateDeserializer {
	private static final String GMT = "GMT";
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ssz";
	private static final String[] TIMEZONE_IDENTIFIERS = new String[] {"Z", "+", "-"};
	/**
	 * A SimpleDateFormat is not thread-safe, so one instance of this class should not be shared
	 * between threads.
	 */
	private DateFormat format;
	
	public static void main(String[] args) {
		String source = "2012-06-19T14:21:00";
		JSONDateDeserializer deserializer = new JSONDateDeserializer();
		Date date = deserializer.deserialize(source);
		System.out.println("Source: " + source);
		System.out.println("Date: " + date);
	}
	
	public JSONDateDeserializer() {
		format = new SimpleDateFormat(DATE_FORMAT);
	}
	
	public Date deserialize(String source) {
		Date date = null;
		try {
			int timezoneIndex = getTimezoneIndex(source);
			//Z, +, or -
			String timezonePart = null;
			String dateTimePart = null;
			if(timezoneIndex != -1) {
				//extract timezone separately
				dateTimePart = getDateTimePart(source, 0, timezoneIndex);
				timezonePart = getTimezonePart(source, timezoneIndex);
			}
			else {
				dateTimePart = getDateTimePart(source, 0, source.length());
			}
			if(timezonePart != null) {
				date = format.parse(dateTimePart + timezonePart);
			}			
			else {
				date = format.parse(dateTimePart + GMT + "+00:00");
			}
			
		}
		catch(ParseException e) {
			Logger.error(e);
		}
		return date;
	}
	
	private int getTimezoneIndex(String source) {
		int index = -1;
		if(source != null) {
			// Identifiers are tried in order Z, +, -, and the first one present wins; for
			// 2012-06-19T14:21:00 only '-' matches, at index 7, which the check below discards, so
			// no timezone is taken.
			for(int i = 0; index == -1 && i < TIMEZONE_IDENTIFIERS.length; i++) {
				index = source.lastIndexOf(TIMEZONE_IDENTIFIERS[i]);
			}
		}
		//timezone won't ever appear before the end of the seconds
		if(index < 19) {
			index = -1;
		}
		return index;
	}
	
	private String getDateTimePart(String source, int startIndex, int endIndex) {
		return source.substring(startIndex, endIndex).replace('T', ' ');
	}
	
	private String getTimezonePart(String source, int index) {
		String timezone = source.substring(index);
		if(timezone.equalsIgnoreCase("Z")) {
			//recommended UTC formatted timezone is +00:00 so we'll use that
			timezone = "GMT+00:00";
		}
		else {
			if(timezone.indexOf(":") == -1) {
				// An offset without a colon, such as +0530, becomes +05:30; GMT is then prefixed
				// to suit the z pattern.
				timezone = timezone.substring(0, "+hh".length()) 
				+ ":" + timezone.substring("+hh".length());
			}
			timezone = GMT + timezone;
		}
		return timezone;		
	}
}
