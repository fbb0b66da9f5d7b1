/*
 * Holds the application's global settings as plain fields, grouped into sync, connection,
 * communication, GPS and serial port, backup, messaging, SI sync and themes, each with a flag for
 * whether the user may change that group. Most methods are direct getters and setters with no
 * validation. The copy methods move one group of fields, or most groups at once, from this
 * instance onto another. The hasSame methods compare the GPS or serial group between two
 * instances. toString renders the state, looking up several integer fields as indices into
 * description tables from GPSProperties and SerialPortConstants.
 */
package fw.object.structure;

import fw.object.container.GPSProperties;
import fw.serial.SerialPortConstants;
import fw.theme.FwTheme;

/**
 * Container object to hold the global settings for the application:
 * sync, communication, GPS, serial port, backup and messaging settings,
 * along with the flags telling whether the user may modify them.
 */
public class GlobalSettingsSO extends StructureObject {

	// Sync settings
	private String syncScriptVersion = null;
	private String syncVolume = null;
	private String syncConflictResolution = null;
	/**
	 * Only copyTo carries this flag; copySyncConflictParamsTo moves the resolution string alone.
	 */
	private boolean syncConflictUserModification = false;
	/**
	 * Both frequencies start at -1 and keep it until a setter or copy method assigns a value;
	 * neither setter checks the range.
	 */
	private int syncUploadFrequency = -1;
	private int syncDownloadFrequency = -1;
	private String syncDirection = null;
	private boolean syncAutoFlag = false;
	private String syncDefaultLocation = null;

	// communication settings
	private int clientTimeOut = -1;
	/**
	 * Both start at -1 until set, and travel together with generalUserModification in
	 * copyUserParamsTo and copyTo.
	 */
	private int commitCycleTime = -1;

	// hardware type
	private int hardwareType = 0;
	// serial information
	private int serialPort = 0;
	/**
	 * The serial fields are indices, not raw settings: toString looks each one up in a
	 * SerialPortConstants description array, so each must stay inside its array's bounds. For
	 * example, serialSpeed 2 prints element 2 of COM_PORT_SPEED_DESC.
	 */
	private int serialSpeed = 2;
	private int serialData = 1;
	private int serialParity = 0;
	private int serialStop = 0;

    /**
     * Each GPS quality limit pairs with a use flag. By default only the satellite minimum of 3 and
     * the HDOP maximum of 4.0 are switched on, while the PDOP limit of 8.0 and the VDOP limit of
     * 4.0 are held but switched off.
     */
    private boolean useMinSat = true;
	private boolean useMaxHDOP = true;
	private boolean useMaxPDOP = false;
	private boolean useMaxVDOP = false;
	private int minSat = 3;
	private double maxHDOP = 4.0;
	private double maxPDOP = 8.0;
	private double maxVDOP = 4.0;

	/**
	 * toString prints needClientGPSPassword but never the password. hasSameGPSParams compares the
	 * password with equals, and a null password matches only another null.
	 */
	private String clientGPSPassword = null;
	private boolean needClientGPSPassword = false;
	/**
	 * gpsDatum is an index into GPSProperties.COLLECT_DESC, read by toString.
	 */
	private int gpsDatum = 0;
	private boolean gpsSyncFlag;

    /**
     * Multi-point capture settings, each paired with a use flag: numPoints defaults to 1,
     * gpsInterval to 0.0 and minCaptureTime to 0.
     */
    private boolean useMultiplePoints = false;
	private boolean useInterval = false;
	private double gpsInterval = 0.0;
	private int numPoints = 1;
	private int minCaptureTime = 0;
	private boolean useMinCaptureTime = false;

	private boolean gpsOnAtStart = false;

	/**
	 * All five flags default to false, and each travels with its own group. copyUserParamsTo moves
	 * the general flag, copySyncParamsTo the sync flag, copyGPSParamsTo the serial port and GPS
	 * flags, and copyMessagingParamsTo the messaging flag.
	 */
	private boolean generalUserModification;
	private boolean syncUserModification;
	private boolean serialPortUserModification;
	private boolean gpsUserModification;
	private boolean messagingUserModification;
	
