/*
 * Declares screen table queries by application, parent screen, screen type and backend ID. It also
 * lets a caller bind the connection the DAO works on.
 */
package fw.data.dao;

import fw.connection.AConnection;
import fw.data.vo.ScreensVO;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

/**
 * Used to retrieve the records in screens table
 */
public interface AScreensDAO extends IDataAccessObject {

    /**
     * This interface does not extend IDataAccessObjectEx. As a result, DAOFactory.getDAOImpl(name,
     * conn) binds a connection through this method only if the implementation also implements that
     * interface.
     */
    public void setConnection(AConnection conn);

    public List getSOsByApplicationID(int applicationID) throws SQLException, Exception;

    public Vector getByApplicationID(int applicationID) throws SQLException, Exception;

    public Vector getByApplicationIDParentIDTypeID(int applicationID, int parentID, int screenTypeID) throws SQLException, Exception;

    public int getParentScreenID(int screenID) throws Exception;

    public ScreensVO getByBackendIDApplicationID(String backendID, int applicationID, boolean valid) throws SQLException, Exception;

    public int getTypeByID(int id) throws SQLException;
}
