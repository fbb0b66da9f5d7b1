/*
 * Looks up localized strings in the "resourcesCommon" bundle through one static ResourceManager,
 * which is built once when the class loads. The getString overloads take no arguments, one, two or
 * an array, and pack them into an Object array for the manager to format. The locale is resolved
 * on every call: the application's current locale from MainContainer's language controller, or the
 * JVM default if that lookup throws.
 */
package fw;

import fw.util.MainContainer;
import fw.util.ResourceManager;

import java.util.Locale;

public class FwResources_Common {

    /**
     * Caches the Class object passed to ResourceManager; it is null on first class initialization,
     * so the static block loads it by name.
     */
    static Class fwResourcesCommonClass;
    private static ResourceManager manager;

    static {
        Class refClass;
        if (fwResourcesCommonClass == null) {
            refClass = classForName("fw.FwResources_Common");
            fwResourcesCommonClass = refClass;
        } else {
            refClass = fwResourcesCommonClass;
        }
        manager = new ResourceManager(refClass, "resourcesCommon");
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so the static initializer can call
     * this without declaring a checked exception.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static String getString(String key) {
        return manager.getString(getLocale(), key);
    }

    /**
     * Wraps the single argument in a one-element array so it reaches the same manager call as the
     * array overload.
     */
    public static String getString(String key, Object o1) {
        Object[] temp = new Object[1];
        temp[0] = o1;
        return manager.getString(getLocale(), key, temp);
    }

    public static String getString(String key, Object o1, Object o2) {
        Object[] temp = new Object[2];
        temp[0] = o1;
        temp[1] = o2;
        return manager.getString(getLocale(), key, temp);
    }

    public static String getString(String key, Object[] objs) {
        return manager.getString(getLocale(), key, objs);
    }

    private static Locale getLocale() {
        Locale l;
        try {
            // Any exception along this chain, including a NullPointerException from a missing
            // container or controller, falls back to the JVM default locale instead of failing the
            // lookup.
            l = MainContainer.getInstance().getLanguageController().getCurrentApplicationLocale();
        } catch (Exception e) {
            l = Locale.getDefault();
        }
        return l;
    }
}
