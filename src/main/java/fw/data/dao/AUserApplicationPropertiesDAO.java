package fw.data.dao;

/**
 * UserApplicationPropertiesDAO is the DAO for UserApplicationPropertiesVO.
 */

public interface AUserApplicationPropertiesDAO extends IRecordHeaderReference {
}
