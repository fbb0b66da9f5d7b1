/*
 * Defines named levels ordered by an integer value, and keeps every level built through the public
 * constructor in a shared static registry. Lookups by name or number (parse, get) and the levels()
 * snapshot all read that registry in registration order. Equality and hashing go by value, and
 * equals also requires the same name.
 */
package fw.history;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ActionLevel implements Comparable, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Must stay declared before the constants below: static initializers run in textual order, and
     * each constant's constructor adds itself to this Vector.
     */
    private static Vector _levels = new Vector();
    public final static ActionLevel OFF = new ActionLevel("OFF", Integer.MAX_VALUE);
    public final static ActionLevel CRITICAL = new ActionLevel("CRITICAL", 800);
    public final static ActionLevel MAJOR = new ActionLevel("MAJOR", 700);
    public final static ActionLevel MEDIUM = new ActionLevel("MEDIUM", 500);
    public final static ActionLevel MINOR = new ActionLevel("MINOR", 400);
    public final static ActionLevel INFO = new ActionLevel("INFO", 300);
    public final static ActionLevel ALL = new ActionLevel("ALL", 0);
    /**
     * Built through the private constructor, so it is left out of the registry and is never
     * returned by get or levels.
     */
    public final static ActionLevel NONE = new ActionLevel("", -1, false);

    private String name;
    private int value;


    public ActionLevel(String name, int value) {
        this(name, value, true);
    }

    private ActionLevel(String name, int value, boolean addToLevels) {
        this.name = name;
        this.value = value;
        if (addToLevels) {
            _levels.addElement(this);
        }
    }

    public int hashCode() {
        return value;
    }

    public boolean equals(Object obj) {
        return ( (obj instanceof ActionLevel) &&
                ( (ActionLevel) obj).intValue() == value && ( (ActionLevel) obj).getName().equals(this.name));
    }

    public String getName() {
        return name;
    }

    public int intValue() {
        return value;
    }

    public boolean moreOrEqual(ActionLevel level) {
        return this.value >= level.intValue();
    }

    /**
     * Tries the names first, then reads the text as an integer, so parse("700") finds MAJOR.
     * Unmatched text, a non-number or null ends in NONE because every exception is swallowed.
     */
    public static ActionLevel parse(String name) {
        try {
            for (int i = 0; i < _levels.size(); i++) {
                ActionLevel element = (ActionLevel) _levels.elementAt(i);
                if (name.equals(element.getName())) {
                    return element;
                }
            }
            int code = Integer.parseInt(name);
            for (int i = 0; i < _levels.size(); i++) {
                ActionLevel element = (ActionLevel) _levels.elementAt(i);
                if (code == element.intValue()) {
                    return element;
                }
            }
        } catch (Exception ex) {
        }
        return NONE;
    }

    public int compareTo(Object o) {
        return (o instanceof ActionLevel) ? (this.intValue() - ( (ActionLevel) o).intValue()) : 0;
    }

    /**
     * On equal values the first argument is returned.
     */
    public static ActionLevel max(ActionLevel ob1, ActionLevel ob2) {
        return ( (ob1.intValue() < ob2.intValue()) ? ob2 : ob1);
    }

    public String toString() {
        return name;
    }

    /**
     * Unlike parse, an unregistered value gives null rather than NONE.
     */
    public static ActionLevel get(int severity) {
        for (int i = 0; i < _levels.size(); i++) {
            ActionLevel element = (ActionLevel) _levels.elementAt(i);
            if (severity == element.intValue()) {
                return element;
            }
        }
        return null;
    }

    /**
     * Returns a copy so callers cannot alter the registry; OFF comes first, and levels created
     * later follow the built-in ones.
     */
    public static List levels() {
        ArrayList levelsCopy = new ArrayList();
        levelsCopy.addAll(_levels);
        return levelsCopy;
    }
}