	// sync method control
	private int syncType = -1;
	private boolean useProxy = false;
	private String syncAddress;
	private int syncPort;
	// Proxy Setting
	private String syncProxyServer;	
	/**
	 * The proxy port is held as a String, unlike syncPort, and nothing here parses it.
	 */
	private String syncProxyPort;
	private boolean syncEncrypted;
	private String encryptionType;
	
	// backup settings
	private boolean backupOnClose ;
	private boolean backupBeforeSync ;
	private boolean backupUserModification ;
	
	// URL Suffix
	private boolean syncUseUrlSuffix ;
	private String syncUrlSuffix ;
	 
	 /**
	  * The array is stored and returned as given, so callers share one array. None of the copy
	  * methods carries it.
	  */
	 private FwTheme[] themes;
	
	 // SI sync params
	 private boolean SISyncEnable;
	 /**
	  * The three SI sync values are copied by both copyTo and copySyncParamsTo.
	  */
	 private int SISyncActionType ;
	 private int SISFrequency;
	 
	 // messaging parameters
	 private boolean removeDeletedMessagesFromServer ;
	 /**
	  * The auto-sync interval is held in minutes; getAutoSynchMessagesMillisec converts it.
	  */
	 private boolean autoSyncMessages;
	 private int autoSynchMessagesMin;

	 /**
	  * This is the one notification flag that starts true. It is copied by copyTo and
	  * copySyncParamsTo.
	  */
	 private boolean autoSyncRecordDeletionNotification = true;

	 @Override
	 public String toString() {
		 // Builds one string by repeated concatenation in group order, with messaging and SI sync
		 // sections on new lines.
		 String output = "Global Settings:";
		 output += " Script Version: " + syncScriptVersion ;
		 output += " Volume: " + syncVolume ;
		 output += " Conflict Resolution: " + syncConflictResolution ;
		 output += " Upload Frequency: " + syncUploadFrequency ;
		 output += " Download Frequency: " + syncDownloadFrequency ;
		 output += " Direction: " + syncDirection ;
		 output += " AutoSync: " + syncAutoFlag ;
		 output += " Default Location: " + syncDefaultLocation ;

		 output += " Time Out: " + clientTimeOut ;
		 output += " Commit Time: " + commitCycleTime ;
	
		 // The index fields used here must each be within the bounds of their table, otherwise the
		 // lookup throws ArrayIndexOutOfBoundsException. For example, a hardwareType set to -1
		 // fails on this line.
		 output += " Hardware Type: " + GPSProperties.HARDWARE_TYPE_DESC[hardwareType] ;
		 output += " Serial Port: " + SerialPortConstants.COM_PORT_NAME_DESC[serialPort] ;
		 output += " Serial Port Speed: " + SerialPortConstants.COM_PORT_SPEED_DESC[serialSpeed] ;
		 output += " Serial Port Data: " + SerialPortConstants.COM_PORT_DATA_DESC[serialData] ;
		 output += " Serial Port Parity: " + SerialPortConstants.COM_PORT_PARITY_DESC[serialParity];
		 output += " Serial Port Stop: " + SerialPortConstants.COM_PORT_STOP[serialStop] ;

         output +=  " use min sat: " + useMinSat ;
		 output +=  " min sat: " + minSat ;
		 output +=  " use max hdop: " + useMaxHDOP;
		 output +=  " max hdop: " + maxHDOP;
		 output +=  " use max pdop: " + useMaxPDOP; 
		 output +=  " max pdop: " + maxPDOP;
		 output +=  " use max vdop: " + useMaxVDOP;
		 output +=  " max vdop: " + maxVDOP;

		 output +=  " need client gps password: " + needClientGPSPassword;
		 output +=  " gps datum: "+ GPSProperties.COLLECT_DESC[gpsDatum] ;

		 output +=  " use multiple points: " + useMultiplePoints ;
		 output +=  " number of points: " + numPoints ;
		 output +=  " use interval between points: " + useInterval ;
		 output +=  " interval: " + gpsInterval ;
		 output +=  " use min capture time: " + useMinCaptureTime;
		 output +=  " min capture time: " + minCaptureTime ;
		 // useDGPS is an int state, so it prints as a number, not true or false.
		 output +=  " use DGPS: " + useDGPS ;
		 
		 output += "\n Messaging: " + "user allowed to modify: " + messagingUserModification ;
		 output += " AutoSync set: " + autoSyncMessages ;
		 // The interval prints in minutes, e.g. "every 15 min;". The next segment has no leading
		 // space, so it joins straight after the semicolon.
		 output += " every " + autoSynchMessagesMin +  " min;";
		 output += "Remove Deleted messages  " + removeDeletedMessagesFromServer;
		 // This SI Sync line shows syncUserModification, the same flag that governs the general
		 // sync settings.
		 output += "\n SI Sync: " + "user allowed to modify: " + syncUserModification ;
		 output += "\n SI Sync: " + "Sync enabled: " + SISyncEnable;		 
		 output += "\n SI Sync: " + "Action: "+ SISyncActionType ;
		 output += "\n SI Sync: " + "Frequency: "+ SISFrequency ;
		 return output ;

	 }

