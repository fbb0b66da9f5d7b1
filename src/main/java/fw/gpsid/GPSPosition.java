/*
 * Carries one GPS fix as a mutable bean: time, coordinates, motion, altitudes, fix classification,
 * dilution of precision and satellite data, each with a plain getter and setter. validFields is a
 * bitmask of the GPS_VALID_ constants that tells readers which fields hold data, since unset
 * numeric fields simply stay zero. The fix type, quality and selection fields take the small
 * integer codes declared at the top. clone and toString handle the scalar fields; neither includes
 * the satellite arrays.
 */
package fw.gpsid;

public class GPSPosition {
	// GPS_FIX Flags
	public static final int GPS_FIX_UNKNOWN = 0;
	/**
	 * Codes for gpsFixType. GPS_FIX_UNKNOWN is 0, which is also the value a new instance holds.
	 */
	public static final int GPS_FIX_2D = 1;
	public static final int GPS_FIX_3D = 2;
	// GPS_FIX_QUALITY Flags
	public static final int GPS_FIX_QUALITY_UNKNOWN = 0;
	/**
	 * Codes for gpsFixQuality, plain GPS versus differential GPS. As with the fix type, an unset
	 * field reads as the UNKNOWN code 0.
	 */
	public static final int GPS_FIX_QUALITY_GPS = 1;
	public static final int GPS_FIX_QUALITY_DGPS = 2;
	// GPS_FIX_SELECTION Flags
	public static final int GPS_FIX_SELECTION_UNKNOWN = 0;
	/**
	 * Codes for gpsFixSelection: whether the fix mode was chosen automatically or manually.
	 */
	public static final int GPS_FIX_SELECTION_AUTO = 1;
	public static final int GPS_FIX_SELECTION_MANUAL = 2;
	// GPS_DATA_FLAGS
	public static final int GPS_DATA_FLAGS_HARDWARE_OFF = 0x00000001;
	
	// Validity Flags
	public static final int GPS_VALID_UTC_TIME			  =  0x00000001;
	/**
	 * Each validity flag is its own bit, from 0x1 up to 0x20000, so flags combine with OR and are
	 * tested with AND. Latitude plus longitude is 0x2 | 0x4 = 0x6, and (getValidFields() &
	 * GPS_VALID_LONGITUDE) != 0 checks a single flag.
	 */
	public static final int GPS_VALID_LATITUDE			  =  0x00000002;
	public static final int GPS_VALID_LONGITUDE			  =  0x00000004;
	public static final int GPS_VALID_SPEED				  =  0x00000008;
	public static final int GPS_VALID_HEADING			  =  0x00000010;
	public static final int GPS_VALID_MAGNETIC_VARIATION  =  0x00000020;
	public static final int GPS_VALID_ALTITUDE_WRT_SEA_LEVEL	=	0x00000040;
	public static final int GPS_VALID_ALTITUDE_WRT_ELLIPSOID	=	0x00000080;
	public static final int GPS_VALID_POSITION_DILUTION_OF_PRECISION= 0x00000100;
	public static final int GPS_VALID_HORIZONTAL_DILUTION_OF_PRECISION=0x00000200;
	public static final int GPS_VALID_VERTICAL_DILUTION_OF_PRECISION=	0x00000400;
	public static final int GPS_VALID_SATELLITE_COUNT		=			  0x00000800;
	public static final int GPS_VALID_SATELLITES_USED_PRNS	=	      0x00001000;
	public static final int GPS_VALID_SATELLITES_IN_VIEW	=	      0x00002000;
	public static final int GPS_VALID_SATELLITES_IN_VIEW_PRNS = 	  0x00004000;
	public static final int GPS_VALID_SATELLITES_IN_VIEW_ELEVATION =  0x00008000;
	public static final int GPS_VALID_SATELLITES_IN_VIEW_AZIMUTH = 	  0x00010000;
	public static final int GPS_VALID_SATELLITES_IN_VIEW_SIGNAL_TO_NOISE_RATIO=	0x00020000;
	
