/*
 * Declares no members of its own, so it is only a distinct IDataAccessObject subtype.
 */
package fw.data.dao.ldap;

import fw.data.dao.IDataAccessObject;

public interface ILDAPSettingPropertiesDAO extends IDataAccessObject
{
}
