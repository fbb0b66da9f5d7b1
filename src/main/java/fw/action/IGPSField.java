package fw.action;

public interface IGPSField extends IField, IGPSFieldDO {

	public IGPSUnit getNavigationPoint();

	/**
	 * The two-value form takes latitude and longitude. The longer forms take northing and easting
	 * as UTM values and add a String zone and an int datum.
	 */
	public void setNavigationPoint(double latitude, double longitude);

	public void setNavigationPoint(double northing, double easting, String utmZone);

	public void setNavigationPoint(double northing, double easting, String utmZone, int datum);

	public void setNavigationPoint(IGPSUnit unit);
}
