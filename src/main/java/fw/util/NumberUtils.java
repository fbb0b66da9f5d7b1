/*
 * Compares and steps Number values of mixed runtime types, treating null as zero. compareNumbers
 * compares as BigInteger when either side is one and as double otherwise; every boolean helper and
 * inRange go through it, while increment builds a new Integer, BigInteger or Double chosen by
 * numberType.
 */
package fw.util;

import java.math.BigInteger;

public class NumberUtils
{
	public static int compareNumbers(Number n1, Number n2) {
		int result;
		
		if(n1 instanceof BigInteger && n2 instanceof BigInteger) {
			BigInteger b1 = (BigInteger)n1;
			BigInteger b2 = (BigInteger)n2;
			result = b1.compareTo(b2);
		} else if(n1 instanceof BigInteger || n2 instanceof BigInteger) {
			BigInteger b1;
			if(n1 == null) {
				b1 = BigInteger.ZERO;
			} else {
				b1 = new BigInteger(n1.toString());
			}

			BigInteger b2;
			if(n2 == null) {
				b2 = BigInteger.ZERO;
			} else {
				b2 = new BigInteger(n2.toString());
			}
			result = b1.compareTo(b2);
		} else {
			// recognize null as zero
			double d1;
			if(n1 == null) {
				d1 = 0.0;
			} else {
				d1 = n1.doubleValue();
			}
	
			double d2;
			if(n2 == null) {
				d2 = 0.0;
			} else {
				d2 = n2.doubleValue();
			}
	
			// If either side is NaN, both tests are false and the result is 1.
			if (d1 == d2) {
				result = 0;
			} else if (d1 < d2) {
				result = -1;
			} else {
				result = 1;
			}
		}
		
		return result;
	}
	
	public static boolean equals(Number n1, Number n2) {
		return compareNumbers(n1, n2) == 0;
	}
	
	public static boolean lessThen(Number n1, Number n2) {
		return compareNumbers(n1, n2) < 0;
	}
	
	public static boolean lessOrEquals(Number n1, Number n2) {
		return compareNumbers(n1, n2) <= 0;
	}
	
	public static boolean greaterThen(Number n1, Number n2) {
		return compareNumbers(n1, n2) > 0;
	}
	
	public static boolean greaterOrEquals(Number n1, Number n2) {
		return compareNumbers(n1, n2) >= 0;
	}

	/**
	 * A null number is never in range, a null bound is unbounded, and both bounds are inclusive,
	 * so 5 lies in [5, 10].
	 */
	public static boolean inRange(Number number, Number min, Number max) {
		return
			number != null &&
			(min == null || !lessThen(number, min)) &&
			(max == null || !greaterThen(number, max));
	}

	public static Number increment(Number number, double increment, int numberType) {
		Number result;
		if (numberType == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_INT) {
			// The increment is cast to int and so truncated: 2.7 adds 2.
			int val = (number == null ? 0 : number.intValue()) + (int)increment;
			result = new Integer(val);
		} else if(numberType == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_BIGINT) {
			BigInteger value;
			
			if(number instanceof BigInteger) {
				value = (BigInteger)number;
			} else if(number == null) {
				value = BigInteger.ZERO;
			} else {
				// longValue drops any fraction, so 3.9 becomes 3 before the long-cast increment is
				// added.
				value = new BigInteger(String.valueOf(number.longValue()));
			}
			
			result = value.add(new BigInteger(String.valueOf((long)increment)));
		} else {
			double val = (number == null ? 0.0 : number.doubleValue()) + increment;
			result = new Double(val);
		}

		return result;
	}
	
}
