package fw.data.dao;

/**
 * Used to retrieve all the records in ScreenTypesLookup Table
 */
public interface AScreenTypesLookupDAO extends IDataAccessObject {
}
