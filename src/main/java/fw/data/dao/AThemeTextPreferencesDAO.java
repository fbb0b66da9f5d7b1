package fw.data.dao;

/**
 * Theme Text Preferences table
 */
public interface AThemeTextPreferencesDAO extends IDataAccessObject {
}
