package fw.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeSet;

public class DateUtil {
	
	private static SimpleDateFormat _fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS zzzz", Locale.US);
	private static SimpleDateFormat _zoneFormat = new SimpleDateFormat("zzzz");
	private static TreeSet availableIDs = new TreeSet();
	
	/**
	 * Collects the ids of all available time zones in a sorted set.
	 */
	static {
		String[] ids = TimeZone.getAvailableIDs();
		for (int i = 0; i < ids.length; i++) {
			availableIDs.add(ids[i]);
		}
	}
	
	/**
	 * Empty constructor. This should never be used since all methods are static.
	 */	
	public DateUtil() {
		super();
	}

	/**
	 * Shifts a date in the default time zone to GMT.
	 * @param timeZoneDate
	 * @return
	 */
	public static Date shiftToGMT(Date timeZoneDate) {
		if (timeZoneDate == null) {
			return null;
		} else {
			return (new Date(timeZoneDate.getTime()-getTimeZoneOffset(timeZoneDate)));
		}
	}
	
	/**
	 * Shifts a GMT date to the default time zone.
	 * @param gmtDate
	 * @return
	 */
	public static Date shiftToTimeZone(Date gmtDate) {
		if (gmtDate == null) {
			return null;
		} else {
			return (new Date(gmtDate.getTime()+getTimeZoneOffset(gmtDate)));
		}		
	}
	
	public static int getTimeZoneOffset(Date forDate) {
		TimeZone zone = TimeZone.getDefault();
		int offset;
		if (zone.useDaylightTime() && zone.inDaylightTime(forDate)) {
			Calendar cal = Calendar.getInstance(zone);
			cal.setTime(forDate);
			offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
		} else {
			offset = zone.getRawOffset();
		}
		return offset;
	}
	
	/**
	 * Formats the date in the default time zone.
	 * @param date
	 * @return
	 */
	public static String toFullFormatString(Date date) {
		String s;
		if (date == null) {
			s = null;
		} else {
			_fullDateFormat.setTimeZone(TimeZone.getDefault());
			s = _fullDateFormat.format(date);
		}
		return s;
	}
	
	/**
	 * get GMTX:YY string using the gmtOffset
	 * for a rawOffset of 0 just "GMT" is returned
	 * 
	 * @param rawOffset
	 * @return string representing offset e.g. GMT+04:00
	 */
	public static String getGMTOffsetString(int rawOffset){
		String strOffset = "GMT";
		
		if (rawOffset != 0) {
			strOffset += (rawOffset < 0)?"-" : "+";
			int minutes = Math.abs(rawOffset) / (1000*60);
			long hours = minutes / 60;
			long min = minutes % 60;
			if (hours < 10l){
				strOffset += "0";
			} 
			strOffset += hours + ":";
			if (min < 10){
				strOffset += "0";
			} 
			strOffset += min;
		}
		return strOffset;
	}

	/**
	 * Returns a timezone for the given GMTx:yy String.
	 * If one can not be found then a default timezone is given using {@link TimeZone#getTimeZone(String)}
	 * 
	 * @param offset a String of the format GMTx:yy where -12 => x => 12 & 00 <= yy <= 60
	 * 
	 * @return a timezone for the given time String
	 */
	public static TimeZone getCustomTimeZone(String offset){
		TimeZone zone;
		String strOffset = offset.toUpperCase();
		try {
			if (strOffset.startsWith("GMT")){
				strOffset = offset.substring(3);
				boolean minus = strOffset.startsWith("-");
				strOffset = strOffset.substring(1);
				int hours = 0, min = 0;
				if (strOffset.indexOf(":") != -1){
					hours = Integer.parseInt(strOffset.substring(0,strOffset.indexOf(":")));
					min = Integer.parseInt(strOffset.substring(strOffset.indexOf(":")+1));
				} else {
					hours =  Integer.parseInt(strOffset);
				}
				int iOffset = (minus? -1 : 1) * ((hours*60*60*1000) + (min*60*1000));
				
				// this is a custom offset... so daylight savings can not be used
				zone = new SimpleTimeZone(iOffset,offset);
			} else {
				zone = TimeZone.getTimeZone(strOffset);
			}
		} catch (Exception e) {
			zone = TimeZone.getTimeZone(strOffset);
		}
		return zone;
	}