	 public int getClientTimeOut() {
		 return clientTimeOut;
	 }

	 public int getCommitCycleTime() {
		 return commitCycleTime;
	 }

	 public boolean isSyncAutoFlag() {
		 return syncAutoFlag;
	 }

	 public String getSyncConflictResolution() {
		 return syncConflictResolution;
	 }

	 public String getSyncDefaultLocation() {
		 return syncDefaultLocation;
	 }

	 public String getSyncDirection() {
		 return syncDirection;
	 }

	 public int getSyncDownloadFrequency() {
		 return syncDownloadFrequency;
	 }

	 public int getSyncUploadFrequency() {
		 return syncUploadFrequency;
	 }

	 public String getSyncScriptVersion() {
		 return syncScriptVersion;
	 }

	 public String getSyncVolume() {
		 return syncVolume;
	 }
	 
	 /**
	  * Returns -1 if no type has been set by setSyncType or copyTo.
	  */
	 public int getSyncType() {
		 return syncType;
	 }

	 public void setSyncVolume(String string) {
		 syncVolume = string;
	 }

	 public void setSyncUploadFrequency(int frequency) {
		 syncUploadFrequency = frequency;
	 }

	 public void setSyncScriptVersion(String string) {
		 syncScriptVersion = string;
	 }

	 public void setSyncDownloadFrequency(int frequency) {
		 syncDownloadFrequency = frequency;
	 }

	 public void setSyncDirection(String string) {
		 syncDirection = string;
	 }

	 public void setSyncDefaultLocation(String string) {
		 syncDefaultLocation = string;
	 }

	 public void setSyncConflictResolution(String string) {
		 syncConflictResolution = string;
	 }

	 public void setSyncAutoFlag(boolean flag) {
		 syncAutoFlag = flag;
	 }

	 public void setCommitCycleTime(int cycleTime) {
		 commitCycleTime = cycleTime;
	 }

	 public void setClientTimeOut(int timeOut) {
		 clientTimeOut = timeOut;
	 }

	 /**
	  * @return Returns the generalUserModification.
	  */
	 public boolean isGeneralUserModification() {
		 return generalUserModification;
	 }

	 /**
	  * @param generalUserModification The generalUserModification to set.
	  */
	 public void setGeneralUserModification(boolean generalUserModification) {
		 this.generalUserModification = generalUserModification;
	 }

	 /**
	  * @return Returns the syncUserModification.
	  */
	 public boolean isSyncUserModification() {
		 return syncUserModification;
	 }

	 /**
	  * @param userModification The syncUserModification to set.
	  */
	 public void setSyncUserModification(boolean userModification) {
		 syncUserModification = userModification;
	 }

	 public int getSyncPort() {
		 return syncPort;
	 }
	 
