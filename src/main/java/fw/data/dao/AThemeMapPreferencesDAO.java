package fw.data.dao;

/**
 * Theme Map Preferences table
 */
public interface AThemeMapPreferencesDAO extends IDataAccessObject {
}
