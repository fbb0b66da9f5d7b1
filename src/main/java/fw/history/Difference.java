package fw.history;

import java.io.Serializable;

/**
 * One changed property of an ActionDescription: its key with the old and the new value.
 */
public class Difference implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;
    private Object newValue;
    private Object oldValue;

    public Difference(String key, Object newValue, Object oldValue) {
        this.key = key;
        this.newValue = newValue;
        this.oldValue = oldValue;
    }

    /**
     * For example "Name: old -> new".
     */
    public String toString() {
        return key + ": " + oldValue + " -> " + newValue;
    }
}