	 public void setSyncPort(int _syncPort) {
		 syncPort = _syncPort;
	 }
	 
	 public void setSyncAddress(String _syncAddress) {
		 syncAddress = _syncAddress;
	 }
	 
	 public String getSyncAddress() {
		 return syncAddress;
	 }

	 public void setSyncType(int type) {
		 syncType = type;
	 }

	 /**
	  * The proxy flag is stored in the field useProxy; the accessor names add a Sync prefix.
	  */
	 public boolean isSyncUseProxy() {
		 return useProxy;
	 }

	 public void setSyncUseProxy(final boolean value) {
		 useProxy = value;
	 }

	 public String getSyncProxyServer() {
		 return syncProxyServer;
	 }

	 public void setSyncProxyServer(final String server) {
		 syncProxyServer = server;
	 }

	 public String getSyncProxyPort() {
		 return syncProxyPort;
	 }

	 public void setSyncProxyPort(final String port) {
		 syncProxyPort = port;
	 }
	 
	 /**
	  * Copies most groups field by field onto the target, writing its private fields directly, so
	  * the target must be non-null or a NullPointerException follows. It covers sync, connection,
	  * encryption, URL suffix, SI sync, user, GPS and serial, and messaging settings. Themes and
	  * the three backup fields stay as they were in the target. Strings and values are assigned,
	  * so both objects then refer to the same String instances.
	  */
	 public void copyTo(GlobalSettingsSO so) {
		 so.syncScriptVersion = syncScriptVersion;
		 so.syncVolume = syncVolume;
		 so.syncConflictResolution = syncConflictResolution;
		 so.syncConflictUserModification = syncConflictUserModification;
		 so.syncUploadFrequency = syncUploadFrequency;
		 so.syncDownloadFrequency = syncDownloadFrequency;
		 so.syncDirection = syncDirection;
		 so.syncAutoFlag = syncAutoFlag;
		 so.syncDefaultLocation = syncDefaultLocation;
		 so.syncUserModification = syncUserModification;
		 so.syncType = syncType;
		 so.useProxy = useProxy;
		 so.syncProxyServer = syncProxyServer;
		 so.syncProxyPort = syncProxyPort;		 
		 
		 so.syncEncrypted = syncEncrypted;
		 so.encryptionType = encryptionType;
		 so.syncUseUrlSuffix = syncUseUrlSuffix;
		 so.syncUrlSuffix = syncUrlSuffix;

		 so.autoSyncRecordDeletionNotification = autoSyncRecordDeletionNotification;
		 
		 so.syncAddress = syncAddress;
		 so.syncPort = syncPort;
		 
		 so.SISyncEnable=SISyncEnable;
		 so.SISyncActionType=SISyncActionType;
		 so.SISFrequency=SISFrequency;
		 
		 so.clientTimeOut = clientTimeOut;
		 so.commitCycleTime = commitCycleTime;
		 so.generalUserModification = generalUserModification;
		 
		 // The GPS and serial fields, including useDGPS and the serial port and GPS modify flags,
		 // come from copyGPSParamsTo, so changes to that method also change copyTo.
		 copyGPSParamsTo(so);
		 
		 so.autoSyncMessages = autoSyncMessages;
		 so.autoSynchMessagesMin = autoSynchMessagesMin;
		 so.removeDeletedMessagesFromServer = removeDeletedMessagesFromServer;
		 so.messagingUserModification = messagingUserModification;
	 }
	 
	 /**
	  * Copies the sync subset, including proxy settings and SI sync. syncType, address, port,
	  * encryption and URL suffix move only with copyTo, and conflict resolution has its own
	  * method.
	  */
	 public void copySyncParamsTo(GlobalSettingsSO so) {
		 so.syncScriptVersion = syncScriptVersion;
		 so.syncVolume = syncVolume;
		 so.syncUploadFrequency = syncUploadFrequency;
		 so.syncDownloadFrequency = syncDownloadFrequency;
		 so.syncDirection = syncDirection;
		 so.syncAutoFlag = syncAutoFlag;
		 so.syncDefaultLocation = syncDefaultLocation;
		 so.syncUserModification = syncUserModification;
		 so.useProxy = useProxy;
		 so.syncProxyServer = syncProxyServer;
		 so.syncProxyPort = syncProxyPort;
		 so.SISyncEnable=SISyncEnable;
		 so.SISyncActionType=SISyncActionType;
		 so.SISFrequency=SISFrequency;
		 so.autoSyncRecordDeletionNotification = autoSyncRecordDeletionNotification;
	 }
	 
