/*
 * Matches a day-of-week value (1 to 7) for a given calendar date, since first and last markers and
 * the divisor depend on that date. The constructor records the week of year of the start date.
 * matches builds a Calendar for the date, tests the part's listed values, then requires the number
 * of weeks since the start week to be a multiple of the divisor.
 */
package fw.util.cron.matcher;

import fw.util.cron.CronPart;
import fw.util.cron.CronPartValue;
import fw.util.cron.CronPartValueRange;
import fw.util.cron.CronSchedule;
import fw.util.cron.ICronPartValue;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DayOfWeekValueMatcher extends AbstractCronPartValueMatcher {
	private static final int WEEKS_PER_YEAR = 52;
	private Calendar cal;
	/**
	 * Week of year of the start date, set once and used as the baseline for the divisor.
	 */
	private int startWeekOfYear;

	public DayOfWeekValueMatcher(CronPart part, Date startDate) {
		super(part);
		Calendar cal = Calendar.getInstance();
		cal.setTime(startDate);
		startWeekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
	}

	protected int getMinValue() {
		return 1;
	}

	protected int getMaxValue() {
		return 7;
	}

	/**
	 * day, month and year name the date being tested, and month is converted through
	 * CronSchedule.getCalendarMonth.
	 */
	public boolean matches(int value, int day, int month, int year) {
		boolean matches = false;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.MONTH, CronSchedule.getCalendarMonth(month));
		cal.set(Calendar.YEAR, year);
		// reading a field makes the calendar recompute its fields
		cal.get(Calendar.WEEK_OF_MONTH);
		int weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);

		if (isAnyValue() && isInRange(value)) {
			matches = true;
		} else {
			List values = part.getValues();
			if (values != null) {
				for (int i = 0; i < values.size(); i++) {
					ICronPartValue cronValue = (ICronPartValue) values.get(i);
					if (cronValue instanceof CronPartValueRange) {
						int minValue = ((CronPartValueRange) cronValue)
								.getMinValue();
						int maxValue = ((CronPartValueRange) cronValue)
								.getMaxValue();
						matches = isInRange(value, minValue, maxValue);
					} else {
						if (((CronPartValue) cronValue).getValue() == value) {
							matches = true;
						} else {
							matches = false;
						}
						// A first marker also requires the date to fall in days 1 to 7, so only
						// the first such weekday of the month matches; day 3 passes, day 10 fails.
						if (cronValue.isFirstValue()) {
							matches &= day >= 1 && day <= 7;
						} else if (cronValue.isLastValue()) {
							// A last marker requires the date to be the final day of the month
							// falling on that weekday.
							matches &= day == getLastDayOfMonth(
									CronSchedule.getCalendarDayOfWeek(value),
									CronSchedule.getCalendarMonth(month), year);
						}
					}
					if (matches) {
						break;
					}
				}
			}
		}
		if (part.hasDivisor()) {
			// Weeks since the start week must divide evenly; with start week 10 and divisor 2,
			// week 14 passes and week 13 fails because 3 % 2 is 1.
			matches &= ((weekOfYear - startWeekOfYear) % part.getDivisor() == 0);
		}
		return matches;
	}

	/**
	 * Sets day 1 before the month so a long current day cannot roll into the next month, jumps to
	 * the month's last day, then steps back until the Calendar weekday equals dayOfWeek, at most
	 * six steps for a valid weekday.
	 */
	private int getLastDayOfMonth(int dayOfWeek, int month, int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.DAY_OF_MONTH, cal
				.getActualMaximum(Calendar.DAY_OF_MONTH));
		int calDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		while (calDayOfWeek != dayOfWeek) {
			cal.add(Calendar.DAY_OF_MONTH, -1);
			calDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		}
		return cal.get(Calendar.DAY_OF_MONTH);
	}
}
