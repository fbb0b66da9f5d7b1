package fw.data.dao;

/**
 * Used to retrieve all the records in SearchableListCategories Table
 */
public interface ASearchableListCategoriesDAO extends IDataAccessObject {
}
