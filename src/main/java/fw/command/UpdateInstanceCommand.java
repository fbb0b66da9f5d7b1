/*
 * Saves one many-to-one instance of a record and its field values. execute reads its inputs from
 * the command parameters and binds every DAO to the given connection. It then makes sure the
 * instance's header row exists, which may give the instance a new ID, and writes each dirty field
 * row keyed by that ID. If any field row was written and the parent's source field can be found,
 * the change state is set on the instance and the record, and the record header and record changes
 * rows are rewritten. Unless HeadersOnly is true, the connection is committed once at the end and
 * all parameters are cleared.
 */
package fw.command;

import fw.command.helper.GPSCommandHelper;
import fw.command.helper.UtilCommandHelper;
import fw.connection.AConnection;
import fw.data.dao.AFilesDAO;
import fw.data.dao.AManyToOneDataDAO;
import fw.data.dao.AManyToOneHeaderDataDAO;
import fw.data.dao.ARecordChangesDAO;
import fw.data.dao.ARecordHeadersDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.ManyToOneDataVO;
import fw.data.vo.ManyToOneHeaderDataVO;
import fw.data.vo.RecordChangesVO;
import fw.data.vo.RecordHeadersVO;
import fw.object.container.ManyToOneInstance;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.ManyToOneSO;
import fw.object.structure.NodeType;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.util.ApplicationConstants;
import fw.util.StatsUtil;

import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;

public class UpdateInstanceCommand extends Command
{

	/**
	 * Set only once, by initializeDAOFactory. initializeDAOs gets its DAOs through the static
	 * DAOFactory.getDAO, not through this field.
	 */
	protected DAOFactory daoFactoryImpl;
	protected AFilesDAO filesDAO;
	protected AManyToOneDataDAO manyToOneDataDAO;
	protected AManyToOneHeaderDataDAO manyToOneHeaderDataDAO;
    protected ARecordChangesDAO recordChangesDAO;
    /**
     * Holds the last value object built by updateRecordChanges; each call replaces it.
     */
    protected RecordChangesVO recordChangesVO;
	protected ARecordHeadersDAO recordHeadersDAO;


	public UpdateInstanceCommand() {
		super("UPDATE_INSTANCE_COMMAND");
	}

	protected void initializeDAOFactory()
	{		
		if ( daoFactoryImpl == null )
		{
			daoFactoryImpl = DAOFactory.getInstance();
		}
	}


