/*
 * Writes an edited in-memory record back to the database through a set of DAOs that all share one
 * connection. execute reads the record, application, connection and optional flags from the
 * command parameters and loads the stored record header; if there is no header, nothing is
 * written. Otherwise it copies dirty index fields into a record index value object and writes
 * dirty one-to-one values. When UpdateInstances is true it also writes many-to-one instances,
 * their headers and values, and removes instances marked deleted through DeleteInstanceCommand. It
 * then stores the record index and flags GPS feature changes. The header is rewritten, and the
 * change table merged into the stored record changes, only when one of these steps set
 * isRecordChanged. Instance fields carry state from step to step within one synchronized execute,
 * and cleanUp clears the record, the application and the properties at the end.
 */
package fw.command;

import fw.command.helper.GPSCommandHelper;
import fw.command.helper.UtilCommandHelper;
import fw.connection.AConnection;
import fw.data.dao.AFilesDAO;
import fw.data.dao.AManyToOneDataDAO;
import fw.data.dao.AManyToOneHeaderDataDAO;
import fw.data.dao.AOneToOneDataDAO;
import fw.data.dao.ARecordChangesDAO;
import fw.data.dao.ARecordHeadersDAO;
import fw.data.dao.ARecordIndexesDAO;
import fw.data.dao.DAOFactory;
import fw.data.dao.IDataAccessObjectEx;
import fw.data.vo.ManyToOneDataVO;
import fw.data.vo.ManyToOneHeaderDataVO;
import fw.data.vo.OneToOneDataVO;
import fw.data.vo.RecordChangesVO;
import fw.data.vo.RecordHeadersVO;
import fw.data.vo.RecordIndexesVO;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.ManyToOneSO;
import fw.object.structure.NodeType;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.util.ApplicationConstants;
import fw.util.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * This Command is responsible for updating Record information in the database.
 * @see fw.object.structure.RecordSO
 */
public class UpdateRecordCommand extends Command
{

    /**
     * Stored change row for the current record and user, or null when none exists. It is read in
     * initRecordChanges when a reload is requested, otherwise in updateRecordChanges, which then
     * inserts or updates it.
     */
    protected RecordChangesVO             	recordChangesVO;
    /**
     * Index row for the current record. initRecordIndex loads it, or creates it when none is
     * stored; updateIndexValue writes slots into it; updateRecordIndex persists it.
     */
    protected RecordIndexesVO             	recordIndexVO;
	protected AConnection                 	_connection;
	protected ApplicationSO               	_currentApp;
	protected RecordSO                    	_currentRecord;
	/**
	 * Reset at the start of each execute. Any step that writes data or detects a header-level
	 * difference sets it, and that decides whether the header and record changes are saved.
	 */
	protected boolean                     	isRecordChanged;
	protected boolean                     	indexExists;
	/**
	 * Set when at least one dirty index field was copied into recordIndexVO, so the index row is
	 * written only when a value actually moved.
	 */
	protected boolean                     	indexChanged;
	/**
	 * Created lazily by initializeDAOFactory and then kept for the lifetime of this command
	 * object.
	 */
	protected DAOFactory                  	daoFactoryImpl;
	/**
	 * The DAOs below are created together on the first initializeDAOs call and reused afterwards;
	 * only their connection is rebound on each execute.
	 */
	protected ARecordHeadersDAO             recordHeaderDAO;
	protected AOneToOneDataDAO              oneToOneDataDAO;
	protected AManyToOneDataDAO             manyToOneDataDAO;
	protected AManyToOneHeaderDataDAO       manyToOneHeaderDataDAO;
	protected AFilesDAO                     filesDAO;
	protected ARecordIndexesDAO             recordIndexesDAO;
	protected ARecordChangesDAO             recordChangesDAO;
	/**
	 * Decides when the stored changes are fetched: TRUE fetches them before any data is written,
	 * FALSE or null fetches them only just before saving.
	 */
	protected Boolean                       reloadRecordChanges;
	/**
	 * When not TRUE, execute skips every many-to-one instance, including instances marked deleted.
	 */
	protected Boolean 						updateInstances;

	/*
	 * Constructor .
	 */
	public UpdateRecordCommand()
	{
		// Passes the fixed command name to the base Command.
		super("UPDATE_RECORD_COMMAND");
	}

	/*
	 * Initiates a DAO Factory in order to instantiate and serve the needed DAO than will be
	 * used to perform database operations
	 */
	protected void initializeDAOFactory()
	{
		// The factory is fetched only once; later calls keep the existing reference.
		if (daoFactoryImpl == null)
		{
			daoFactoryImpl = DAOFactory.getInstance();
		}
	}