	/**
	 * Bitmask of the GPS_VALID_ flags. It is 0 on a new instance, so nothing counts as valid until
	 * a producer sets it.
	 */
	private int validFields;
	
	/**
	 * Stored exactly as passed to setUTCTime; nothing here converts or checks the unit.
	 */
	private long utcTimeMillis;
	private double lattitude;
	private double longitude;
	private double speed;
	private double heading;
	private double magneticVariation;
	private double altituteWRTSeaLevel;
	private double altitudeWRTEllipsoid;
	private int gpsFixQuality;
	private int gpsFixType;
	private int gpsFixSelection;
	/**
	 * Position, horizontal and vertical dilution of precision, each paired with its own
	 * GPS_VALID_..._DILUTION_OF_PRECISION bit.
	 */
	private double pdop;
	private double hdop;
	private double vdop;
	private int satelliteCount;
	/**
	 * The satellite arrays are held by reference: setters store the caller's array and getters
	 * return that same array, so changes on either side are shared.
	 */
	private int[] satellitesUsedPRNs;
	private int[] satellitesInViewPRNs;
	/**
	 * Count of satellites in view, set separately from the in-view arrays; nothing here keeps it
	 * equal to their lengths.
	 */
	private int satellitesInView;
	private int[] satellitesInViewElevation;
	private int[] satellitesInViewAzimuth;
	private int[] satellitesInViewSignalToNoiseRatio;
	
	public int getValidFields()
	{
		return validFields;
	}
	
	public void setValidFields(int validFields)
	{
		this.validFields=validFields;
	}
	
	public long getUTCTime() {
		return utcTimeMillis;
	}
	public void setUTCTime(long utcTime) {
		this.utcTimeMillis = utcTime;
	}
	