	public boolean execute() throws Exception {

		RecordSO recordSO  = (RecordSO)this.getParameter("RecordSO");
		ScreenSO screenSO  = (ScreenSO)this.getParameter("ScreenSO");
		// If HeadersOnly is missing it counts as false, so the field rows are written too.
		Boolean headersOnlyP = (Boolean)getParameter("HeadersOnly");
		boolean headersOnly;
		if (headersOnlyP == null)
		{
			headersOnly = false;
		}
		else
		{
			headersOnly = headersOnlyP.booleanValue();
		}
		ManyToOneInstance instance = (ManyToOneInstance)this.getParameter("ManyToOneInstance");
		// If ParentInstanceID is missing, 0 is used both for the parent lookup and for choosing
		// the last argument of setChangeState.
		Long pInstanceID = (Long)this.getParameter("ParentInstanceID");
        // The connection is read straight from the properties and may be null. In that case the
        // DAOs get a null connection and the commit at the end is skipped.
        AConnection connection = (AConnection)_commandProperties.get("AConnection");
        ApplicationSO applicationSO = (ApplicationSO)getParameter("ApplicationSO");

        initializeDAOFactory();
        initializeDAOs( connection );

		long parentInstanceID = 0;
		if (pInstanceID != null)
		{
			parentInstanceID = pInstanceID.longValue();
		}

		ManyToOneSO manyToOneInstanceSO = instance.getManyToOneSO();
		// A missing parent stops the command with an exception before any row is read or written.
		ManyToOneSO parentManyToOneInstanceSO = recordSO.findParentSO(parentInstanceID, screenSO.getId());
		if (parentManyToOneInstanceSO == null)
		{
			throw new IllegalStateException("Cannot find parent ManyToOneSO object with ID# " + parentInstanceID);
		}
		// The header must be stored before the fields. addManyHeaderData can replace the instance
		// ID with a new or database-generated key, and headerDataID is read only afterwards so
		// that every field row is keyed on the stored header.
		addManyHeaderData(screenSO, recordSO, manyToOneInstanceSO);
		long headerDataID = manyToOneInstanceSO.getID();

		if(!headersOnly) {
			boolean changed = false;
			Iterator iterator = manyToOneInstanceSO.getOneToOneSOs().iterator();
			while(iterator.hasNext()) {
				OneToOneSO manyToOneFieldData = (OneToOneSO)iterator.next();

				// The non-short-circuit |= calls addManyToOneData for every field, even after one
				// has already reported a change.
				changed |= addManyToOneData(connection, recordSO, manyToOneInstanceSO, manyToOneFieldData, headerDataID,
						applicationSO);
			}
			if (changed)
			{
			  	// update the SO's change state
			  	int sourceFieldID = parentManyToOneInstanceSO.getSourceFieldID();
			  	// A source field ID of 0 means no field to mark, so no change state is set on the
			  	// record.
			  	if(sourceFieldID != 0)
			  	{			
					FieldSO screenFieldSO = (FieldSO)applicationSO.findNode(sourceFieldID, NodeType.TYPE_FIELD);
					if (screenFieldSO != null) {
						int screenID = screenFieldSO.getScreenId();
						
						manyToOneInstanceSO.setChangeStateChanged();

						// A top-level parent (ID 0) passes false as the last setChangeState
						// argument; any other parent passes true.
						if (parentInstanceID == 0)
						{
							parentInstanceID = 0;
							recordSO.setChangeState(screenID, parentInstanceID, sourceFieldID, ApplicationConstants.STATE_CHANGED, false);
						}
						else
						{
							recordSO.setChangeState(screenID, parentInstanceID, sourceFieldID, ApplicationConstants.STATE_CHANGED, true);
						}
					}
			  	}

			}
			// Both record-level rows are rewritten whenever HeadersOnly is false, even if no field
			// changed.
			updateRecordHeader(recordSO);

			updateRecordChanges(recordSO);
		}
		if (connection != null)
		{
			connection.commit();
		}
        // Only reached when nothing threw, so on failure the parameters stay set and nothing is
        // committed here.
        cleanUp();
        return true;
	}

    private void cleanUp() {
        _commandProperties.clear();
    }

    /**
     * All DAOs share the one connection, so every write in a run is covered by the single commit
     * in execute.
     */
    protected void initializeDAOs(AConnection connection) {
		manyToOneDataDAO = (AManyToOneDataDAO)
                        DAOFactory.getDAO("ManyToOneDataDAO", connection);
		manyToOneHeaderDataDAO = (AManyToOneHeaderDataDAO)
                        DAOFactory.getDAO("ManyToOneHeaderDataDAO", connection);
		filesDAO = (AFilesDAO)
						DAOFactory.getDAO("FilesDAO", connection);

        recordChangesDAO =  (ARecordChangesDAO)
                DAOFactory.getDAO("RecordChangesDAO", connection);

        recordHeadersDAO = (ARecordHeadersDAO)
					DAOFactory.getDAO("RecordHeadersDAO", connection);

	}

/**
* Update the record's header.
*
* @param recordSO gets recordId and userId
*
*/
    protected void updateRecordHeader(RecordSO recordSO) throws SQLException, Exception
    {
        RecordHeadersVO recordHeaderVO;

        // Looks up by (record ID as Long, user ID as Integer). UtilCommandHelper rebuilds the
        // value object from recordSO, and it is written back with update only; this method has no
        // insert path.
        recordHeaderVO = (RecordHeadersVO)recordHeadersDAO.
              getByPrimaryKey(
              new Number[] {new Long(recordSO.getID()),
              new Integer(recordSO.getUserID())});
        recordHeaderVO = UtilCommandHelper.getInstance().buildRecordHeaderVO(recordHeaderVO, recordSO);
        recordHeadersDAO.update(recordHeaderVO);
    }