	/**
	 * Runs the whole update and returns true whenever it finishes without an exception. The
	 * parameters RecordSO, ApplicationSO and AConnection must be set beforehand, because cleanUp
	 * clears all properties after every run.
	 */
	public boolean execute() throws SQLException, Exception
    {
	    // Locks this instance because every step passes its state through instance fields, so two
	    // overlapping calls on one object would mix up each other's records.
	    synchronized (this) 
		{
            isRecordChanged = false;
            _currentRecord  = (RecordSO) getParameter("RecordSO");
            _currentApp     = (ApplicationSO) getParameter("ApplicationSO");
            _connection     = (AConnection) getParameter("AConnection");
            // The second argument is the fallback passed to getParameter, so the three flags read
            // here default to TRUE.
            reloadRecordChanges = (Boolean) getParameter("ReloadRecordChanges",Boolean.TRUE);
            
            updateInstances = (Boolean) getParameter("UpdateInstances", Boolean.TRUE);
			
            Boolean updateCalendaring = (Boolean) getParameter("UpdateCalendaring", Boolean.TRUE);
            
            // Must come before getRecordHeader, which relies on recordHeaderDAO being created and
            // bound to this connection.
            initializeDAOs(_connection);

            RecordHeadersVO recordHeaderVO = getRecordHeader(_currentRecord);

			// A missing stored header means the record is not persisted yet. No data, index or
			// change rows are written, and only cleanUp runs.
			if (recordHeaderVO != null)
            {
                indexExists = _currentApp.hasIndexes();
                indexChanged = false;
                if (indexExists)
                {
                    // Loads or creates recordIndexVO before the loop below, because
                    // updateIndexValue writes straight into it.
                    initRecordIndex(recordIndexesDAO, _currentRecord, _currentApp);
                }			    
                // Gives the record its change table before any data step calls setChangeState on
                // it.
                initRecordChanges();
                
                if (indexExists)
                {
                    // The application provides three date, three text and three numeric index
                    // slots, and an unused slot yields a null field that updateIndexFieldValue
                    // skips. This loop must run before addOneToOneSOs, because that method clears
                    // the dirty flags the loop relies on.
                    for (int i = 0; i < 3; i++)
                    {
                        FieldSO field = _currentApp.getDateIndexFields()[i];
                        if (updateIndexFieldValue(field))
                            indexChanged = true;
                        
                        field = _currentApp.getTextIndexFields()[i];
                        if (updateIndexFieldValue(field))
                            indexChanged = true;

                        field = _currentApp.getNumericIndexFields()[i];
                        if (updateIndexFieldValue(field))
                            indexChanged = true;
                    }
                }
                // obtain one to one data values
                addOneToOneSOs(_currentRecord.getOneToOneSOs()); 

                // obtain many to one data values if necessary
				if (updateInstances != null && updateInstances.booleanValue())
				{
					// populate all manytoone data values
					addManyToOneSOs(_currentRecord);
				}

                // if change, update record index fields on db
                if (indexExists && indexChanged)
                {
                    // Skipped when no index field was dirty, so an unchanged index row is never
                    // rewritten.
                    updateRecordIndex(recordIndexesDAO,_currentRecord,_currentApp);
                }

	            // Storage hook, which is empty here; checkGPSFeatures then records which fields
	            // the changed features belong to.
	            addGPSFeatures(_currentRecord.getGPSFeatures());
				if (checkGPSFeatures(_currentRecord.getGPSFeatures()))
                {
                    isRecordChanged = true;
                }
                
                // update calendaring information if requested
                if (updateCalendaring != null && updateCalendaring.booleanValue())
                    updateCalendaringInfo();
                
                // update status if changed
                if ((_currentRecord.getChangeState() == RecordSO.CHANGE_STATE_CHANGED) && !_currentRecord.getStatus().equals(recordHeaderVO.getStatus()))
                    isRecordChanged = true; 
                
                // update record type if changed
                if (_currentRecord.getChangeState() != RecordSO.CHANGE_STATE_UNCHANGED)
                {
                	// The external ID is compared whenever the record is not unchanged, which
                	// includes new records. The status check above applies only to the changed
                	// state.
                	if(!recordHeaderVO.getExternalRecordID().equals(_currentRecord.getExternalRecordID()))
                		isRecordChanged = true;
                }
                
				if (isRecordChanged)
				{
				    // The stored header object is refreshed from the record by UtilCommandHelper
				    // and then written, so columns the helper does not set keep their stored
				    // values.
				    recordHeaderVO = UtilCommandHelper.getInstance().buildRecordHeaderVO(recordHeaderVO,_currentRecord);
				    recordHeaderDAO.update(recordHeaderVO);
                    // update aggregate information
                    updateRecordChanges();
				}
			}
            // Runs on both branches, so the record, the application and the parameters never
            // survive into the next execute.
            cleanUp();
        }
        return true;
	}

    
    /**
     * Cleanup temp records 
     */
	private void cleanUp()
	{
		// Only the per-call references are dropped. The connection field and the DAOs stay set
		// until the next execute rebinds them.
		_currentRecord = null;
		_currentApp    = null;
		// Clearing the properties means the caller must supply every parameter again before the
		// next execute.
		_commandProperties.clear();
	}

	/**
	 * This method is responsible to evaluate if the value of the index field changed
	 * by checking the dirty flag of its data value. If dirty, the value is copied
	 * to the record index.
	 * 
	 * @param oneToOneFieldSO The index field whose data value potentially will be added to the Record Index
	 * @return TRUE in case of the data value is dirty and was successful added FALSE otherwise
	 */
	private boolean updateIndexFieldValue(FieldSO oneToOneFieldSO)
	{
        // Looks only at instance 0 of the field, which is the one-to-one value. A clean value or a
        // missing value returns false.
        boolean success = false;
        if (oneToOneFieldSO != null)
        {
            OneToOneSO ot1SO = _currentRecord.findOneToOneSO(oneToOneFieldSO.getId(),0);
            if (ot1SO != null && ot1SO.isDirty())
            {
                // verify if the record being updated already has this index field populated
                int recIndexPos = _currentApp.getFieldIndexPos(oneToOneFieldSO.getId());
                // getFieldIndexPos returns -1 for a field that holds no index slot. Any other
                // value is the slot position 0 to 8 that updateIndexValue expects.
                if (recIndexPos != -1)
                {
                    updateIndexValue(recIndexPos, ot1SO);
                    // Returns true even when updateIndexValue logged a number parse failure and
                    // left the slot as it was.
                    success = true;
                }
            }
        }
        return success;
	}
    