	 /**
	  * Moves the conflict resolution string only; the conflict modify flag stays as it was in the
	  * target.
	  */
	 public void copySyncConflictParamsTo(GlobalSettingsSO so) {
		 so.syncConflictResolution = syncConflictResolution;
	 }
	 
	 /**
	  * Copies the communication timings together with the general modify flag.
	  */
	 public void copyUserParamsTo(GlobalSettingsSO so) {
		 so.clientTimeOut = clientTimeOut;
		 so.commitCycleTime = commitCycleTime;
		 so.generalUserModification = generalUserModification;
	 }
	 
	 /**
	  * Copies the four messaging fields, including their modify flag.
	  */
	 public void copyMessagingParamsTo(GlobalSettingsSO so) {
		 so.autoSyncMessages = autoSyncMessages;
		 so.autoSynchMessagesMin = autoSynchMessagesMin;
		 so.removeDeletedMessagesFromServer = removeDeletedMessagesFromServer;
		 so.messagingUserModification = messagingUserModification;
	 }
	 
	 /**
	  * Copies hardware, serial, quality limits, password, datum, capture settings and both related
	  * modify flags onto the non-null target. It is also called from copyTo.
	  */
	 public void copyGPSParamsTo(GlobalSettingsSO so) {
		 so.hardwareType = hardwareType;
		 so.serialPort = serialPort;
		 so.serialSpeed = serialSpeed;
		 so.serialData = serialData;
		 so.serialParity = serialParity;

		 so.useMinSat = useMinSat;
		 so.useMaxHDOP = useMaxHDOP;
		 so.useMaxPDOP = useMaxPDOP;
		 so.useMaxVDOP = useMaxVDOP;
		 so.minSat = minSat;
		 so.maxHDOP = maxHDOP;
		 so.maxPDOP = maxPDOP;
		 so.maxVDOP = maxVDOP;

		 so.clientGPSPassword = clientGPSPassword;
		 so.needClientGPSPassword = needClientGPSPassword;
		 so.gpsDatum = gpsDatum;
		 so.gpsSyncFlag = gpsSyncFlag;

		 so.useInterval = useInterval;
		 so.gpsInterval = gpsInterval;
		 so.useMinCaptureTime = useMinCaptureTime;
		 so.minCaptureTime = minCaptureTime;

		 so.useMultiplePoints = useMultiplePoints;
		 so.numPoints = numPoints;
		 so.gpsOnAtStart = gpsOnAtStart;
		 so.serialPortUserModification = serialPortUserModification;
		 so.gpsUserModification = gpsUserModification;
		 so.useDGPS = useDGPS;
	 }
	 
	 /**
	  * Compares the GPS group field by field and returns true only if every listed field matches;
	  * so must be non-null. The double limits are compared with ==, so a NaN on either side makes
	  * the result false. Two objects that differ only in maxHDOP, such as 4.0 against 5.0, give
	  * false.
	  */
	 public boolean hasSameGPSParams(final GlobalSettingsSO so) {		 
		 return ((so.hardwareType == hardwareType) && (so.serialPort == serialPort)
				 && (so.serialSpeed == serialSpeed) && (so.serialData == serialData)
				 && (so.serialParity == serialParity)
				 && (so.useMinSat == useMinSat) && (so.useMaxHDOP == useMaxHDOP)
				 && (so.useMaxPDOP == useMaxPDOP) && (so.useMaxVDOP == useMaxVDOP)
				 && (so.minSat == minSat) && (so.maxHDOP == maxHDOP)
				 && (so.maxPDOP == maxPDOP) && (so.maxVDOP == maxVDOP)
				 && (so.clientGPSPassword == null ? clientGPSPassword == null
						 : so.clientGPSPassword.equals(clientGPSPassword))
				 && (so.needClientGPSPassword == needClientGPSPassword)
				 && (so.gpsDatum == gpsDatum)
				 && (so.useInterval == useInterval)
				 && (so.gpsInterval == gpsInterval)
				 && (so.useMinCaptureTime == useMinCaptureTime)
				 && (so.minCaptureTime == minCaptureTime)
                 && (so.useMultiplePoints == useMultiplePoints)
				 && (so.numPoints == numPoints)
				 && (so.gpsOnAtStart == gpsOnAtStart)
				 && (so.serialPortUserModification == serialPortUserModification)
				 && (so.gpsUserModification == gpsUserModification));
	 }
	 
