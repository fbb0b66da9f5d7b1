/*
 * Standalone token DAO that does not extend IDataAccessObject: it looks up by int id or username,
 * and its writes report success as booleans.
 */
package fw.data.dao.token;

import fw.data.vo.token.APITokenVO;

public interface IAPITokenDAO
{
	APITokenVO getById(int id) throws Exception;
	APITokenVO getByUsername(String username) throws Exception;
	boolean insert(APITokenVO token) throws Exception;
	boolean update(APITokenVO token) throws Exception;
	boolean delete(int id) throws Exception;

}
