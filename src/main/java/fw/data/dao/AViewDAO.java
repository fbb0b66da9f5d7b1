package fw.data.dao;

/**
 * Used to retrieve the records of a view
 */
public interface AViewDAO extends IDataAccessObject {
}