	 /**
	  * A narrower check over port, speed, data, parity and the serial modify flag. Two objects
	  * that differ only in maxHDOP give false from hasSameGPSParams but true here.
	  */
	 public boolean hasSameSerialParams(final GlobalSettingsSO so) {
		 return ((so.serialPort == serialPort) && (so.serialSpeed == serialSpeed) && (so.serialData == serialData) && (so.serialParity == serialParity) 
				  && (so.serialPortUserModification == serialPortUserModification));
	 }

	 /**
	  * These boolean accessors use a get prefix, not is.
	  */
	 public boolean getUseMaxHDOP() {
		 return useMaxHDOP;
	 }
	 
	 public void setUseMaxHDOP(boolean b) {
		 useMaxHDOP = b;
	 }

	 public void setUseMaxPDOP(boolean b) {
		 useMaxPDOP = b;
	 }

	 public void setUseMaxVDOP(boolean b) {
		 useMaxVDOP = b;
	 }

	 public void setUseMinSat(boolean b) {
		 useMinSat = b;
	 }

	 public boolean getUseMaxPDOP() {
		 return useMaxPDOP;
	 }
	 
	 public boolean getUseMaxVDOP() {
		 return useMaxVDOP;
	 }
	 
	 public boolean getUseMinSat() {
		 return useMinSat;
	 }
	 
	 public double getMaxHDOP() {
		 return maxHDOP;
	 }
	 
	 public void setMaxHDOP(double d) {
		 maxHDOP = d;
	 }
	 
	 public double getMaxVDOP() {
		 return maxVDOP;
	 }
	 
	 public void setMaxVDOP(double d) {
		 maxVDOP = d;
	 }

	 public double getMaxPDOP() {
		 return maxPDOP;
	 }
	 
	 public void setMaxPDOP(double d) {
		 maxPDOP = d;
	 }
	 
	 public int getMinSat() {
		 return minSat;
	 }
	 
	 public void setMinSat(int i) {
		 minSat = i;
	 }
	 
	 public int getHardwareType() {
		 return hardwareType;
	 }
	 
	 /**
	  * No range check is made; a value outside GPSProperties.HARDWARE_TYPE_DESC only fails later,
	  * in toString.
	  */
	 public void setHardwareType(int i) {
		 hardwareType = i;
	 }
	 
	 public int getSerialPort() {
		 return serialPort;
	 }
	 
	 /**
	  * Like the other serial setters, this stores an index without checking it against the
	  * SerialPortConstants table that toString uses.
	  */
	 public void setSerialPort(int i) {
		 serialPort = i;
	 }
	 
	 public int getSerialSpeed() {
		 return serialSpeed;
	 }
	 
	 public void setSerialSpeed(int i) {
		 serialSpeed = i;
	 }	
	 
	 public int getSerialData() {
		 return serialData;
	 }
	 
	 public void setSerialData(int i) {
		 serialData = i;
	 }
	 
	 public int getSerialParity() {
		 return serialParity;
	 }
	 
	 public void setSerialParity(int i) {
		 serialParity = i;
	 }
	 
	 public int getSerialStop() {
		 return serialStop;
	 }
	 
