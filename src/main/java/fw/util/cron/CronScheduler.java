/*
 * Finds the minutes on which a CronSchedule fires, starting from a given date. The constructor
 * builds one matcher per field from the schedule; matches tests one date against all of them,
 * while getNextDate walks forward minute by minute from the last date it returned, keeping its
 * position in the current calendar. The first call may return the start date itself; later calls
 * begin one minute after the previous result. The schedule's second field is not consulted.
 */
package fw.util.cron;

import fw.util.cron.matcher.DayOfWeekValueMatcher;
import fw.util.cron.matcher.DayValueMatcher;
import fw.util.cron.matcher.HourValueMatcher;
import fw.util.cron.matcher.ICronPartValueMatcher;
import fw.util.cron.matcher.MinuteValueMatcher;
import fw.util.cron.matcher.MonthValueMatcher;

import java.util.Calendar;
import java.util.Date;

public class CronScheduler
{
	private Date startDate;
	private CronSchedule schedule;

	private ICronPartValueMatcher minuteMatcher;
	private ICronPartValueMatcher hourMatcher;
	private ICronPartValueMatcher dayMatcher;
	private ICronPartValueMatcher monthMatcher;
	private ICronPartValueMatcher dayOfWeekMatcher;
	/**
	 * Null until the first getNextDate call; afterwards it holds the last returned date and each
	 * later call mutates it in place.
	 */
	private Calendar current;

	public CronScheduler( CronSchedule schedule, Date startDate )
	{
		this.schedule = schedule;
		this.startDate = startDate;
		minuteMatcher = new MinuteValueMatcher( schedule.getMinute() );
		hourMatcher = new HourValueMatcher( schedule.getHour() );
		dayMatcher = new DayValueMatcher( schedule.getDayOfMonth(), schedule.getDayOfWeek(), startDate );
		monthMatcher = new MonthValueMatcher( schedule.getMonth(), startDate );
		dayOfWeekMatcher = new DayOfWeekValueMatcher( schedule.getDayOfWeek(), startDate );
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public Date getNextDate()
	{
		return calculateNextDate();
	}
	

	public boolean matches( Date date )
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime( date );
		
		int minute = cal.get( Calendar.MINUTE );
		int hour = cal.get( Calendar.HOUR_OF_DAY );
		int day = cal.get( Calendar.DAY_OF_MONTH );
		// Matchers take cron numbering, so the Calendar month and weekday are converted first,
		// e.g. Calendar month 0 becomes 1.
		int month = CronSchedule.getCronMonth( cal.get( Calendar.MONTH ) );
		int year = cal.get( Calendar.YEAR );
		int dayOfWeek = CronSchedule.getCronDayOfWeek( cal.get( Calendar.DAY_OF_WEEK ) );

		// Stops at the first field that fails; the casts rely on the constructor having built
		// these concrete matcher types.
		boolean matches = minuteMatcher.matches( minute ) && hourMatcher.matches( hour )
				&& ((DayValueMatcher)dayMatcher).matches( day, month, year )
				&& ((MonthValueMatcher)monthMatcher).matches( month, year )
				&& ((DayOfWeekValueMatcher)dayOfWeekMatcher).matches( dayOfWeek, day, month, year );

		return matches;
	}
	
	private Date calculateNextDate()
	{
		// first or starting?
		boolean isFirstTime = current == null;
		// starting, so reset seconds
		if( current == null )
		{
			current = Calendar.getInstance();
			current.setTime( startDate );
			current.set( Calendar.MILLISECOND, 0 );
			current.set( Calendar.SECOND, 0 );
		}
		return generateNextDate( current, isFirstTime );
	}
	
