/*
 * Declares GPS settings as getter and setter pairs, plus the constants that encode their choices
 * and defaults. Each choice group is an int code with a *_DEFAULT and a parallel *_DESC string
 * array whose index is the code, and most groups also have an int array listing the valid codes,
 * so a picker can show DESC[i] and store the matching code. Each DOP limit and the minimum
 * satellite count pair a value with a boolean use flag, each with its own default constant.
 */
package fw.action.gps;

/**
 * The <code>IGPSProperties</code> interface.
 * 
 */

public interface IGPSProperties {
	
	public final static double ACCURACY_DEFAULT = 10;
	public static final int COLLECT_DEFAULT = 0;
	public static final int COLLECT_GGA = 0;
	public static final int COLLECT_GLL = 1;
	/**
	 * COLLECT_DESC[COLLECT_GGA] is "GGA" and COLLECT_DESC[COLLECT_GLL] is "GLL"; COLLECT lists the
	 * same codes in the same order, so all three must change together.
	 */
	public static final String []COLLECT_DESC = {"GGA", "GLL"};
	public static final int []COLLECT = {0, 1};
	
	public static final int CORRECTION_STATUS_UNKNOWN = 0;
	
	public static final int DISPLAY_DEFAULT = 0;
	public static final int DISPLAY_DM = 0;
	public static final int DISPLAY_DMS = 1;
	public static final int DISPLAY_UTM = 2;
	/**
	 * The index equals the DISPLAY_* code: 0 gives "DM", 1 gives "DMS", 2 gives "UTM".
	 */
	public static final String []DISPLAY_DESC = {"DM", "DMS", "UTM"};
	public static final int []DISPLAY = {0, 1, 2};
	
	public static final int DATUM_DEFAULT = 0;
	public static final int DATUM_WGS84 = 0;
	public static final int DATUM_NAD27 = 1;
	/**
	 * Here the code array comes before its descriptions, but the indexes still line up:
	 * DATUM_WGS84, 0, maps to "WGS84/NAD83".
	 */
	public static final int []DATUM = {0, 1};
	public static final String []DATUM_DESC = {"WGS84/NAD83", "NAD27"};
	
	public final static int HARDWARE_TYPE_DEFAULT = 0;
	public final static int HARDWARE_TYPE_NMEA = 0;
	public final static int HARDWARE_TYPE_TSIP = 1;
    public final static int HARDWARE_TYPE_GPSID = 2;
    public final static int HARDWARE_TYPE_WLS = 3;
	/**
	 * Four entries, matching HARDWARE_TYPE_NMEA through HARDWARE_TYPE_WLS at indexes 0 to 3;
	 * adding a hardware type needs a constant, a description and an entry in HARDWARE_TYPE, all at
	 * the same position.
	 */
	public final static String []HARDWARE_TYPE_DESC = {
		"Generic Serial (NMEA)", 
		"Trimble (TSIP)", 
		"GPS Intermediate Driver (GPSID)",
		"Windows Location Services (WLS)",
  };
	public final static int []HARDWARE_TYPE =  {0,1,2,3};
	
	/**
	 * Each limit default has a matching USE_* default; only the HDOP limit and the satellite
	 * minimum are switched on by default.
	 */
	public final static double MAX_HDOP_DEFAULT = 4;
	public final static boolean USE_MAX_HDOP_DEFAULT = true;

	public final static double MAX_VDOP_DEFAULT = 4;
	public final static boolean USE_MAX_VDOP_DEFAULT = false;

	public final static double MAX_PDOP_DEFAULT = 8;
	public final static boolean USE_MAX_PDOP_DEFAULT = false;
	
	public final static int MIN_SAT_DEFAULT = 3;
	public final static boolean USE_MIN_SAT_DEFAULT = true;
	
