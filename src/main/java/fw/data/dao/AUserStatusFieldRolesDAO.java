package fw.data.dao;

/**
 * UserStatusFieldRolesDAO is the DAO for UserStatusFieldRolesVO.
 */
public interface AUserStatusFieldRolesDAO extends IDataAccessObject {
}
