/*
 * Describes one recorded action as a map of named property values plus an ordered list of
 * Difference entries, and is held by each HistoryRecord as its description. Properties are read
 * and written by string key, with the well-known keys wrapped by item-name and note accessors;
 * setting a null value deletes the key instead of storing it. Differences are appended and
 * addressed by index, and toString prints the properties first, then the differences, in one
 * bracketed list.
 */
package fw.history;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActionDescription implements Serializable {
    // Well known keys
    public static final String ITEM_NAME = "Item name";
    public static final String NOTE = "Note";
    public static final String VERSION = "Version";
    public static final String BACKEND_ID = "Backend ID";

    private static final long serialVersionUID = 1L;
    /**
     * Maps a String key to its value; setProperty never stores null, so a cleared key and a key
     * never set read back the same.
     */
    private HashMap             properties;
    private ArrayList           differences;

    public ActionDescription() {
        properties = new HashMap();
        differences = new ArrayList();
    }

    public ActionDescription (String itemName) {
        properties = new HashMap();
        differences = new ArrayList();
        setItemName(itemName);
    }

    public ActionDescription (String itemName, String backendId) {
        properties = new HashMap();
        differences = new ArrayList();
        setItemName(itemName);
        setProperty(BACKEND_ID, backendId);
    }

    /**
     * Copies the entries of props into a new map, so later changes to that map do not reach this
     * description; a null map gives an empty description.
     */
    public ActionDescription(HashMap props) {
        properties = new HashMap();
        differences = new ArrayList();
        if (props != null) {
            properties.putAll(props);
        }
    }

    // PROPERTIES
    public String getItemName() {
        return getStringProperty(ITEM_NAME);
    }

    public void setItemName(String itemName) {
        setProperty(ITEM_NAME, itemName);
    }

    public String getNote() {
        return getStringProperty(NOTE);
    }

    public void setNote(String note) {
        setProperty(NOTE, note);
    }

    /**
     * Appends with no separator: a note of "Saved" followed by addNote(" twice") yields "Saved
     * twice". When there is no note yet, the argument becomes the note.
     */
    public void addNote(String note) {
        String value = getNote();
        if (value == null) {
            value = note;
        } else {
            value = value + note;
        }
        setProperty(NOTE, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    /**
     * Non-string values are rendered with toString, so an Integer 5 stored under VERSION reads
     * back as "5"; an absent key gives null.
     */
    public String getStringProperty(String name) {
        Object value = properties.get(name);
        if (value == null) {
            value = null;
        } else if (value instanceof java.lang.String) {
            value = (String) value;
        } else {
            value = value.toString();
        }
        return (String) value;
    }

    public void setProperty(String name, Object value) {
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    public void removeProperty(String name) {
        properties.remove(name);
    }

    /**
     * Iterates the live key set, so removing through the iterator removes the property; the order
     * follows HashMap hashing, not insertion.
     */
    public Iterator propertyNames() {
        return properties.keySet().iterator();
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Description [");

        // The first flag is shared with the differences loop so that "; " separates every pair of
        // items, including the last property and the first difference.
        Iterator it = properties.entrySet().iterator();
        boolean first = true;
        while (it.hasNext()) {
            if (first) {
                first = false;
            } else {
                buffer.append("; ");
            }
            Map.Entry entry = (Map.Entry) it.next();
            buffer.append(entry.getKey());
            buffer.append("=");
            buffer.append(entry.getValue());
        }

        for (int i = 0; i < differences.size(); i++) {
            if (first) {
                first = false;
            } else {
                buffer.append("; ");
            }
            Difference diff = (Difference) differences.get(i);
            buffer.append(diff);
        }

        buffer.append("]");
        return buffer.toString();
    }

    /**
     * Adds all properties from the given map to properties of this description
     * if they are not present already.
     */
    public void addMissingProperties(HashMap props) {
        if (props != null) {
            if (properties == null) {
                properties = new HashMap();
                properties.putAll(props);
            } else {
                // Existing keys win: with Note=a here and Note=b, Version=2 in props, Note stays a
                // and only Version is added. A key that is not a String makes the cast throw
                // ClassCastException.
                Iterator it = props.keySet().iterator();
                String   key;
                while (it.hasNext()) {
                    key = (String) it.next();
                    if (!properties.containsKey(key)) {
                        properties.put(key, props.get(key));
                    }
                }
            }
        }
    }

    public boolean isEmpty() {
        return (properties == null || properties.size() == 0) && differences.size() == 0;
    }

    public int getDifferencesSize() {
        return differences.size();
    }

    public void clearDifferences() {
        differences.clear();
    }

    public void addDifference(String key, Object newValue, Object oldValue) {
        differences.add(new Difference(key, newValue, oldValue));
    }

    /**
     * Stores both ints as strings, so addDifference("Sort order", 3, 2) records "3" and "2".
     */
    public void addDifference(String key, int newValue, int oldValue) {
        differences.add(new Difference(key, String.valueOf(newValue), String.valueOf(oldValue)));
    }

    public void addDifference(Difference diff) {
        differences.add(diff);
    }

    /**
     * An out-of-range index returns null, while setDifferenceAt and removeDifferenceAt pass the
     * index straight to ArrayList and throw IndexOutOfBoundsException instead.
     */
    public Difference getDifferenceAt(int index) {
        if (index < 0 || index >= differences.size()) {
            return null;
        } else {
            return (Difference) differences.get(index);
        }
    }

    public void setDifferenceAt(Difference diff, int index) {
        differences.set(index, diff);
    }

    public void removeDifferenceAt(int index) {
        differences.remove(index);
    }

    /**
     * Removes only the first entry that equals diff under its equals method; nothing changes if no
     * entry matches.
     */
    public void removeDifference(Difference diff) {
        differences.remove(diff);
    }
}