	/**
	 * Counts minute, hour, day and month upward in local variables, carrying overflow into the
	 * next field, and writes them to the calendar only once minute, hour, day and month all match.
	 * Days run to 31 in every month, so an impossible day such as 30 February is detected after
	 * the write when the calendar rolls it forward, and the scan continues from the rolled date.
	 * The loop ends only when a date also passes the weekday check.
	 */
	private Date generateNextDate( Calendar current, boolean firstTime )
	{
		// Get current values
		int year = current.get( Calendar.YEAR );
		int dayOfWeek = current.get( Calendar.DAY_OF_WEEK );
		int month = current.get( Calendar.MONTH );
		int dayOfMonth = current.get( Calendar.DAY_OF_MONTH );
		int hour = current.get( Calendar.HOUR_OF_DAY );
		int minute = current.get( Calendar.MINUTE );

		// Not first time, add one minute, then loop until next date found
		if( !firstTime )
			minute++;

		// Loop until match found
		while( true )
		{
			if( !minuteMatcher.matches( minute ) )
			{
				minute++;
				// A minute past 59 wraps to 0 and bumps the hour; the hour's own overflow past 23
				// is carried only once a minute matches.
				if( minute > 59 )
				{
					minute = 0;
					hour++;
				}
				continue;
			}
			// A matching minute at hour 24 rolls into the next day here, before the hour is
			// tested.
			if( hour > 23 )
			{
				hour = 0;
				dayOfMonth++;
			}
			if( !hourMatcher.matches( hour ) )
			{
				hour++;
				// A new hour restarts at minute 0 so no minute of the next hour is skipped.
				minute = 0;
				continue;
			}
			if( dayOfMonth > 31 )
			{
				dayOfMonth = 1;
				month++;
			}
			if( month > 11 )
			{
				month = 0;
				year++;
			}
			// Day is tested before month, so in a non-matching month the scan still advances until
			// a matching day, then the month check jumps to day 1 of the next month.
			if( !((DayValueMatcher)dayMatcher).matches( dayOfMonth, CronSchedule.getCronMonth( month ), year ) )
			{
				dayOfMonth++;
				continue;
			}
			if( !((MonthValueMatcher)monthMatcher).matches( CronSchedule.getCronMonth( month ), year ) )
			{
				month++;
				dayOfMonth = 1;
				continue;
			}
			
			// Writing the fields lets the calendar normalize them; e.g. month 1 with day 30
			// becomes 1 or 2 March, which the comparison below detects.
			current.set( Calendar.YEAR, year );
			current.set( Calendar.MONTH, month );
			current.set( Calendar.DAY_OF_MONTH, dayOfMonth );
			current.set( Calendar.HOUR_OF_DAY, hour );
			current.set( Calendar.MINUTE, minute );

			// The calendar normalizes days past the end of a month; only accept the date if it did not roll over
			int oldDayOfMonth = dayOfMonth;
			int oldMonth = month;
			int oldYear = year;
			year = current.get( Calendar.YEAR );
			month = current.get( Calendar.MONTH );
			dayOfMonth = current.get( Calendar.DAY_OF_MONTH );
			// Check for change
			if( month == oldMonth && dayOfMonth == oldDayOfMonth && year == oldYear )
			{
				dayOfWeek = current.get( Calendar.DAY_OF_WEEK );
				// Weekday is tested last because the calendar computes it from the settled date; a
				// miss advances one day, keeping hour and minute.
				if( !((DayOfWeekValueMatcher)dayOfWeekMatcher).matches( CronSchedule.getCronDayOfWeek(dayOfWeek), dayOfMonth, CronSchedule.getCronMonth(month), year ) )
				{
					dayOfMonth++;
					if( dayOfMonth > 31 )
					{
						dayOfMonth = 1;
						month++;
						if( month > 11 )
						{
							month = 0;
							year++;
						}
					}
				}
				else {
					// All matches, we have next date!
					return current.getTime();
				}
			}
		}
	}

	private boolean equal(Date d1, Date d2) {
		
		boolean equal = false;
		
		if( d1 != null && d2 != null )
		{
			Calendar c1 = Calendar.getInstance();
			c1.setTime( d1 );
			
			Calendar c2 = Calendar.getInstance();
			c2.setTime( d2 );
			
			if( 
				c1.get(Calendar.SECOND) == c2.get(Calendar.SECOND) &&
				c1.get(Calendar.MINUTE) == c2.get(Calendar.MINUTE) &&
				c1.get(Calendar.HOUR) == c2.get(Calendar.HOUR) &&
				c1.get(Calendar.DATE) == c2.get(Calendar.DATE) &&
				c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
				c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) 
			)
				equal = true;
			else
				equal = false;
		}
		
		return equal;
	}
}
