/*
 * Adds a new many-to-one instance to a record. It makes sure a parent header exists for the
 * screen, registers the instance in the record's structures, inserts its header row and enters it
 * in the record's change-state table. execute fixes the order: the DAO factory must be set before
 * initDAOs, and recordChanges must be loaded or created before the header insert writes into it.
 * The change table is then saved back, and a caller-supplied connection is committed last.
 */
package fw.command;

import fw.connection.AConnection;
import fw.data.dao.AManyToOneDataDAO;
import fw.data.dao.AManyToOneHeaderDataDAO;
import fw.data.dao.ARecordChangesDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.ManyToOneHeaderDataVO;
import fw.data.vo.RecordChangesVO;
import fw.object.container.FieldChangesContainer;
import fw.object.container.ManyToOneInstance;
import fw.object.structure.FieldSO;
import fw.object.structure.ManyToOneSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.util.ApplicationConstants;
import fw.util.Logger;

import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class AddInstanceCommand extends Command {
    protected DAOFactory daoFactoryImpl;
    protected AManyToOneDataDAO manyToOneDataDAO;
    protected AManyToOneHeaderDataDAO manyToOneHeaderDataDAO;
    /**
     * A two-level table that maps a screen ID string to a table mapping an instance ID string to a
     * FieldChangesContainer. It lives on the command object and is not reset between calls.
     */
    protected Hashtable recordChanges;
    protected ARecordChangesDAO recordChangesDAO;
    protected RecordChangesVO recordChangesVO;

    public AddInstanceCommand() {
        super(CommandNames.ADD_INSTANCE_COMMAND);
    }

    protected void initializeDAOFactory() {
        if (this.daoFactoryImpl == null) {
            this.daoFactoryImpl = DAOFactory.getInstance();
        }
    }

    public boolean execute() throws Exception {

        RecordSO recordSO = (RecordSO) getParameter("RecordSO");
        ScreenSO screenSO = (ScreenSO) getParameter("ScreenSO");
        ManyToOneInstance manyToOneInstance = (ManyToOneInstance) getParameter("ManyToOneInstance");
        Long parentInstanceIDLong = (Long) getParameter("ParentInstanceID");
        AConnection newConn = (AConnection) getParameter("AConnection");

        initializeDAOFactory();

        initDAOs(newConn);

        initRecordChanges(recordSO);
        // When no stored change row exists, the field keeps its earlier value, which is null on a
        // fresh command. In that case it is replaced here by an empty table, so that
        // addManyHeaderData can write into it.
        if (recordChanges == null) {
            recordChanges = new Hashtable();
        }

        int parentInstanceID = 0;
        if (parentInstanceIDLong != null) {
            parentInstanceID = parentInstanceIDLong.intValue();
        }
        addManyToOneHeaderData(recordSO, manyToOneInstance, screenSO, parentInstanceID);

        // This runs after addManyToOneHeaderData, so any key returned by the insert has already
        // been set on the ManyToOneSO taken from manyToOneInstance.
        recordSO.addToInstanceTree(manyToOneInstance.getManyToOneSO(), parentInstanceID);

        updateRecordChanges(recordSO);

        // A connection is committed only if the caller supplied one; otherwise the DAOs were built
        // with null and nothing is committed here.
        if (newConn != null) {
            newConn.commit();
        }

        return true;
    }

    /**
     * If the record has no ManyToOneSO for this parent instance and screen, this builds a level-1
     * holder with a fresh sequence ID and adds it only to recordSO, without inserting a row. A
     * second sequence ID is then drawn for the new instance before its header row is inserted.
     */
    protected void addManyToOneHeaderData(RecordSO recordSO, ManyToOneInstance manyToOneInstance, ScreenSO screenSO, int parentInstanceID) throws SQLException, Exception {
        ManyToOneSO parentSO = recordSO.findParentSO(parentInstanceID, screenSO.getId());
        if (parentSO == null) {
            Logger.finest(new StringBuffer().append("Cannot find parent ManyToOneSO object with ID# ").append(parentInstanceID).append(": creating new header").toString());
            parentSO = new ManyToOneSO(RecordSO.LEVEL_1);
            parentSO.setID(getNextManyToOneHeaderDataID());
            parentSO.setRecordID(recordSO.getID());
            parentSO.setUserID(recordSO.getUserID());
            parentSO.setParentInstanceID(parentInstanceID);
            // The parent of a many-field screen is the FieldSO that hosts it, and that field
            // becomes the holder's source field.
            if (screenSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_MANY_FIELD) {
                FieldSO manyFieldSO = (FieldSO) screenSO.getParent();
                parentSO.setSourceFieldID(manyFieldSO.getId());
            }
            parentSO.setScreenID(screenSO.getId());
            parentSO.setDirty(false);
            recordSO.addManyToOneSO(parentSO);
        }

        long pID = getNextManyToOneHeaderDataID();
        recordSO.addManyInstance(pID, manyToOneInstance, screenSO, parentInstanceID);

        ManyToOneSO manyToOneSO = manyToOneInstance.getManyToOneSO();
        addManyHeaderData(screenSO, recordSO, manyToOneSO);
    }

    /**
     * Inserts a header row that carries manyToOneSO's external header ID, adopts the generated key
     * narrowed to int, and adds the SO to the record only when isNew is true.
     */
    public void addManyHeaderData(RecordSO recordSO, ManyToOneSO manyToOneSO, boolean isNew) throws SQLException, Exception {
        ManyToOneHeaderDataVO manyToOneHeaderDataVO = new ManyToOneHeaderDataVO(manyToOneSO.getID(), manyToOneSO.getRecordID(), manyToOneSO.getUserID(), manyToOneSO.getExternalHeaderID(), manyToOneSO.getStatus(), manyToOneSO.getScreenID(), manyToOneSO.getParentInstanceID(), manyToOneSO.getSortOrder(), null, null, null, null, true);


        Number[] key = manyToOneHeaderDataDAO.insert(manyToOneHeaderDataVO);

        if ((key != null) && (key.length > 0) && (key[0] != null)) {
            manyToOneSO.setID(key[0].intValue());
        }

        if (isNew) {
            recordSO.addManyToOneSO(manyToOneSO);
        }
    }

    /**
     * Inserts the instance's header row, passing the instance's own ID as the external header ID.
     * When a key comes back, it adopts the key, lets updateExternalHeaderID adjust the VO, and
     * stamps the created and updated times. Each child many field then gets an empty holder under
     * the instance. Finally the instance is entered in recordChanges; for example, screen 12 and
     * instance 345 give recordChanges["12"]["345"]. recordChanges must not be null on entry.
     */
    public void addManyHeaderData(ScreenSO screenSO, RecordSO recordSO, ManyToOneSO manyToOneSO) throws SQLException, Exception {

        ManyToOneHeaderDataVO manyToOneHeaderDataVO = new ManyToOneHeaderDataVO(manyToOneSO.getID(), manyToOneSO.getRecordID(), manyToOneSO.getUserID(), manyToOneSO.getID(), manyToOneSO.getStatus(), manyToOneSO.getScreenID(), manyToOneSO.getParentInstanceID(), manyToOneSO.getSortOrder(), null, null, null, null, true);


        Number[] key = manyToOneHeaderDataDAO.insert(manyToOneHeaderDataVO);

        if ((key != null) && (key.length > 0) && (key[0] != null)) {
            manyToOneSO.setID(key[0].longValue());
            manyToOneHeaderDataVO.setId(key[0].longValue());
            updateExternalHeaderID(manyToOneHeaderDataVO);
            manyToOneSO.setExternalHeaderID(manyToOneHeaderDataVO.getExternalHeaderId());
            java.util.Date now = new java.util.Date();
            manyToOneSO.setTimestampCreated(now);
            manyToOneSO.setTimestampUpdated(now);
        }
        List manyTOneScreens = screenSO.getChildManyFields();
        int i = 0;
        while ((manyTOneScreens != null) && (i < manyTOneScreens.size())) {

            FieldSO manyFieldSO = (FieldSO) manyTOneScreens.get(i);
            // The ID of the child screen is the screen ID used to search for, and to create, the
            // holder below.
            int fieldID = ((ScreenSO) manyFieldSO.getFirstChild()).getId();

            ManyToOneSO manyToOneSOFound = recordSO.findParentSO(manyToOneSO.getID(), fieldID);

            if (manyToOneSOFound == null) {
                ManyToOneSO mToOne = new ManyToOneSO(RecordSO.LEVEL_1);
                mToOne.setRecordID(manyToOneSO.getRecordID());
                mToOne.setUserID(manyToOneSO.getUserID());
                mToOne.setParentInstanceID(manyToOneSO.getID());
                mToOne.setScreenID(fieldID);
                mToOne.setDirty(false);

                recordSO.addManyToOneSO(mToOne);
            }

            i++;
        }

        String key1 = new StringBuffer().append("").append(screenSO.getId()).toString();
        Hashtable ht1;
        if (!this.recordChanges.containsKey(key1)) {
            ht1 = new Hashtable();
        } else {
            ht1 = (Hashtable) recordChanges.get(key1);
        }

        String key2 = new StringBuffer().append("").append(manyToOneSO.getID()).toString();
        ht1.put(key2, new FieldChangesContainer(0, new Hashtable()));

        this.recordChanges.put(key1, ht1);
    }

    /**
     * Does nothing in this class, so the external header ID copied back is whatever the VO already
     * holds.
     */
    protected void updateExternalHeaderID(ManyToOneHeaderDataVO vo) throws Exception {
    }

    public long getNextManyToOneHeaderDataID() throws SQLException, Exception {
        return manyToOneHeaderDataDAO.getNextManyToOneHeaderDataID();
    }

    /**
     * Loads the stored change-state table for this record and user; without a DAO or a stored row,
     * recordChanges is left as it was.
     */
    protected void initRecordChanges(RecordSO recordSO)
            throws SQLException, Exception {
        if (this.recordChangesDAO != null) {
            recordChangesVO = (RecordChangesVO) recordChangesDAO.getByRecordUserID(recordSO.getID(), recordSO.getUserID());
            if (recordChangesVO != null) {
                recordChanges = (Hashtable) recordChangesVO.getChangeStateVector();
            }
        }
    }

    /**
     * Updates the stored row if one was loaded; otherwise it inserts a new row with ID -1, state
     * CHANGED and the current time.
     */
    protected void updateRecordChanges(RecordSO recordSO)
            throws SQLException, Exception {
        if (recordChangesDAO != null) {
            if (recordChangesVO != null) {
                recordChangesVO.setChangeStateVector(recordChanges);
                recordChangesDAO.update(recordChangesVO);
            } else {
                recordChangesVO = new RecordChangesVO(-1L, recordSO.getID(),
                        recordSO.getUserID(), "CHANGED",
                        recordChanges, null, null, null, new Date(), true);

                recordChangesDAO.insert(recordChangesVO);
            }
        }
    }

    /**
     * All three DAOs are built on the same connection that execute later commits.
     */
    protected void initDAOs(AConnection connection) {
        this.manyToOneHeaderDataDAO = ((AManyToOneHeaderDataDAO) this.daoFactoryImpl.getDAOImpl("ManyToOneHeaderDataDAO", connection));
        this.manyToOneDataDAO = ((AManyToOneDataDAO) this.daoFactoryImpl.getDAOImpl("ManyToOneDataDAO", connection));
        this.recordChangesDAO = ((ARecordChangesDAO) this.daoFactoryImpl.getDAOImpl("RecordChangesDAO", connection));
    }
}
