package fw.visual;

import fw.controller.IRecordListListener;
import fw.controller.RecordListAdapter;
import fw.object.container.LayoutState;
import fw.object.structure.LayoutSO;
import fw.object.structure.RecordHeaderSO;
import fw.util.AsyncCallback;

/**
 * Abstract class describing the functionality needed from a shell's main UI.
 * This can be viewed as a main GUI for the app.
 */
public abstract class MainUI implements ILockable {
	/**
	 * Property keys for saving the frame. The state value is either STATE_NORMAL or
	 * STATE_MAXIMIZED.
	 */
	public static final String PROP_LOCATION = "fw.frame.location";
	public static final String PROP_SIZE = "fw.frame.size";
	public static final String PROP_STATE = "fw.frame.state";
	public static final String STATE_NORMAL = "normal";
	public static final String STATE_MAXIMIZED = "maximized";

	/**
	 * Forwards only changes to the previous and next record to onNextPreviousRecordChange. All
	 * other record list events fall to RecordListAdapter.
	 */
	private IRecordListListener recordListListener = new RecordListAdapter() {
		public void notifyPreviousAndNextChanged(RecordHeaderSO prevHeaderSO, RecordHeaderSO nextHeaderSO) {
			onNextPreviousRecordChange(prevHeaderSO, nextHeaderSO);
		}
	};

	/**
	 * Returns the same listener object on every call, so a caller can register it and later remove
	 * it.
	 */
	public IRecordListListener getRecordListListener() {
		return recordListListener;
	}

	public abstract void buildFrame(AsyncCallback callback);

	/**
	 * Restores the frame's location and size.
	 */
	public abstract void loadFrameState(boolean useShellFontSize);

	/**
	 * Saves the current size and location of the frame.
	 */
	public abstract void saveFrameState();

	/**
	 * @param busy -
	 *            set to true - busy, set to false - not busy
	 */
	public abstract void setBusy(boolean busy);

	/**
	 * @return true - busy, false - not busy
	 */
	public abstract boolean isBusy();

	public abstract AbstractMenu getMenubar();

	public abstract AbstractStatusBar getStatusbar();

	public abstract void setAppname(String appname);

	/**
	 * @param layout
	 * @param layoutState
	 */
	public abstract void refreshWorkspace(LayoutSO layout, LayoutState layoutState);

	/**
	 * What is passed-in may not be the same passed-in in #refreshWorkspace
	 * 
	 * @param layoutState
	 */
	public abstract void saveWorkspaceState(LayoutState layoutState);

	/**
	 * Called by the record list listener with the new previous and next record headers, in that
	 * order.
	 */
	protected abstract void onNextPreviousRecordChange(RecordHeaderSO prevHeaderSO, RecordHeaderSO nextHeaderSO);
}
