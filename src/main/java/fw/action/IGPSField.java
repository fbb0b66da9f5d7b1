package fw.action;

public interface IGPSField extends IField, IGPSFieldDO {

	public IGPSUnit getNavigationPoint();

	/**
	 * Easting and northing are UTM values. The longer forms add a String zone and an int datum.
	 */
	public void setNavigationPoint(double newEasting, double newNorthing);

	public void setNavigationPoint(double newEasting, double newNorthing, String newUTMZone);

	public void setNavigationPoint(double newEasting, double newNorthing, String newUTMZone, int newDatum);

	public void setNavigationPoint(IGPSUnit unit);
}
