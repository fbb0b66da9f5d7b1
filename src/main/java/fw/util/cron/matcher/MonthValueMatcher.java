/*
 * Matches month numbers 1 to 12, with a divisor check measured from the start date recorded at
 * construction. matches stores the year before delegating, so isDivisorValid can use it.
 */
package fw.util.cron.matcher;

import fw.util.cron.CronPart;
import fw.util.cron.CronSchedule;

import java.util.Calendar;
import java.util.Date;

public class MonthValueMatcher extends AbstractCronPartValueMatcher {
	private int year;
	private Date startDate;
	private Calendar cal;
	private int startYear;
	private int startMonth;

	public MonthValueMatcher(CronPart part, Date startDate) {
		super(part);
		this.startDate = startDate;
		cal = Calendar.getInstance();
		cal.setTime(startDate);
		startYear = cal.get(Calendar.YEAR);
		startMonth = cal.get(Calendar.MONTH);
	}

	protected int getMinValue() {
		return 1;
	}

	protected int getMaxValue() {
		return 12;
	}

	public boolean matches(int value, int year) {
		this.year = year;
		return super.matches(value);
	}

	protected boolean isDivisorValid(int value) {
		boolean validDivisor;
		// With a wildcard, months since the start month must divide; starting in March with
		// divisor 3, June passes (5 - 2 = 3). Otherwise years since the start year must divide.
		if (part.getFirstValue().isAnyValue()) {
			if ((CronSchedule.getCalendarMonth(value) - startMonth)
					% part.getDivisor() == 0) {
				validDivisor = true;
			} else {
				validDivisor = false;
			}
		} else {
			if ((year - startYear) % part.getDivisor() == 0) {
				validDivisor = true;
			} else {
				validDivisor = false;
			}
		}

		return validDivisor;
	}

}
