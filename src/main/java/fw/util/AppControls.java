package fw.util;

import fw.object.database.HotkeyContainer;

import java.io.Serializable;

/**
 * This class contains the controls set up by an application.
 *
 */
public class AppControls implements Serializable {

	/**
	 * Kept fixed so that adding fields does not by itself make older serialized instances
	 * unreadable.
	 */
	static final long serialVersionUID = 1L;
	private boolean isLinearFieldDisplay;
	private boolean allowDefaultThemeChange;
	private boolean hideMessagingIcon;

	/**
	 * Constructs an AppControls class that is used by controls.
	 */
	public AppControls() {
		// Fields not set here keep Java defaults of false, null or 0. Because hideMessagingIcon
		// starts false, the messaging icon is displayed by default.
		initIndexes();
		permNew = false;
		permDelete = false;
		permExport = false;
		permDevice = false;
		permImage = false;
		permGPS = false;
		permMassUpdate = false;
		previewSize = 0;
		recordName = null;
		recordNamePlural = null;
		recordPickerDisplayType = 0;
		this.overrideListPanelColumns = false;
		this.overrideListPanelColumnsFieldIDs = null;
	}

	/**
	 * Initialize the indexes to the beginning (-1).
	 */
	private void initIndexes() {
		// Each kind has exactly three slots, so num must be 0 to 2 unless a longer array is
		// installed through a setter. A value of -1 marks an unused slot.
		textIndex = new int[3];
		dateIndex = new int[3];
		numericIndex = new int[3];
		for (int x = 0; x < 3; x++) {
			textIndex[x] = -1;
			dateIndex[x] = -1;
			numericIndex[x] = -1;
		}
	}

	/** Sets the text index. */
	public void setTextIndex(int num, int key) {
		// An out-of-range num throws ArrayIndexOutOfBoundsException.
		textIndex[num] = key;
	}

	/** Returns the text index. */
	public int getTextIndex(int num) {
		return textIndex[num];
	}

	/** Returns the text indexes. */
	public int[] getTextIndexes() {
		// Returns the internal array itself, so writes through it change this object.
		return textIndex;
	}

	/** Sets the text indexes. */
	public void setTextIndexes(int[] indexes) {
		// Stores the given array without copying it. A null array makes the single-index getters
		// and setters throw.
		textIndex = indexes;
	}

	/** Sets the date index. */
	public void setDateIndex(int num, int ldate) {
		dateIndex[num] = ldate;
	}

	/** Returns the date index. */
	public int getDateIndex(int num) {
		return dateIndex[num];
	}

	/** Returns the date indexes. */
	public int[] getDateIndexes() {
		return dateIndex;
	}

	/** Sets the date indexes. */
	public void setDateIndexes(int[] indexes) {
		dateIndex = indexes;
	}

	/** Sets the numeric index. */
	public void setNumericIndex(int num, int key) {
		numericIndex[num] = key;
	}

	/** Returns the numeric index. */
	public int getNumericIndex(int num) {
		return numericIndex[num];
	}

	/** Returns the numeric indexes. */
	public int[] getNumericIndexes() {
		return numericIndex;
	}

	/** Sets the numeric indexes. */
	public void setNumericIndexes(int[] indexes) {
		numericIndex = indexes;
	}

	/** Sets the new control perm. */
	public void setPermNew(boolean b) {
		permNew = b;
	}

	/** Returns the new control perm. */
	public boolean isPermNew() {
		return permNew;
	}

	/** Returns the delete control perm. */
	public boolean isPermDelete() {
		return permDelete;
	}

	/** Sets the delete control perm. */
	public void setPermDelete(boolean b) {
		permDelete = b;
	}

	/** Returns the image control perm. */
	public boolean isPermImage() {
		return permImage;
	}

	/** Sets the image control perm. */
	public void setPermImage(boolean b) {
		permImage = b;
	}

	/** Returns the export control perm. */
	public boolean isPermExport() {
		return permExport;
	}

	/** Sets the export control perm. */
	public void setPermExport(boolean b) {
		this.permExport = b;
	}

	/** Returns the GPS control perm. */
	public boolean isPermGPS() {
		return permGPS;
	}

	/** Sets the GPS control perm. */
	public void setPermGPS(boolean b) {
		permGPS = b;
	}

