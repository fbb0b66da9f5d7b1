/*
 * Longitude held as a GPSAngle in radians, positive for east and negative for west. It mirrors
 * GPSLat, with BEARING_W as the bearing that flips the sign and E or W in toString.
 */
package fw.gps;

public class GPSLong {
	public static final int BEARING_E = 2;

	public static final int BEARING_INVALID = 0;

	public static final int BEARING_W = 1;

	private GPSAngle angle;

	public GPSLong(GPSAngle angle) {
		super();
		this.angle = angle;
	}

	public GPSLong(double angle) {
		super();
		this.angle = new GPSAngle(angle);
	}

	/**
	 * Only BEARING_W negates the angle, through GPSAngle.set, which also renormalizes it to the
	 * range -PI to PI. For example, 122° 15.0' with BEARING_W becomes -122.25 degrees.
	 */
	private void _adjustToBearing(int bearing) {
		if (bearing == BEARING_W) {
			double rads = angle.getRads();
			rads = -rads;
			angle.set(rads);
		}
	}

	public GPSLong(int deg, int min, double s, int bearing) {
		super();
		angle = new GPSAngle(deg, min, s);
		_adjustToBearing(bearing);
	}

	public GPSLong(int deg, double min, int bearing) {
		super();
		angle = new GPSAngle(deg, min);
		_adjustToBearing(bearing);
	}

	/**
	 * @return Returns the angle.
	 */
	public GPSAngle getAngle() {
		return angle;
	}

	/**
	 * @param angle
	 *            The angle to set.
	 */
	public void setAngle(GPSAngle angle) {
		this.angle = angle;
	}

	public String toString() {
		double rads = this.angle.getRads();
		String bearing = "E";
		// Zero is printed as E. The degree text uses absolute values, so the sign shows only as
		// the letter.
		if (rads < 0)
			bearing = "W";
		return (new StringBuffer()).append("").append(
				angle.getStringValue(true)).append(" ").append(bearing)
				.toString();
	}

	/**
	 * @return Returns the angle in decimal degrees.
	 */
	public double getDecimalDegrees() {
		return angle.getDecimalDegrees();
	}

}
