/*
 * Declares field lookups keyed by field id, screen id, backend id and application id. They return
 * FieldsVO objects, raw collections, or small arrays that pack several values into one result.
 * setConnection supplies the AConnection.
 */
package fw.data.dao;

import fw.connection.AConnection;
import fw.data.vo.FieldsVO;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public interface AFieldsDAO extends IDataAccessObject
{
	public FieldsVO getByBackendIDApplicationID(String backendID, int applicationID, boolean loadDetail) throws SQLException, Exception;

	public FieldsVO getByPrimaryKey(int fieldID, int applicationID) throws SQLException, Exception;

	public Vector getByScreenID(int screenID, int applicationID) throws SQLException, Exception;

	public Vector getByScreenIDAndType(int screenID, int fieldTypeID) throws SQLException, Exception;

	public Object getFieldAttributes(int fieldID) throws SQLException, Exception;

	/**
	 * Two results, the backend id and the type, come back packed in one String array rather than a
	 * value object.
	 */
	public String[] getFieldBackendIDAndTypeByID(int fieldID) throws Exception;

	/**
	 * This goes in the reverse direction from getFieldBackendIDAndTypeByID. A backend id plus an
	 * application id go in, and the field id and type id come out together as an int array.
	 */
	public int[] getFieldIDAndTypeID(String backendID, int applicationID) throws Exception;

	public int[] getFieldTypeAndListID(int fieldID) throws SQLException;

	public int getFieldTypeID(int fieldId) throws SQLException;

	public List getSOsByParentFieldID(int fieldID, int applicationID) throws SQLException, Exception;

	public List getSOsByScreenID(int screenID, int applicationID) throws SQLException, Exception;

	public int getScreenID(int fieldID) throws SQLException;
	public void setConnection(AConnection connection) ;

}