	 public void setSerialStop(int i) {
		 serialStop = i;
	 }
	 
	 public boolean getNeedClientGPSPassword() {
		 return needClientGPSPassword;
	 }
	 
	 public void setNeedClientGPSPassword(boolean b) {
		 needClientGPSPassword = b;
	 }
	 
	 public String getClientGPSPassword() {
		 return clientGPSPassword;
	 }
	 
	 public void setClientGPSPassword(String p) {
		 clientGPSPassword = p;
	 }
	 
	 public int getGPSDatum() {
		 return gpsDatum;
	 }
	 
	 /**
	  * The value is used as an index into GPSProperties.COLLECT_DESC by toString, so it must stay
	  * within that array.
	  */
	 public void setGPSDatum(int i) {
		 gpsDatum = i;
	 }
	 
	 public boolean getGPSSyncFlag() {
		 return gpsSyncFlag;
	 }
	 
	 public void setGPSSyncFlag(boolean b) {
		 gpsSyncFlag = b;
	 }
	 
	 public boolean getUseMultiplePoints() {
		 return useMultiplePoints;
	 }
	 
	 public void setUseMultiplePoints(boolean b) {
		 useMultiplePoints = b;
	 }

     public boolean getUseInterval() {
		 return useInterval;
	 }
		 
	 public void setUseInterval(boolean b) {
		 useInterval = b;
	 }
	 
	 public int getNumPoints() {
		 return numPoints;
	 }
	 
	 public void setNumPoints(int i) {
		 numPoints = i;
	 }

	 public double getGPSInterval() {
		 return gpsInterval;
	 }
	 
	 public void setGPSInterval(double d) {
		 gpsInterval = d;
	 }
	 
	 public int getMinCaptureTime() {
		 return minCaptureTime;
	 }
	 
	 public void setMinCaptureTime(int i) {
		 minCaptureTime = i;
	 }
	 
	 public boolean getUseMinCaptureTime() {
		 return useMinCaptureTime;
	 }
	 
	 public void setUseMinCaptureTime(boolean b) {
		 useMinCaptureTime = b;
	 }
	 
	 public boolean getGPSOnAtStart() {
		 return gpsOnAtStart;
	 }
	 
	 public void setGPSOnAtStart(boolean b) {
		 gpsOnAtStart = b;
	 }
	 
	 public FwTheme[] getThemes() {
		 return themes;
	 }
	 
	 public void setThemes(FwTheme[] themes) {
		 this.themes = themes;
	 }

	 public boolean isSyncConflictUserModification() {
		 return syncConflictUserModification;
	 }
	 
	 public void setSyncConflictUserModification(final boolean value) {
		 syncConflictUserModification = value;
	 }

     public void setSyncEncrypted(final boolean syncEncrypted) {
 		 this.syncEncrypted = syncEncrypted;
 	 }
     
 	 public boolean isSyncEncrypted() {
 		 return syncEncrypted;
 	 }
 	 
 	 public void setSerialPortUserModification(final boolean serialPortUserModification) {
 		 this.serialPortUserModification = serialPortUserModification;
 	 }
 	 
 	 public boolean isSerialPortUserModification() {
 		 return serialPortUserModification;
 	 }
 	 
 	 public void setGpsUserModification(final boolean gpsUserModification) {
 		 this.gpsUserModification = gpsUserModification;
 	 }
 	 
 	 public boolean isGpsUserModification() {
 		 return gpsUserModification;
 	 }
 	 
 	 public  void setEncryptionType(final String encryptionType) {
		 this.encryptionType = encryptionType;
	 }

 	 public  String getEncryptionType() {
 		 return encryptionType;
 	 }
 	 
