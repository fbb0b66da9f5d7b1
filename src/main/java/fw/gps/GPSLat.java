/*
 * Latitude held as a GPSAngle in radians, positive for north and negative for south. The
 * constructors that take a bearing build the angle from its magnitude and negate it when the
 * bearing is BEARING_S. toString prints the absolute degrees-minutes-seconds followed by N or S,
 * chosen from the sign.
 */
package fw.gps;

import java.text.NumberFormat;

public class GPSLat {
	public static final int BEARING_N = 4;

	public static final int BEARING_INVALID = 0;

	public static final int BEARING_S = 3;

	private static NumberFormat nf = NumberFormat.getInstance();

	static {

		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(3);
	}

	private GPSAngle angle;

	public GPSLat(GPSAngle angle) {
		super();
		this.angle = angle;
	}

	public GPSLat(double angle) {
		super();
		this.angle = new GPSAngle(angle);
	}

	public GPSLat(int deg, int min, double s, int bearing) {
		super();
		angle = new GPSAngle(deg, min, s);
		_adjustToBearing(bearing);
	}

	public GPSLat(int deg, double min, int bearing) {
		super();
		angle = new GPSAngle(deg, min);
		_adjustToBearing(bearing);
	}

	public GPSLat(GPSAngle angle, int bearing) {
		super();
		this.angle = angle;
		_adjustToBearing(bearing);
	}

	/**
	 * Only BEARING_S changes the angle; BEARING_N, BEARING_INVALID and any other value leave it
	 * unchanged. The GPSAngle is changed in place, so a caller holding the same object sees the
	 * flip. For example, 45° 30' 0" with BEARING_S becomes about -0.794 rad.
	 */
	private void _adjustToBearing(int bearing) {
		if (bearing == BEARING_S) {
			double rads = angle.getRads();
			rads = -rads;
			angle.set(rads);
		}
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

	/**
	 * Like the constructors, negates the given angle in place when the bearing is BEARING_S.
	 */
	public void setAngle(GPSAngle angle, int bearing) {
		this.angle = angle;
		_adjustToBearing(bearing);
	}

	public String toString() {
		double rads = this.angle.getRads();
		String bearing = "N";
		// Zero radians is printed as N.
		if (rads < 0)
			bearing = "S";
		return (new StringBuffer()).append(angle.getStringValue(true))
				.append(" ").append(bearing).toString();
	}

	/**
	 * @return Returns the angle in decimal degrees.
	 */
	public double getDecimalDegrees() {
		return angle.getDecimalDegrees();
	}

}
