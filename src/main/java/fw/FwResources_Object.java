/*
 * Looks up localized strings in the "resourcesObject" bundle through one static ResourceManager,
 * created once when the class loads. The getString overloads pack zero, one, two or an array of
 * arguments for formatting. Unlike the common resources, the locale is always the JVM default, so
 * the application's chosen language has no effect here.
 */
package fw;

import fw.util.ResourceManager;

import java.util.Locale;

public class FwResources_Object {
    static Class fwResourcesObjectClass;
    private static ResourceManager manager;

    static {
        Class refClass;
        // The cached Class is null at first initialization, so classForName loads this class to
        // anchor the bundle lookup.
        if (fwResourcesObjectClass == null) {
            refClass = classForName("fw.FwResources_Object");
            fwResourcesObjectClass = refClass;
        } else {
            refClass = fwResourcesObjectClass;
        }
        manager = new ResourceManager(refClass, "resourcesObject");
    }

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

    /**
     * The caller's array is handed to the manager as is, without being copied into a new array.
     */
    public static String getString(String key, Object[] objs) {
        return manager.getString(getLocale(), key, objs);
    }

    private static Locale getLocale() {
        // Evaluated on each call, so a later Locale.setDefault change affects later lookups.
        return Locale.getDefault();
    }
}
