/*
 * Holds a group's client settings as a serializable set of fields: the sync server address and
 * port, serial port options, GPS fix-quality limits and capture rules, messaging and sync
 * behaviour, themes, and flags that say whether users may change each area. Every accessor reads
 * or writes one field directly with no validation, so any value a caller sets, including null or a
 * negative number, is kept as given. Defaults come from the field initialisers, and the
 * constructor adds nothing beyond them.
 */
package fw.object.database;

import fw.theme.AbstractTheme;
import fw.theme.ColorWinTheme;
import fw.theme.DefaultMicroTheme;
import fw.theme.DefaultWinTheme;
import fw.theme.FwTheme;

import java.io.Serializable;

public class GroupControls implements Serializable
{
	
	/**
	 * Fixed stream identifier; changing it makes instances serialized earlier unreadable by this
	 * class.
	 */
	static final long serialVersionUID = 3391096674618510406L;
	
	/**
	 * The three underscore flags start false while autoSyncRecordDeletionNotification starts true,
	 * so a fresh instance has deletion notification on but these modification flags off.
	 */
	private boolean _syncUserModification = false;
	private boolean _generalUserModification = false;
	private boolean _syncConflictUserModification = false;
	private boolean autoSyncRecordDeletionNotification = true;
	
	/**
	 * Sync defaults to the loopback address and port 2439 until setSyncAddress and setSyncPort
	 * replace them; the address setter stores null if given null.
	 */
	private String _syncAddress = "127.0.0.1";
	private int _syncPort = 2439;
	/**
	 * The hardware and serial settings are plain int codes whose meaning is set by the code that
	 * reads them; no range is enforced here.
	 */
	private int hardwareType = 0;
	private int serialPort = 0;
	private int serialSpeed = 2;
	private int serialData = 1;
	private int serialParity = 0;
	private int serialStop = 0;
	/**
	 * Has no initialiser, so the level starts at 0.
	 */
	private int historyLogLevel;
	/**
	 * Of the four fix-quality limits, only the satellite minimum and the HDOP maximum are switched
	 * on by default; each limit value below is kept even while its use flag is off.
	 */
	private boolean useMinSat = true;
	private boolean useMaxHDOP = true;
	private boolean useMaxPDOP = false;
	private boolean useMaxVDOP = false;
	private boolean useMultiplePoints = false;
	private boolean useInterval = false;
	/**
	 * interval starts at 1.0 and numPoints at 1; both are stored independently of useInterval and
	 * useMultiplePoints, which start false.
	 */
	private double interval = 1.0d;
	private int numPoints = 1;

	/**
	 * Default limits: 3 satellites, HDOP 4, PDOP 8, VDOP 4.
	 */
	private int minSat = 3;
	private double maxHDOP = 4;
	private double maxPDOP = 8;
	private double maxVDOP = 4;

	/**
	 * These are exposed as getMinCaptureTime/setMinCaptureTime and
	 * getUseMinCaptureTime/setUseMinCaptureTime, so the field names differ from the accessor
	 * names.
	 */
	private int minTime = 0;
	private boolean useMinTime = false;

	/**
	 * The password starts null and stays null until set, so getClientGPSPassword can return null
	 * even when needClientGPSPassword is true.
	 */
	private String clientGPSPassword = null;
	private boolean needClientGPSPassword = false;
	private int gpsDatum = 0;
	
	//sync GPS
	private boolean gpsSyncFlag;
	
	/**
	 * From here on, fields without an initialiser start false or 0 by Java default.
	 */
	private boolean serialPortUserModification;
	private boolean gpsUserModification;
	private boolean gpsOnAtStart = false;
	
	//AutoSync Messages
	private boolean autoSyncMessages;
	
	//remove deleted messages from server
	private boolean removeDeletedMessagesFromServer;
	/**
	 * Has no initialiser, so the minute value starts at 0.
	 */
	private int autoSynchMessagesMin;
	
	//allow user to modify message settings
	private boolean messagingUserModification;

	/**
	 * Each instance starts with its own three-theme array, built in this order with the general
	 * font constant. Serializing this object serializes the array too, so every theme stored in it
	 * must itself be serializable.
	 */
	private FwTheme[] themes = {new DefaultWinTheme(AbstractTheme.FONT_GENERAL),
								new DefaultMicroTheme(AbstractTheme.FONT_GENERAL),
								new ColorWinTheme(AbstractTheme.FONT_GENERAL)};
	
	/**
	 * This is an int rather than a boolean and starts at 0; the setter accepts any value.
	 */
	private int useDGPS = 0;
	
	/**
	 * These three start false and 0 and are read and written only through their accessors here.
	 */
	private boolean SISyncEnable;
	private int SISyncActionType;
	private int SISFrequency;
	
	public GroupControls()
	{
		super();
	}
	
	/**
	 * @return the _generalUserModification
	 */
	public boolean isGeneralUserModification()
	{
		return _generalUserModification;
	}
	/**
	 * @return the _syncUserModification
	 */
	public boolean isSyncUserModification()
	{
		return _syncUserModification;
	}
	
