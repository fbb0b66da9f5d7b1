package fw.data.dao;

import fw.connection.AConnection;

/**
 * DAOs that work on a given connection
 */
public interface IDataAccessObjectEx {

    /**
     * Not a subtype of IDataAccessObject; DAOFactory tests for it with instanceof.
     */
    void setConnection(AConnection conn);

    public AConnection getConnection();
}