	/**
	 * Try to guess the timezone based on the gmt offset and the day time observance
	 * 
	 * @param rawOffset
	 * @param useDayTime
	 * @return the best guess timezone for the given parameters or the correct timezone if it is found
	 */
	public static TimeZone findTimeZone(int rawOffset, boolean useDayTime){
		String[] ids = TimeZone.getAvailableIDs(rawOffset);
		TimeZone retval;
		if (ids.length > 0){
			for (int i=0;i<ids.length;i++){
				retval = TimeZone.getTimeZone(ids[i]);
				if (retval.useDaylightTime() == useDayTime)
					return retval;
			}
			return TimeZone.getTimeZone(ids[0]);
		}
		retval = getCustomTimeZone(getGMTOffsetString(rawOffset));
		
		return retval;
	}
	
	/**
	 * Find the timezone with the given id parameter see {@link TimeZone#getTimeZone(String)}
	 * 
	 * @param id
	 * @return the correct timezone if it can be found, otherwise the one from {@link #getCustomTimeZone(String)}
	 */
	public static TimeZone findTimeZone(String id) {
		TimeZone retval;
		retval = (TimeZone.getTimeZone(id));
		
		if (retval == null || !retval.getID().equalsIgnoreCase(id))
			retval = getCustomTimeZone(id);
		
		return retval;
	}
	
	/**
	 * Gets a localized pattern.<br>
	 * 
	 * @param datePattern Pattern
	 * @param locale Locale. 
	 * @return Returns a Localized Pattern.
	 */
	public static String getLocalizedPattern(String datePattern, Locale locale) {
		if (datePattern == null || locale == null) {
			return null;
		} else {
			return new SimpleDateFormat(datePattern, locale).toLocalizedPattern();
		}
	} 
	
	/**
	 * Holds the id, display name and GMT offset of a time zone.
	 * <p>
	 */
	public static class TimeZoneInfo {
		
		private String id;
		private String displayName;
		private int gmtOffset;
		
		/**
		 * This is a constructor for TimeZoneInfo class.
		 * <p>
		 * @param id
		 * @param displayName
		 */
		public TimeZoneInfo(String id, String displayName) {
			this.id = id;
			this.displayName = displayName;
			if (availableIDs.contains(id)) {
				gmtOffset = TimeZone.getTimeZone(id).getRawOffset();
			} else {
				gmtOffset = TimeZone.getDefault().getRawOffset();
			}
		}

		/**
		 * This method returns id. 
		 * <p>
		 * @return id
		 */
		public String getID() {
			return this.id;
		}
		
		/**
		 * This method returns the name to display.
		 * <p>
		 * @return name to display
		 */
		public String getDisplayName() {
			return this.displayName;
		}

		/**
		 * This method returns the GMTOffset.
		 * <p>
		 * @return GMTOffset
		 */
		public int getGMTOffset() {
			return this.gmtOffset;
		}

		/**
		 * This method returns the getGMTOffsetString.
		 * <p>
		 * @return getGMTOffsetString
		 */
		public String getGMTOffsetString() {

			return DateUtil.getGMTOffsetString(this.gmtOffset);
		}

		/**
		 * This method returns the time zone for the id, or the default time zone if the id is unknown.
		 * <p>
		 * @return
		 */
		public TimeZone getTimeZone() {
			return availableIDs.contains(this.id)?TimeZone.getTimeZone(this.id):TimeZone.getDefault();
		}
	}

}