	/**
	 * @param modification the _syncUserModification to set
	 */
	public void setSyncUserModification(boolean modification)
	{
		_syncUserModification = modification;
	}
	
	/**
	 * @param modification the _generalUserModification to set
	 */
	public void setGeneralUserModification(boolean modification)
	{
		_generalUserModification = modification;
	}
	
	/**
	 * @return the _syncAddress
	 */
	public String getSyncAddress()
	{
		return _syncAddress;
	}
	
	/**
	 * @return the _syncPort
	 */
	public int getSyncPort()
	{
		return _syncPort;
	}
	
	/**
	 * @param address the _syncAddress to set
	 */
	public void setSyncAddress(String address)
	{
		_syncAddress = address;
	}
	
	/**
	 * @param port the _syncPort to set
	 */
	public void setSyncPort(int port)
	{
		_syncPort = port;
	}
	
	/**
	 * Some boolean getters in this class use the get prefix and others use is; both kinds read the
	 * field directly.
	 */
	public boolean getUseMaxHDOP()
	{
		return useMaxHDOP;
	}
	
	public void setUseMaxHDOP(boolean b)
	{
		useMaxHDOP = b;
	}
	
	public void setUseMaxPDOP(boolean b)
	{
		useMaxPDOP = b;
	}
	
	public void setUseMaxVDOP(boolean b)
	{
		useMaxVDOP = b;
	}
	
	public void setUseMinSat(boolean b)
	{
		useMinSat = b;
	}
	
	public boolean getUseMaxPDOP()
	{
		return useMaxPDOP;
	}
	
	public boolean getUseMaxVDOP()
	{
		return useMaxVDOP;
	}
	
	public boolean getUseMinSat()
	{
		return useMinSat;
	}
	
	public double getMaxHDOP()
	{
		return maxHDOP;
	}
	
	public void setMaxHDOP(double d)
	{
		maxHDOP = d;
	}
	
	public double getMaxVDOP()
	{
		return maxVDOP;
	}
	
	public void setMaxVDOP(double d)
	{
		maxVDOP = d;
	}
	
	public double getMaxPDOP()
	{
		return maxPDOP;
	}
	
	public void setMaxPDOP(double d)
	{
		maxPDOP = d;
	}
	
	public int getMinSat()
	{
		return minSat;
	}
	
	public void setMinSat(int i)
	{
		minSat = i;
	}
	
	public int getHardwareType()
	{
		return hardwareType;
	}
	
	public void setHardwareType(int i)
	{
		hardwareType = i;
	}
	
	public int getSerialPort()
	{
		return serialPort;
	}
	
	public void setSerialPort(int i)
	{
		serialPort = i;
	}
	
	public int getSerialSpeed()
	{
		return serialSpeed;
	}
	
	public void setSerialSpeed(int i)
	{
		serialSpeed = i;
	}
	
	public int getSerialData()
	{
		return serialData;
	}
	
	public void setSerialData(int i)
	{
		serialData = i;
	}
	
	public int getSerialParity()
	{
		return serialParity;
	}
	
	public void setSerialParity(int i)
	{
		serialParity = i;
	}
	
	public int getSerialStop()
	{
		return serialStop;
	}
	
	public void setSerialStop(int i)
	{
		serialStop = i;
	}
	
	public boolean getNeedClientGPSPassword()
	{
		return needClientGPSPassword;
	}
	
	public void setNeedClientGPSPassword(boolean b)
	{
		needClientGPSPassword = b;
	}
	
	public String getClientGPSPassword()
	{
		return clientGPSPassword;
	}
	
	public void setClientGPSPassword(String p)
	{
		clientGPSPassword = p;
	}
	
	public int getGPSDatum()
	{
		return gpsDatum;
	}
	
	public void setGPSDatum(int i)
	{
		gpsDatum = i;
	}
	
	public boolean getGPSSyncFlag()
	{
		return gpsSyncFlag;
	}
	
	public void setGPSSyncFlag(boolean b)
	{
		gpsSyncFlag = b;
	}
	
	public boolean getUseMultiplePoints()
	{
		return useMultiplePoints;
	}
	
	public void setUseMultiplePoints(boolean b)
	{
		useMultiplePoints = b;
	}
	
	public boolean getUseInterval()
	{
		return useInterval;
	}
	
	public void setUseInterval(boolean b)
	{
		useInterval = b;
	}
	
	public void setInterval(double s)
	{
		interval = s;
	}
	
	public double getInterval()
	{
		return interval;
	}
	
	public void setNumPoints(int i)
	{
		numPoints = i;
	}
	
	public int getNumPoints()
	{
		return numPoints;
	}
	
	public int getMinCaptureTime()
	{
		return minTime;
	}
	
	public void setMinCaptureTime(int i)
	{
		minTime = i;
	}
	