	/**
	 * DGPS_DESC is indexed by these codes, so USE_DGPS_NEVER, 2, maps to "Never"; unlike the other
	 * groups, this one has no int array and no default constant.
	 */
	public static final int USE_DGPS_IF_AVAILABLE = 0;
	public static final int USE_DGPS_ALWAYS = 1;
	public static final int USE_DGPS_NEVER = 2;
	public static final String []DGPS_DESC = {"If Available", "Always", "Never"};
	
	/*
	 * GPS Configuration Parameters
	 */
	public String getPassword();
	public void setPassword(String in_password);
	public boolean getNeedPassword();
	public void setNeedPassword(boolean in_needPassword);
	public int getUseDGPS();
	public void setUseDGPS(int in_useDGPS);
	public boolean getGPSOnAtStart();
	public void setGPSOnAtStart(boolean in_gpsOnAtStart);
	/**
	 * The interface fixes no unit for these int timeout and capture-time values.
	 */
	public int getInactiveTimeout();
	public void setInactiveTimeout(int in_inactiveTimeout);
	public int getCaptureTimeout();
	public void setCaptureTimeout(int in_captureTimeout);
	public int getMinCaptureTime();
	public void setMinCaptureTime(int in_minCaptureTime);
	public boolean getUseMinCaptureTime();
	public void setUseMinCaptureTime(boolean in_useMinCaptureTime);

	
	/*
	 * NMEA GPS Configuration Parameters
	 */
	public int getHardwareType();
	public void setHardwareType(int in_hardwareType);
	public int getPortNum();
	public void setPortNum(int in_portNum);
	public int getPortSpeed();
	public void setPortSpeed(int in_portSpeed);
	public int getDataBits();
	public void setDataBits(int in_dataBits);
	public int getParity();
	public void setParity(int in_parity);
	public int getStopBits();
	public void setStopBits(int in_stopBits);
	public int	getCollectType(); // collect_gga or collect_gll
	public void setCollectType(int in_collect_gga_gll);
	public double getAccuracy();
	public void setAccuracy(double in_accuracy);
	public double getInterval(); // reading every n seconds
	public void setInterval(double in_interval); // use n time between reading
	public boolean getUseInterval();
	public void setUseInterval(boolean in_useInterval);
	/**
	 * Each DOP limit has a getter and setter plus a use-flag getter and setter; their defaults are
	 * the MAX_*_DEFAULT and USE_MAX_*_DEFAULT constants above.
	 */
	public double getMaxHDOP();
    public void setMaxHDOP(double in_maxHDOP);
	public boolean getUseMaxHDOP();
	public void setUseMaxHDOP(boolean in_useMaxHDOP);

	public double getMaxVDOP();
	public void setMaxVDOP(double in_maxVDOP);
	public boolean getUseMaxVDOP();
	public void setUseMaxVDOP(boolean in_useMaxVDOP);

	public double getMaxPDOP();
	public void setMaxPDOP(double in_maxPDOP);
	public boolean getUseMaxPDOP();
	public void setUseMaxPDOP(boolean in_useMaxPDOP);

	public int getMinimumSatellites();
	public void setMinimumSatellites(int in_minSat);
	public boolean getUseMinSat();
	public void setUseMinsat(boolean in_useMinSat);
	public int getDisplay();
	public void setDisplay(int in_display);
	public int getDatum();
	public void setDatum(int in_datum);

	/*
	 * Worldfile creation parameters
	 */
	public String getWorldfileImage();
	/**
	 * Worldfile settings pair an image string and a data string with a zone, and a multiple-points
	 * flag with a point count.
	 */
	public void setWorldfileImage(String in_image);
	public String getWorldfileData();
	public void setWorldfileData(String in_data);
	public int getWorldfileZone();
	public void setWorldfileZone(int in_zone);
	public boolean getUseMultiplePoints();
	public void setUseMultiplePoints(
	boolean in_use);
	public int getNumPoints();
	public void setNumPoints(int in_numPoints);
	
}
