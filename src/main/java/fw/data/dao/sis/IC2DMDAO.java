/*
 * Extends IDataAccessObject with device registration lookups, insert, update and delete. Most are
 * keyed by user name and device id, and one lookup also matches a registration id.
 */
package fw.data.dao.sis;

import fw.data.dao.IDataAccessObject;
import fw.data.vo.IValueObject;
import fw.data.vo.sis.C2DMVO;

import java.sql.SQLException;

public interface IC2DMDAO extends IDataAccessObject
{
	public C2DMVO getByUserDeviceId(String userName, String deviceId)throws SQLException, Exception;
	public void deleteRegistration(String userName, String deviceId) throws SQLException, Exception ;
	/**
	 * Insert and update return an int here, not the Number[] key form used by AbstractMSGDAO.
	 */
	public int updateRegistration(IValueObject pVO)  throws SQLException, Exception ;
	public int insertRegistration(IValueObject pVO)  throws SQLException, Exception ;
	public C2DMVO getByRegistrationUserDeviceId(String regId, String userName,
			String deviceId) throws SQLException, Exception;
}
