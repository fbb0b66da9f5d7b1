/*
 * Matches a day of the month. matches(value, month, year) points the shared Calendar at that month
 * and stores its length as the upper bound before delegating to the base matches, so the
 * overridden hooks see the right month. When the day-of-week part is not a wildcard, first and
 * last mean the first or last date in the month whose weekday falls in that part's first value or
 * range. The divisor counts whole days elapsed since the start date.
 */
package fw.util.cron.matcher;

import fw.util.cron.CronPart;
import fw.util.cron.CronPartValue;
import fw.util.cron.CronPartValueRange;
import fw.util.cron.CronSchedule;
import fw.util.cron.ICronPartValue;

import java.util.Calendar;
import java.util.Date;

public class DayValueMatcher extends AbstractCronPartValueMatcher {
	private static final long MILLIS_PER_DAY = 1000L * 60L * 60L * 24L;
	/**
	 * Replaced by the tested month's length on each matches call, and 31 before any call.
	 */
	private int maxValue = 31;
	private CronPart dayOfWeekPart;
	/**
	 * Month and year are set by matches, while the hooks rewrite its day field.
	 */
	private Calendar cal;
	private Date startDate;

	public DayValueMatcher(CronPart part, CronPart dayOfWeekPart, Date startDate) {
		super(part);
		this.dayOfWeekPart = dayOfWeekPart;
		cal = Calendar.getInstance();
		this.startDate = startDate;
	}

	protected int getMinValue() {
		return 1;
	}

	protected int getMaxValue() {
		return maxValue;
	}

	public boolean matches(int value, int month, int year) {
		// start at the first day so a long day of month cannot roll into the next month
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, CronSchedule.getCalendarMonth(month));
		cal.set(Calendar.YEAR, year);
		// February 2024 gives 29, so value 30 fails the wildcard range check.
		maxValue = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		return super.matches(value);
	}

	protected boolean isDivisorValid(int value) {
		boolean validDivisor = true;
		if (part.hasDivisor()) {
			// Elapsed days come from the millisecond difference integer-divided by MILLIS_PER_DAY,
			// so partial days are dropped; e.g. a start six days earlier with divisor 3 passes.
			cal.set(Calendar.DAY_OF_MONTH, value);
			long currentDate = cal.getTime().getTime();
			if ((currentDate - startDate.getTime()) / MILLIS_PER_DAY
					% part.getDivisor() == 0) {
				validDivisor = true;
			} else {
				validDivisor = false;
			}
		}
		return validDivisor;
	}

	protected boolean isFirstValue(int value) {
		ICronPartValue dayOfWeekValue = dayOfWeekPart.getFirstValue();
		if (dayOfWeekValue.isAnyValue()) {
			return super.isFirstValue(value);
		} else {
			cal.set(Calendar.DAY_OF_MONTH, value);
			int dayOfWeekMin;
			int dayOfWeekMax;
			if (dayOfWeekValue instanceof CronPartValueRange) {
				dayOfWeekMin = ((CronPartValueRange) dayOfWeekValue)
						.getMinValue();
				dayOfWeekMax = ((CronPartValueRange) dayOfWeekValue)
						.getMaxValue();
			} else {
				dayOfWeekMin = ((CronPartValue) dayOfWeekValue).getValue();
				dayOfWeekMax = dayOfWeekMin;
			}
			cal.set(Calendar.DAY_OF_MONTH, 1);
			// Scans forward from the 1st for at most seven days; if the 1st is a Thursday and the
			// part names Monday, it stops on the 5th, so only value 5 counts as first.
			for (int i = 0; i < 7; i++) {
				int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
				if (dayOfWeek >= CronSchedule
						.getCalendarDayOfWeek(dayOfWeekMin)
						&& dayOfWeek <= CronSchedule
								.getCalendarDayOfWeek(dayOfWeekMax)) {
					break;
				}
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
			return cal.get(Calendar.DAY_OF_MONTH) == value;
		}
	}

	protected boolean isLastValue(int value) {
		ICronPartValue dayOfWeekValue = dayOfWeekPart.getFirstValue();
		if (dayOfWeekValue.isAnyValue()) {
			return super.isLastValue(value);
		} else {
			cal.set(Calendar.DAY_OF_MONTH, value);
			int dayOfWeekMin;
			int dayOfWeekMax;
			if (dayOfWeekValue instanceof CronPartValueRange) {
				dayOfWeekMin = ((CronPartValueRange) dayOfWeekValue)
						.getMinValue();
				dayOfWeekMax = ((CronPartValueRange) dayOfWeekValue)
						.getMaxValue();
			} else {
				dayOfWeekMin = ((CronPartValue) dayOfWeekValue).getValue();
				dayOfWeekMax = dayOfWeekMin;
			}
			// Starts from the month's last day, as stored by matches, and walks back up to seven
			// days to the last date with a matching weekday.
			cal.set(Calendar.DAY_OF_MONTH, getMaxValue());
			for (int i = 0; i < 7; i++) {
				int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
				if (dayOfWeek >= CronSchedule
						.getCalendarDayOfWeek(dayOfWeekMin)
						&& dayOfWeek <= CronSchedule
								.getCalendarDayOfWeek(dayOfWeekMax)) {
					break;
				}
				cal.add(Calendar.DAY_OF_MONTH, -1);
			}
			return cal.get(Calendar.DAY_OF_MONTH) == value;
		}
	}
}