    /**
     * Loads the record changes stored in the database, when requested, and sets them
     * on the current record. An empty table is set if none are stored.
     */
    protected void initRecordChanges() throws SQLException,Exception
    {
        // Skipped when a reload is not requested; updateRecordChanges then fetches the row itself.
        if (reloadRecordChanges != null && reloadRecordChanges.booleanValue()) 
        {
            if (recordChangesDAO != null)
                recordChangesVO = (RecordChangesVO) recordChangesDAO.getByRecordUserID(_currentRecord.getID(), _currentRecord.getUserID());            
            Hashtable changeVec = null;
            // When no row is stored, the record gets an empty table instead of null, so
            // updateRecordChanges still runs for it.
            if (recordChangesVO == null)
            {
                changeVec = new Hashtable();
            }
            else
            {
                changeVec = (Hashtable) recordChangesVO.getChangeStateVector();
            }
            _currentRecord.setRecordChanges(changeVec);
        }
    }
    
    /**
     * This method is responsible to Update or Insert record changes. The changes are
     * inserted if none are stored in the database yet, otherwise they are merged
     * with the stored ones.
     */
    protected void updateRecordChanges() throws SQLException,Exception
    {
        // Does nothing without a changes DAO or when the record has no change table, for example
        // when no reload happened and the caller never set one.
        if (recordChangesDAO != null && _currentRecord.getRecordChanges() != null)
        {
            // Fetches the row only when initRecordChanges did not, so a reloaded row is not read
            // twice.
            if (reloadRecordChanges == null || !reloadRecordChanges.booleanValue())
            {
                recordChangesVO = (RecordChangesVO) recordChangesDAO.getByRecordUserID( _currentRecord.getID() , _currentRecord.getUserID());
            }
            if (recordChangesVO == null)
            {
                // A record whose state is anything other than NEW is stored with the state
                // CHANGED.
                String changeState = "NEW";
                if (_currentRecord.getChangeState() != RecordSO.CHANGE_STATE_NEW)
                    changeState = "CHANGED";
               
                recordChangesVO = new RecordChangesVO(-1,_currentRecord.getID(),_currentRecord.getUserID(),
                    changeState,_currentRecord.getRecordChanges(),null,null,null,null,true); 
                recordChangesDAO.insert(recordChangesVO);
            }    
            else
            {
				// The stored table is passed first and the record's current table second. The
				// merged result replaces the stored vector.
				Hashtable changeStateVector = UtilCommandHelper.combineHashtable((Hashtable) recordChangesVO.getChangeStateVector(),_currentRecord.getRecordChanges());
                recordChangesVO.setChangeStateVector(changeStateVector);
                recordChangesDAO.update(recordChangesVO);
            }
        }
    }

	/**
	 * Hook for storing the GPS features of the record; does nothing here.
	 */
    protected void addGPSFeatures(List featureVector) throws SQLException, Exception
	{
	}
	
    /**
     * Walks the record's own GPS feature list, which execute also passes in as featureVector.
     * Returns true when any feature in the changed state maps to a known field, whether or not
     * that field has a parent screen.
     */
    protected boolean checkGPSFeatures(List featureVector) throws SQLException, Exception
    {
        boolean updateRecord = false;
        
        if (_currentRecord.getGPSFeatures() != null)
        {
            //update feature changed state
	        Iterator itFeatures = _currentRecord.getGPSFeatures().iterator();
	        while (itFeatures.hasNext())
	        {
	            GPSFeatureSO featureSO = (GPSFeatureSO) itFeatures.next();
	            if (featureSO.getChangeState() == ApplicationConstants.STATE_CHANGED)
	            {
	                FieldSO field = (FieldSO)_currentApp.findNode(featureSO.getFieldId(),NodeType.TYPE_FIELD);
                    if (field != null)
                    {
                        ScreenSO screen = field.getParentScreen();
                        if (screen != null)
                        {
                            // A one-to-one screen records the change against instance 0 with a
                            // false flag. Any other screen type uses the feature's MTOHDId as the
                            // instance with a true flag.
                            if (screen.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE)
                                _currentRecord.setChangeState(screen.getId(),0,field.getId(),ApplicationConstants.STATE_CHANGED,false);
                            else
                                _currentRecord.setChangeState(screen.getId(),featureSO.getMTOHDId(),field.getId(),ApplicationConstants.STATE_CHANGED,true);
                        }
                        updateRecord = true;
                    }
	            }
	        }
        }
        return updateRecord;
    }

