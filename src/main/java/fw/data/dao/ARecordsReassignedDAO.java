package fw.data.dao;

/**
 * RecordsReassignedDAO is the DAO for RecordsReassignedVO.
 */

public interface ARecordsReassignedDAO extends IDataAccessObject {
}