    /**
     * Update the record changes table with the changes held in recordSO.
     *
     * @param recordSO
     *        The record structure holding the changes to store
     */
    protected void updateRecordChanges(RecordSO recordSO) throws SQLException, Exception
    {
    	try{
    		StatsUtil.setStartTime("UpdateInstanceCommand.updateRecordChanges");
    		// With no DAO the method returns at once, but the finally block still prints the
    		// elapsed time.
    		if(recordChangesDAO==null)
    		    	return;
    		String recChgState;
    		long recordChangeId;
    		// Only CHANGE_STATE_NEW maps to "NEW"; every other state is stored as "CHANGED".
    		if(recordSO.getChangeState()==RecordSO.CHANGE_STATE_NEW) //NEW
                   recChgState = "NEW";
    		else
    			recChgState = "CHANGED";

            recordChangeId = recordChangesDAO.getRecordChangeID(recordSO.getID(),recordSO.getUserID());
            // An ID of 0 from the DAO is turned into -1, so the check below inserts. For example,
            // 0 becomes -1 and leads to an insert, while 57 leads to an update of row 57.
            if(recordChangeId==0) recordChangeId=-1;
            recordChangesVO = new RecordChangesVO( recordChangeId, recordSO.getID(),
                                                recordSO.getUserID(),
                                                recChgState,
                                                recordSO.getRecordChanges(), null, null,null, new Date(),true);



            if(recordChangeId>0)
                recordChangesDAO.update(recordChangesVO);
            else
                recordChangesDAO.insert(recordChangesVO);
    	}finally{
    		StatsUtil.printElapsedTime("UpdateInstanceCommand.updateRecordChanges");
    	}
    }




	/**
	 * Update the ManyToOneHeaderDataVO record for the given SO, inserting a new
	 * one if no record was updated.
	 *
	 * @param manyToOneSO
	 */
	public void updateManyHeaderData(
								ManyToOneSO manyToOneSO)

	  throws SQLException, Exception {

    	// Unlike addManyHeaderData, this always writes. It sets all four timestamps to now, tries
    	// an update first, and inserts the same object when fewer than one row was affected. If an
    	// exception is thrown, the elapsed time is not printed.
    	StatsUtil.setStartTime("UpdateInstanceCommand.updateManyHeaderData");
	 	ManyToOneHeaderDataVO manyToOneHeaderDataVO =
		  new ManyToOneHeaderDataVO(
						manyToOneSO.getID(),
						manyToOneSO.getRecordID(),
						manyToOneSO.getUserID(),
						manyToOneSO.getExternalHeaderID(),
						manyToOneSO.getStatus(),
						manyToOneSO.getScreenID(),
						manyToOneSO.getParentInstanceID(),
						manyToOneSO.getSortOrder(),
						new Date(),
						new Date(),
						new Date(),
						new Date(),
                        true);



		int updateResult = manyToOneHeaderDataDAO.
		  update(manyToOneHeaderDataVO);

		if (updateResult < 1)
		{
			manyToOneHeaderDataDAO.
		    	insert(manyToOneHeaderDataVO);
		}




		StatsUtil.printElapsedTime("UpdateInstanceCommand.updateManyHeaderData");
	}