	/**
	 * Inserts or updates the dirty one to one data values of the record.
	 */
	public void addOneToOneSOs(Collection values) throws SQLException, Exception
	{
		// A null collection does nothing; clean values are skipped.
		if (values != null)
		{
			Iterator i = values.iterator();
			while (i.hasNext())
			{
				OneToOneSO dataSO = (OneToOneSO) i.next();
				if (dataSO.isDirty())
				{
					FieldSO field = (FieldSO)_currentApp.findNode(dataSO.getFieldID(),NodeType.TYPE_FIELD);
					// An unknown field is logged and skipped while its value stays dirty, so it is
					// neither saved nor counted as a change.
					if (field == null)
					{
						Logger.error("UpdateRecordCommand: field with ID " + dataSO.getFieldID() + " not found");
						continue;
					}

					// Key order is record ID, user ID, field ID, which matches the boxed types
					// that the DAO lookup receives.
					OneToOneDataVO dataVO = (OneToOneDataVO) oneToOneDataDAO.getByPrimaryKey(new Number[]{new Long(dataSO.getRecordID()),new Integer(dataSO.getUserID()),new Integer(dataSO.getFieldID())});   
					if (dataVO == null)
					{
						dataVO = buildOneToOneDataVO(dataSO);
						oneToOneDataDAO.insert(dataVO);
						// On insert the file helper runs for every field type, whereas the update
						// branch below calls it only for file, sketch and signature fields.
						addFileField(filesDAO,dataSO,0,_currentRecord,_currentApp);
					}
					else
					{
						buildOneToOneDataVO(dataVO, dataSO);
						oneToOneDataDAO.update(dataVO);
						if (field.getTypeId() == ApplicationConstants.FIELD_TYPE_FILE || field.getTypeId() == ApplicationConstants.FIELD_TYPE_SKETCH || field.getTypeId() == ApplicationConstants.FIELD_TYPE_SIGNATURE)
						{
							addFileField(filesDAO,dataSO,0,_currentRecord,_currentApp);
						}
						else if (field.getTypeId() == ApplicationConstants.FIELD_TYPE_GPS)
                        {
                            // GPS data is passed to the GPS helper only on the update branch.
                            GPSCommandHelper.getInstance().addGPSField(_connection,dataSO);
						}
							
					}
					// Clearing the flag stops a later execute on the same record from writing this
					// value again.
					dataSO.setDirty(false);

					isRecordChanged = true;
					ScreenSO screen = field.getParentScreen();
					//update field changed state
					if (screen != null && screen.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE)
					{
						// Only fields on one-to-one screens get a change-state entry here.
						// Many-to-one fields are recorded in addManyToOneSOs instead.
						_currentRecord.setChangeState(screen.getId(),0,field.getId(),ApplicationConstants.STATE_CHANGED,false);
					}
					
				}
			}
		}
	}
	
	protected OneToOneDataVO buildOneToOneDataVO(OneToOneSO dataSO)
	{
        // Builds a new row from the value's data, date and note. The four nulls and the true flag
        // are passed as they are for every insert.
        return new OneToOneDataVO(dataSO.getRecordID(),dataSO.getUserID(),dataSO.getFieldID(),dataSO.getDataValue(),dataSO.getDateValue(),dataSO.getNote(),null,null,null,null,true);
	}
	
	protected OneToOneDataVO buildOneToOneDataVO(OneToOneDataVO dataVO, OneToOneSO dataSO)
	{
        // Copies only the data, date and note onto the stored row, so the row's other columns stay
        // as loaded.
        dataVO.setDataValue(dataSO.getDataValue());
        dataVO.setDateValue(dataSO.getDateValue());
        dataVO.setNote(dataSO.getNote());
        return dataVO;
	}

