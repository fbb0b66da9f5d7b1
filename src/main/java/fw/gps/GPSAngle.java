package fw.gps;

import java.text.NumberFormat;

/**
 * The GPSAngle class represents an angle. It can be initialized from either the
 * radian or decimal-degree-minute-second representation. It can return either
 * representation as well.
 * 
 * It will represet an angle between -PI and PI.
 * 
 * 
 **/
public class GPSAngle {
	public static final double PI2 = 2 * Math.PI;
	public static final double PI_OVER_2 = Math.PI / 2;
	public static final double PI3_OVER_2 = (3 * Math.PI) / 2;
	public static final double PI_OVER_4 = Math.PI / 4;
	public static final double DEG2RAD = (Math.PI) / 180;
	public static final double RAD2DEG = 180 / (Math.PI);
	/**
	 * Shared by all instances; it always prints three decimals in the default locale, e.g. 5.5
	 * becomes 5.500.
	 */
	private static NumberFormat nf = NumberFormat.getInstance();
	static {

		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(3);
	}

	private double rads;
	private int degrees;
	private int minutes;
	private double seconds;

	/**
     * Constructor that initializes from angle in radians
     * 
     * radians represent a number of radians in angle
     */
	public GPSAngle(double rads) {
		this.rads = rads;

		_normalize();
		_setDMS();
	}

	/**
	 * Constructor that initializes from angle in degrees,minutes,seconds
     * 
     * deg represents a number of degrees in angle
     * min represents a number of minutes in angle
     * s represents a number of seconds in angle 
	 */
	public GPSAngle(int deg, int min, double s) {
		degrees = deg;
		minutes = min;
		seconds = s;
		// Only rads is derived. The fields keep the caller's values even when normalizing changes
		// rads: 190° stores about -2.967 rad, yet getDegrees still returns 190.
		_setRads();
	}

	/**
	 * Constructor that initializes from angle in degrees,deciminal minutes 
     * 
     * deg represents a number of degrees in angle
     * min represents a number of minutes in angle
     *  
	 */
	public GPSAngle(int deg, double min) {
		degrees = deg;
		minutes = (int) min;
		// The fraction of a minute becomes seconds, e.g. 30.5 min gives minutes 30 and seconds
		// 30.0.
		seconds = (min - Math.floor(min)) * 60;
		_setRads();
	}

	/*
     * Private method which calculates deg,min,terms from internal
     * rad representation of the angle.
     */
	private void _setDMS() {

		double deg;
		boolean isNeg = false;

		// Same factor as RAD2DEG.
		deg = (rads) * RAD2DEG;
		// The split works on the magnitude and then negates all three parts. So -1.5° gives -1,
		// -30, -0.0, not -2, 30, 0.
		if (deg < 0) {
			deg = -deg;
			isNeg = true;
		}
		degrees = (int) deg;
		minutes = (int) (((deg - Math.floor(deg)) * 60));
		seconds = ((deg - Math.floor(deg)) * 60);

		seconds = ((seconds - Math.floor(seconds)) * 60);

		if (isNeg) {
			degrees = -degrees;
			minutes = -minutes;
			seconds = -seconds;
		}

	}

	private void _normalize() {

		/*
         * Normalize the radian angle to the range ( -pi and pi )
         */
		while (rads < -Math.PI)
			rads += (PI2);
		// Loops instead of taking a remainder; the result lies in [-π, π], e.g. 3π/2 becomes -π/2.
		while (rads > Math.PI)
			rads -= (PI2);
	}

	/*
     * Calculate the radian angle from the deg,minutes,seconds
     */
	private void _setRads() {

		double deg;
		// Each part adds with its own sign, so a negative angle needs all parts negative. For
		// example 10° 30' 0" gives 10.5°, about 0.1833 rad.
		deg = degrees + (minutes / 60.0) + ((seconds / 60.0) / 60);
		rads = DEG2RAD * deg;
		_normalize();
	}

	/**
	 * Returns the angle as an radian
	 * 
	 * @return the angle vale is radians
	 */
	public double getRads() {
		return rads;
	}

	/**
	 * Returns the angle in a degree representation.
	 * 
	 * @return the angle value in degree dedicimal form
	 */
	public double getDecimalDegrees() {
		return rads * RAD2DEG;
	}

	/**
	 * Returns the angle in a degree representation.
	 * 
	 * The returned value may be negative.
	 * 
	 * @return the angle value in degree minute second form. The degree value
	 *         may be negative.
	 */
	public int getDegrees() {
		return degrees;
	}

	/**
	 * Returns the angle in a minute representation.
	 * 
     * Returns the minutes component. The returned value may be negative.
	 * The returned value may be negative.
	 * 
	 */
	public int getMinutes() {
		return minutes;
	}

	/**
	 * Returns the angle in a terms of second representation.
	 * 
	 * Returns the seconds component. The returned value may be negative.
	 * 
	 */
	public double getSeconds() {
		return seconds;
	}

	/**
     * Sets the angle value, given a angle in radian form. This new angle will
     * be normalized as well.
     * 
     * Parameter radians is the new angle in radians
     * 
     * @param radians a new angle value
     */
	public void set(double radians) {
		rads = radians;
		_normalize();
		_setDMS();
	}

	/**
	  * Sets the angle to the given degree value 
	  * 
	  * @param deg Sets the degree portion of the angle. may be negative
	  * @param min Sets the minute portion of the angle. may be negative
	  * @param s Sets the second portion of the angle. may be negative
	  */
	public void set(int deg, int min, double s) {
		degrees = deg;
		minutes = min;
		seconds = s;
		_setRads();
		_normalize();
	}

	/**
     * Returns the angle in a degrees, minutes, seconds representation as string.
     * If the absolute value flag is true, return the absolute value.
     * 
     * The abs flag if true, will return the absolute value of each component
     * of the angle; if false it will return the value as is.
     */
	public String getStringValue(boolean abs) {
		String value;
		int deg = degrees;
		int min = minutes;
		double s = seconds;

		// Seconds this close to 60 would print as 60.000, so they carry into minutes and, at 60
		// minutes, into degrees.
		if (s > 59.9999) {
			s = 0;
			min++;
			if (min >= 60) {
				min = min - 60;
				deg++;
			}
		}
		// Same carry for negative angles, moving toward -60 minutes and one degree lower.
		if (s < -59.9999) {
			s = 0;
			min--;
			if (min <= -60) {
				min += 60;
				deg--;
			}
		}

		// abs drops every sign, e.g. -1°, -30', -0" prints as 1° 30' 0.000"; GPSLat and GPSLong
		// add the hemisphere letter instead.
		if (abs)
           value = (new StringBuffer()).append(Math.abs(deg))
                .append("° ").append(Math.abs(min)).append("' ")
                .append(nf.format(Math.abs(s))).append("\"").toString();
        else
           value = (new StringBuffer()).append(deg).append("° ").append(min)
                .append("' ").append(nf.format(s)).append("\"").toString();

		return value;

	}

	/**
     * Returns the angle in a degrees, minutes, seconds representation as a string.
     * @return value of the GPSAngle, as returned by getStringValue(false).
     */
	public String toString() {

		return getStringValue(false);
	}
}
