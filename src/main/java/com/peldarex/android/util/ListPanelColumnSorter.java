package com.peldarex.android.util;

import fw.visual.table.Column;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helper class for sorting the columns of a list panel.
 *
 */
public class ListPanelColumnSorter {

	//Sort columns by their table index
	private static Comparator<Column> columnSorter = new Comparator<Column>() {
		public int compare(Column col1, Column col2) {
			// Ascending by table index.
			return col1.getTableIndex() - col2.getTableIndex();
		}
	};
	
	private static Comparator<Column> columnNameSorter = new Comparator<Column>() {
		public int compare(Column col1, Column col2) {
			// Label order is case-sensitive, and a null label throws NullPointerException.
			return col1.getLabel().compareTo(col2.getLabel());
		}
	};
	
	/**
	 * Sorts in place. Collections.sort is stable, so columns with equal keys keep their relative
	 * order.
	 */
	public static void sortByTableIndex(List<Column> list) {
		Collections.sort(list, columnSorter);
	}
	
	public static void sortByName(List<Column> list) {
		Collections.sort(list, columnNameSorter);
	}
}