	public double getLattitude() {
		return lattitude;
	}
	public void setLattitude(double lattitude) {
		this.lattitude = lattitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	public double getSpeed() {
		return speed;
	}
	
	public void setSpeed(double speed) {
		this.speed=speed;

	}
	public double getHeading() {
		return heading;
	}
	public void setHeading(double heading) {
		this.heading=heading;
	}
	public double getMagneticVariation() {
		return magneticVariation;
	}
	public void setMagneticVariation(double magneticVariation) {
		this.magneticVariation=magneticVariation;
	}
	public double getAltituteWRTSeaLevel() {
		return this.altituteWRTSeaLevel;
	}
	public void setAltituteWRTSeaLevel(double altitutedWRTSeaLevel) {
		this.altituteWRTSeaLevel=altitutedWRTSeaLevel;
	}
	
	public double getAltitudeWRTEllipsoid() {
		return altitudeWRTEllipsoid;
	}
	public void setAltitudeWRTEllipsoid(double altitudeWRTEllipsoid) {
		this.altitudeWRTEllipsoid=altitudeWRTEllipsoid;
	}
	public int getGPSFixQuality() {
		return this.gpsFixQuality;
	}
	/**
	 * Takes one of the GPS_FIX_QUALITY_ codes. As with the type and selection setters, the value
	 * is not checked against them.
	 */
	public void setGPSFixQuality(int quality)
	{
		this.gpsFixQuality=quality;
	}
	public int getGPSFixType() {
		return gpsFixType;
	}
	public void setGPSFixType(int type)
	{
		this.gpsFixType=type;
	}
	public int getGPSFixSelection() {
		return gpsFixSelection;
	}
	public void setGPSFixSelection(int selection)
	{
		this.gpsFixSelection=selection;
	}
	public double getPDOP() {
		return pdop;
	}
	
	public void setPDOP(double pdop)
	{
		this.pdop=pdop;
	}
	
	public double getHDOP() {
		return hdop;
	}
	public void setHDOP(double hdop)
	{
		this.hdop=hdop;
	}
	
	public double getVDOP() {
		return vdop;
	}
	public void setVDOP(double vdop)
	{
		this.vdop=vdop;
	}
	
	public int getSatelliteCount() {
		return satelliteCount;
	}
	public void setSatelliteCount(int satelliteCount)
	{
		this.satelliteCount=satelliteCount;
	}
	public int[] getSatellitesUsedPRNs() {
		return satellitesUsedPRNs;
	}
	public void setSatellitesUsedPRNs(int[] satellitesUsedPRNs)
	{
		this.satellitesUsedPRNs=satellitesUsedPRNs;
	}
	public int getSatellitesInView() {
		return satellitesInView;
	}
	public void setSatellitesInView (int sattelitesInView)
	{
		this.satellitesInView=sattelitesInView;
	}
	public int[] getSatellitesInViewPRNs() {
		return satellitesInViewPRNs;
	}
	
	public void setSatellitesInViewPRNs (int[] satellitesInView)
	{
		this.satellitesInViewPRNs=satellitesInView;
	}
	
	public int[] getSatellitesInViewElevation() {
		return satellitesInViewElevation;
	}
	
	public void setSatellitesInViewElevation (int[] satellitesInViewElevation)
	{
		this.satellitesInViewElevation=satellitesInViewElevation;
	}
	public int[] getSatellitesInViewAzimuth() {
		return satellitesInViewAzimuth;
	}
	public void setSatellitesInViewAzimuth (int[] sattelitesInViewAzimuth)
	{
		this.satellitesInViewAzimuth=sattelitesInViewAzimuth;
	}
	public int[] getSatellitesInViewSignalToNoiseRatio() {
		return satellitesInViewSignalToNoiseRatio;
	}
	public void setSatellitesInViewSignalToNoiseRatio (int[] sattelitesInViewSignalToNoiseRatio)
	{
		this.satellitesInViewSignalToNoiseRatio=sattelitesInViewSignalToNoiseRatio;
	}
	
	
	/**
	 * Builds a new instance through the setters. It carries validFields and every scalar value
	 * except magnetic variation, and leaves the satellite arrays null on the copy, since
	 * super.clone is not used.
	 */
	@Override
	public Object clone()
	{
		GPSPosition pos=new GPSPosition ();
		pos.setValidFields(this.validFields);
		pos.setLattitude(this.lattitude);
		pos.setLongitude(this.longitude);
		pos.setUTCTime(this.utcTimeMillis);
		pos.setSatelliteCount(this.satelliteCount);
		pos.setSatellitesInView(this.satellitesInView);
		pos.setHDOP(this.hdop);
		pos.setVDOP(this.vdop);
		pos.setPDOP(this.pdop);
		pos.setGPSFixQuality(this.gpsFixQuality);
		pos.setGPSFixSelection(this.gpsFixSelection);
		pos.setGPSFixType(this.gpsFixType);
		pos.setAltitudeWRTEllipsoid(this.altitudeWRTEllipsoid);
		pos.setAltituteWRTSeaLevel(this.altituteWRTSeaLevel);
		pos.setHeading(this.heading);
		pos.setSpeed(this.speed);
		return pos;
		
	}
	/**
	 * One-line text of the scalar fix values; validFields, magnetic variation and the satellite
	 * arrays are not printed.
	 */
	@Override
	public String toString ()
	{
		StringBuffer buf = new StringBuffer ();
		buf.append("Lat: "+this.lattitude+" Long: "+this.longitude+" UTC: "+this.utcTimeMillis+" Sat. Count: "+this.satelliteCount+" Sat. View: "+this.satellitesInView+" HDOP: "+this.hdop+" PDOP: "+this.pdop+" VDOP: "+this.vdop+" Fix Quality: "+this.gpsFixQuality+" Fix Selection: "+this.gpsFixSelection+" Fix Type: "+this.gpsFixType+" Alt. Sea Level: "+this.altituteWRTSeaLevel+" Alt. Ellipsoid: "+this.altitudeWRTEllipsoid+" Speed: "+this.speed+" Heading: "+this.heading);
		return buf.toString ();
	}

}
