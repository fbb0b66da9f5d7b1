/*
 * Remembers per-column list settings for one screen: width, position, sort column, sort order and
 * visibility. Each setting is saved as a property named by the column key plus a suffix, such as
 * name_width. Each column also gets a cached ColumnState, built on first access from those
 * properties, and every setter writes both the cache and the property so the two agree. reset
 * clears the properties and the cache together. The key-list methods scan property names rather
 * than the cache.
 */
package fw.object.container;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class ListState extends PropertiesContainer {
    public static final String WIDTH = "_width";
    public static final String INDEX = "_index";
    public static final String SORT = "_sort";
    public static final String SORT_ORDER = "_sort_order";
    public static final String VISIBLE = "_visible";

    private Hashtable columnStates = new Hashtable();

    private int screenID = -1;

    public ListState() {
    }

    public ListState(int screenID) {
	this.screenID = screenID;
    }

    public int getScreenID() {
	return screenID;
    }

    public int getColumnWidth(String key) {
	return getColumnState(key).width;
    }

    public void setColumnWidth(String key, int width) {
	getColumnState(key).width = width;
	setIntProperty(key + WIDTH, width);
    }

    public int getTableIndex(String key) {
	return getColumnState(key).tableIndex;
    }

    public void setTableIndex(String key, int index) {
	getColumnState(key).tableIndex = index;
	setIntProperty(key + INDEX, index);
    }

    public int getSorting(String key) {
	return getColumnState(key).sorting;
    }

    public void setSorting(String key, int sorting) {
	getColumnState(key).sorting = sorting;
	setIntProperty(key + SORT, sorting);
    }

    public int getSortOrder(String key) {
	return getColumnState(key).sortOrder;
    }

    /**
     * Returns null when no visibility was ever stored for the column, unlike the other getters,
     * which fall back to numeric defaults.
     */
    public Boolean getVisible(String key) {
	return getColumnState(key).visible;
    }

    public void setVisible(String key, boolean visible) {
	getColumnState(key).visible = new Boolean(visible);
	setProperty(key + VISIBLE, String.valueOf(visible));
    }

    public void setSortOrder(String key, int order) {
	getColumnState(key).sortOrder = order;
	setIntProperty(key + SORT_ORDER, order);
    }

    /**
     * On the first use of a key, loads its values from the properties, defaulting to -1 for width
     * and 0 for index, sorting and order. Later calls return the cached object, so properties
     * changed without going through these setters are not seen until reset clears the cache.
     */
    ColumnState getColumnState(String key) {
	ColumnState column = (ColumnState) columnStates.get(key);
	if (column == null) {
	    column = new ColumnState(key);
	    columnStates.put(key, column);

	    column.width = getIntProperty(key + WIDTH, -1);
	    column.tableIndex = getIntProperty(key + INDEX, 0);
	    column.sorting = getIntProperty(key + SORT, 0);
	    column.sortOrder = getIntProperty(key + SORT_ORDER, 0);
	    String vis = getProperty(key + VISIBLE);
	    if (vis != null)
		column.visible = Boolean.valueOf(vis);
	}

	return column;
    }

    @Override
    public void reset() {
	super.reset();

	columnStates.clear();
    }

    public List getVisibleColumnKeys() {
	List keys = new ArrayList();
	Enumeration en = propertyNames();
	while (en.hasMoreElements()) {
	    String name = (String) en.nextElement();
	    // A property named name_visible with the value true yields the key name, found by cutting
	    // the suffix off.
	    if (name.endsWith(VISIBLE)) {
		String vis = getProperty(name);
		boolean visible = false;
		if (vis != null)
		    visible = new Boolean(vis).booleanValue();
		if (visible) {
		    keys.add(name.substring(0, name.length() - VISIBLE.length()));
		}
	    }
	}
	return keys;
    }

    public List getSortingColumnKeys() {
	List keys = new ArrayList();
	Enumeration en = propertyNames();
	while (en.hasMoreElements()) {
	    String name = (String) en.nextElement();
	    // Only visible columns are considered, and a key is kept when its sorting value is
	    // non-zero. getSorting may create and cache a ColumnState for each column it checks.
	    if (name.endsWith(VISIBLE)) {
		String vis = getProperty(name);
		boolean visible = false;
		if (vis != null)
		    visible = new Boolean(vis).booleanValue();
		String key = name.substring(0, name.length() - VISIBLE.length());
		if (visible) {
                    int sorting = getSorting(key);
                    if (sorting != 0)
                        keys.add(key);
		}
	    }
	}
	return keys;
    }

    static class ColumnState {
	String key;
	int width = -1;
	int tableIndex = 0;
	int sorting = 0;
	int sortOrder = 0;
	Boolean visible = null;
	ColumnState(String key) {
	    this.key = key;
	}
    }
}