	/**
	 * The record's top-level list holds header objects, and each header groups instances of one
	 * screen. Instances marked deleted are only collected during the loops and are removed after
	 * both loops have finished walking the lists.
	 */
	public void addManyToOneSOs(RecordSO recordSO) throws SQLException, Exception
	{
		long getManyHeaderSO_ExecutionTime = 0;
		
		List manyHeaderSOs = recordSO.getManyToOneSOs();
		// ArrayList that will be used to add the instances marked to be deleted
		List instancesToDelete = new ArrayList();
		
		if (manyHeaderSOs != null)
		{
			int numberMtoHdSO = manyHeaderSOs.size();
			for (int i = 0; i < numberMtoHdSO; i++)
			{
				long initTime = System.currentTimeMillis();
				ManyToOneSO manyHeaderSO = (ManyToOneSO) manyHeaderSOs.get(i);
				long executionTime = System.currentTimeMillis() - initTime;
				getManyHeaderSO_ExecutionTime += executionTime;
				// Adds all the dirty instances. If one these instances is marked as
				// deleted it should be deleted.
				List manyInstancesSOs = manyHeaderSO.getManyToOneSOs();
				for (int j = 0; j < manyInstancesSOs.size(); j++)
				{
					ManyToOneSO manyToOneSO = (ManyToOneSO) manyInstancesSOs.get(j);
					if (manyToOneSO.isMarkedDeleted())
					{
						instancesToDelete.add(manyToOneSO);
					}
					else
					{
						boolean updateMTOHD = false;
						boolean changed = false;
						// This is the ID before any header write. It is read again after
						// addManyToOneHeaderData, which can assign a new ID.
						long datHdId = manyToOneSO.getID();
						// An instance with values reaches addManyToOneHeaderData only if at least
						// one value is dirty. An instance without values always reaches it.
						if (!manyToOneSO.getOneToOneSOs().isEmpty())
						{
							// Updates the dirty data values for the current instance
							Iterator iterator = manyToOneSO.getOneToOneSOs().iterator();
							while (iterator.hasNext())
							{
								OneToOneSO dataSO = (OneToOneSO) iterator.next();
								if ( dataSO.isDirty())
								{
									if (!updateMTOHD)
									{
										// The header is written at most once per instance, on the
										// first dirty value. Later values reuse the ID it settled
										// on.
										changed = addManyToOneHeaderData(recordSO,manyToOneSO,manyHeaderSO);
										datHdId = manyToOneSO.getID();
										updateMTOHD = true;
									}
									boolean fieldChanged = addManyToOneData(dataSO,datHdId);
									// The OR keeps changed true once the header or any value has
									// produced a write.
									changed |= fieldChanged;
                                    if (fieldChanged)
                                    {
                                        // The change entry uses the instance's own change state,
                                        // which is NEW right after a header insert.
                                        _currentRecord.setChangeState(manyHeaderSO.getScreenID(),manyToOneSO.getID(),dataSO.getFieldID(),manyToOneSO.getChangeState(),true);
                                    }
								}
							}			
						}
						else
						{
							// If oneToOneSOs is empty the current instance has to be updated
							changed =  addManyToOneHeaderData(recordSO,manyToOneSO,manyHeaderSO);
						}
						// Marks the instance changed after its writes and flags the record so that
						// execute saves the header.
						if (changed)
						{
							manyToOneSO.setChangeStateChanged();
							isRecordChanged = true;
						}
					}
				}
			}	
		}
		
		// Deletes the instances that are marked as deleted
		if (instancesToDelete.size() > 0)
		{
			// One delete command is reused for all instances; only the InstanceID parameter
			// changes between calls.
			DeleteInstanceCommand mtoDeleteCommand = new DeleteInstanceCommand();
			mtoDeleteCommand.addProperty("RecordSO",recordSO);
			mtoDeleteCommand.addProperty("AConnection", _connection);
			// The delete command must not update the record changes
			mtoDeleteCommand.addProperty("UpdateRecordChanges",new Boolean(false));
			for (int i = 0; i < instancesToDelete.size(); i++)
			{
				ManyToOneSO manyInstanceToDelete = (ManyToOneSO) instancesToDelete.get(i);
				Logger.finest("Deleting instance :" + manyInstanceToDelete.getID() + " marked as deleted");
				mtoDeleteCommand.addLongParameter("InstanceID", manyInstanceToDelete.getID());
				mtoDeleteCommand.execute();
			}
			// Any deletion counts as a record change, even when no other data was written.
			isRecordChanged = true;
		}
	}

	/**
	 * Inserts or updates one instance header and returns true when it wrote one. When no row is
	 * stored, an instance ID of 0 or -1 gets a new ID from the DAO, and a first generated key
	 * returned by insert overrides it. For example, ID 0 might become 41 from the sequence and
	 * then the insert's key. The instance then gets state NEW. A stored row is updated only when
	 * the instance is dirty. Afterwards, each child many field on the header's screen gets an
	 * empty level-1 instance whose parent is this instance, unless one already exists.
	 */
	public boolean addManyToOneHeaderData(RecordSO recordSO,ManyToOneSO mtoSO, ManyToOneSO mtohSO)
	throws SQLException, Exception
	{
		boolean instanceChanged  = false;
		ManyToOneHeaderDataVO mthVO = getManyHeader(recordSO,mtoSO);
		if (mthVO == null)
		{
		    if (mtoSO.getID() == 0 || mtoSO.getID() == -1)
		    {
			    mtoSO.setID(getNextManyToOneHeaderDataID());
			    Logger.finest("addManyToOneHeaderData: creating new ID " + mtoSO.getID());
		    }
		    else
		    {
			    Logger.finest("addManyToOneHeaderData: using existing ID " + mtoSO.getID());
		    }
			mthVO = buildManyToOneHeaderDataVO(mtoSO);
			Number[] values = manyToOneHeaderDataDAO.insert(mthVO);
			if (values != null && values.length > 0 && values[0] != null)
			{
				mtoSO.setID(values[0].longValue());				
			}
			mtoSO.setChangeState(ApplicationConstants.STATE_NEW);
			instanceChanged = true;
		}
		else
		{
			if (mtoSO.isDirty())
			{
				mthVO = buildManyToOneHeaderDataVO(mthVO, mtoSO);
				manyToOneHeaderDataDAO.update(mthVO);
				mtoSO.setDirty(false);
				instanceChanged = true;
			}
		}

		//Create and add many objects linked to the instance
		ScreenSO screenSO = (ScreenSO)_currentApp.findNode(mtohSO.getScreenID(),NodeType.TYPE_SCREEN);
		if (screenSO != null)
		{
			List manyFieldSOs = screenSO.getChildManyFields();
			for (int k = 0; manyFieldSOs != null && k < manyFieldSOs.size(); k++)
			{
				FieldSO fieldSO = (FieldSO) manyFieldSOs.get(k);
				// The first child node of a many field is read as its child screen, and that
				// screen ID identifies the child instance.
				int screenID = ((ScreenSO)fieldSO.getFirstChild()).getId();
				fieldSO.getId();
				ManyToOneSO mtoMany = recordSO.findParentSO(mtoSO.getID(),screenID);
				if (mtoMany == null)
				{
					mtoMany = new ManyToOneSO(RecordSO.LEVEL_1);
					mtoMany.setRecordID(mtoSO.getRecordID());
					mtoMany.setUserID(mtoSO.getUserID());
					mtoMany.setParentInstanceID(mtoSO.getID());
					mtoMany.setScreenID(screenID);
					// The placeholder child is not dirty, so it creates no rows until one of its
					// values changes.
					mtoMany.setDirty(false);
					recordSO.addManyToOneSO(mtoMany);
				}
			}		
		}
		return instanceChanged;
	}

