/*
 * Declares only setConnection, which AbstractMSGDAO also declares public and abstract.
 */
package fw.data.dao.msg;

import fw.connection.AConnection;

public interface IAbstractMSGDAO
{
    void setConnection(AConnection pConnection);

}
