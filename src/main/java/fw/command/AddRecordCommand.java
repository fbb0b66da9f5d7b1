/*
 * Creates a new record. It fills a RecordSO with defaults for the application and user, inserts a
 * header row, and then adds the record's index through UpdateRecordCommand.addRecordIndex. The
 * optional AuthorID and Selected properties override the defaults of -1 and true. The DAO factory
 * must be resolved before initDAOs, and setDefaultValues must run before the VO is built, because
 * it assigns the ID that the VO carries.
 */
package fw.command;

import fw.command.helper.UtilCommandHelper;
import fw.connection.AConnection;
import fw.data.dao.AManyToOneHeaderDataDAO;
import fw.data.dao.ARecordChangesDAO;
import fw.data.dao.ARecordHeadersDAO;
import fw.data.dao.ARecordIndexesDAO;
import fw.data.dao.AUsersDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.RecordChangesVO;
import fw.data.vo.RecordHeadersStateVO;
import fw.data.vo.RecordHeadersVO;
import fw.object.structure.ApplicationSO;
import fw.object.structure.RecordSO;
import fw.util.ApplicationConstants;

import java.sql.SQLException;
import java.util.Hashtable;

public class AddRecordCommand extends Command {

    /**
     * Reset to an empty table at the start of each execute; this is the table that
     * addRecordChangesEntry stores.
     */
    Hashtable _recordChanges;
    protected DAOFactory daoFactoryImpl;
    protected ARecordHeadersDAO recordHeaderDAO;
    protected AManyToOneHeaderDataDAO manyToOneHeaderDataDAO;
    protected ARecordIndexesDAO recordIndexesDAO;
    protected ARecordChangesDAO recordChangesDAO;
    protected AUsersDAO usersDAO;
    protected boolean selected = true;

    public AddRecordCommand() {
        super(CommandNames.ADD_RECORD_COMMAND);
    }

    public boolean execute() throws SQLException, Exception {
        _recordChanges = new Hashtable();

        RecordSO recordSO = (RecordSO) getParameter("RecordSO");
        ApplicationSO applicationSO = (ApplicationSO) getParameter("ApplicationSO");
        // UserID is required, because a missing value fails when getIntParameter unboxes it.
        int userID = getIntParameter("UserID");

        int authorID = -1;         // no author
        if (getParameter("AuthorID") != null) {
            authorID = getIntParameter("AuthorID");  // or set author explicitly
        }

        AConnection newConn = (AConnection) getParameter("AConnection");

        Boolean isSelected = (Boolean) getParameter("Selected");
        if (isSelected == null) {
            selected = true;
        } else {
            selected = isSelected.booleanValue();
        }

        initializeDAOFactory();

        initDAOs(newConn);

        setDefaultValues(recordSO, applicationSO, userID);

        RecordHeadersVO recordHeaderVO = buildRecordHeadersVO(recordSO, userID);
        if (recordHeaderVO != null) {
            recordHeaderVO.setAuthorID(authorID);
        }

        Number[] newId = this.recordHeaderDAO.insert(recordHeaderVO);

        // A key returned by the insert replaces the pre-assigned ID, but the external record ID
        // set earlier keeps the old value.
        if ((newId != null) && (newId.length > 0) && (newId[0] != null)) {
            recordSO.setID(newId[0].longValue());
        }
        // The new record starts with no many-to-one instances, so this drops any that the passed
        // RecordSO held.
        recordSO.setManyToOneSOs(null);

        UpdateRecordCommand.addRecordIndex(this.recordIndexesDAO, recordSO, applicationSO);

        return true;
    }

    /**
     * The false flag and the null slots are fixed here; execute applies the author afterwards.
     */
    protected RecordHeadersVO buildRecordHeadersVO(RecordSO recordSO, int userID) {
        return new RecordHeadersVO(recordSO.getID(), recordSO.getApplicationID(),
                userID, recordSO.getExternalRecordID(), false,
                recordSO.getStatus(), null, null, recordSO.getSyncScheduleDate(), null, true);
    }

    protected RecordHeadersStateVO buildRecordHeadersStateVO(RecordSO recordSO, int userID) {
        RecordHeadersStateVO recordHeaderStateVO = new RecordHeadersStateVO(recordSO.getID(), userID);
        recordHeaderStateVO.setSelected(recordSO.isSelected());
        recordHeaderStateVO.setSortOrder(recordSO.getSortOrder());
        return recordHeaderStateVO;
    }

    /**
     * For example, if the helper returns 1042, the record gets ID 1042 and external ID "1042",
     * status WIP, sort order -1 and the DATE_1900_01_01 sync date.
     */
    protected void setDefaultValues(RecordSO recordSO, ApplicationSO applicationSO, int userID)
            throws SQLException, Exception {
        recordSO.setApplicationID(applicationSO.getApplicationID());
        recordSO.setUserID(userID);
        recordSO.setID(UtilCommandHelper.getInstance().getNextRecordHeaderID(this.recordHeaderDAO, this.usersDAO, userID));
        recordSO.setExternalRecordID(new StringBuffer().append(recordSO.getID()).append("").toString());
        recordSO.setChangeState(RecordSO.CHANGE_STATE_NEW);
        recordSO.setSelected(selected);
        recordSO.setStatus("WIP");
        recordSO.setSyncScheduleDate(ApplicationConstants.DATE_1900_01_01);
        recordSO.setSortOrder(-1);
    }

    /**
     * Writes a NEW change-state row that holds the current _recordChanges table; it needs initDAOs
     * to have set recordChangesDAO first.
     */
    protected void addRecordChangesEntry(RecordSO recordSO) throws SQLException, Exception {
        RecordChangesVO recordChangesVO = new RecordChangesVO(-1L, recordSO.getID(), recordSO.getUserID(), "NEW",
                _recordChanges, null, null, null, null, true);

        this.recordChangesDAO.insert(recordChangesVO);
    }

    /**
     * Every DAO is bound to the connection from the AConnection property, which may be null.
     */
    protected void initDAOs(AConnection connection) {
        this.recordHeaderDAO = ((ARecordHeadersDAO) this.daoFactoryImpl.getDAOImpl("RecordHeadersDAO", connection));
        this.recordIndexesDAO = ((ARecordIndexesDAO) this.daoFactoryImpl.getDAOImpl("RecordIndexesDAO", connection));
        this.usersDAO = ((AUsersDAO) this.daoFactoryImpl.getDAOImpl("UsersDAO", connection));
        this.recordChangesDAO = ((ARecordChangesDAO) this.daoFactoryImpl.getDAOImpl("RecordChangesDAO", connection));
    }

    protected void initializeDAOFactory() {
        if (this.daoFactoryImpl == null) {
            this.daoFactoryImpl = DAOFactory.getInstance();
        }
    }
}
