package fw.data.dao;

/**
 * Themes table
 */
public interface AThemesDAO extends IDataAccessObject {
}
