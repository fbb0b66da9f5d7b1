package fw.data.dao;

/**
 * Used to retrieve all the records in SearchableListItems Table
 */
public interface ASearchableListItemsDAO extends IDataAccessObject {
}