	public boolean getUseMinCaptureTime()
	{
		return useMinTime;
	}
	
	public void setUseMinCaptureTime(boolean b)
	{
		useMinTime = b;
	}
	
	public boolean getGPSOnAtStart()
	{
		return gpsOnAtStart;
	}
	
	public void setGPSOnAtStart(boolean b)
	{
		gpsOnAtStart = b;
	}
	
	/**
	 * Returns the stored array itself, so changes to its elements are seen by this object and by
	 * anyone else holding the array.
	 */
	public FwTheme[] getThemes()
	{
		return themes;
	}
	
	/**
	 * Stores the caller's array reference without copying; a null argument is kept, and getThemes
	 * then returns null.
	 */
	public void setThemes(FwTheme[] themes)
	{
		this.themes = themes;
	}
	
	/**
	 * @return the _syncConflictUserModification
	 */
	public boolean isSyncConflictUserModification()
	{
		return _syncConflictUserModification;
	}
	
	/**
	 * @param value the _syncConflictUserModification to set
	 */
	public void setSyncConflictUserModification(boolean value)
	{
		_syncConflictUserModification = value;
	}
	
	public int getHistoryLogLevel()
	{
		return historyLogLevel;
	}
	
	public void setHistoryLogLevel(int level)
	{
		historyLogLevel = level;
	}
	
	public void setSerialPortUserModification(boolean serialPortUserModification)
	{
		this.serialPortUserModification = serialPortUserModification;
	}
	
	public boolean isSerialPortUserModification()
	{
		return serialPortUserModification;
	}
	
	public void setGpsUserModification(boolean gpsUserModification)
	{
		this.gpsUserModification = gpsUserModification;
	}
	
	public boolean isGpsUserModification()
	{
		return gpsUserModification;
	}
	/**
	 * @return the messagingUserModification
	 */
	public boolean isMessagingUserModification()
	{
		return messagingUserModification;
	}
	/**
	 * @param allowed the messagingUserModification to set
	 */
	public void setMessagingUserModification(boolean allowed)
	{
		this.messagingUserModification = allowed;
	}
	/**
	 * @return the removeDeletedMessagesFromServer
	 */
	public boolean isRemoveDeletedMessagesFromServer()
	{
		return removeDeletedMessagesFromServer;
	}
	/**
	 * @param removeDeletedMessagesFromServerFlag the removeDeletedMessagesFromServer to set
	 */
	public void setRemoveDeletedMessagesFromServer(boolean removeDeletedMessagesFromServerFlag)
	{
		this.removeDeletedMessagesFromServer = removeDeletedMessagesFromServerFlag;
	}
	/**
	 * @return the autoSyncMessages
	 */
	public boolean isAutoSyncMessages()
	{
		return autoSyncMessages;
	}
	/**
	 * @param autoSyncMessagesFlag the autoSyncMessages to set
	 */
	public void setAutoSyncMessages(boolean autoSyncMessagesFlag)
	{
		this.autoSyncMessages = autoSyncMessagesFlag;
	}
	/**
	 * @return the autoSynchMessagesMin
	 */
	public int getAutoSynchMessagesMin()
	{
		return autoSynchMessagesMin;
	}
	/**
	 * @param autoSynchMessagesMinValue the autoSynchMessagesMin to set
	 */
	public void setAutoSynchMessagesMin(int autoSynchMessagesMinValue)
	{
		this.autoSynchMessagesMin = autoSynchMessagesMinValue;
	}

	/**
	 * @param state the useDGPS to set
	 */
	public void setUseDGPS(int state)
	{
		this.useDGPS = state;
	}

	/**
	 * @return the useDGPS
	 */
	public int getUseDGPS()
	{
		return useDGPS;
	}

	/**
	 * @return the SISyncEnable
	 */
	public boolean isSISyncEnable()
	{
		return SISyncEnable;
	}

	/**
	 * @param sISyncEnable the SISyncEnable to set
	 */
	public void setSISyncEnable(boolean sISyncEnable)
	{
		SISyncEnable = sISyncEnable;
	}

	/**
	 * @return the SISyncActionType
	 */
	public int getSISyncActionType()
	{
		return SISyncActionType;
	}

	/**
	 * @param sISyncActionType the SISyncActionType to set
	 */
	public void setSISyncActionType(int sISyncActionType)
	{
		SISyncActionType = sISyncActionType;
	}

	/**
	 * @return the SISFrequency
	 */
	public int getSISFrequency()
	{
		return SISFrequency;
	}

	public void setSISFrequency(int freq)
	{
		SISFrequency = freq;
	}
	
	/**
	 * Unlike most flags in this class, this one defaults to true, so the setter must be called
	 * with false to turn it off.
	 */
	public void setAutoSyncRecordDeletionNotification(boolean notify)
	{
		this.autoSyncRecordDeletionNotification = notify;
	}
	
	public boolean isAutoSyncRecordDeletionNotification()
	{
		return autoSyncRecordDeletionNotification;
	}
}
