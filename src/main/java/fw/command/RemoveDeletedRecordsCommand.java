/*
 * Purges rows whose status is "DELETED" or "INACTIVE": every such many-to-one header data row, and
 * such record headers for one user. Each execute fetches fresh DAOs from a DAOFactory instance
 * that is created on first use.
 */
package fw.command;

import fw.data.dao.AManyToOneHeaderDataDAO;
import fw.data.dao.ARecordHeadersDAO;
import fw.data.dao.AUsersDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.UsersVO;

public class RemoveDeletedRecordsCommand extends Command {
	protected ARecordHeadersDAO recordHeadersDAO;
	protected AManyToOneHeaderDataDAO manyToOneHeaderDataDAO;
	protected AUsersDAO usersDAO;
    protected DAOFactory daoFactoryImpl;

	public RemoveDeletedRecordsCommand() {
		super("REMOVE_DELETED_RECORDS_COMMAND");
	}

	public boolean execute() throws Exception {
		initializeDAO();
		
		// A missing "UserID" property throws on unboxing to int.
		int userID = (Integer) _commandProperties.get("UserID");
		String userName = (String) _commandProperties.get("UserName");
		// The values 0 and -1 both mean no usable id. If the name lookup also finds nothing, the
		// deletes run with that 0 or -1 id.
		if (userID == -1 || userID == 0)
		{
			// no valid user id given: look it up by user name
			UsersVO userVO = usersDAO.getByUserName(userName);
			if (userVO != null)
				userID = userVO.getUserID();
			
		}
		
		manyToOneHeaderDataDAO.deleteByStatus("DELETED");
		manyToOneHeaderDataDAO.deleteByStatus("INACTIVE");
		
		recordHeadersDAO.deleteByUserIDAndStatus(userID, "DELETED");
		recordHeadersDAO.deleteByUserIDAndStatus(userID, "INACTIVE");
		
		return true;
	}
	
	protected void initializeDAO() {
		initializeDAOFactory();
	    recordHeadersDAO = (ARecordHeadersDAO) daoFactoryImpl.getDAOImpl("RecordHeadersDAO");
		manyToOneHeaderDataDAO = (AManyToOneHeaderDataDAO) daoFactoryImpl.getDAOImpl("ManyToOneHeaderDataDAO");
		usersDAO = (AUsersDAO) daoFactoryImpl.getDAOImpl("UsersDAO");
	}
	/**
	 * Keeps a factory that was already assigned, and only falls back to DAOFactory.getInstance()
	 * when none is set.
	 */
	protected void initializeDAOFactory() {
		if(daoFactoryImpl == null) {
	        daoFactoryImpl = DAOFactory.getInstance();
	    }
	}
}