	/**
	 * Check to see if a ManyToOneHeaderDataVO record exists that matches the primary
	 * key (headerId, recordId, userId). If it doesn't exist insert a new one,
	 * if it exists and the SO is dirty update it.
	 *
	 * @param manyToOneSO
	 */
	public void addManyHeaderData(ScreenSO screenSO, RecordSO recordSO, ManyToOneSO manyToOneSO)
	  throws SQLException, Exception {

		// The header row is looked up by (instance ID, record ID, user ID).
		ManyToOneHeaderDataVO manyToOneHeaderDataVO =
		  (ManyToOneHeaderDataVO)manyToOneHeaderDataDAO.
		  getByPrimaryKey(
		  new Number[] {	new Long(manyToOneSO.getID()),
							new Long(manyToOneSO.getRecordID()),
							new Integer(manyToOneSO.getUserID())
		  				}

		  );

		if (manyToOneHeaderDataVO == null)
		{
			long id = manyToOneSO.getID();
			// An ID of 0 or -1 counts as unassigned. A fresh ID is taken from the DAO before the
			// value object is built, so the insert carries it.
			if (id == 0 || id == -1)
			{
				manyToOneSO.setID(getNextManyToOneHeaderDataID());
			}

			manyToOneHeaderDataVO = buildManyToOneHeaderDataVO(recordSO, manyToOneSO);

			Number[] parentInstanceKeys = manyToOneHeaderDataDAO.insert(manyToOneHeaderDataVO);

			// Only a non-null first generated key replaces the instance ID, and only then are its
			// timestamps set. Otherwise the ID chosen before the insert stays.
			if ( (parentInstanceKeys != null) &&
				 (parentInstanceKeys.length > 0) &&
				 (parentInstanceKeys[0] != null) )
			{
				manyToOneSO.setID( parentInstanceKeys[0].longValue() );
				
				//Added time stamps to SO
				Date createdUpdated = new Date();				
				manyToOneSO.setTimestampCreated(createdUpdated);
				manyToOneSO.setTimestampUpdated(createdUpdated);				
			}
		}
		else
		{
			// An existing header is rewritten only when the instance is dirty. The flag is cleared
			// after the update, so an unchanged instance is not written again.
			if (manyToOneSO.isDirty())
			{
				manyToOneHeaderDataVO = buildManyToOneHeaderDataVO(		manyToOneHeaderDataVO,
																		manyToOneSO);
				manyToOneHeaderDataDAO.update(manyToOneHeaderDataVO);
                manyToOneSO.setDirty(false);
			}
		}



	}

	public boolean addManyToOneData(
							AConnection connection,
							RecordSO recordSO,
							ManyToOneSO manyToOneSO,
							OneToOneSO manyToOneFieldData,
							long headerDataID,
                            ApplicationSO applicationSO)

	  throws SQLException, Exception {

    	// Returns true only when the field was dirty and its row was then inserted or updated.
    	// Fields that are not dirty are skipped without any database access.
    	StatsUtil.setStartTime("UpdateInstanceCommand.addManyToOneData");
		boolean changed = false;
		//only process the item if it is new or if has actually changed in
		//this session

		if(manyToOneFieldData.isDirty()) {
			// The field row key is (header ID, record ID, user ID, field ID), so one field is
			// stored once per header.
			ManyToOneDataVO manyToOneDataVO =(ManyToOneDataVO)manyToOneDataDAO.
		  	getByPrimaryKey(
		  	new Number[] {	new Long(headerDataID),
							new Long(manyToOneFieldData.getRecordID()),
							new Integer(manyToOneFieldData.getUserID()),
							new Integer(manyToOneFieldData.getFieldID())

		  		        }

		  	);

			// When no row exists, a new one is inserted and its timestamps are copied onto the
			// instance.
			if(manyToOneDataVO == null) {
				manyToOneDataVO = buildManyToOneDataVO(
							recordSO,
							headerDataID,
							manyToOneFieldData
							);

				manyToOneDataDAO.insert(manyToOneDataVO);

				//Added times created/updated to SO
				manyToOneSO.setTimestampCreated(manyToOneDataVO.getTimestampCreated());
				manyToOneSO.setTimestampUpdated(manyToOneDataVO.getTimestampUpdated());

				// The file and GPS helpers run in both branches, but only after the field row has
				// been written.
				UtilCommandHelper.getInstance().addFileField(filesDAO, manyToOneFieldData, headerDataID, 
						recordSO, applicationSO);
                GPSCommandHelper.getInstance().addGPSField(connection, manyToOneFieldData);


				// The record's change state for this field takes the instance's own current change
				// state.
				recordSO.setChangeState(manyToOneSO.getScreenID(),headerDataID, manyToOneFieldData.getFieldID(), manyToOneSO.getChangeState(), true);
				changed = true;
			}
			else {
				manyToOneDataVO = buildManyToOneDataVO(					manyToOneDataVO,
																		manyToOneFieldData);
				manyToOneDataDAO.update(manyToOneDataVO);
                
			  	UtilCommandHelper.getInstance().addFileField(filesDAO, manyToOneFieldData, headerDataID, recordSO, applicationSO);
                GPSCommandHelper.getInstance().addGPSField(connection, manyToOneFieldData);
				recordSO.setChangeState(manyToOneSO.getScreenID(),headerDataID, manyToOneFieldData.getFieldID(), manyToOneSO.getChangeState(), true);
				changed = true;
			}
	        // The dirty flag is cleared only after every write above has returned. If one throws,
	        // the field stays dirty and is written again on the next run.
	        manyToOneFieldData.setDirty(false);
		}




		StatsUtil.printElapsedTime("UpdateInstanceCommand.addManyToOneData");
		return changed;
	}

