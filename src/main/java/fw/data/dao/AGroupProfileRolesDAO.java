package fw.data.dao;

import fw.data.vo.GroupProfileRolesVO;

/**
 * Adds deletion of the roles for a group profile id. It also adds a lookup of one
 * GroupProfileRolesVO by group profile id and function id.
 */
public interface AGroupProfileRolesDAO extends IDataAccessObject {

	public void deleteGroupProfileRolesByGroupProfileId(int groupProfileId) throws java.sql.SQLException;

	public GroupProfileRolesVO getGroupProfileRolesVOByGroupProfileIdAndFunction(int groupProfileId, int function_id) throws Exception;

}
