/*
 * The panel that lists records. It supports searching, a selection filter mode, and selected and
 * highlighted record IDs. It also controls sorting, exposes the visible columns, and takes a
 * callback for record clicks.
 */
package fw.action;

import java.util.List;
import java.util.Vector;

public interface IListPanel extends IPanel {

	/**
	 * Selection filter modes: ALL is 0, SELECTED is 1, and UNSELECTED is -1.
	 */
	public static final int SELECTION_MODE_ALL       = 0;
	public static final int SELECTION_MODE_SELECTED  = 1;
	public static final int SELECTION_MODE_UNSELECTED  = -1;

	public void performSearch(String searchString);

	public int getSelectionMode();

	public void setSelectionMode(int selectionMode);

	/**
	 * Records are identified by their long record IDs, passed as arrays.
	 */
	public long[] getSelectedRecords();

	public void setSelectedRecords(long[] selectedRecords);

	public long[] getHighlightedRecords();

	public void setHighlightedRecords(long[] highlightedRecords);

	/**
	 * Sorting here uses a Vector, while IFramework.setSorting takes a List.
	 */
	public void setSorting(Vector sorting);

	public Vector getSorting();

	public void applySorting();

	public List getVisibleColumns();

	public List getVisibleColumnsSortedByTableIndex();

	public IListPanelColumn getVisibleColumnAt(int columnIndex);

	public void setRecordSelection(long recordID, boolean selected);

	/**
	 * Receives the clicked record's header and an int button code.
	 */
	public interface IListPanelRecordClickListener {
		
		public void onRecordClick(IRecordHeader header, int button);
	}

	public void setRecordClickListener(IListPanelRecordClickListener listener);
}