	protected ManyToOneHeaderDataVO buildManyToOneHeaderDataVO(ManyToOneSO mtoSO)
	{
        // Builds a complete header row from the instance, including its parent instance ID and
        // sort order.
        return new ManyToOneHeaderDataVO(mtoSO.getID(),mtoSO.getRecordID(),mtoSO.getUserID(),mtoSO.getExternalHeaderID(), mtoSO.getStatus(),mtoSO.getScreenID(),mtoSO.getParentInstanceID(),mtoSO.getSortOrder(),null,null,null,null,true);
	}
	
	protected ManyToOneHeaderDataVO buildManyToOneHeaderDataVO(ManyToOneHeaderDataVO mthVO, ManyToOneSO mtoSO)
	{
        // An update changes only the sort order, the external header ID and the status; the screen
        // and parent links stay as stored.
        mthVO.setSortOrder(mtoSO.getSortOrder());
        mthVO.setExternalHeaderId(mtoSO.getExternalHeaderID());
        mthVO.setStatus(mtoSO.getStatus());
        return mthVO;
	}
	
	public long getNextManyToOneHeaderDataID() throws SQLException, Exception
	{
		// Delegates ID generation to the header DAO.
		return manyToOneHeaderDataDAO.getNextManyToOneHeaderDataID();
	}

	/**
	 * Returns true when a row was written. A missing row is inserted; a stored row is updated only
	 * when the value is dirty. Both paths hand the value to the file helper and the GPS helper
	 * whatever the field type, then clear the dirty flag.
	 */
	public boolean addManyToOneData(OneToOneSO dataSO,long datHdId) throws SQLException, Exception
	{
		// Key order is instance ID, record ID, user ID, field ID.
		ManyToOneDataVO dataVO = (ManyToOneDataVO)manyToOneDataDAO.getByPrimaryKey(new Number[]{new Long(datHdId),new Long(dataSO.getRecordID()),new Integer(dataSO.getUserID()),new Integer(dataSO.getFieldID())});
		boolean changed = false;
		if (dataVO == null)
		{
			dataVO = buildManyToOneDataVO(datHdId,dataSO);
			manyToOneDataDAO.insert(dataVO);
            addFileField(filesDAO,dataSO,datHdId,_currentRecord,_currentApp);
            GPSCommandHelper.getInstance().addGPSField(_connection,dataSO);
			dataSO.setDirty(false);
			changed = true;
		}
		else if (dataSO.isDirty())
		{
			dataVO = buildManyToOneDataVO(dataVO,dataSO);
			manyToOneDataDAO.update(dataVO);
            addFileField(filesDAO,dataSO,datHdId,_currentRecord,_currentApp);
            GPSCommandHelper.getInstance().addGPSField(_connection,dataSO);
			dataSO.setDirty(false);
			changed = true;
		} 
		return changed;
	}
	
	protected ManyToOneDataVO buildManyToOneDataVO(long datHdId,OneToOneSO dataSO)
	{
        return new ManyToOneDataVO(datHdId,dataSO.getRecordID(),dataSO.getUserID(),dataSO.getFieldID(),dataSO.getDataValue(),dataSO.getDateValue(),dataSO.getNote(),null,null,null,null,true); 
	}
	
	protected ManyToOneDataVO buildManyToOneDataVO(ManyToOneDataVO dataVO,OneToOneSO dataSO)
	{
        dataVO.setDataValue(dataSO.getDataValue());
        dataVO.setDateValue(dataSO.getDateValue());
        dataVO.setNote(dataSO.getNote());
        return dataVO;
	}

	/**
	 * Only loads or creates the index object; nothing is written until updateRecordIndex.
	 */
	public void initRecordIndex(ARecordIndexesDAO recordIndexesDAO,RecordSO record,ApplicationSO currentApp)
	throws SQLException,Exception
	{
	    //first time update, initialize record index
	    recordIndexVO = (RecordIndexesVO) recordIndexesDAO.getByRecordUserID(record.getID(), record.getUserID());   
	  	if (recordIndexVO == null)
		{
	  		recordIndexVO = new RecordIndexesVO();		    
		}	        
	}

	public void updateRecordIndex(ARecordIndexesDAO recordIndexesDAO,RecordSO record,ApplicationSO currentApp)
	throws SQLException,Exception
	{
	   
	    //first time update, insert record index
		if (recordIndexVO.getId() == -1)
		{
		    recordIndexVO.setRecordId(record.getID());
		    recordIndexVO.setUserId(record.getUserID());
		    recordIndexVO.setActive(true);
		    recordIndexesDAO.insert(recordIndexVO);
		}
        else
        {
	        recordIndexesDAO.update(recordIndexVO);
        }
	}
	
