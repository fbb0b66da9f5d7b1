package fw.data.dao;

/**
 * Used to retrieve all the records in UserSettings table
 */
public interface AUserSettingsDAO extends IDataAccessObject {
}
