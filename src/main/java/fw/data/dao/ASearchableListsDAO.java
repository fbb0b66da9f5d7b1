package fw.data.dao;

/**
* Used to retrieve all the records in SearchableLists Table
*/
public interface ASearchableListsDAO extends IDataAccessObject {
}