	/** Returns the device control perm. */
	public boolean isPermDevice() {
		return permDevice;
	}

	/** Sets the device control perm. */
	public void setPermDevice(boolean b) {
		permDevice = b;
	}

	/** Sets the preview size. */
	public void setPreviewSize(int p) {
		previewSize = p;
	}

	/** Returns the preview size. */
	public int getPreviewSize() {
		return previewSize;
	}

	/** Returns the record name. */
	public String getRecordName() {
		return recordName;
	}

	/** Sets the record name. */
	public void setRecordName(String s) {
		recordName = s;
	}

	/** Returns the record name plural. */
	public String getRecordNamePlural() {
		return recordNamePlural;
	}

	/** Sets the record name plural. */
	public void setRecordNamePlural(String s) {
		recordNamePlural = s;
	}

	/** Returns the hotkey container for this application. */
	public HotkeyContainer getHotkeyContainer() {
		return hotkeyContainer;
	}

	/** Sets the hotkey container for this application. */
	public void setHotkeyContainer(HotkeyContainer container) {
		hotkeyContainer = container;
	}
	//--------------------MEMBER VARIABLES
	private int textIndex[];
	private int dateIndex[];
	private int numericIndex[];
	private boolean permNew;
	private boolean permDelete;
	private boolean permExport;
	private boolean permDevice;
	private boolean permImage;
	private boolean permGPS;
	private boolean permMassUpdate;
	private boolean permCalendaring;
	private String recordName;
	private String recordNamePlural;
	private HotkeyContainer hotkeyContainer;
	private int previewSize;
	private String defaultTheme;
	private int recordPickerDisplayType;
	public String getDefaultTheme() { return defaultTheme; }
	public boolean isPermMassUpdate() { return permMassUpdate; }
	public void setDefaultTheme(String defaultTheme) { this.defaultTheme = defaultTheme; }
	public void setPermMassUpdate(boolean permMassUpdate) { this.permMassUpdate = permMassUpdate; }
	public boolean isLinearFieldDisplay() { return isLinearFieldDisplay; }
	public void setLinearFieldDisplay(boolean isLinearFieldDisplay) { this.isLinearFieldDisplay = isLinearFieldDisplay; }
	public int getRecordPickerDisplayType() {return recordPickerDisplayType; }
	public void setRecordPickerDisplayType(int recordPickerDisplayType) { this.recordPickerDisplayType = recordPickerDisplayType;}
	public void setPermCalendaring(boolean permCalendaring) { this.permCalendaring = permCalendaring;}
	public boolean isPermCalendaring() {return permCalendaring; }
	public boolean isAllowDefaultThemeChange() { return allowDefaultThemeChange; }
	public void setAllowDefaultThemeChange(boolean allowDefaultThemeChange) {
		this.allowDefaultThemeChange = allowDefaultThemeChange;
	}
	/**
	 * Stored inverted so that the default false value means the icon is shown.
	 */
	public boolean isDisplayMessagingIcon() { return !hideMessagingIcon; }
	public void setDisplayMessagingIcon(boolean display) { hideMessagingIcon = !display; }
	private boolean overrideListPanelColumns;
	private int overrideListPanelColumnsFieldIDs[];
	public void setOverrideListPanelColumns(boolean overrideListPanel) { overrideListPanelColumns = overrideListPanel; }
	public boolean isOverrideListPanelColumns() { return overrideListPanelColumns; }
	/**
	 * Stored by reference. Null is allowed and is the initial value.
	 */
	public void setOverrideListPanelColumnsFieldIDs(int[] fieldIDs) { overrideListPanelColumnsFieldIDs = fieldIDs; }
	public int[] getOverrideListPanelColumnsFieldIDs() { return overrideListPanelColumnsFieldIDs; }
	private boolean overrideAndroidActionBar;
	public void setOverrideAndroidActionBar(boolean overrideAndroidActionBar) { this.overrideAndroidActionBar = overrideAndroidActionBar; }
	public boolean isOverrideAndroidActionBar() { return overrideAndroidActionBar; }
	private int defaultAndroidActionBarButtonIDs[];
	public void setDefaultAndroidActionBarButtonIDs(int[] ids) { defaultAndroidActionBarButtonIDs = ids; }
	public int[] getDefaultAndroidActionBarButtonIDs() { return this.defaultAndroidActionBarButtonIDs; }
}