	/**
	 * Builds all index slots from the record's current values, unlike execute, which copies only
	 * dirty fields. The index arrays hold field IDs with -1 for an unused slot. The numeric array
	 * drives the loop, so it must be non-null and no longer than 3, and the text and date arrays
	 * must be at least as long. If all three arrays are empty, nothing is written.
	 */
	public static void addRecordIndex(ARecordIndexesDAO recordIndexesDAO,RecordSO record,ApplicationSO currentApp)
	throws SQLException,Exception
	{
		int[] indexNumeric = currentApp.getNumericIndexes();
		int[] indexTextual = currentApp.getTextIndexes();
		int[] indexDate = currentApp.getDateIndexes();
		
		RecordIndexesVO recIndexVO = (RecordIndexesVO) recordIndexesDAO.getByRecordUserID(record.getID(), record.getUserID());   

		Double[] indexNum = new Double[3];
		String[] indexTex = new String[3];
		Date[] indexDat = new Date[3];
		
		// Update the record index according to the current application
		if (!isEmpty(indexNumeric) || !isEmpty(indexTextual) || !isEmpty(indexDate))
		{
			for (int i = 0; i < indexNumeric.length; i++)
			{
				Object number;
				if (indexNumeric[i] != -1)
				{
					number = record.getFieldValue(indexNumeric[i],0);
					
					// A Double is kept as it is and a String is parsed, so "7.5" gives 7.5. Any
					// other type leaves the slot null.
					if (number instanceof Double)
					{
						indexNum[i] = ((Double)number);						
					}
					else if (number instanceof String)
					{
						number = (String)number;
						indexNum[i] = new Double((String)number);						
					}
					
				}
				
				if (indexTextual[i] != -1)
				{
					//choose from the oneToOneSO list
					indexTex[i] = (String)record.getFieldValue(indexTextual[i],0);					
				}
				
				if (indexDate[i] != -1)
				{
					indexDat[i] = record.getDateValue(indexDate[i],0);
				}
			}

			// With no stored row, a full row is inserted with ID -1. Otherwise all nine slots are
			// overwritten, including with nulls.
			if (recIndexVO == null)
			{
				recordIndexesDAO.insert(new RecordIndexesVO(-1,record.getID(),record.getUserID(),indexTex[0],indexTex[1],indexTex[2],indexNum[0],indexNum[1],indexNum[2],indexDat[0],indexDat[1],indexDat[2],null,null,null,null,true));
			}
			else
			{
				recIndexVO.setIndexTextValue1(indexTex[0]);	
				recIndexVO.setIndexTextValue2(indexTex[1]);
				recIndexVO.setIndexTextValue3(indexTex[2]);
				recIndexVO.setIndexDate1(indexDat[0]);
				recIndexVO.setIndexDate2(indexDat[1]);
				recIndexVO.setIndexDate3(indexDat[2]);
				recIndexVO.setIndexNumericValue1(indexNum[0]);
				recIndexVO.setIndexNumericValue2(indexNum[1]);
				recIndexVO.setIndexNumericValue3(indexNum[2]);
				recordIndexesDAO.update(recIndexVO);
			}
		}
	}
	
	/**
	 * @param value
	 * @return TRUE if the array is null or holds only null elements
	 */
	public static boolean isEmpty(Object[] value)
	{
		boolean empty = true;
		if ((value != null))
		{
			for (int i = 0; i < value.length; i++)
			{
				if (value[i] != null)
				{
					empty = false;
					break;
				}
			}
		}
		return empty;
	}	
	