	/**
	 * Get the next ManyToOneHeaderData ID from the database.
	 *
	 * @throws SQLException, Exception
	 * @return long nextID
	 */
	public long getNextManyToOneHeaderDataID() throws SQLException, Exception
	{
	  	// Delegates to the DAO; addManyHeaderData calls it only for instance IDs of 0 or -1.
	  	return manyToOneHeaderDataDAO.getNextManyToOneHeaderDataID();
	}


	/**
	 * Build a new ManyToOneDataVO object from the field data.
	 *
	 * @param recordSO RecordObject
	 * @param headerDataID
	 * @param oneToOneSO
	 */
	protected ManyToOneDataVO buildManyToOneDataVO(
						   RecordSO recordSO,
						   long headerDataID,
						   OneToOneSO oneToOneSO)
			  {


		// recordSO is not read. The first timestamp slot gets the current time and the other three
		// are null.
		return new ManyToOneDataVO(	headerDataID,
									oneToOneSO.getRecordID(),
									oneToOneSO.getUserID(),
									oneToOneSO.getFieldID(),
									oneToOneSO.getDataValue(),
									oneToOneSO.getDateValue(),
									oneToOneSO.getNote(),
									new Date(),
									null,
									null,
									null,
                                    true);

	}

	protected ManyToOneDataVO buildManyToOneDataVO(
						   ManyToOneDataVO manyToOneDataVO,
						   OneToOneSO manyToOneFieldData)
			  {


		// Only the data value, date value and note are copied. The key fields stay as loaded, and
		// the same object is changed in place and returned.
		manyToOneDataVO.setDataValue(manyToOneFieldData.getDataValue());
		manyToOneDataVO.setDateValue(manyToOneFieldData.getDateValue());
		manyToOneDataVO.setNote(manyToOneFieldData.getNote());

		return manyToOneDataVO;
	}


	protected ManyToOneHeaderDataVO buildManyToOneHeaderDataVO(RecordSO recordSO,
	 														ManyToOneSO manyToOneSO) {

		// Unlike updateManyHeaderData, all four timestamps are left null here. recordSO is not
		// read.
		return new ManyToOneHeaderDataVO (

							manyToOneSO.getID(),
							manyToOneSO.getRecordID(),
							manyToOneSO.getUserID(),
							manyToOneSO.getExternalHeaderID(),
							manyToOneSO.getStatus(),
							manyToOneSO.getScreenID(),
							manyToOneSO.getParentInstanceID(),
							manyToOneSO.getSortOrder(),
							null,
							null,
							null,
							null,
                            true);

	}

	protected ManyToOneHeaderDataVO buildManyToOneHeaderDataVO(ManyToOneHeaderDataVO manyToOneHeaderDataVO,
	 														ManyToOneSO manyToOneSO) {



		// Only the sort order and the external header ID are refreshed. Status, screen and parent
		// instance ID keep their stored values.
		manyToOneHeaderDataVO.setSortOrder(manyToOneSO.getSortOrder());
		manyToOneHeaderDataVO.setExternalHeaderId(manyToOneSO.getExternalHeaderID());

		return manyToOneHeaderDataVO;

	}
}
