package fw.controller;

import fw.object.structure.RecordHeaderSO;
import fw.visual.table.Column;

import java.util.List;

public interface IListPanelTableListener {
	
	/**
	 * selected holds the items now selected; valueChanged reports an edit in one cell.
	 */
	public void selectionChanged(List selected);
	public void valueChanged(RecordHeaderSO headerSO, Column column, Object newValue);
	/**
	 * Sets selected/unselected all records according to the parameter.
	 * The records may be filtered by searches but they are not selected
	 * until this method is called.
	 */
	public void setAllSelected(boolean newValue);

}
