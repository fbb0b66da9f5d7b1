/*
 * Holds ManyTableRecord rows for a table adapter and keeps them sorted by multi-column directives.
 * setSorting installs a comparator; from then on every change through setData, add, remove or a
 * refreshing update re-sorts the list and notifies the single change listener. Until setSorting is
 * called, nothing is sorted and no notification is sent, even when the data changes.
 */
package com.peldarex.android.visual;

import fw.visual.SortingUtil;
import fw.visual.table.Column;
import fw.visual.table.Directive;
import fw.visual.table.ManyTableRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

class ManyDataProvider implements TableAdapter.ITableDataProvider<ManyTableRecord>{
	
	/**
	 * Own list of records; the constructor copies the caller's entries so later changes to that
	 * list are not seen here.
	 */
	private List<ManyTableRecord> data = new ArrayList<ManyTableRecord>();

	public interface IDataChangeListener {
		public void onDataChanged();
	}
	
	class ManyTableRecordComparator implements Comparator<ManyTableRecord> {

		private List<Directive> directives;
		private List<Column> columns;

		public ManyTableRecordComparator(List<Column> columns, List<Directive> directives) {
			this.directives = directives;
			this.columns = columns;
		}

		/**
		 * Directives are tried in order and the first non-zero result decides; with directives on
		 * columns 2 then 0, ties in column 2 fall through to column 0, and all ties give 0.
		 */
		@Override
		public int compare(ManyTableRecord rec1, ManyTableRecord rec2) {
			if (directives == null) {
				return 0;
			}
			Iterator<Directive> iterator = directives.iterator();
			while (iterator.hasNext()) {
				Directive directive = iterator.next();
				int columnIndex = directive.column;
				Column column = columns.get(columnIndex);				
				Object v1 = rec1.getComparableValue(column);
				Object v2 = rec2.getComparableValue(column);				
				Comparator comparator = column.getComparator();
				int cmp;
				if (comparator instanceof SortingUtil.SortOrderComparator) {
					// SortOrderComparator applies the direction itself, given true for ascending.
					cmp = ((SortingUtil.SortOrderComparator)comparator).compare(v1, v2, directive.direction == Directive.ASCENDING);
				} else {
					// empty or non-comparable values are sorted last
					boolean v1_is_null = v1 == null || v1.equals("") || !(v1 instanceof Comparable);
					boolean v2_is_null = v2 == null || v2.equals("") || !(v2 instanceof Comparable);
					if (v1_is_null && v2_is_null) {
						cmp = 0;
					} else if (v1_is_null) {
						cmp = 1;
					} else if (v2_is_null){
						cmp = -1;
					} else {
						// Direction is applied only here, so empty or non-comparable values stay
						// last in both ascending and descending order.
						cmp = comparator.compare(v1, v2);
						if (directive.direction == Directive.DESCENDING) {
							cmp = -cmp;
						}
					}
				}
				if (cmp == 0) {
					continue;
				}				
				return cmp;
			}
			return 0;
		}
	}

	private ManyTableRecordComparator comparator;
	private IDataChangeListener listener;

	public ManyDataProvider (List<ManyTableRecord> data) {
		if (data != null) {
			this.data.addAll(data);
		}
	}
	
	public void setDataChangeListener(IDataChangeListener listener) {
		this.listener = listener;
	}
	
	@Override
	public ManyTableRecord get(int position) {
		// A position past the end returns null instead of throwing; a negative position still
		// throws from get.
		return data != null && data.size() > position ? data.get(position) : null;
	}

	@Override
	public String getValueFor(ManyTableRecord object, Column column) {
		return object.getFormattedFieldData(column);
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public boolean isChecked(int position) {
		return false;
	}
	
	public void setData(List<ManyTableRecord> data) {
		if (this.data == null) {
			this.data = new ArrayList<ManyTableRecord>();
		} else {
			this.data.clear();
		}
		// The list is replaced in place; a null argument throws from addAll.
		this.data.addAll(data);
		sort();
	}
	
	public void remove(int position) {
		if (data != null && data.size() > position) {
			data.remove(position);
			sort();
		}
	}
	
	public void add(ManyTableRecord record) {
		if (data != null) {
			data.add(record);
			sort();
		}
	}
	
	/**
	 * Matches by id and replaces every match; with refresh false the list may leave sort order and
	 * the listener is not told.
	 */
	public void update(ManyTableRecord record, boolean refresh) {
		if (data != null && record != null) {
			for (int i = 0; i < data.size(); i++) {
				ManyTableRecord aRecord = data.get(i);
				if (aRecord.getId() == record.getId()) {
					data.set(i, record);
					if (refresh) {
						sort();
					}
				}
			}
			
		}
	}
	
	public void setSorting(List<Column> columns, List<Directive> directives) {
		comparator =  new  ManyTableRecordComparator(columns, directives);
		sort();
	}

	/**
	 * Sorting and notification happen together, so the listener only hears of changes once a
	 * comparator exists.
	 */
	private void sort() {
		if (data != null && comparator != null) {
			Collections.sort(data, comparator);
			notifyDataChanged();
		}
	}
	
	private void notifyDataChanged() {
		if (listener != null) {
			listener.onDataChanged();
		}
	}
}
