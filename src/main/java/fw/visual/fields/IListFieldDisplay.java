/*
 * Contract for a popup, either a menu or a dialog, that shows list items under a root item and
 * marks the current selection. It reports picks and unpicks to one selection listener and tells
 * whether the user canceled.
 */
package fw.visual.fields;

import fw.object.structure.ListItemSO;

import java.util.Collection;

public interface IListFieldDisplay {

	public static final int DISPLAY_TYPE_MENU = 0;
	public static final int DISPLAY_TYPE_DIALOG = 1;
	
	public interface IListFieldDisplaySelectionListener {
		public void onItemSelected(IListFieldDisplay display, ListItemSO[] items);
		public void onItemUnselected(IListFieldDisplay display, ListItemSO[] items);
	}
	
	public void addListItems(Collection items);
	public int getDisplayType();
	public void hide();
	public boolean isCanceled();
	public void setLoading(boolean loading);
	public void setRoot(ListItemSO root);
	public void setSelectedItems(Collection items);
	public void setSelectionListener(IListFieldDisplaySelectionListener selectionListener);
	public void show();
}
