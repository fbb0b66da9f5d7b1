/*
 * Declares no members of its own, so it is only a distinct IDataAccessObject subtype.
 */
package fw.data.dao.mail;

import fw.data.dao.IDataAccessObject;

public interface IMailSettingPropertiesDAO extends IDataAccessObject
{
}
