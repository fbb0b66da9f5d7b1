package fw.data.dao;

/**
 * Used to retrieve all the records in SearchableListRelationships Table
 */
public interface ASearchableListRelationshipsDAO extends IDataAccessObject {
}
