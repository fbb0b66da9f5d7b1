/*
 * Declares the main entry point that action code uses to reach the running framework. Through it,
 * callers get applications, the user, the layout and its panels, search, GPS and export services.
 * It also drives synchronization, opens dialogs and popups, and holds persistent properties and
 * session attributes. Screens are identified in two ways, by an int ID or by a String backend ID,
 * and most screen methods come in a pair, one for each. Dialogs can either return the answer
 * directly or deliver it later to a nested listener.
 */
package fw.action;

import fw.action.filter.IListItemFilter;
import fw.action.msg.IMessageListPanel;
import fw.action.search.ISearchEngine;
import fw.action.util.IProgressRunnable;
import fw.action.visual.IComponentFactory;
import fw.action.visual.Size;
import fw.serial.ISerialPort;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public interface IFramework {

	/**
	 * Values for the syncType argument of the synchronize overloads, from default through upload
	 * only, download only, or both.
	 */
	public static final int SYNC_DEFAULT             = 0;
	public static final int SYNC_UPLOAD_ONLY         = 1;
	public static final int SYNC_DOWNLOAD_ONLY       = 2;
	public static final int SYNC_UPLOAD_DOWNLOAD     = 3;

	/**
	 * Values for syncVolumeType in the three-argument synchronize; here ALL is 1 and NON_FILES is
	 * 2, unlike the ISyncSettings volume constants, so the two sets cannot be swapped.
	 */
	public static final int SYNC_VOLUME_DEFAULT      = 0;
	public static final int SYNC_VOLUME_ALL          = 1;
	public static final int SYNC_VOLUME_NON_FILES    = 2;

	/**
	 * Three outcome codes, 0 to 2; compare results by these names rather than by literal ints.
	 */
	public static final int CANCEL                   = 0;
	public static final int ACCEPT                   = 1;
	public static final int DELETE                   = 2;

	/**
	 * Values for the int icon argument of the showConfirmDialog and showInfoDialog overloads.
	 */
	public static final int ICON_NONE                = 0;
	public static final int ICON_INFO                = 1;
	public static final int ICON_WARNING             = 2;
	public static final int ICON_ERROR               = 3;

	public Iterator applicationNames();

	public IApplication getApplication(String name);

	/**
	 * Looks up an application by numeric id; the String overload takes one of the names that
	 * applicationNames yields.
	 */
	public IApplication getApplication(int id);

	public IUser getUser();

	public ILayout getCurrentLayout();

	public ILanguage getLanguage(String languageCode);

	/**
	 * Panels are addressed by column, then row; the row count is requested per column, so columns
	 * may hold different numbers of rows.
	 */
	public IPanel getPanel(int column, int row);

	public int getPanelColumnCount();

	public int getPanelRowCount(int column);

	public IListPanel getListPanel();

	public IFilePanel getFilePanel();

	public IFilePanelSettings getFilePanelSettings();

	public IGPSPanel getGPSPanel();

	public IMessageListPanel getMessagePanel();

	public IGPSController getGPSController();

	public ISearchEngine getSearchEngine();

	public ISearchEngine getSearchEngine(IApplication application);

	public IComponentFactory getComponentFactory();

	/**
	 * Declares a checked Exception, so every caller must catch it or rethrow it.
	 */
	public boolean executeEvent(String eventBackendID) throws Exception;

	/**
	 * Uses a raw List, whereas IListPanel takes a Vector for its own sorting.
	 */
	public void setSorting(List sorting);

	public List getSorting();

	public IWorldFileController getWorldFileController();

	public void setStatus(String text);

	public void execute(IProgressRunnable runnable);

	public IPanel[] getPanels();

	public boolean synchronize();

	/**
	 * A synchronize overload that also takes a flag for messages and one of the SYNC_ type
	 * constants.
	 */
	public boolean synchronize(boolean synchronizeMessages, int syncType);
	
	public boolean synchronize(boolean synchronizeMessages, int syncType, int syncVolumeType);

	public boolean synchronizeMessages();

	/**
	 * A message-only sync overload; the boolean parameter is named wait.
	 */
	public boolean synchronizeMessages(boolean wait);

	public boolean isSynchronizing();
	
	public boolean getLastSyncResult();
	
	public Date getLastSyncDate();

	public Object getFrame();

	public ISyncSettings getSyncSettings();

	public String getAppBaseDirectory();

	public String getUserDataDirectory();

	public ISerialPort newSerialPortWrapper();

	public ISerialPort newSerialPortWrapper(String name, int baudRate, int databits, int stopbits, int parity);

	public boolean isHotKeysEnabled();

	public void setHotKeysEnabled(boolean enabled);

	public String getPersistentProperty(String key);

	public void setPersistentProperty(String key, String value);
	
	public void setAttribute(String key, Object value);
	
	public Object getAttribute(String key);

	/**
	 * Four overloads that take either an int screen ID or a String backend ID, with an optional
	 * Size for the popup; each returns an int.
	 */
	public int showManyScreenPopup(int screenID, IInstance parentInstance, boolean addButtonVisible, boolean callScheduleEvent, boolean callCalculate);

	public int showManyScreenPopup(int screenID, IInstance parentInstance, boolean addButtonVisible, boolean callScheduleEvent, boolean callCalculate, Size popupSize);

	public int showManyScreenPopup(String screenBackendID, IInstance parentInstance, boolean addButtonVisible, boolean callScheduleEvent, boolean callCalculate);

	public int showManyScreenPopup(String screenBackendID, IInstance parentInstance, boolean addButtonVisible, boolean callScheduleEvent, boolean callCalculate, Size popupSize);

	public void showScreenPopup(int screenID);

	public void showScreenPopup(String screenBackendID);

	public void showScreenPopup(String screenBackendID, Size popupSize);

	public void showScreenPopup(String screenBackendID, Size popupSize, long recordID);

	/**
	 * Overloads that take an IConfirmDialogListener return void and pass the answer to
	 * onClose(boolean); the others return the boolean answer directly.
	 */
	public void showConfirmDialog(String title, String question, IConfirmDialogListener listener);

	public boolean showConfirmDialog(String title, String question);

	public boolean showConfirmDialog(String title, String question, int icon, String acceptButtonLabel);

	public boolean showConfirmDialog(String title, String question, int icon, String acceptButtonLabel, String cancelButtonLabel);

	public void showConfirmDialog(String title, String question, int icon, String acceptButtonLabel, IConfirmDialogListener listener);

	public void showConfirmDialog(String title, String question, int icon, String acceptButtonLabel, String cancelButtonLabel, IConfirmDialogListener listener);

	public void showErrorDialog(String title, String errorMessage);

	/**
	 * The listener variant reports closing through IDialogListener.onClose, which takes no
	 * arguments.
	 */
	public void showErrorDialog(String title, String errorMessage, IDialogListener listener);

	public void showInfoDialog(String title, String infoMessage, int icon);

	public void showInfoDialog(String title, String infoMessage, int icon, IDialogListener listener);

	public boolean isFrameBusy();

	public void setFrameBusy(boolean busy);

	public IApplication getCurrentApp();

	public IDataPanel findDataPanel(int screenID);

	public IDataPanel findDataPanel(String screenBackendID);

	public IRecord getCurrentRecord();

	public IRecordHeader getPreviousRecordHeader();

	public IRecordHeader getNextRecordHeader();
	
	public IListItemFilter newListItemFilter();
	
	public IDataExport getDataExport();

	/**
	 * Callback for the void confirm dialogs; answer is the user's choice.
	 */
	public interface IConfirmDialogListener {
		void onClose(boolean answer);
	}

	/**
	 * Callback for error and info dialogs; it carries no result.
	 */
	public interface IDialogListener {
		void onClose();
	}
	
}
