package fw.data.dao;

/**
 * Used to retrieve all the records in ThemeFieldImages Table
 */
public interface AThemeFieldImagesDAO extends IDataAccessObject {
}
