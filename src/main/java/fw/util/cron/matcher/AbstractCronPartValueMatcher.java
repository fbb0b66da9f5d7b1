/*
 * Tests one integer field of a time (minute, hour, day, month) against a parsed cron part, with
 * subclasses supplying the field's inclusive bounds and optionally redefining the first-value,
 * last-value and divisor checks. matches first checks for a wildcard within bounds, then walks the
 * part's listed values, and finally applies the divisor check. getValues separately flattens a
 * part into a list of Integers.
 */
package fw.util.cron.matcher;

import fw.util.cron.CronPart;
import fw.util.cron.CronPartValue;
import fw.util.cron.CronPartValueRange;
import fw.util.cron.ICronPartValue;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCronPartValueMatcher implements ICronPartValueMatcher {
	/**
	 * The parsed field being tested, shared with subclasses, which read its values and divisor
	 * directly.
	 */
	protected CronPart part;

	public AbstractCronPartValueMatcher(CronPart part) {
		this.part = part;
	}

	/**
	 * Listed values are tried in order and the loop stops at the first hit; e.g. a minute part
	 * "5,10-20" tested with 12 fails on 5, then matches the range 10..20 and breaks.
	 */
	public boolean matches(int value) {
		boolean matches = false;
		// Only the part's first value decides the wildcard case, and a value outside
		// getMinValue..getMaxValue falls through to the list check.
		if (isAnyValue() && isInRange(value)) {
			matches = true;
		} else {
			List values = part.getValues();
			if (values != null) {
				for (int i = 0; i < values.size(); i++) {
					ICronPartValue cronValue = (ICronPartValue) values.get(i);
					// First and last markers go through overridable hooks so a subclass can give
					// them a date-dependent meaning.
					if (cronValue.isFirstValue()) {
						matches = isFirstValue(value);
					} else if (cronValue.isLastValue()) {
						matches = isLastValue(value);
					} else if (cronValue instanceof CronPartValueRange) {
						int minValue = ((CronPartValueRange) cronValue)
								.getMinValue();
						int maxValue = ((CronPartValueRange) cronValue)
								.getMaxValue();
						matches = isInRange(value, minValue, maxValue);
					} else if (((CronPartValue) cronValue).getValue() == value) {
						matches = true;
					} else {
						matches = false;
					}
					if (matches) {
						break;
					}
				}
			}
		}
		// A value must also pass the divisor check; the bitwise & evaluates isDivisorValid even
		// when nothing matched.
		return matches & isDivisorValid(value);
	}

	protected boolean isDivisorValid(int value) {
		// Without a divisor every value passes; otherwise the value itself must be a multiple,
		// e.g. minute 30 with divisor 15 passes, 40 fails since 40 % 15 is 10.
		return !part.hasDivisor() || value % part.getDivisor() == 0;
	}

	protected boolean isFirstValue(int value) {
		return value == getMinValue();
	}

	protected boolean isLastValue(int value) {
		return value == getMaxValue();
	}

	protected boolean isInRange(int value) {
		return value >= getMinValue() && value <= getMaxValue();
	}

	protected boolean isInRange(int value, int min, int max) {
		return value >= min && value <= max;
	}

	/**
	 * A null first value counts as not a wildcard.
	 */
	protected boolean isAnyValue() {
		ICronPartValue value = part.getFirstValue();
		return value != null && value.isAnyValue();
	}

	/**
	 * Uses the argument rather than the field, and returns an empty list for a null part or null
	 * value list. Wildcard, first and last become ANY_VALUE_INT, Integer.MIN_VALUE and
	 * Integer.MAX_VALUE, while ranges expand inclusively, so 3-5 adds 3, 4 and 5.
	 */
	protected List getValues(CronPart part) {
		List values = new ArrayList();
		if (part != null) {
			List partValues = part.getValues();
			if (partValues != null) {
				for (int i = 0; i < partValues.size(); i++) {
					ICronPartValue value = (ICronPartValue) partValues.get(i);
					if (value.isAnyValue()) {
						values.add(new Integer(ICronPartValue.ANY_VALUE_INT));
					} else if (value.isFirstValue()) {
						values.add(new Integer(Integer.MIN_VALUE));
					} else if (value.isLastValue()) {
						values.add(new Integer(Integer.MAX_VALUE));
					} else if (value instanceof CronPartValue) {
						values
								.add(new Integer(((CronPartValue) value)
										.getValue()));
					} else if (value instanceof CronPartValueRange) {
						int minValue = ((CronPartValueRange) value)
								.getMinValue();
						int maxValue = ((CronPartValueRange) value)
								.getMaxValue();
						for (int j = minValue; j <= maxValue; j++) {
							values.add(new Integer(j));
						}
					}
				}
			}
		}
		return values;
	}

	/**
	 * Inclusive bounds of the field, used by the wildcard range check and the default first and
	 * last checks.
	 */
	protected abstract int getMaxValue();

	protected abstract int getMinValue();
}
