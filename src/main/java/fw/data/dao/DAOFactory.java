/*
 * Maps DAO names to implementation classes and creates instances of them on request. A static
 * initializer registers JSON serializers and deserializers for a fixed set of classes when
 * DAOFactory is first initialized. A concrete subclass supplies the name-to-class map through
 * getDAOMap and must install itself with setInstance; until then the static getDAO methods return
 * null. Each getDAOImpl call builds a new DAO by reflection. The two-argument form also binds a
 * connection when the DAO implements IDataAccessObjectEx.
 */
package fw.data.dao;

import fw.connection.AConnection;
import fw.util.Logger;
import fw.util.json.IJSONDeserializer;
import fw.util.json.IJSONSerializer;
import fw.util.json.JSON;
import fw.util.json.impl.DefaultGridAttributeHandler;
import fw.util.json.impl.DefaultJSONDeserializer;
import fw.util.json.impl.DefaultJSONSerializer;
import fw.util.json.impl.DefaultLayoutHandler;
import fw.util.json.impl.DefaultNumberAttributeHandler;
import fw.util.json.impl.DefaultSearchHandler;
import fw.util.json.impl.DefaultThemeHandler;

import java.util.Map;

/**
 * Abstract factory for DAOs.  Subclasses supply the map from DAO names to implementation
 * classes.  This decouples the DAOs from a specific database
 */
public abstract class DAOFactory {
    /**
     * The single shared factory behind the static getDAO methods. It stays null until a subclass
     * calls setInstance.
     */
    protected static DAOFactory _instance;
    /**
     * These Class fields are filled lazily by class$ in the static initializer. Each is resolved
     * at its first use and then reused for the matching second registration.
     */
    static Class searchesSOClass;
    static Class layoutSOClass;
    static Class fwThemeClass;
    static Class groupControlsClass;
    static Class appControlsClass;
    static Class hotkeyActionClass;
    static Class hotkeyContainerClass;
    static Class screenSOPropertyAttributeClass;
    static Class userAttributesClass;
    static Class communityAttributeClass;
    static Class gridAttributeClass;
    static Class numberAttributeClass;

    //register vos for JSON serializing and deserializing
    static {

        // This serializer and deserializer pair is shared by every class below that has no
        // dedicated handler.
        DefaultJSONSerializer serializer = new DefaultJSONSerializer();
        DefaultJSONDeserializer deserializer = new DefaultJSONDeserializer();

        // Each dedicated handler implements both interfaces, and the casts select which
        // JSON.register overload is called. As a result, the same handler is registered once as
        // serializer and once as deserializer for its class.
        DefaultSearchHandler searchArgsHandler = new DefaultSearchHandler();
        // If a class is not on the classpath, class$ throws NoClassDefFoundError. Because this
        // runs inside the static initializer, that error makes initialization of DAOFactory itself
        // fail.
        JSON.register((IJSONSerializer) searchArgsHandler, searchesSOClass == null ? searchesSOClass = class$("fw.object.structure.SearchesSO") : searchesSOClass);
        JSON.register((IJSONDeserializer) searchArgsHandler, searchesSOClass == null ? searchesSOClass = class$("fw.object.structure.SearchesSO") : searchesSOClass);


        DefaultLayoutHandler layoutHandler = new DefaultLayoutHandler();
        JSON.register((IJSONSerializer) layoutHandler, layoutSOClass == null ? layoutSOClass = class$("fw.object.structure.LayoutSO") : layoutSOClass);
        JSON.register((IJSONDeserializer) layoutHandler, layoutSOClass == null ? layoutSOClass = class$("fw.object.structure.LayoutSO") : layoutSOClass);

        DefaultThemeHandler themeHandler = new DefaultThemeHandler();
        JSON.register((IJSONSerializer) themeHandler, fwThemeClass == null ? fwThemeClass = class$("fw.theme.FwTheme") : fwThemeClass);
        JSON.register((IJSONDeserializer) themeHandler, fwThemeClass == null ? fwThemeClass = class$("fw.theme.FwTheme") : fwThemeClass);

        JSON.register(serializer, groupControlsClass == null ? groupControlsClass = class$("fw.object.database.GroupControls") : groupControlsClass);
        JSON.register(deserializer, groupControlsClass == null ? groupControlsClass = class$("fw.object.database.GroupControls") : groupControlsClass);

        JSON.register(serializer, appControlsClass == null ? appControlsClass = class$("fw.util.AppControls") : appControlsClass);
        JSON.register(deserializer, appControlsClass == null ? appControlsClass = class$("fw.util.AppControls") : appControlsClass);

        JSON.register(serializer, hotkeyActionClass == null ? hotkeyActionClass = class$("fw.object.database.HotkeyAction") : hotkeyActionClass);
        JSON.register(deserializer, hotkeyActionClass == null ? hotkeyActionClass = class$("fw.object.database.HotkeyAction") : hotkeyActionClass);

        JSON.register(serializer, hotkeyContainerClass == null ? hotkeyContainerClass = class$("fw.object.database.HotkeyContainer") : hotkeyContainerClass);
        JSON.register(deserializer, hotkeyContainerClass == null ? hotkeyContainerClass = class$("fw.object.database.HotkeyContainer") : hotkeyContainerClass);

        JSON.register(serializer, screenSOPropertyAttributeClass == null ? screenSOPropertyAttributeClass = class$("fw.object.attribute.ScreenSOPropertyAttribute") : screenSOPropertyAttributeClass);
        JSON.register(deserializer, screenSOPropertyAttributeClass == null ? screenSOPropertyAttributeClass = class$("fw.object.attribute.ScreenSOPropertyAttribute") : screenSOPropertyAttributeClass);

        JSON.register(serializer, userAttributesClass == null ? userAttributesClass = class$("fw.object.database.UserAttributes") : userAttributesClass);
        JSON.register(deserializer, userAttributesClass == null ? userAttributesClass = class$("fw.object.database.UserAttributes") : userAttributesClass);

        JSON.register(serializer, communityAttributeClass == null ? communityAttributeClass = class$("fw.object.msg.CommunityAttribute") : communityAttributeClass);
        JSON.register(deserializer, communityAttributeClass == null ? communityAttributeClass = class$("fw.object.msg.CommunityAttribute") : communityAttributeClass);

        DefaultGridAttributeHandler gridAttributeHandler = new DefaultGridAttributeHandler();
        JSON.register((IJSONSerializer) gridAttributeHandler, gridAttributeClass == null ? gridAttributeClass = class$("fw.object.attribute.GridAttribute") : gridAttributeClass);
        JSON.register((IJSONDeserializer) gridAttributeHandler, gridAttributeClass == null ? gridAttributeClass = class$("fw.object.attribute.GridAttribute") : gridAttributeClass);


        DefaultNumberAttributeHandler numberAttributeHandler = new DefaultNumberAttributeHandler();
        JSON.register((IJSONDeserializer) numberAttributeHandler, numberAttributeClass == null ? numberAttributeClass = class$("fw.object.attribute.NumberAttribute") : numberAttributeClass);
        JSON.register((IJSONSerializer) numberAttributeHandler, numberAttributeClass == null ? numberAttributeClass = class$("fw.object.attribute.NumberAttribute") : numberAttributeClass);


    }