	/**
	 * @param value
	 * @return TRUE if the array is null or holds only -1 elements
	 */
	public static boolean isEmpty(int[] value)
	{
		boolean empty = true;
		if ((value != null))
		{
			for (int i = 0; i < value.length; i++)
			{
				// -1 marks an unused slot, so {-1,-1,-1} is empty and {-1,12,-1} is not.
				if (value[i] != -1)
				{
					empty = false;
					break;
				}
			}
		}
		return empty;
	}
		/**
	 * Initializes all the Data Access Objects that will be used in order to 
	 * perform database operations
	 * All DAO initialized here use same Connection 
	 */
	protected void initializeDAOs(AConnection connection)
	{
		// Initialize the DAO layer in case there are none already instantiated
		initializeDAOFactory();
		// recordHeaderDAO stands in for the whole set: if it exists, all seven DAOs are assumed to
		// have been created together.
		if(recordHeaderDAO == null)
		{
			// Create the Data Access Objects that will be used in order to perform database operations
		    recordHeaderDAO        = (ARecordHeadersDAO) daoFactoryImpl.getDAOImpl("RecordHeadersDAO",connection);
		    oneToOneDataDAO        = (AOneToOneDataDAO) daoFactoryImpl.getDAOImpl("OneToOneDataDAO",connection);
		    manyToOneDataDAO       = (AManyToOneDataDAO) daoFactoryImpl.getDAOImpl("ManyToOneDataDAO",connection);
		    manyToOneHeaderDataDAO = (AManyToOneHeaderDataDAO) daoFactoryImpl.getDAOImpl("ManyToOneHeaderDataDAO",connection);
		    recordIndexesDAO       = (ARecordIndexesDAO) daoFactoryImpl.getDAOImpl("RecordIndexesDAO",connection);
            filesDAO               = (AFilesDAO) daoFactoryImpl.getDAOImpl("FilesDAO",connection);
            recordChangesDAO       = (ARecordChangesDAO) daoFactoryImpl.getDAOImpl("RecordChangesDAO",connection);
		}

        //RecordHeadersDAO
		if (recordHeaderDAO instanceof IDataAccessObjectEx)
		{
			((IDataAccessObjectEx)recordHeaderDAO).setConnection(connection);
		} 
        //OneToOneDataDAO
        if (oneToOneDataDAO instanceof IDataAccessObjectEx)
        {
            ((IDataAccessObjectEx)oneToOneDataDAO).setConnection(connection);
        } 
        //ManyToOneDataDAO
        if (manyToOneDataDAO instanceof IDataAccessObjectEx)
        {
            ((IDataAccessObjectEx)manyToOneDataDAO).setConnection(connection);
        } 
        //ManyToOneHeaderDataDAO
        if (manyToOneHeaderDataDAO instanceof IDataAccessObjectEx)
        {
            ((IDataAccessObjectEx)manyToOneHeaderDataDAO).setConnection(connection);
        } 
        //RecordIndexesDAO
        if (recordIndexesDAO instanceof IDataAccessObjectEx)
        {
            ((IDataAccessObjectEx)recordIndexesDAO).setConnection(connection);
        } 
        //FilesDAO
        if (filesDAO instanceof IDataAccessObjectEx)
        {
            ((IDataAccessObjectEx)filesDAO).setConnection(connection);
        } 
        //RecordChangesDAO
        if (recordChangesDAO instanceof IDataAccessObjectEx)
        {
            ((IDataAccessObjectEx)recordChangesDAO).setConnection(connection);
        }
	}
    
    /**
     * Updates the value in the appropriate field of the record index.
     * @param pos Position of the field in the recordIndexVO that must be updated.
     * @param ot1SO ot1SO whose data must be copied to the appropriate field in the recordIndexVO
     */
    protected void updateIndexValue(int pos,OneToOneSO ot1SO)
    {
        // Positions 0 to 2 are text slots, 3 to 5 date slots that take the date value, and 6 to 8
        // numeric slots parsed from the data value. For example, "12" at position 7 sets the
        // second numeric slot to 12.0, and a null data value sets it to null.
        String dataValue = ot1SO.getDataValue();
        try
        {
            switch (pos)
            {
            case 0:
                recordIndexVO.setIndexTextValue1(dataValue);
                break;
                
            case 1:
                recordIndexVO.setIndexTextValue2(dataValue);
                break;
                
            case 2:
                recordIndexVO.setIndexTextValue3(dataValue);
                break;
                
            case 3:
                recordIndexVO.setIndexDate1(ot1SO.getDateValue());
                break;
            
            case 4:
                recordIndexVO.setIndexDate2(ot1SO.getDateValue());
                break;
            
            case 5:
                recordIndexVO.setIndexDate3(ot1SO.getDateValue());
                break;
                
            case 6:
                Double iNumVal = (dataValue != null) ? new Double(dataValue) : null;
                recordIndexVO.setIndexNumericValue1(iNumVal);
                break;
                
            case 7:
                iNumVal = (dataValue != null) ? new Double(dataValue) : null;
                recordIndexVO.setIndexNumericValue2(iNumVal);
                break;
                
            case 8:
                iNumVal = (dataValue != null) ? new Double(dataValue) : null;
                recordIndexVO.setIndexNumericValue3(iNumVal);
                break;
            }
        }
        catch (Exception e)
        {
            // A failed parse, such as "abc" at a numeric position, is logged here. The slot keeps
            // its previous value and execution continues.
            Logger.error(e);
        }
    }
    
    /**
     * Hook for updating calendaring information; does nothing here.
     * @throws Exception
     */
    protected void updateCalendaringInfo() throws Exception
    {
    }
    
    protected RecordHeadersVO getRecordHeader(RecordSO record) throws Exception
    {
    	// Key order is record ID as a Long and user ID as an Integer.
    	return (RecordHeadersVO) recordHeaderDAO.getByPrimaryKey(new Number[]{new Long(record.getID()),new Integer(record.getUserID())});
    }
    
    protected void addFileField(AFilesDAO filesDAO,OneToOneSO oneToOneSO,long instanceID,RecordSO recordSO,ApplicationSO applicationSO) throws SQLException, Exception
    {
        // Delegates file handling to the shared helper so that subclasses can override it.
        UtilCommandHelper.getInstance().addFileField(filesDAO,oneToOneSO,instanceID,recordSO,applicationSO);
    }
    
    protected ManyToOneHeaderDataVO getManyHeader(RecordSO record,ManyToOneSO instance) throws Exception
    {
        // Key order is instance ID, record ID, user ID. A new instance with ID 0 or -1 normally
        // finds no row, which sends addManyToOneHeaderData down the insert path.
        return (ManyToOneHeaderDataVO)manyToOneHeaderDataDAO.getByPrimaryKey(new Number[]{new Long(instance.getID()),new Long(instance.getRecordID()),new Integer(instance.getUserID())});
    }

}
