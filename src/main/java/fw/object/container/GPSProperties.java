/*
 * Holds the GPS receiver settings behind IGPSProperties as plain fields with getters and setters.
 * These cover serial port settings, collection type, datum and display codes, and world-file data.
 * They also cover satellite-count and DOP limits, each paired with an enable flag, plus a
 * password, hardware type, multi-point and interval capture, timeouts and DGPS mode. Every setter
 * stores its argument unchecked except setUseDGPS, which filters its input. The static
 * getActualSpeed turns a stored port speed code into a baud rate, and clone copies the whole
 * settings set in one step.
 */
package fw.object.container;

import fw.action.gps.IGPSProperties;
import fw.util.Logger;

import java.io.Serializable;

public class GPSProperties implements IGPSProperties, Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Accuracy is only stored and returned here; no calculation in this class reads it.
     */
    private double 		accuracy						= 10.0;

    private int 		portNum 						= 0;
    /**
     * A speed code, not a baud rate: getActualSpeed maps the default 2 to 4800 baud.
     */
    private int 		portSpeed 						= 2;
    private int 		dataBits 						= 1;
    private int 		parity 							= 0;
    private int 		stopBits 						= 0;
    private int			collectType						= 0;
    private int			datum							= 0;
    private int			display							= 0;
    /**
     * The only int setting with no initializer, so it starts at Java's default of 0.
     */
    private int			worldfileZone;
    private String		worldfileImage					= null;
    private String		worldfileData					= null;
    /**
     * The satellite minimum and the DOP ceilings each apply only when the matching use flag below
     * is true. By default the HDOP limit (4.0) and the satellite minimum (3) are enabled, while
     * the VDOP and PDOP limits are off.
     */
    private int			minimumSatellites				= 3;
    private double		maxHDOP							= 4.0;
    private double		maxPDOP							= 8.0;
    private double		maxVDOP							= 4.0;
    private boolean		useMaxHDOP						= true;
    private boolean		useMaxVDOP						= false;
    private boolean		useMaxPDOP						= false;
    private boolean		useMinSat						= true;
    /**
     * The password is kept as plain text and returned as stored; setPassword does not change
     * needPassword, which is a separate flag.
     */
    private boolean		needPassword					= false;
    private String		password						= null;
    private int			hardwareType					= 0;
    /**
     * Like interval and minCaptureTime, numPoints has its own use flag, and nothing here ties the
     * value to that flag.
     */
    private int			numPoints						= 1;
    private boolean		useMultiplePoints				= false;
    private double		interval						= 0.0;
    private boolean		useInterval						= false;
    private int			minCaptureTime					= 0;
    private boolean		useMinCaptureTime				= false;
    private boolean		gpsOnAtStart					= false;
    private int			inactiveTimeout					= 0;
    private int			captureTimeout					= 0;
    /**
     * setUseDGPS only ever stores USE_DGPS_ALWAYS, USE_DGPS_IF_AVAILABLE or USE_DGPS_NEVER; the
     * initial 0 is not checked against those constants.
     */
    private int 		useDGPS							= 0;

    public double getAccuracy(){
        return accuracy;
    }

    public void setAccuracy(double accuracy){
        this.accuracy = accuracy;
    }

    public int getPortNum() {
        return portNum;
    }

    public void setPortNum(int port) {
        portNum = port;
    }

    public int getPortSpeed() {
        return portSpeed;
    }

    public void setPortSpeed(int speed) {
        portSpeed = speed;
    }

    public int getDataBits() {
        return dataBits;
    }

    public void setDataBits(int bits) {
        dataBits = bits;
    }

    public int getParity() {
        return parity;
    }

    public void setParity(int p) {
        parity = p;
    }

    public int getStopBits() {
        return stopBits;
    }

    public void setStopBits(int bits) {
        stopBits = bits;
    }

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int type) {
        collectType = type;
    }

    public int getDatum() {
        return datum;
    }

    public void setDatum(int datumValue) {
        datum = datumValue;
    }

    public void setDisplay(int displayValue) {
        display = displayValue;
    }

    public int getDisplay() {
        return display;
    }

    public void setWorldfileImage(String worldfileImageValue) {
        worldfileImage = worldfileImageValue;
    }

    public String getWorldfileImage() {
        return worldfileImage;
    }

    public String getWorldfileData() {
        return worldfileData;
    }

    public void setWorldfileData(String worldfileDataValue) {
        worldfileData = worldfileDataValue;
    }

    public int getWorldfileZone(){
        return worldfileZone;
    }

    public void setWorldfileZone(int value){
        worldfileZone = value;
    }

    public int getMinimumSatellites(){
        return minimumSatellites;
    }

    public void setMinimumSatellites(int minimumSatellitesValue){
        minimumSatellites = minimumSatellitesValue;
    }

    public double getMaxHDOP(){
        return maxHDOP;
    }

    public void setMaxHDOP(double maxHDOPValue){
        maxHDOP = maxHDOPValue;
    }

    public double getMaxVDOP(){
        return maxVDOP;
    }

    public void setMaxVDOP(double maxVDOPValue){
        maxVDOP = maxVDOPValue;
    }

    public double getMaxPDOP(){
        return maxPDOP;
    }

    public void setMaxPDOP(double maxPDOPValue){
        maxPDOP = maxPDOPValue;
    }

    public boolean getUseMaxHDOP(){
        return useMaxHDOP;
    }

    public boolean getUseMaxVDOP(){
        return useMaxVDOP;
    }

    public boolean getUseMaxPDOP(){
        return useMaxPDOP;
    }

    public boolean getUseMinSat(){
        return useMinSat;
    }

    public void setUseMaxHDOP(boolean value){
        useMaxHDOP = value;
    }

    public void setUseMaxVDOP(boolean value){
        useMaxVDOP = value;
    }

    public void setUseMaxPDOP(boolean value){
        useMaxPDOP = value;
    }

    public  void setUseMinsat(boolean value){
        useMinSat = value;
    }

    /**
     * Maps speed codes 0 to 6 to 1200, 2400, 4800, 9600, 19200, 38400 and 57600 baud, so code 3
     * gives 9600. Any other code, including a negative one, is logged as an error and yields -1,
     * so the result must be checked for -1 before it is used as a speed.
     */
    public static int getActualSpeed(int speedNum) {
        int result;
        switch (speedNum) {
        case 0: result = 1200; break;
        case 1: result = 2400; break;
        case 2: result = 4800; break;
        case 3: result = 9600; break;
        case 4: result = 19200; break;
        case 5: result = 38400; break;
        case 6: result = 57600; break;
        default:
            Logger.error("ERROR: unknown com speed: " + speedNum);
            result = -1;
            break;
        }
        return result;
    }

    public void setNeedPassword(boolean value){
        needPassword = value;
    }

    public boolean getNeedPassword(){
        return needPassword;
    }

    public void setPassword(String passwordValue){
        password = passwordValue;
    }

    public String getPassword(){
        return password;
    }

    public int getHardwareType(){
        return hardwareType;
    }

    public void setHardwareType(int hardwareTypeValue){
        hardwareType = hardwareTypeValue;
    }

    public boolean getUseMultiplePoints(){
        return useMultiplePoints;
    }

    public void setUseMultiplePoints(boolean value){
        useMultiplePoints = value;
    }

    public int getNumPoints(){
        return numPoints;
    }

    public void setNumPoints(int value){
        numPoints = value;
    }

    public boolean getUseInterval(){
        return useInterval;
    }

    public void setUseInterval(boolean value){
        useInterval = value;
    }

    public void setInterval(double value){
        interval = value;
    }

    public double getInterval(){
        return interval;
    }

    public void setUseMinCaptureTime(boolean value){
        useMinCaptureTime = value;
    }

    public boolean getUseMinCaptureTime(){
        return useMinCaptureTime;
    }

    public void setMinCaptureTime(int seconds){
        minCaptureTime = seconds;
    }

    public int getMinCaptureTime(){
        return minCaptureTime;
    }

    public void setGPSOnAtStart(boolean set){
        gpsOnAtStart = set;
    }

    public boolean getGPSOnAtStart(){
        return gpsOnAtStart;
    }

    public int getInactiveTimeout() {
        return inactiveTimeout;
    }

    public void setInactiveTimeout(int seconds) {
        inactiveTimeout = seconds;
    }

    public int getCaptureTimeout() {
        return captureTimeout;
    }

    public void setCaptureTimeout(int seconds) {
        captureTimeout = seconds;
    }

    /**
     * Relies on Object.clone, a field-by-field copy. Every field is a primitive or a String, so
     * the copy shares no changeable state with this instance.
     */
    public Object clone()
	throws CloneNotSupportedException {
	return super.clone();
    }
    
/**
 * Reports only the driver, looked up in HARDWARE_TYPE_DESC by hardwareType. The hardware type must
 * therefore be a valid index into that table, or the lookup throws.
 */
public String toString() {
	String result = "[";
	result += 
			"Driver="+HARDWARE_TYPE_DESC[getHardwareType()];

	result += "]";
	return result;
}
    /**
     * Any value other than the three DGPS constants is ignored without notice, and the previous
     * mode stays in place.
     */
    public void setUseDGPS(int value){
        if ((value == USE_DGPS_ALWAYS) || (value == USE_DGPS_IF_AVAILABLE) || (value == USE_DGPS_NEVER)) {
            useDGPS = value;
        }
    }
    public int getUseDGPS(){
        return useDGPS;
    }
}
