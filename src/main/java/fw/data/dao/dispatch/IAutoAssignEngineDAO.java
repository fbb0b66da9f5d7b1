/*
 * Declares no members beyond IDataAccessObject; it only supplies a distinct DAO type.
 */
package fw.data.dao.dispatch;

import fw.data.dao.IDataAccessObject;

public interface IAutoAssignEngineDAO extends IDataAccessObject
{

}