 	public void setBackupDatabaseBeforeSync(final boolean backup) { backupBeforeSync = backup; }
 	public void setBackupDatabaseOnApplicationClose(final boolean backup) { backupOnClose = backup; }
 	public boolean isBackupDatabaseBeforeSync() { return backupBeforeSync ; }
 	public boolean isBackupDatabaseOnApplicationClose() { return backupOnClose; }
 	public boolean isBackupDatabaseUserModificationAllowed() { return backupUserModification; }
 	public void setBackupDatabaseUserModificationAllowed(final boolean allowed) { backupUserModification = allowed; }
 	/**
 	 * Copies the before-sync and on-close flags through the setters; the other object's
 	 * user-modification flag for backups is left as it was.
 	 */
 	public void copyBackupParametersTo(final GlobalSettingsSO other) {
 		other.setBackupDatabaseBeforeSync(this.isBackupDatabaseBeforeSync());
 		other.setBackupDatabaseOnApplicationClose(this.isBackupDatabaseOnApplicationClose());
 	}
 	public boolean isMessagingUserModification() {
 		return messagingUserModification;
 	}
 	public void setMessagingUserModification(boolean allowed) {
 		messagingUserModification = allowed;
 	}
 	
    public boolean isRemoveDeletedMessagesFromServer() {
    	return this.removeDeletedMessagesFromServer;
    }
    
    public void setRemoveDeletedMessagesFromServer(final boolean removeDeletedMessagesFromServerFlag) {
    	this.removeDeletedMessagesFromServer = removeDeletedMessagesFromServerFlag;
    }
    
    public boolean isAutoSyncMessages() {
    	return this.autoSyncMessages;
    }
 	
    public void setAutoSyncMessages(final boolean autoSyncMessagesFlag) {
    	this.autoSyncMessages = autoSyncMessagesFlag;
    }
    
    public int getAutoSynchMessagesMin() {
    	return this.autoSynchMessagesMin;
    }
    
    /**
     * Converts minutes to milliseconds in int arithmetic: 15 minutes gives 15 * 60 * 1000 =
     * 900000. Values above 35791 minutes exceed Integer.MAX_VALUE and wrap to a wrong number.
     */
    public int getAutoSynchMessagesMillisec() {
    	return this.autoSynchMessagesMin * 60 * 1000;
    }

	 public void setAutoSynchMessagesMin(final int autoSynchMessagesMinValue) {
		 this.autoSynchMessagesMin = autoSynchMessagesMinValue;
	 }
	 
		/**
		 * Though declared here, this initializer runs with the other field initializers during
		 * construction, so toString and copyGPSParamsTo always see at least the default 0.
		 */
		private int useDGPS = 0;
		
		public void setUseDGPS(int state) {
			useDGPS = state;
		}
		
		public int getUseDGPS() {
			return useDGPS;
		}
		
		/**
		 * The URL suffix pair is copied only by copyTo.
		 */
		public boolean isSyncUseUrlSuffix() {
			return syncUseUrlSuffix;
		}

		public void setSyncUseUrlSuffix(boolean syncUseUrlSuffix) {
			this.syncUseUrlSuffix = syncUseUrlSuffix;
		}

		public String getSyncUrlSuffix() {
			return syncUrlSuffix;
		}

		public void setSyncUrlSuffix(String syncUrlSuffix) {
			this.syncUrlSuffix = syncUrlSuffix;
		}

		 /**
		  * The SI sync accessors read and write the capitalised fields directly, without checking
		  * the action type or frequency.
		  */
		 public boolean isSISyncEnable() {
			return SISyncEnable;
		}

		public void setSISyncEnable(boolean sISyncEnable) {
			SISyncEnable = sISyncEnable;
		}

		public int getSISyncActionType() {
			return SISyncActionType;
		}

		public void setSISyncActionType(int sISyncActionType) {
			SISyncActionType = sISyncActionType;
		}
		public int getSISFrequency() {
			return SISFrequency;
		}
		public void setSISFrequency(int freq) {
			SISFrequency=freq;
		}

		/**
		 * This flag is carried by both copyTo and copySyncParamsTo, but not by the other copy
		 * methods.
		 */
		public void setAutoSyncRecordDeletionNotification(final boolean notify) {
			this.autoSyncRecordDeletionNotification = notify;
		}
		
		public boolean isAutoSyncRecordDeletionNotification() {
			return this.autoSyncRecordDeletionNotification;
		}
}