    public DAOFactory() {
    }

    /**
     * register writes to this map and the lookups read from it. Because it is fetched anew on
     * every call, registrations only persist if the subclass returns the same map each time.
     */
    protected abstract Map getDAOMap();

    /**
     * Adds or replaces the mapping for daoName. Under the Map contract, registering the same name
     * twice keeps only the later class.
     */
    public void register(String daoName, Class cls) {
        getDAOMap().put(daoName, cls);
    }

    /**
     * Returns null when daoName has no mapping.
     */
    public Class getDAOImplClass(String daoName) {
        return (Class) getDAOMap().get(daoName);
    }

    /**
     * Creates the DAO, then binds conn only when the DAO implements IDataAccessObjectEx and conn
     * is not null. Otherwise the DAO is returned unbound, and the result is null whenever creation
     * fails.
     */
    public IDataAccessObject getDAOImpl(String daoName, AConnection conn) {
        IDataAccessObject result = getDAOImpl(daoName);
        if (result instanceof IDataAccessObjectEx && conn != null)
            ((IDataAccessObjectEx) result).setConnection(conn);
        return result;
    }

    /**
     * Creates a fresh object per call through the class's no-argument constructor. An unknown name
     * is logged at finest level. A failed construction, or a class that is not an
     * IDataAccessObject, is caught and logged as an error. Both cases return null rather than
     * throwing.
     */
    public IDataAccessObject getDAOImpl(String daoName) {
        IDataAccessObject result = null;
        Class cls = getDAOImplClass(daoName);
        if (cls != null) {
            try {
                result = (IDataAccessObject) cls.newInstance();
            } catch (Exception e) {
                Logger.error("Unable to create DAO: " + daoName, e);
            }
        } else
            Logger.finest("Unable to find DAO: " + daoName);
        return result;
    }

    /**
     * Returns null both when no factory has been installed and when the name is unknown.
     */
    public static IDataAccessObject getDAO(String daoName) {
        return _instance == null ? null : _instance.getDAOImpl(daoName);
    }

    public static IDataAccessObject getDAO(String daoName, AConnection conn) {
        return _instance == null ? null : _instance.getDAOImpl(daoName, conn);
    }

    /**
     * Returns null until setInstance has been called.
     */
    public static DAOFactory getInstance() {
        return _instance;
    }

    /**
     * Replaces any previously installed factory, so later getDAO calls go through the new one.
     */
    protected static void setInstance(DAOFactory daoFactory) {
        _instance = daoFactory;
    }

    /**
     * Converts ClassNotFoundException into the unchecked NoClassDefFoundError. A checked exception
     * cannot escape a static initializer, so this lets the lookup be used there.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
