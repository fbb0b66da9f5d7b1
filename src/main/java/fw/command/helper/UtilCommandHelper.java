/*
 * Loads and saves the stored data behind a record of a form-style application. This covers the
 * header row, single field values, repeating "many-to-one" screen instances with their field
 * values, attached files, merged change tracking, group profile permissions and calendar start and
 * end dates. Most operations come as overloads: one takes no connection or an AConnection and gets
 * DAOs from the lazily cached DAOFactory, then delegates to an overload that takes the DAOs
 * directly. loadRecordData runs the read path in a fixed order: change tracking first, then single
 * values, then many-to-one containers, each value filled with file contents and the change state
 * the record reports for it. On the write path, addFileField turns a File, byte array, image
 * holder or URL string into bytes, and saveFileField then inserts, updates or deactivates the
 * files row.
 */
package fw.command.helper;

import fw.connection.AConnection;
import fw.connection.SQLUtil;
import fw.data.ICalendarDataProvider;
import fw.data.dao.AApplicationApplicationProfilesDAO;
import fw.data.dao.AApplicationsDAO;
import fw.data.dao.AClientVersionsDAO;
import fw.data.dao.ADeploymentDAO;
import fw.data.dao.AFilesDAO;
import fw.data.dao.AGroupProfileRolesDAO;
import fw.data.dao.AMacrosDAO;
import fw.data.dao.AManyToOneDataDAO;
import fw.data.dao.AManyToOneHeaderDataDAO;
import fw.data.dao.AOneToOneDataDAO;
import fw.data.dao.ARecordChangesDAO;
import fw.data.dao.ARecordHeadersDAO;
import fw.data.dao.ARecordHeadersStateDAO;
import fw.data.dao.AUserApplicationStatesDAO;
import fw.data.dao.AUserGroupProfileDAO;
import fw.data.dao.AUsersDAO;
import fw.data.dao.DAOFactory;
import fw.data.fk.GroupProfileRolesFK;
import fw.data.util.IDFilter;
import fw.data.vo.ApplicationsVO;
import fw.data.vo.ClientVersionsVO;
import fw.data.vo.DeploymentVO;
import fw.data.vo.FilesVO;
import fw.data.vo.GroupProfileRolesVO;
import fw.data.vo.IValueObject;
import fw.data.vo.MacrosVO;
import fw.data.vo.ManyToOneDataVO;
import fw.data.vo.ManyToOneHeaderDataVO;
import fw.data.vo.OneToOneDataVO;
import fw.data.vo.RecordChangesVO;
import fw.data.vo.RecordHeadersStateVO;
import fw.data.vo.RecordHeadersVO;
import fw.data.vo.UserApplicationStatesVO;
import fw.data.vo.UsersVO;
import fw.data.vo.calendar.CalendarEventRecordVO;
import fw.data.vo.calendar.CalendarEventVO;
import fw.exception.CalendaringValidationException;
import fw.object.container.FieldChangesContainer;
import fw.object.database.GroupProfilePermissions;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.ManyToOneSO;
import fw.object.structure.NodeType;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.object.structure.TreeNodeSO;
import fw.util.AppControls;
import fw.util.ApplicationConstants;
import fw.util.ExceptionHandler;
import fw.util.FieldFilter;
import fw.util.FieldsUtil;
import fw.util.FileUtil;
import fw.util.GroupProfileRoleConstants;
import fw.util.GroupProfileRolesAttributes;
import fw.util.Logger;
import fw.visual.FWImageHolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class UtilCommandHelper{

  /**
   * Shared instance handed out by getInstance; it is created on first request and can be replaced
   * through setInstance.
   */
  private static UtilCommandHelper _instance;
  /**
   * Static, so every instance of the helper shares one factory; it stays null until getDAOFactory
   * first runs.
   */
  private static DAOFactory daoFactory;
  /**
   * Default one-to-one DAO with no connection, cached per helper instance; DAOs for an explicit
   * connection are not cached here.
   */
  private AOneToOneDataDAO oneToOneDataDAO;

	/**
   * Set the instance of UtilCommandHelper pattern.
   */
  public static void setInstance(UtilCommandHelper instance)
  {
    // Replaces the object later returned by getInstance; passing null makes the next getInstance
    // call build a fresh helper.
    _instance = instance;
  }

  protected DAOFactory getDAOFactory(){
    // The factory is fetched once and then reused by every DAO lookup in this class.
    if(daoFactory==null){
      daoFactory = DAOFactory.getInstance();
    }
    return daoFactory;
  }

  protected AOneToOneDataDAO getOneToOneDataDAO(){
    // The first call looks up "OneToOneDataDAO" without a connection; later calls return that same
    // object.
    if(oneToOneDataDAO==null){
      oneToOneDataDAO = (AOneToOneDataDAO)getDAOFactory().getDAOImpl("OneToOneDataDAO");
    }
    return oneToOneDataDAO;
  }

  protected AOneToOneDataDAO getOneToOneDataDAO(AConnection conn){
    // A null connection falls back to the cached default DAO, while a non-null connection gets a
    // new DAO bound to it on each call.
    return conn==null?getOneToOneDataDAO():(AOneToOneDataDAO)getDAOFactory().getDAOImpl("OneToOneDataDAO",conn);
  }

  /**
   * Uses a files DAO obtained with a null connection.
   */
  public FilesVO getFileByRecordUserFieldInstance(long recordID, int userID, int fieldID, long instanceID){
    return getFileByRecordUserFieldInstance(getFilesDAO(null),recordID,userID,fieldID,instanceID);
  }

  public FilesVO getFileByRecordUserFieldInstance(AConnection connection, long recordID, int userID, int fieldID, long instanceID){
    return getFileByRecordUserFieldInstance(getFilesDAO(connection),recordID,userID,fieldID,instanceID);
  }

  /**
   * Returns null in three cases: the DAO is null, no file matches, or the lookup throws. An
   * exception is logged here and not passed on, so callers cannot tell a failure from a missing
   * file.
   */
  public FilesVO getFileByRecordUserFieldInstance(AFilesDAO filesDAO, long recordID, int userID, int fieldID, long instanceID){
    if(filesDAO!=null){
      try{
        return (FilesVO)filesDAO.getByRecordUserFieldInstance(recordID,userID,fieldID,instanceID,true);
      }catch(Exception ex){
        Logger.error("Cannot find file.",ex);
      }
    }
    return null;
  }

  public OneToOneSO buildOneToOneSO(AConnection connection, OneToOneDataVO oneToOneDataVO, RecordSO recordSO, ApplicationSO applicationSO){
    return buildOneToOneSO(getFilesDAO(connection),oneToOneDataVO,recordSO,applicationSO);
  }

  /**
   * Turns a stored single-field row into a structure object and adds type-specific data found
   * through the field definition in applicationSO. When the field ID is not in the application,
   * only the common properties copied at the end are set.
   */
  public OneToOneSO buildOneToOneSO(AFilesDAO filesDAO, OneToOneDataVO oneToOneDataVO, RecordSO recordSO, ApplicationSO applicationSO){
  	OneToOneSO oneToOneSO = new OneToOneSO();
    FieldSO field = applicationSO.findFieldSO(oneToOneDataVO.getFieldId());
  	if(field!=null)
  	{
      // type 2: date, 4: sketch, 14: signature, 10: file
      if(field.getTypeId()==ApplicationConstants.FIELD_TYPE_DATE){
        try{
          oneToOneSO.setDateValue(oneToOneDataVO.getDateValue());
        }catch(Exception ex){
          Logger.error(new StringBuffer().append("Error parsing date value for field ").append(field.getLabel()).toString(),ex);
        }
      }else if(field.getTypeId()==ApplicationConstants.FIELD_TYPE_SKETCH||
               field.getTypeId()==ApplicationConstants.FIELD_TYPE_SIGNATURE){
        // Single-field files are stored under instance 0 for the record and its owner; the file
        // value is set only when the stored data object is not null.
        FilesVO file = getFileByRecordUserFieldInstance(filesDAO,recordSO.getID(),recordSO.getUserID(),field.getId(),0);
        if(file!=null&&file.getDataObject()!=null){
          oneToOneSO.setFileValue(file.getDataObject());
        }
      }else if(field.getTypeId() == ApplicationConstants.FIELD_TYPE_FILE){
        FilesVO file = getFileByRecordUserFieldInstance(filesDAO,recordSO.getID(),recordSO.getUserID(),field.getId(),0);
        // The file's name replaces the stored text when that text does not end with it. For
        // example, stored "old.txt" with file name "new.pdf" gives "new.pdf", while stored
        // "C:\docs\new.pdf" with file name "new.pdf" keeps the stored path.
        if(file!=null&&file.getName()!=null&&oneToOneDataVO.getDataValue()!=null&&!oneToOneDataVO.getDataValue().endsWith(file.getName())){
          oneToOneSO.setDataValue(file.getName());
        }else if (file!=null&&file.getName()!=null&&oneToOneDataVO.getDataValue()==null){
          oneToOneSO.setDataValue(file.getName());
        }
        // For file fields the file value is always assigned, so a missing files row leaves it
        // null.
        oneToOneSO.setFileValue(file!=null?file.getDataObject():null);
      }
    }
    oneToOneSO.setRecordID(oneToOneDataVO.getRecordId());
    oneToOneSO.setUserID(oneToOneDataVO.getUserId());
    oneToOneSO.setFieldID(oneToOneDataVO.getFieldId());
    // A data value already taken from the file name above takes priority; the stored value is
    // copied only when nothing was set.
    if(oneToOneSO.getDataValue()==null){
      oneToOneSO.setDataValue(oneToOneDataVO.getDataValue());
    }
    oneToOneSO.setNote(oneToOneDataVO.getNote());
    oneToOneSO.setClientUpdateTime(oneToOneDataVO.getClientUpdated());
    // Marks the freshly loaded value as not dirty, because addFileField writes or deletes files
    // only for dirty values.
    oneToOneSO.setDirty(false);
    return oneToOneSO;
  }

  /**
   * Convenience overload with processChanges set to false, so change rows are merged in memory
   * without being rewritten.
   */
  public boolean loadRecordData(AConnection connection, RecordSO recordSO, ApplicationSO applicationSO, boolean loadChanges) throws SQLException, Exception{
    return loadRecordData(connection,recordSO,applicationSO,loadChanges,false);
  }
  public boolean loadRecordData(AConnection connection, RecordSO recordSO, ApplicationSO applicationSO, boolean loadChanges, boolean processChanges) throws SQLException, Exception{
  	return loadRecordData(connection, recordSO, applicationSO, null, loadChanges,processChanges);
  }
  
  /**
   * Change tracking is stored on the record before values are built, because building single and
   * many-to-one values asks the record for change states. The many-to-one step runs only when the
   * single-value step reports success, and that step returns true whenever it does not throw.
   */
  public boolean loadRecordData(AConnection connection, RecordSO recordSO, ApplicationSO applicationSO, FieldFilter filter, boolean loadChanges, boolean processChanges) throws SQLException, Exception{
    if(loadChanges){
    	// When processChanges is true, the merged change rows are collapsed into one row marked
    	// "PROCESSED" (see loadAndMergeRecordChanges); with no change rows the record receives
    	// null.
    	Hashtable recordChanges = loadAndMergeRecordChanges(connection, recordSO.getID(), recordSO.getUserID(), processChanges);
      recordSO.setRecordChanges(recordChanges);
    }
    boolean loaded = loadOneToOneData(connection, recordSO, applicationSO, filter);
    if(loaded){
    	loaded = loadManyToOneDataWithFilter(connection, recordSO, applicationSO,filter);
    }
    return loaded;
  }

  public boolean loadOneToOneData(AConnection connection, RecordSO recordSO, ApplicationSO applicationSO) throws SQLException, Exception{
    AOneToOneDataDAO oneToOneDataDAO = getOneToOneDataDAO(connection);
    return loadOneToOneData(oneToOneDataDAO, getFilesDAO(connection), recordSO, applicationSO, null);
  }
	
	public boolean loadOneToOneData(AConnection connection, RecordSO recordSO, ApplicationSO applicationSO, FieldFilter filter) throws SQLException, Exception{
    AOneToOneDataDAO oneToOneDataDAO = getOneToOneDataDAO(connection);
    return loadOneToOneData(oneToOneDataDAO, getFilesDAO(connection), recordSO, applicationSO, filter);
  }
	
	/**
	 * Fetches the record's single values, limited by the optional field filter, and builds each
	 * through buildOneToOneSO. It attaches the change state the record reports for the field's
	 * screen and then replaces the record's whole single-value list. It always returns true; DAO
	 * errors propagate.
	 */
	public boolean loadOneToOneData(AOneToOneDataDAO oneToOneDataDAO, AFilesDAO filesDAO, RecordSO recordSO, ApplicationSO applicationSO, FieldFilter filter) throws SQLException, Exception{
    List oneToOnes = oneToOneDataDAO.getByRecordIdAndUserId(recordSO.getID(),recordSO.getUserID(), getFilter(filter));
    List oneToOneSOs = new ArrayList();
    for(int i=0;i<oneToOnes.size();i++){
      OneToOneDataVO oneToOneVO = (OneToOneDataVO)oneToOnes.get(i);
      OneToOneSO oneToOneSO = buildOneToOneSO(filesDAO, oneToOneVO, recordSO, applicationSO);
      // A value whose field is not found in the application keeps its default change state but is
      // still added to the list.
      FieldSO fieldSO = (FieldSO)applicationSO.findNode(oneToOneSO.getFieldID(),NodeType.TYPE_FIELD);
      if(fieldSO!=null){
        oneToOneSO.setChangeState(recordSO.getOneToOneFieldChangeState(fieldSO.getScreenId(),oneToOneSO.getFieldID()));
      }
      oneToOneSOs.add(oneToOneSO);
    }
    // Any list loaded earlier is replaced, not merged.
    recordSO.setOneToOneSOs(oneToOneSOs);
    return true;
  }

  /**
   * Runs on the cached default DAO with no connection.
   */
  public Vector getRecordIDsByFieldIdAndDataValue(int fieldID, String dataValue) throws SQLException, Exception{
    AOneToOneDataDAO oneToOneDataDAO = getOneToOneDataDAO();
    return oneToOneDataDAO.getRecordIDsByFieldIdAndDataValue(fieldID,dataValue);
  }

  /**
   * Reads one single value through the cached default DAO without a connection.
   */
  public OneToOneSO getFieldDataValue(long recordID, int userID, int fieldID)throws SQLException, Exception{
    AOneToOneDataDAO oneToOneDataDAO = getOneToOneDataDAO();
    return oneToOneDataDAO.getOneToOneSOByRecordIdAndUserIdAndFieldID(recordID,userID,fieldID);
  }
  
  /**
   * Get the MTOHD IDs of the record's instances whose field holds the given data value.
   * @param recordID
   * @param userID
   * @param fieldID
   * @param dataValue
   * @return
   * @throws SQLException
   * @throws Exception
   */
  public int[] getInstanceIDsByRecordIDFieldIDAndDataValueInt(long recordID, int userID, int fieldID, String dataValue)throws SQLException, Exception{
	  // The DAO is obtained from the factory without a connection on every call; only the element
	  // type of the returned IDs differs from the long variant below.
	  AManyToOneDataDAO mtodDAO = (AManyToOneDataDAO)getDAOFactory().getDAOImpl("ManyToOneDataDAO");
	  return mtodDAO.getMTOHDIDByRecordUserFieldIDAndDataValueInt(recordID, userID, fieldID, dataValue);
  }

  /**
   * Get the MTOHD IDs of the record's instances whose field holds the given data value.
   * @param recordID
   * @param userID
   * @param fieldID
   * @param dataValue
   * @return
   * @throws SQLException
   * @throws Exception
   */
  public long[] getInstanceIDsByRecordIDFieldIDAndDataValue(long recordID, int userID, int fieldID, String dataValue)throws SQLException, Exception{
	  AManyToOneDataDAO mtodDAO = (AManyToOneDataDAO)getDAOFactory().getDAOImpl("ManyToOneDataDAO");
	  return mtodDAO.getMTOHDIDByRecordUserFieldIDAndDataValue(recordID, userID, fieldID, dataValue);
  }
  
  /**
   * Get a map, key record IDs and value map of MTOHD IDs and the data values 
   * @param fieldID
   * @param dataValue
   * @return
   * @throws SQLException
   * @throws Exception
   */
  public Hashtable getRecordInstanceIDsByFieldIDAndDataValue(int userID, int fieldID, String dataValue) throws SQLException, Exception{
	  AManyToOneDataDAO mtodDAO = (AManyToOneDataDAO)getDAOFactory().getDAOImpl("ManyToOneDataDAO");
	  return mtodDAO.getMTOHDIDByUserFieldIDAndDataValue(userID, fieldID, dataValue);
  }

  /**
   * Get a map, key record IDs and value map of MTOHD IDs and the data values 
   * @param fieldID
   * @param dataValue
   * @return
   * @throws SQLException
   * @throws Exception
   */
  public HashMap getRecordInstanceIDsByFieldIDDataValue(int userID, int fieldID, String dataValue) throws SQLException, Exception{
	  AManyToOneDataDAO mtodDAO = (AManyToOneDataDAO)getDAOFactory().getDAOImpl("ManyToOneDataDAO");
	  return mtodDAO.getInstanceIDsByUserFieldIDAndDataValue(userID, fieldID, dataValue);
  }

  /**
   * The many-to-one primary key is ordered instance, record, user, field; getRecordOneToOneSO with
   * a many-to-one DAO builds the same order.
   */
  public OneToOneSO getFieldDataValue(long recordID, int userID, int fieldID, long instanceID)throws SQLException, Exception{
    AManyToOneDataDAO manyToOneDataDAO = (AManyToOneDataDAO)getDAOFactory().getDAOImpl("ManyToOneDataDAO",null);
    return manyToOneDataDAO.getOneToOneSOByPrimaryKey(new Number[]{new Long(instanceID),new Long(recordID),new Integer(userID),new Integer(fieldID)});
  }

  /**
   * Copies the editable header properties from the record into the given row and returns that same
   * row; a null completed flag is stored as false.
   */
  public RecordHeadersVO buildRecordHeaderVO(RecordHeadersVO recordHeaderVO, RecordSO recordSO){
    recordHeaderVO.setCompletedFlag(recordSO.getCompleted()==null?false:recordSO.getCompleted().booleanValue());
    recordHeaderVO.setExternalRecordID(recordSO.getExternalRecordID());
    recordHeaderVO.setStatus(recordSO.getStatus());
    return recordHeaderVO;
  }

  /**
   * Creates the header structure with the row's ID and user and keeps the external ID in its
   * string form.
   */
  private RecordHeaderSO buildRecordHeaderSO(RecordHeadersVO recordHeadersVO){
    RecordHeaderSO headerSO = new RecordHeaderSO(recordHeadersVO.getID(),recordHeadersVO.getUserID());
    headerSO.setExternalRecordIDString(recordHeadersVO.getExternalRecordID());
    return headerSO;
  }

  /**
   * Synchronized on the helper instance, which is shared when obtained through getInstance. The
   * completed flag is boxed, so a record built here never has a null completed value.
   */
  public synchronized RecordSO buildRecordSO(RecordHeadersVO recordHeaderVO){
    RecordSO recordSO = new RecordSO(buildRecordHeaderSO(recordHeaderVO));
    recordSO.setID(recordHeaderVO.getID());
    recordSO.setApplicationID(recordHeaderVO.getApplicationID());
    recordSO.setUserID(recordHeaderVO.getUserID());
    recordSO.setExternalRecordID(recordHeaderVO.getExternalRecordID());
    recordSO.setCompleted(new Boolean(recordHeaderVO.getCompletedFlag()));
    recordSO.setStatus(recordHeaderVO.getStatus());
    recordSO.setSyncScheduleDate(recordHeaderVO.getSyncScheduleDate());
    recordSO.setAuthorID(recordHeaderVO.getAuthorID());
    return recordSO;
  }

  /**
   * Fills a many-to-one field value with file data stored under the given instance. Unlike the
   * single-value builder, the file-name rule also applies to sketch and signature fields. Values
   * of any other field type are returned untouched and keep their dirty flag.
   */
  public OneToOneSO buildOneToOneSO(OneToOneSO oneToOneSO, AFilesDAO filesDAO, RecordSO recordSO, FieldSO fieldSO, long instanceID){
  	if(fieldSO.getTypeId()==ApplicationConstants.FIELD_TYPE_SKETCH||
	   fieldSO.getTypeId()==ApplicationConstants.FIELD_TYPE_SIGNATURE||
	   fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_FILE){
  		// The instance ID selects which repeating row's file is read; single values use 0 instead.
  		FilesVO file = getFileByRecordUserFieldInstance(filesDAO,recordSO.getID(),recordSO.getUserID(),fieldSO.getId(), instanceID);
      if(file!=null&&file.getDataObject()!=null){
        oneToOneSO.setFileValue(file.getDataObject());
      }
      // Same naming rule as for single values: a stored path "C:\tmp\b.jpg" with file name "b.jpg"
      // is kept, while a stale "a.jpg" becomes "b.jpg".
      if(file!=null&&file.getName()!=null&&oneToOneSO.getDataValue()!=null&&!oneToOneSO.getDataValue().endsWith(file.getName())){
        oneToOneSO.setDataValue(file.getName());
      }else if (file!=null&&file.getName()!=null&&oneToOneSO.getDataValue()==null){
        oneToOneSO.setDataValue(file.getName());
      }
      // Only values of file-backed types are reset to not dirty here.
      oneToOneSO.setDirty(false);
  	}
  	return oneToOneSO;
  }

  /**
   * Builds a LEVEL_2 object for one instance row, copying every header column. Containers built
   * below use LEVEL_1 and group these instances by screen and parent instance.
   */
  public static ManyToOneSO buildManyToOne(ManyToOneHeaderDataVO mtohDataVO){
    ManyToOneSO manyToOneSO = new ManyToOneSO(RecordSO.LEVEL_2);
    manyToOneSO.setID(mtohDataVO.getId());
    manyToOneSO.setExternalHeaderID(mtohDataVO.getExternalHeaderId());
    manyToOneSO.setRecordID(mtohDataVO.getRecordId());
    manyToOneSO.setUserID(mtohDataVO.getUserId());
    manyToOneSO.setTimestampCreated(mtohDataVO.getTimestampCreated());
    manyToOneSO.setTimestampUpdated(mtohDataVO.getTimestampUpdated());
    manyToOneSO.setScreenID(mtohDataVO.getScreenId());
    manyToOneSO.setParentInstanceID(mtohDataVO.getParentInstanceId());
    manyToOneSO.setStatus(mtohDataVO.getStatus());
    manyToOneSO.setClientUpdated(mtohDataVO.getClientUpdated());
    manyToOneSO.setDirty(false);
    return manyToOneSO;
  }

  public static ManyToOneSO buildManyToOneContainer(ManyToOneHeaderDataVO vo){
    return buildManyToOneContainer(vo.getRecordId(), vo.getUserId(),vo.getScreenId(), vo.getParentInstanceId());
  }
  
  /**
   * A container has ID 0, because it stands for the group of instances of one screen under one
   * parent instance rather than a stored header row. Its loaded flag is left for the caller to
   * set.
   */
  public static ManyToOneSO buildManyToOneContainer(long recordId, int userId, int screenId, long parentInstanceId){
    ManyToOneSO manyToOneSO = new ManyToOneSO(RecordSO.LEVEL_1);
    manyToOneSO.setID(0);
    manyToOneSO.setRecordID(recordId);
    manyToOneSO.setUserID(userId);
    manyToOneSO.setScreenID(screenId);
    manyToOneSO.setParentInstanceID(parentInstanceId);
    manyToOneSO.setDirty(false);
    return manyToOneSO;
  }

/**
 * Builds one instance from its header and reads the change state for its screen and ID. Unless
 * screensAndfieldsOnly is set, it also fetches the instance's values and fills them with file data
 * and per-field change states. Values whose field is missing from the application are dropped.
 * With screensAndfieldsOnly set, the instance comes back without values and is not marked loaded.
 */
public ManyToOneSO loadManyToOneSO(AManyToOneDataDAO manyToOneDataDAO, AFilesDAO filesDAO, RecordSO recordSO, ApplicationSO applicationSO, ManyToOneHeaderDataVO mtoHeaderDataVO, boolean screensAndfieldsOnly) throws Exception{
	ManyToOneSO manyToOneInstanceSO = buildManyToOne(mtoHeaderDataVO);
	manyToOneInstanceSO.setChangeState(recordSO.getManyToOneScreenChangeState(manyToOneInstanceSO.getScreenID(),manyToOneInstanceSO.getID()));
	if(!screensAndfieldsOnly){
		List manyFieldData = new ArrayList();
		// Values are fetched per instance, so loading many instances this way issues one query
		// each; loadManyToOneSOWithData fetches a whole screen at once.
		List manyToOneFieldData = manyToOneDataDAO.getByMTOHDIdRecordUserIDSOs(manyToOneInstanceSO.getID(), recordSO.getID(), recordSO.getUserID());
		for(int k = 0; k < manyToOneFieldData.size(); k++){
			OneToOneSO manyDataSO = (OneToOneSO)manyToOneFieldData.get(k);
			FieldSO field = (FieldSO)applicationSO.findNode(manyDataSO.getFieldID(),NodeType.TYPE_FIELD);
			if(field!=null){
				buildOneToOneSO(manyDataSO,filesDAO,recordSO,field, manyToOneInstanceSO.getID());
				manyDataSO.setChangeState(recordSO.getManyToOneFieldChangeState(manyToOneInstanceSO.getScreenID(), manyToOneInstanceSO.getID(), manyDataSO.getFieldID()));
				manyFieldData.add(manyDataSO);
			}
		}
		manyToOneInstanceSO.setOneToOneSOs(manyFieldData);
		manyToOneInstanceSO.setLoaded(true);
	}
	return manyToOneInstanceSO;
}
/**
 * Queries the instances under the container's screen and parent instance and builds them with
 * their values. The container is marked loaded and attached to the record, and its change state is
 * then recomputed from the field that hosts the screen.
 */
public void loadManyToOneData(AManyToOneHeaderDataDAO manyToOneHeaderDAO, AManyToOneDataDAO manyToOneDataDAO, AFilesDAO filesDAO, RecordSO recordSO, ApplicationSO applicationSO, ManyToOneSO container, boolean headersOnly, FieldFilter filter) throws SQLException, Exception{
	List manyToOneInstances = manyToOneHeaderDAO.getByRecordUserScreenParentInstanceId(recordSO.getID(), recordSO.getUserID(), container.getScreenID(), container.getParentInstanceID());
	Collection instanceHeaderSOs = loadManyToOneSOWithData(manyToOneInstances, manyToOneDataDAO, filesDAO, recordSO, applicationSO, container, headersOnly, filter);
	container.setManyToOneSOs(instanceHeaderSOs);
	container.setLoaded(true);
	// The container is added to the record before its change state is set; the state is written on
	// the same object afterwards.
	recordSO.addManyToOneSO(container);
	updateChangeState(recordSO, applicationSO, container);
}

/**
 * For a screen whose parent node is a field, the container's state is the change state of that
 * field on the parent screen at the container's parent instance. A result of -1 falls back to the
 * state stored for the container's own screen and ID. The state is left unchanged when the screen
 * is unknown, its parent is not a field, or that field cannot be found.
 */
private void updateChangeState(RecordSO recordSO, ApplicationSO applicationSO, ManyToOneSO container) {
    ScreenSO screen = applicationSO.findScreenSO(container.getScreenID());
    if(screen != null){
    	TreeNodeSO parent = screen.getParent();
    	if(parent instanceof FieldSO){
    		int sourceFieldID = ((FieldSO)parent).getId();
    		FieldSO manyField = (FieldSO)applicationSO.findNode(sourceFieldID, NodeType.TYPE_FIELD);
    		if(manyField != null){
    			int parentScreenID = manyField.getScreenId();
    			int state = recordSO.getManyToOneFieldChangeState(parentScreenID, container.getParentInstanceID(), container.getSourceFieldID());
    			if(state == -1){
    				state = recordSO.getManyToOneFieldChangeState(container.getScreenID(), container.getID());
    			}
    			container.setChangeState(state);
    		}
    	}
    }
}

/**
 * Reads every instance header of the record and groups them by parent instance and screen,
 * creating one container per distinct pair. Each container is then loaded through
 * loadManyToOneData with the filter. Containers are processed in HashMap order, not header order.
 * It always returns true; DAO errors propagate.
 */
public boolean loadManyToOneDataWithFilter(AManyToOneHeaderDataDAO manyToOneHeaderDAO, AManyToOneDataDAO manyToOneDataDAO, AFilesDAO filesDAO, RecordSO recordSO, ApplicationSO applicationSO, FieldFilter filter) throws SQLException, Exception{
  Vector manyToOnes = manyToOneHeaderDAO.getByRecordIdUserId(recordSO.getID(),recordSO.getUserID());
  HashMap instanceContainerMap = new HashMap();
  HashMap instanceHeadersMap = new HashMap();
  for(int i=0;i<manyToOnes.size();i++){
    ManyToOneHeaderDataVO mtoHeaderDataVO = (ManyToOneHeaderDataVO)manyToOnes.elementAt(i);
    // A header with parent instance 0 on screen 17 gets the key "0_17", so all instances of that
    // screen under that parent share one container.
    String key = getInstanceContainerKey(mtoHeaderDataVO.getParentInstanceId(), mtoHeaderDataVO.getScreenId());
    ManyToOneSO instanceContainer = (ManyToOneSO)instanceContainerMap.get(key);
    if(instanceContainer==null){
      // The container takes its record, user, screen and parent instance from the first header
      // seen for the key.
      instanceContainer = buildManyToOneContainer(mtoHeaderDataVO);
      instanceContainer.setLoaded(true);
      instanceContainerMap.put(key,instanceContainer);
	  List instanceHeadersVO = new ArrayList();
      instanceHeadersMap.put(instanceContainer, instanceHeadersVO);
    }
	List instanceHeadersVO = (List)instanceHeadersMap.get(instanceContainer);
	instanceHeadersVO.add(mtoHeaderDataVO);
  }
  Iterator containers = instanceContainerMap.values().iterator();
  while(containers.hasNext()){
	  ManyToOneSO container = (ManyToOneSO)containers.next();
	  // headersOnly is passed as false, and loadManyToOneData reads the headers again for this
	  // container's screen and parent instance.
	  loadManyToOneData(manyToOneHeaderDAO, manyToOneDataDAO, filesDAO, recordSO, applicationSO, container, false, filter);
  }
  return true;
}

/**
 * Joins the parent instance and screen with an underscore, for example 12 and 3 give "12_3"; the
 * separator keeps pairs such as 1/23 and 12/3 apart.
 */
private String getInstanceContainerKey(long parentInstanceId, int screenId){
  return new StringBuffer().append(parentInstanceId).append("_").append(screenId).toString();
}

/**
 * Loads every field, since no filter is given.
 */
public boolean loadManyToOneData(AConnection connection, RecordSO recordSO, ApplicationSO applicationSO) throws SQLException, Exception{
  AManyToOneHeaderDataDAO manyToOneHeaderDAO = (AManyToOneHeaderDataDAO)getDAOFactory().getDAOImpl("ManyToOneHeaderDataDAO", connection);
  AManyToOneDataDAO manyToOneDataDAO = (AManyToOneDataDAO)getDAOFactory().getDAOImpl("ManyToOneDataDAO", connection);
  return loadManyToOneDataWithFilter(manyToOneHeaderDAO, manyToOneDataDAO, getFilesDAO(connection), recordSO, applicationSO, null);
}

public boolean loadManyToOneDataWithFilter(AConnection connection, RecordSO recordSO, ApplicationSO applicationSO, FieldFilter filter) throws SQLException, Exception{
	AManyToOneHeaderDataDAO manyToOneHeaderDAO = (AManyToOneHeaderDataDAO)getDAOFactory().getDAOImpl("ManyToOneHeaderDataDAO", connection);
	AManyToOneDataDAO manyToOneDataDAO = (AManyToOneDataDAO)getDAOFactory().getDAOImpl("ManyToOneDataDAO", connection);
	return loadManyToOneDataWithFilter(manyToOneHeaderDAO, manyToOneDataDAO, getFilesDAO(connection), recordSO, applicationSO, filter);
}

  /**
   * Inserts a header row for the screen instance with status "ACTIVE" and the instance's current
   * ID. When the insert returns a generated key, the first key element, converted with intValue,
   * becomes the instance's ID.
   */
  public void addManyToOneHeaderData(AManyToOneHeaderDataDAO manyToOneScreenHeaderDataDAO, ManyToOneSO manyScreen, RecordSO recordSO) throws SQLException, Exception{
  	ManyToOneHeaderDataVO vo = new ManyToOneHeaderDataVO(manyScreen.getID(), manyScreen.getRecordID(), manyScreen.getUserID(), manyScreen.getExternalHeaderID(),"ACTIVE",manyScreen.getScreenID(),manyScreen.getParentInstanceID(),manyScreen.getSortOrder(),null,null,null,null,true);
  	Number[] key = manyToOneScreenHeaderDataDAO.insert(vo);
  	if(key!=null && key.length >0){
  		if(key[0]!=null){
  			manyScreen.setID(key[0].intValue());
  		}
  	}
  }

  /**
   * Each call asks the factory for a new DAO bound to the given connection; the DAO getters below
   * behave the same way.
   */
  public AUsersDAO getUsersDAO(AConnection connection){
    return (AUsersDAO)getDAOFactory().getDAOImpl("UsersDAO",connection);
  }

  public ARecordHeadersDAO getRecordHeadersDAO(AConnection connection){
    return (ARecordHeadersDAO)getDAOFactory().getDAOImpl("RecordHeadersDAO",connection);
  }

  public ARecordHeadersStateDAO getRecordHeadersStateDAO(AConnection connection){
    return (ARecordHeadersStateDAO)getDAOFactory().getDAOImpl("RecordHeadersStateDAO",connection);
  }

  public long getNextRecordHeaderID(AConnection connection, int userID) throws SQLException, Exception{
    return getNextRecordHeaderID(getRecordHeadersDAO(connection),getUsersDAO(connection),userID);
  }

  /**
   * Allocates record IDs downward from -2. The candidate is one below the user's stored start when
   * that start is -2 or lower, else -2; the lower of the candidate and the table's next ID is then
   * stored as the user's new start and returned. Example: start -5 and table -4 give -6, while
   * start 0 and table -10 give -10. An unknown user gets -2 and nothing is written.
   */
  public long getNextRecordHeaderID(ARecordHeadersDAO recordHeaderDAO, AUsersDAO usersDAO, int userID) throws SQLException, Exception{
    UsersVO usersVO = (UsersVO) usersDAO.getByPrimaryKey(new Number[] {new Integer(userID)});
    long lastID = -2L;
    long nextIDFromTable = recordHeaderDAO.getNextRecordID();
    if(usersVO!=null){
      if(usersVO.getRecordStart()<=-2L){
        lastID = usersVO.getRecordStart()-1;
      }
      if(lastID>nextIDFromTable){
        lastID = nextIDFromTable;
      }
      usersVO.setRecordStart(lastID);
      usersDAO.update(usersVO);
    }
    return lastID;
  }

  /**
   * The next ID comes straight from the header DAO, bound to the given connection.
   */
  public long getNextManyToOneHeaderDataID(AConnection connection) throws SQLException, Exception{
    AManyToOneHeaderDataDAO manyToOneHeaderDataDAO = (AManyToOneHeaderDataDAO)getDAOFactory().getDAOImpl("ManyToOneHeaderDataDAO", connection);
    return manyToOneHeaderDataDAO.getNextManyToOneHeaderDataID();
  }

  /**
   * Nothing is saved when the factory returns no files DAO; the file-backed check and dispatch
   * happen in the overload below.
   */
  public void addFileField(AConnection connection, OneToOneSO oneToOneSO, long instanceID, RecordSO recordSO, ApplicationSO applicationSO, String currentDir) throws SQLException, Exception{
  	AFilesDAO filesDAO = (AFilesDAO)getDAOFactory().getDAOImpl("FilesDAO",connection);
  	if(filesDAO!=null){
  		addFileField(filesDAO,oneToOneSO, instanceID, recordSO, applicationSO);
  	}
  }

  /**
   * Acts only on file, sketch and signature fields whose value is dirty. A file value together
   * with a data value saves the file with type "SKETCH", "SIGNATURE" or "FILE". When both are
   * null, the stored row is deleted. Any other combination does nothing. currentDir is passed as
   * null, so a text value is opened as a complete URL.
   */
  public void addFileField(AFilesDAO filesDAO, OneToOneSO oneToOneSO, long instanceID, RecordSO recordSO, ApplicationSO applicationSO) throws SQLException, Exception{
  	FieldSO field = (FieldSO)applicationSO.findNode(oneToOneSO.getFieldID(),NodeType.TYPE_FIELD);
    if(field!=null && (
         field.getTypeId() == ApplicationConstants.FIELD_TYPE_FILE 
      || field.getTypeId() == ApplicationConstants.FIELD_TYPE_SKETCH
      || field.getTypeId() == ApplicationConstants.FIELD_TYPE_SIGNATURE)){
  		if(oneToOneSO.isDirty()&&oneToOneSO.getFileValue()!=null&&oneToOneSO.getDataValue()!=null){
          String type = null;
          if(field.getTypeId() == ApplicationConstants.FIELD_TYPE_SKETCH){
            type = "SKETCH";
          }else if(field.getTypeId() == ApplicationConstants.FIELD_TYPE_SIGNATURE){
            type = "SIGNATURE";
          }else{
          	type = "FILE";
          }
  		  addFileField(filesDAO,oneToOneSO,instanceID,recordSO,type,null);
  		}else if(oneToOneSO.isDirty()&&oneToOneSO.getDataValue()==null&&oneToOneSO.getFileValue()==null){
  		  deleteFileField(filesDAO, oneToOneSO, instanceID);
  		}
  	}
  }

	/**
	 * Looks the row up first and deletes only when it exists. The delete key is ordered record,
	 * user, field, instance. This removes the row, whereas saveFileField with null data only marks
	 * it inactive.
	 */
	public void deleteFileField(AFilesDAO filesDAO, OneToOneSO oneToOneSO, long instanceId) throws SQLException, Exception{
		FilesVO filesVO = (FilesVO)filesDAO.getByRecordUserFieldInstance(oneToOneSO.getRecordID(), oneToOneSO.getUserID(),oneToOneSO.getFieldID(),instanceId, false);
		if(filesVO != null){
			Number[] primaryKeys = new Number[4];
			primaryKeys[0] = new Long(oneToOneSO.getRecordID());
			primaryKeys[1] = new Integer(oneToOneSO.getUserID());
			primaryKeys[2] = new Integer(oneToOneSO.getFieldID());
			primaryKeys[3] = new Long(instanceId);
            filesDAO.delete(primaryKeys);
		}
	}
  
  /**
   * 
   * @param connection
   * @param oneToOneSO
   * @param recordSO
   * @param currentDir
   * @throws SQLException
   * @throws Exception
   */
  public void addFileField(AConnection connection, OneToOneSO oneToOneSO, int instanceID, RecordSO recordSO, String type, String currentDir)throws SQLException, Exception{
  	// The int instance ID is widened to long when delegating.
  	AFilesDAO filesDAO = (AFilesDAO)getDAOFactory().getDAOImpl("FilesDAO",connection);
  	if(filesDAO!=null){
  		addFileField(filesDAO, oneToOneSO, instanceID, recordSO, type, currentDir);
  	}
  }

  /**
   * 
   * @param filesDAO
   * @param oneToOneSO
   * @param recordSO
   * @param currentDir
   * @throws SQLException
   * @throws Exception
   */
  public void addFileField(AFilesDAO filesDAO, OneToOneSO oneToOneSO, long instanceID, RecordSO recordSO, String type, String currentDir)throws SQLException, Exception{
    // Converts the value's file object into bytes and an extension according to its runtime type,
    // derives the file name from the data value, and hands both to saveFileField. A value of an
    // unhandled type, or a blank string, leaves the bytes null, which makes saveFileField
    // deactivate an existing row.
    SQLUtil sqlUtil = new SQLUtil();
	// The existing row is read first so that byte-array and image-holder values can keep the
	// extension already stored.
	FilesVO filesVO = (FilesVO)filesDAO.getByRecordUserFieldInstance(recordSO.getID(),recordSO.getUserID(),oneToOneSO.getFieldID(),instanceID,false,false);
    Object fileValue = oneToOneSO.getFileValue();
    String extension = "";
    byte[] bytes = null;
    if(fileValue instanceof File){
      File f = (File)oneToOneSO.getFileValue();
      // A missing file leaves the bytes null, so the save marks any stored row inactive instead of
      // failing.
      if(f.exists()){
        bytes = FileUtil.readFile(f);
      }
      // The extension is the text after the last dot, cut to 10 characters. "report.pdf" gives
      // "pdf"; ".profile" or a name without a dot gives an empty extension, because the dot must
      // sit after position 0.
      int i = f.getName().lastIndexOf(".");
      if(i>0){
        extension = f.getName().substring(i+1,f.getName().length());
        if(!extension.equals("")&&extension.length()>10){
          extension = extension.substring(0,10);
        }
      }
    }else if(fileValue instanceof byte[]){
      fileValue = (byte[])fileValue;
      bytes = (byte[])fileValue;
      if(filesVO!=null){
    	  extension = filesVO.getExtension();
      }else{
    	  // New rows from raw bytes get the extension ".dat", including its dot.
    	  extension = ".dat";
      }
    }else if(fileValue instanceof FWImageHolder){
      // Image holders are stored as their serialized form.
      bytes = sqlUtil.objectToBytes(fileValue);
      if(filesVO!=null){
    	  extension = filesVO.getExtension();
      }else{
    	  extension = ".dat";
      }
    }else if(fileValue instanceof String){
      fileValue = (String)fileValue;
      // A string of only blanks skips the download, leaving the bytes null.
      if(((String)fileValue).trim().length()>0){
      	
        URL url = null;
        URLConnection urlc = null;
        try{
          if(currentDir==null){
            // The URL is built from the data value, while the extension below is taken from the
            // file value string; with currentDir set, the two are joined with the platform file
            // separator.
            url = new URL(oneToOneSO.getDataValue());
          }else{
            url = new URL(new StringBuffer().append(currentDir).append(File.separator).append(oneToOneSO.getDataValue()).toString());
          }
          urlc = url.openConnection();
          int i = ((String)fileValue).lastIndexOf(".");
          if(i>0){
            extension = ((String)fileValue).substring(i+1,((String)fileValue).length());
            if(!extension.equals("")&&extension.length()>10){
              extension = extension.substring(0,10);
            }
          }
        }catch(Exception ex){
          ex.printStackTrace();
          // Any failure while building the URL or opening the connection is replaced by a plain
          // Exception naming the data value; the original cause is only printed.
          throw new Exception(new StringBuffer().append("Error downloading file: ").append(oneToOneSO.getDataValue()).toString());
        }
        // signatures and sketches are read in as serialized objects
        BufferedInputStream bis = null;
        ByteArrayOutputStream bos = null;
        try{
    	  bis = new BufferedInputStream(urlc.getInputStream());
      	  // Plain files are copied byte for byte from the stream.
      	  if (!type.equals("SIGNATURE") && !type.equals("SKETCH")){
            bos = new ByteArrayOutputStream();	
            int i;
            // read byte by byte until end of stream
            while ((i = bis.read()) != -1){
              bos.write(i);
            }
            bytes = bos.toByteArray();
          }else{
        	try{
        		Object data = null;
                // The stream is deserialized; a byte array is used as it is, and any other object
                // is serialized again so that the stored bytes are always a serialized form.
                data = sqlUtil.bytesToObject(bis);
                if(data instanceof byte[]){
                  bytes = (byte[])data;
                }else{
                  bytes = sqlUtil.objectToBytes(data);
                }
        	}catch(Exception e){
            	Logger.error(e);
            	throw e;
            }
          }
        }catch(Exception ex){
          ex.printStackTrace();
          throw new Exception(new StringBuffer().append("Error downloading file: ").append(oneToOneSO.getDataValue()).toString());
        }finally{
            // Both streams are closed even on failure, and errors while closing are ignored.
            if(bis != null){try{bis.close();}catch(IOException io){}}
            if(bos != null){try{bos.close();}catch(IOException io){}}
        }
      }
    }
    // The stored name is the last path segment. A value with "//" after its first character is
    // split on "/", so "a//b/c.png" gives "c.png". Any other value is split on a backslash, so
    // "C:\tmp\b.jpg" gives "b.jpg" and "dir/c.png" stays whole. A null or empty value is stored as
    // "".
    String fileName = oneToOneSO.getDataValue();
    if(fileName != null && fileName.length() > 0){
    	if(fileName.indexOf("//") > 0){
    		fileName = fileName.substring(fileName.lastIndexOf("/")+1, fileName.length());
    	}else{
    		fileName = fileName.substring(fileName.lastIndexOf("\\")+1, fileName.length());
    	}
    }else{
    	fileName = "";
    }
    saveFileField(filesDAO, recordSO.getID(), recordSO.getUserID(), oneToOneSO.getFieldID(), instanceID, fileName, extension, type, bytes);
  }

  /**
   * Synchronized on the class so that the lookup and the insert or update run as one step within
   * this JVM. Non-null data inserts a new row or overwrites the existing one. Null data only marks
   * an existing row inactive, and does nothing when no row exists.
   */
  public static synchronized void saveFileField(AFilesDAO dao, long recordId, int userId, int fieldId, long instanceId, String name, String extension, String type, byte[] data) throws Exception{
	FilesVO filesVO = (FilesVO)dao.getByRecordUserFieldInstance(recordId,userId,fieldId,instanceId,false,false);
	if(data!=null){
		if(filesVO==null){
	      filesVO = new FilesVO(recordId, userId, fieldId, instanceId, name, type, extension, data, null, null, null, null, true);
	      dao.insert(filesVO);
	    }else{
	      filesVO.setName(name);
	      filesVO.setType(type);
	      filesVO.setExtension(extension);
	      filesVO.setDataObject(data);
	      dao.update(filesVO);
	      // An update alone does not change the active flag, so a row left inactive by an earlier
	      // save with null data is reactivated here.
	      if(!filesVO.isActive()){
	      	dao.updateSetActive(filesVO.getPrimaryKeyValue(), true);
	      }
	    }
	}else{
	  if(filesVO!=null){
	    dao.updateSetInactive(filesVO.getPrimaryKeyValue());
	  }
	}

  }
  
  
	//--------------- Singleton pattern -----------------------------
    //
    /**
     * Create singleton instance.
     */
    public static UtilCommandHelper getInstance()
    {
      // Created lazily on first use without locking.
      if (_instance == null)
      {
        _instance = new UtilCommandHelper();
      }
      
      return _instance;
    }
	//
  
    //------------------- DAO access -------------------------------
    //
    public AFilesDAO getFilesDAO(AConnection connection) {
    	// A null connection is accepted; the no-connection overloads pass null here.
    	return (AFilesDAO)getDAOFactory().getDAOImpl("FilesDAO", connection);
    }
    //
                   
    public Vector getRecordHeadersByApplicationAndUser(int applicationID, int userID){
      return getRecordHeadersByApplicationAndUser(getRecordHeadersDAO(null), applicationID, userID);
    }

    public Vector getRecordHeadersByApplicationAndUser(AConnection connection, int applicationID, int userID){
      return getRecordHeadersByApplicationAndUser(getRecordHeadersDAO(connection), applicationID, userID);
    }

    /**
     * The result is returned as the DAO provides it, without copying.
     */
    public Vector getRecordHeadersByApplicationAndUser(ARecordHeadersDAO recordHeadersDAO, int applicationID, int userID){
      return recordHeadersDAO.getRecordHeadersByUserIdAndApplicationId(applicationID,userID);
    }

  public boolean loadRecordHeaderData(AConnection connection, RecordSO recordSO) throws SQLException,Exception{
    return loadRecordHeaderData(getRecordHeadersDAO(connection), getRecordHeadersStateDAO(connection), recordSO);
  }

  /**
   * Copies external ID, completed flag, status, sync schedule date and author from the header row
   * into the record. It returns false and leaves the record untouched when the row is missing. The
   * header-state DAO argument is not read here; loadRecordHeaderState handles that row.
   */
  public boolean loadRecordHeaderData(ARecordHeadersDAO recordHeaderDAO, ARecordHeadersStateDAO recordHeaderStateDAO, RecordSO recordSO) throws SQLException, Exception{
    boolean found = false;
    // The header key is ordered record ID, user ID.
    RecordHeadersVO recordHeaderVO = (RecordHeadersVO)recordHeaderDAO.getByPrimaryKey(
                                          new Number[]{new Long(recordSO.getID()),
                                                       new Integer(recordSO.getUserID())});

    if(recordHeaderVO!=null){
      recordSO.setExternalRecordID(recordHeaderVO.getExternalRecordID());
      recordSO.setCompleted(new Boolean(recordHeaderVO.getCompletedFlag()));
      recordSO.setStatus(recordHeaderVO.getStatus());
      recordSO.setSyncScheduleDate(recordHeaderVO.getSyncScheduleDate());
      recordSO.setAuthorID(recordHeaderVO.getAuthorID());
      found = true;
    }
    return found;
  }

  /**
   * fieldsMap is passed on to the DAO as given.
   */
  public OneToOneSO[] getRecordOneToOneSOs(RecordHeaderSO recordHeaderSO, Hashtable fieldsMap) throws SQLException, Exception{
     AOneToOneDataDAO oneToOneDataDAO = getOneToOneDataDAO();
     return getRecordOneToOneSOs(oneToOneDataDAO, recordHeaderSO, fieldsMap);
  }

  public OneToOneSO[] getRecordOneToOneSOs(AConnection connection, RecordHeaderSO recordHeaderSO, Hashtable fieldsMap) throws SQLException, Exception{
    AOneToOneDataDAO oneToOneDataDAO = getOneToOneDataDAO(connection);
    return getRecordOneToOneSOs(oneToOneDataDAO, recordHeaderSO, fieldsMap);
  }

  public OneToOneSO[] getRecordOneToOneSOs(AOneToOneDataDAO oneToOneDataDAO, RecordHeaderSO recordHeaderSO, Hashtable fieldsMap) throws SQLException, Exception{
    List sos = (List)oneToOneDataDAO.getOneToOneSOsByRecordIdAndUserId(recordHeaderSO.getRecordID(),recordHeaderSO.getUserID(),fieldsMap);
    // An empty result gives a zero-length array, not null.
    return (OneToOneSO[])sos.toArray(new OneToOneSO[0]);
  }

  public OneToOneSO getRecordOneToOneSO(RecordHeaderSO recordHeaderSO, int fieldID)throws SQLException, Exception{
    AOneToOneDataDAO oneToOneDataDAO = getOneToOneDataDAO();
    return getRecordOneToOneSO(oneToOneDataDAO, recordHeaderSO, fieldID);
  }

  public OneToOneSO getRecordOneToOneSO(AConnection connection, RecordHeaderSO recordHeaderSO, int fieldID)throws SQLException, Exception{
    AOneToOneDataDAO oneToOneDataDAO = getOneToOneDataDAO(connection);
    return getRecordOneToOneSO(oneToOneDataDAO, recordHeaderSO, fieldID);
  }

  public OneToOneSO getRecordOneToOneSO(AOneToOneDataDAO oneToOneDataDAO, RecordHeaderSO recordHeaderSO, int fieldID)throws SQLException, Exception{
    return oneToOneDataDAO.getOneToOneSOByRecordIdAndUserIdAndFieldID(recordHeaderSO.getRecordID(),recordHeaderSO.getUserID(),fieldID);
  }

  public OneToOneSO getRecordOneToOneSO(long recordID, int userID, int fieldID)throws SQLException, Exception{
    AOneToOneDataDAO oneToOneDataDAO = getOneToOneDataDAO();
    return oneToOneDataDAO.getOneToOneSOByRecordIdAndUserIdAndFieldID(recordID,userID,fieldID);
  }

  /**
   * selectionMode is passed through unchanged to the DAO.
   */
  public Vector getRecordsOneToOneSO(int userID, int fieldID, int selectionMode)throws SQLException, Exception{
    AOneToOneDataDAO oneToOneDataDAO = getOneToOneDataDAO();
    return getRecordsOneToOneSO(oneToOneDataDAO, userID, fieldID, selectionMode);
  }

  public Vector getRecordsOneToOneSO(AOneToOneDataDAO oneToOneDataDAO, int userID, int fieldID, int selectionMode)throws SQLException, Exception{
    return oneToOneDataDAO.getRecordsOneToOneSO(userID, fieldID, selectionMode);
  }

  public OneToOneSO getRecordManyToOneSO(RecordHeaderSO recordHeaderSO, int fieldID,long instanceID)throws SQLException, Exception{
    // Obtained without a connection.
    AManyToOneDataDAO manyToOneDataDAO = (AManyToOneDataDAO)getDAOFactory().getDAOImpl("ManyToOneDataDAO");
    return getRecordOneToOneSO(manyToOneDataDAO, recordHeaderSO, fieldID, instanceID);
  }

  public OneToOneSO getRecordOneToOneSO(AConnection connection, RecordHeaderSO recordHeaderSO, int fieldID, int instanceID)throws SQLException, Exception{
    AManyToOneDataDAO manyToOneDataDAO = (AManyToOneDataDAO)getDAOFactory().getDAOImpl("ManyToOneDataDAO", connection);
    return getRecordOneToOneSO(manyToOneDataDAO, recordHeaderSO, fieldID, instanceID);
  }

  /**
   * The key is ordered instance, record, user, field, the same order used by getFieldDataValue
   * with an instance.
   */
  public OneToOneSO getRecordOneToOneSO(AManyToOneDataDAO manyToOneDataDAO, RecordHeaderSO recordHeaderSO, int fieldID, long instanceID)throws SQLException, Exception{
	return manyToOneDataDAO.getOneToOneSOByPrimaryKey(new Number[]{new Long(instanceID), new Long(recordHeaderSO.getRecordID()), new Integer(recordHeaderSO.getUserID()),new Integer(fieldID)});
  }

  public int getRecordState(AConnection connection, int recordID, int userID)throws SQLException, Exception{

    return getRecordState((ARecordChangesDAO)getDAOFactory().getDAOImpl("RecordChangesDAO", connection), recordID, userID);
  }

  /**
   * Maps the single change row's flag to a state: "CHANGED" and "NEW" map to their states, and any
   * other flag, a null flag, no row or a null DAO give unchanged.
   */
  public int getRecordState(ARecordChangesDAO recordChangesDAO, int recordID, int userID)throws SQLException, Exception{
  	if(recordChangesDAO!=null){
	    RecordChangesVO changesVO = (RecordChangesVO)recordChangesDAO.getByRecordUserID(recordID,userID);
	    if(changesVO!=null && changesVO.getStateFlag()!=null){
	    	if(changesVO.getStateFlag().equals("CHANGED")){
	    		return RecordSO.CHANGE_STATE_CHANGED;
		    }else if(changesVO.getStateFlag().equals("NEW")){
	    		return RecordSO.CHANGE_STATE_NEW;
		    }
	    }
  	}
    return RecordSO.CHANGE_STATE_UNCHANGED;
  }

  public Vector getDeployedAppIDsByUser(AConnection connection, int userID){
    return getDeployedAppIDsByUser((ADeploymentDAO)getDAOFactory().getDAOImpl("DeploymentDAO", connection), userID);
  }

  /**
   * Returns the application ID of each deployment of the user as an Integer, with repeats kept. On
   * any error it logs and returns null rather than an empty vector, so callers must check for
   * null.
   */
  public Vector getDeployedAppIDsByUser(ADeploymentDAO depDAO, int userID){
    Vector vector;
    try{
      Vector allDeployments = depDAO.getByUsersKey(userID);
      vector = new Vector();
      for(int i=0;i<allDeployments.size();i++){
        vector.addElement(new Integer(((DeploymentVO)allDeployments.elementAt(i)).getApplicationID()));
      }
    }catch(Exception e){
      e.printStackTrace();
      Logger.error("Error getting deployed application IDs",e);
      vector = null;
    }
    return vector;
  }

  public void loadRecordChanges(AConnection connection, long recordID, int userID, RecordSO recordSO)throws SQLException, Exception{
  	loadRecordChanges((ARecordChangesDAO)getDAOFactory().getDAOImpl("RecordChangesDAO", connection), recordID, userID, recordSO);
  }

  /**
   * Sets the record's change state and raw change table from its single change row. With no row
   * the state is unchanged and the table null. With a null DAO the record is left as it was.
   */
  public void loadRecordChanges(ARecordChangesDAO recordChangesDAO, long recordID, int userID, RecordSO recordSO)throws SQLException, Exception{
  	if(recordChangesDAO!=null){
	    RecordChangesVO changesVO = (RecordChangesVO)recordChangesDAO.getByRecordUserID(recordID,userID);
	    int state = RecordSO.CHANGE_STATE_UNCHANGED;
	    Hashtable recordChanges = null;
	    if(changesVO!=null){
	    	String stateFlag = changesVO.getStateFlag();
		    if("CHANGED".equals(stateFlag)){
	    		state = RecordSO.CHANGE_STATE_CHANGED;
		    }else if("NEW".equals(stateFlag)){
	    		state = RecordSO.CHANGE_STATE_NEW;
		    }
	    	recordChanges = (Hashtable)changesVO.getChangeStateVector();
	    }
	    recordSO.setChangeState(state);
	    recordSO.setRecordChanges(recordChanges);
  	}
  }

  /**
   * Inserts the instance header when no row exists for its ID, record and user, and otherwise
   * updates it only when the instance is dirty. Before an insert, an ID of 0 or -1 is replaced by
   * the DAO's next ID, and a generated key from the insert then overrides that. The instance is
   * added to the record only on insert and only when addToRecordSO is true.
   */
  public void addManyHeaderData(AManyToOneHeaderDataDAO manyToOneHeaderDataDAO, RecordSO recordSO, ManyToOneSO so, boolean addToRecordSO)throws SQLException, Exception{
  	 ManyToOneHeaderDataVO vo = (ManyToOneHeaderDataVO)manyToOneHeaderDataDAO.getByPrimaryKey(new Number[]{new Long(so.getID()), new Long(so.getRecordID()), new Integer(so.getUserID())});
  	 if(vo==null){
  	 	if(so.getID()==0 || so.getID()==-1){
  	 		long nextID = manyToOneHeaderDataDAO.getNextManyToOneHeaderDataID();
  	 		so.setID(nextID);
         }
  		 vo = buildManyToOneHeaderDataVO(recordSO, so);
  		 Number[] key = manyToOneHeaderDataDAO.insert(vo);
  		 if(key!=null && key.length >0){
  		 	if(key[0]!=null){
  		 		so.setID(key[0].intValue());
  		 	}
  		 }
  		 if(addToRecordSO){
  		 	recordSO.addManyToOneSO(so);
         }
  	 }else if(so.isDirty()){
  	 	manyToOneHeaderDataDAO.update(buildManyToOneHeaderDataVO(recordSO, so));
  		so.setDirty(false);
  	 }
  }

  /**
   * Unlike addManyToOneHeaderData, this keeps the instance's own status instead of writing
   * "ACTIVE".
   */
  protected ManyToOneHeaderDataVO buildManyToOneHeaderDataVO(RecordSO recordSO, ManyToOneSO so){
    return new ManyToOneHeaderDataVO(so.getID(),so.getRecordID(), so.getUserID(), so.getExternalHeaderID(),so.getStatus(),so.getScreenID(),so.getParentInstanceID(),so.getSortOrder(),null,null,null,null,true);
  }

  public boolean recordExists(AConnection connection, long recordID, int userID) throws SQLException, Exception{
  	ARecordHeadersDAO recordHeadersDAO = getRecordHeadersDAO(connection);
  	// The key is ordered record ID, user ID.
  	IValueObject vo = recordHeadersDAO.getByPrimaryKey(new Number[]{new Long(recordID), new Integer(userID)});
  	return vo!=null;
  }

  /**
   * Inserts a header row built from the record without checking for an existing row; recordExists
   * performs that lookup.
   */
  public void restoreRecordHeader(AConnection connection, RecordSO recordSO) throws SQLException, Exception{
    ARecordHeadersDAO recordHeadersDAO = getRecordHeadersDAO(connection);
    RecordHeadersVO recordVO = new RecordHeadersVO(recordSO.getID(),
                                                   recordSO.getApplicationID(),
                                                   recordSO.getUserID(),
                                                   recordSO.getExternalRecordID(),
                                                   recordSO.getCompletedValue(),
                                                   recordSO.getStatus(),
                                                   null,
                                                   null,
                                                   recordSO.getSyncScheduleDate(),
                                                   null,
                                                   true);
    recordHeadersDAO.insert(recordVO);
  }

  public Vector getAllToolbarEventParents(AConnection conn, int appID){
      return getAllToolbarEventParents((AMacrosDAO)getDAOFactory().getDAOImpl("MacrosDAO",conn),appID);
  }

  public Vector getToolbarEventChildren(AConnection conn, int appID, int parentID){
      return getToolbarEventChildren((AMacrosDAO)getDAOFactory().getDAOImpl("MacrosDAO",conn),appID,parentID);
  }

  /**
   * Failures are printed and handed to ExceptionHandler, and the method then returns null.
   */
  public Vector getAllToolbarEventParents(AMacrosDAO macrosDAO, int appID){
    Vector parents = null;
    try{
      parents = macrosDAO.getParentsByApplicationId(appID);
    }catch(SQLException ex){
      ex.printStackTrace();
      Logger.error(new StringBuffer().append("Error Getting All Toolbar Event Parents: ").append(ex.getMessage()).toString());
      ExceptionHandler.handle(ex);
    }catch(Exception e){
      e.printStackTrace();
      ExceptionHandler.handle(e);
    }
    return parents;
  }

  /**
   * Always returns a vector. A null result or a failure gives an empty one. If an element is not a
   * MacrosVO, the cast throws inside the loop and the elements copied so far are returned.
   */
  public Vector getToolbarEventChildren(AMacrosDAO macrosDAO, int appID, int parentID){
    Vector children = new Vector();
    try{
      Vector vos = macrosDAO.getChildrenByParentId(appID,parentID);
      if(vos!=null){
        for(int i=0;i<vos.size();i++){
          children.addElement((MacrosVO)vos.elementAt(i));
        }
      }
    }catch(SQLException ex){
      ex.printStackTrace();
      Logger.error(new StringBuffer().append("Error Getting Toolbar Event Children: ").append(ex.getMessage()).toString());
      ExceptionHandler.handle(ex);
    }catch(Exception e){
      e.printStackTrace();
      ExceptionHandler.handle(e);
    }
    return children;
  }


  /**
   * Uses a DAO obtained without a connection.
   */
  public List getAllClientVersions() throws SQLException,Exception{
  	AClientVersionsDAO dao = (AClientVersionsDAO)getDAOFactory().getDAOImpl("ClientVersionsDAO");
    return getAllClientVersions(dao);
  }

  public List getAllClientVersions(AClientVersionsDAO dao) throws SQLException,Exception{
      return dao.getAll();
  }

  public ClientVersionsVO geClientVersion(int clientVersionID) throws SQLException,Exception{
  	AClientVersionsDAO dao = (AClientVersionsDAO)getDAOFactory().getDAOImpl("ClientVersionsDAO");
    return geClientVersion(dao, clientVersionID);
  }

  /**
   * Reads one client version by its single-column key.
   */
  public ClientVersionsVO geClientVersion(AClientVersionsDAO dao,int clientVersionID) throws SQLException,Exception{
      return (ClientVersionsVO)dao.getByPrimaryKey(new Number[]{new Integer(clientVersionID)});
  }

  public Hashtable loadAndMergeRecordChanges(AConnection connection, long recordID, int userID, boolean setProcessed) {
	  ARecordChangesDAO recordChangesDAO = (ARecordChangesDAO)getDAOFactory().getDAOImpl("RecordChangesDAO", connection);
	  ARecordHeadersDAO recordHeadersDAO = (ARecordHeadersDAO)getDAOFactory().getDAOImpl("RecordHeadersDAO", connection);
	  return loadAndMergeRecordChanges(recordChangesDAO, recordHeadersDAO, recordID, userID, setProcessed);
  }

/**
 * Reads every change row of the record and user and folds their change tables together in list
 * order. With setProcessed, the first row receives the merged table and the flag "PROCESSED", and
 * every other row is deleted, so the next read finds one row. Errors are logged and the merge so
 * far is returned; no rows give null.
 */
public Hashtable loadAndMergeRecordChanges(ARecordChangesDAO recordChangesDAO, ARecordHeadersDAO recordHeadersDAO, long recordID, int userID, boolean setProcessed){
	  Hashtable currentChangeHashtable = null;
	  try{
		  List recordChanges = recordChangesDAO.getAllByRecordUserID(recordID,userID);
		  if(recordChanges!=null&&!recordChanges.isEmpty()){
			  int i;
	          for(i = 0; i < recordChanges.size(); i++){
	        	  RecordChangesVO recChangeVO = (RecordChangesVO)recordChanges.get(i);
		    	  // The first table is copied only at the top level. Nested tables and containers
		    	  // stay shared with the row objects and can be changed in place by later merges.
		    	  currentChangeHashtable = combineHashtable(currentChangeHashtable, (Hashtable)recChangeVO.getChangeStateVector());
	          }
	          // keep the merged changes in the first entry and remove the others
	          if(setProcessed){
	              RecordChangesVO recChangeVO = (RecordChangesVO)recordChanges.get(0);
	              recChangeVO.setChangeStateVector(currentChangeHashtable);
	              recChangeVO.setStateFlag("PROCESSED");
	              recordChangesDAO.update(recChangeVO);
	        	  for(i = 1; i < recordChanges.size(); i++){
	        		  recChangeVO= (RecordChangesVO)recordChanges.get(i);
	        		  recordChangesDAO.delete(recChangeVO.getPrimaryKeyValue());
	        	  }
	          }
		  }
	  }catch(Exception e){
		  Logger.error("Error loading record changes", e);
	  }
	  return currentChangeHashtable;
}

	/**
	 * Merges h2 into h1, changing and returning h1. Keys found only in h2 are added. A shared key
	 * holding tables is merged recursively, and a shared key holding FieldChangesContainers is
	 * combined. For any other shared value h1 keeps its own. A null h1 becomes a top-level copy of
	 * h2, and two nulls give null.
	 */
	public static Hashtable combineHashtable(Hashtable h1, Hashtable h2){
		if(h1==null&&h2==null){
			h1 = null;
		}else if(h1==null){
			h1 = new Hashtable(h2);
		}else if(h2!=null){
			Iterator it = h2.keySet().iterator();
			while(it.hasNext()){
				String h2key = (String)it.next();
				Object h2Value = h2.get(h2key);
				if(h1.containsKey(h2key)){
					if(h2Value instanceof Hashtable){
						Hashtable instances = (Hashtable)h1.get(h2key);
						instances = combineHashtable(instances,(Hashtable)h2Value);
						h1.put(h2key, instances);
					}else if(h2Value instanceof FieldChangesContainer){
						FieldChangesContainer fields = combineFieldChangeContainers((FieldChangesContainer)h1.get(h2key), (FieldChangesContainer)h2Value);
						h1.put(h2key, fields);
					}
				}else{
					h1.put(h2key, h2Value);
				}
			}
		}
		return h1;
	}
  
	/**
	 * Reached only with a non-null h2 from combineHashtable, since the instanceof test fails for
	 * null. The parent status becomes 1 only when both statuses are non-zero, otherwise 0:
	 * statuses 2 and 3 give 1, while 0 and 1 give 0. The field tables are then merged.
	 */
	private static FieldChangesContainer combineFieldChangeContainers(FieldChangesContainer h1, FieldChangesContainer h2){
		if(h1 == null){
			h1 = new FieldChangesContainer(h2.getParentStatus(), h2.getFields());
		}else if(h2 != null){
			int h1ParentStatus = h1.getParentStatus();
			int h2ParentStatus = h2.getParentStatus();
			if(h1ParentStatus!=0&&h2ParentStatus!=0){
				h1.setParentStatus(1);
			}else{
				h1.setParentStatus(0);
			}
			Hashtable h1Fields = h1.getFields();
			Hashtable h2Fields = h2.getFields();
			h1.setFields(combineChangeValues(h1Fields,h2Fields));
		}
		return h1;
		
	}

	/**
	 * For a key present in both with Integer values, the result is 0 when either value is 0 and 1
	 * otherwise. For example, 0 and 2 give 0, and 1 and 2 give 1. Other types keep h1's value, and
	 * keys found only in h2 are copied over.
	 */
	private static Hashtable combineChangeValues(Hashtable h1, Hashtable h2){
		if(h1==null){
			h1 = new Hashtable(h2);
		}else if(h2!=null){
			Iterator it = h2.keySet().iterator();
			while(it.hasNext()){
				String h2key = (String)it.next();
				Object h2Value = h2.get(h2key);
				if(h1.containsKey(h2key)){
					Object h1Value = h1.get(h2key);
					if(h1Value instanceof Integer && h2Value instanceof Integer){
						if(((Integer)h1Value).intValue()==0||((Integer)h2Value).intValue()==0){
							h1.put(h2key, new Integer(0));
						}else{
							h1.put(h2key, new Integer(1));
						}
					}
				}else{
					h1.put(h2key, h2Value);
				}
			}
		}
		return h1;
	}
    
    private AGroupProfileRolesDAO getGroupProfileRolesDAO(AConnection connection) {
    	return (AGroupProfileRolesDAO)getDAOFactory().getDAOImpl("GroupProfileRolesDAO", connection);
      }
    
	/**
	 * Builds the permissions with one DAO query per role function; a stored row grants that
	 * function. Add, edit and delete users each overwrite the allowed group profile IDs, so the
	 * last of them present wins. With add and delete rows both present, the IDs come from the
	 * delete row.
	 */
	public GroupProfilePermissions getGroupProfilePermissionsByGroupProfileId(int groupProfileId, AConnection connection)throws Exception
	{
		// allowed is never changed, so each conditional below sets a permission to true exactly
		// when its row exists.
		boolean allowed = true;
		GroupProfilePermissions groupProfilePermissions = new GroupProfilePermissions(groupProfileId);
		AGroupProfileRolesDAO groupProfileRolesDAO = getGroupProfileRolesDAO(connection);
		
		GroupProfileRolesVO groupProfileRolesVO = groupProfileRolesDAO.
						getGroupProfileRolesVOByGroupProfileIdAndFunction(groupProfileId, GroupProfileRoleConstants.FUNCTION_ADD_USERS);
		if(groupProfileRolesVO != null )
		{
			groupProfilePermissions.setAddUsers(true);
			GroupProfileRolesAttributes groupProfileRolesAttributes = (GroupProfileRolesAttributes)groupProfileRolesVO.getAttributes();
			groupProfilePermissions.setAllowedGroupProfileIDs(groupProfileRolesAttributes.getAllowedGroupProfileIds());
		}
		
		groupProfileRolesVO = groupProfileRolesDAO.
		getGroupProfileRolesVOByGroupProfileIdAndFunction(groupProfileId, GroupProfileRoleConstants.FUNCTION_EDIT_USERS);
		if(groupProfileRolesVO != null )
		{
			groupProfilePermissions.setEditUsers(true);
			GroupProfileRolesAttributes groupProfileRolesAttributes = (GroupProfileRolesAttributes)groupProfileRolesVO.getAttributes();
			groupProfilePermissions.setAllowedGroupProfileIDs(groupProfileRolesAttributes.getAllowedGroupProfileIds());
		}
		
		
		groupProfileRolesVO = groupProfileRolesDAO.
		getGroupProfileRolesVOByGroupProfileIdAndFunction(groupProfileId, GroupProfileRoleConstants.FUNCTION_DELETE_USERS);
		if(groupProfileRolesVO != null )
		{
			groupProfilePermissions.setDeleteUsers(true);
			GroupProfileRolesAttributes groupProfileRolesAttributes = (GroupProfileRolesAttributes)groupProfileRolesVO.getAttributes();
			groupProfilePermissions.setAllowedGroupProfileIDs(groupProfileRolesAttributes.getAllowedGroupProfileIds());
		}
		
		
		groupProfileRolesVO = groupProfileRolesDAO.
		getGroupProfileRolesVOByGroupProfileIdAndFunction(groupProfileId, GroupProfileRoleConstants.FUNCTION_MANAGE_APPLICATION_ROLES);
		if(groupProfileRolesVO != null )
			groupProfilePermissions.setManageApplicationRoles(true);
		
		groupProfileRolesVO = groupProfileRolesDAO.
		getGroupProfileRolesVOByGroupProfileIdAndFunction(groupProfileId, GroupProfileRoleConstants.FUNCTION_MANAGE_ALL_VIEWS);
		if(groupProfileRolesVO != null )
			groupProfilePermissions.setManageViews(true);		
		
		groupProfileRolesVO = groupProfileRolesDAO.
		getGroupProfileRolesVOByGroupProfileIdAndFunction(groupProfileId, GroupProfileRoleConstants.FUNCTION_ALLOW_DESIGNER_ACCESS);
		if(groupProfileRolesVO != null )
			groupProfilePermissions.setDesignerAccessAllowed(true);
		
		groupProfileRolesVO = groupProfileRolesDAO.
		getGroupProfileRolesVOByGroupProfileIdAndFunction(groupProfileId, GroupProfileRoleConstants.FUNCTION_ALLOW_INTEGRATION_MANAGER_ACCESS);
		if(groupProfileRolesVO != null )
			groupProfilePermissions.setIntegrationManagerAccessAllowed(true);		
			
		groupProfileRolesVO = groupProfileRolesDAO.
		getGroupProfileRolesVOByGroupProfileIdAndFunction(groupProfileId, GroupProfileRoleConstants.FUNCTION_ALLOW_AUTOASSIGNMENT_ACCESS);
		groupProfilePermissions.setAutoAssignmentAccessAllowed(groupProfileRolesVO == null ? false : allowed);
			
		groupProfileRolesVO = groupProfileRolesDAO.
		getGroupProfileRolesVOByGroupProfileIdAndFunction(groupProfileId, GroupProfileRoleConstants.FUNCTION_ALLOW_ADDING_CALENDAR_EVENTS);
		// The four calendaring functions overwrite the allowed calendaring IDs in the same way,
		// and only rows that carry attributes count. After saveGroupProfileRoles, only the
		// other-user interaction row has attributes.
		groupProfilePermissions.setAddEventsAllowed(groupProfileRolesVO == null ? false : allowed);
		if(groupProfileRolesVO != null )
		{
			GroupProfileRolesAttributes groupProfileRolesAttributes = (GroupProfileRolesAttributes)groupProfileRolesVO.getAttributes();
			if( groupProfileRolesAttributes != null )
			groupProfilePermissions.setAllowedCalendaringGroupProfileIDs( groupProfileRolesAttributes.getAllowedGroupProfileIds());
		}
		
		groupProfileRolesVO = groupProfileRolesDAO.
		getGroupProfileRolesVOByGroupProfileIdAndFunction(groupProfileId, GroupProfileRoleConstants.FUNCTION_ALLOW_MODIFYING_CALENDAR_EVENTS);
		groupProfilePermissions.setModifyEventsAllowed(groupProfileRolesVO == null ? false : allowed);
		if(groupProfileRolesVO != null )
		{
			GroupProfileRolesAttributes groupProfileRolesAttributes = (GroupProfileRolesAttributes)groupProfileRolesVO.getAttributes();
			if( groupProfileRolesAttributes != null )
			groupProfilePermissions.setAllowedCalendaringGroupProfileIDs( groupProfileRolesAttributes.getAllowedGroupProfileIds());
		}
		
		groupProfileRolesVO = groupProfileRolesDAO.
		getGroupProfileRolesVOByGroupProfileIdAndFunction(groupProfileId, GroupProfileRoleConstants.FUNCTION_ALLOW_DELETING_CALENDAR_EVENTS);
		groupProfilePermissions.setDeleteEventsAllowed(groupProfileRolesVO == null ? false : allowed);
		if(groupProfileRolesVO != null )
		{
			GroupProfileRolesAttributes groupProfileRolesAttributes = (GroupProfileRolesAttributes)groupProfileRolesVO.getAttributes();
			if( groupProfileRolesAttributes != null )
			groupProfilePermissions.setAllowedCalendaringGroupProfileIDs( groupProfileRolesAttributes.getAllowedGroupProfileIds());
		}
		
		groupProfileRolesVO = groupProfileRolesDAO.
		getGroupProfileRolesVOByGroupProfileIdAndFunction(groupProfileId, GroupProfileRoleConstants.FUNCTION_ALLOW_OTHER_USER_CALENDAR_INTERACTION);
		groupProfilePermissions.setOtherUsersCalendarInteractionAllowed(groupProfileRolesVO == null ? false : allowed);
		if(groupProfileRolesVO != null )
		{
			GroupProfileRolesAttributes groupProfileRolesAttributes = (GroupProfileRolesAttributes)groupProfileRolesVO.getAttributes();
			if( groupProfileRolesAttributes != null )
			groupProfilePermissions.setAllowedCalendaringGroupProfileIDs( groupProfileRolesAttributes.getAllowedGroupProfileIds());
		}
		

		return groupProfilePermissions; 
	}	 
	
	/**
	 * Returns -1 when the deployment list is null or no state row exists. Otherwise it starts from
	 * 2 if deployments exist, else -1. Stored types 1 and 3 are raised to 2 and 4 once the
	 * application has records. Type 1 gives 1. Type 2 with no records and no deployments gives 2
	 * when application profiles subscribe, else 1, and any other type 2 gives 2. Types 3 and 4
	 * give the type itself for the manager, else 5. Example: type 3 with records and another
	 * manager gives 5.
	 */
	public int getApplicationState(AUserApplicationStatesDAO appStatesDAO, ADeploymentDAO depDAO, ARecordHeadersDAO rhDAO, AApplicationApplicationProfilesDAO appProfDAO, int appID,int userID) throws SQLException{
		  Vector deployments = depDAO.getByApplicationID(appID);
		  int adminState = -1;
		  if(deployments!=null){
			if(!deployments.isEmpty()){
				adminState = 2;
			}
			UserApplicationStatesVO appStatesVO = appStatesDAO.getByApplicationId(appID);
			if(appStatesVO!=null){
				int typeId = appStatesVO.getAdminStateID();
				boolean hasRecs = rhDAO.hasRecords(appID);
				if(hasRecs){
					if(typeId==1){
						typeId = 2;
					}else if(typeId==3){
						typeId = 4;
					}
				}
				if(typeId==1){
					adminState = 1;
				}else if(typeId==2&&!hasRecs&&deployments.isEmpty()){
					int applicationProfileSubscriptionCount = appProfDAO.countByApplicationId(appID);
					if(applicationProfileSubscriptionCount > 0){
						adminState = 2;
					}else{
						adminState = 1;
					}
				}else if(typeId==2){
					adminState = 2;
				}else if(typeId==3||typeId==4){
					if(appStatesVO.getManagerID()==userID){
						adminState = typeId;
					}else{
						adminState = 5;
					}
				}

			}else{
				adminState = -1;
			}
		  }
		  return adminState;
	  }
	
	/**
	  * Updates the calendaring information associated with a record. Returns true if
	  * calendaring info was updated, false otherwise.
	  * 
	  * Eg. when end or start dates change.
	  * 
	  * 
	  * @param connection
	  * @param record
	  * @param dataProvider
	  * @param fieldsUtil
	  * @return
	  * @throws CalendaringValidationException
	  * @throws Exception
	  */
	public boolean updateCalendaringInfo(AConnection connection,RecordSO record,ICalendarDataProvider dataProvider,FieldsUtil fieldsUtil) throws CalendaringValidationException, Exception
	{
	 boolean success = false;
	
	 
	 // do we need to update calendaring info
	 AApplicationsDAO appDAO = (AApplicationsDAO)getDAOFactory().getDAOImpl("ApplicationsDAO",connection);
	 // Nothing happens and false is returned when the application row is missing.
	 ApplicationsVO appVO = (ApplicationsVO)appDAO.getByPrimaryKey(new Number[]{new Integer(record.getApplicationID())});
	 if(appVO != null ){
		 AppControls appControls = (AppControls)appVO.getApplicationControls();
		 if( appControls.isPermCalendaring()){
			 // All three calendaring fields must resolve to positive IDs through their backend
			 // IDs, otherwise the update is skipped and logged.
			 int startDateID = fieldsUtil.getFieldIDByBackendID("$fw.start.date",record.getApplicationID(), connection);
			 int endDateID = fieldsUtil.getFieldIDByBackendID("$fw.end.date",record.getApplicationID(), connection);
			 int allDayID = fieldsUtil.getFieldIDByBackendID("$fw.all.day",record.getApplicationID(), connection);
			 if(startDateID > 0 && endDateID > 0 && allDayID > 0){
				// if the record has loaded the availability screen, take the values from the record,
				// otherwise read them from the database
				 OneToOneSO startDateSO = null;
				 OneToOneSO endDateSO = null;
				 OneToOneSO allDaySO = null;
				 int availabilityScreenID = fieldsUtil.getScreenID(startDateID, connection);
				 // Values come from the database when the screen holding the start date is not
				 // loaded in the record; otherwise the record's in-memory values are used.
				 if(!record.isScreenLoaded(availabilityScreenID)){
					 AOneToOneDataDAO dao = (AOneToOneDataDAO)getDAOFactory().getDAOImpl("OneToOneDataDAO",connection);
					 startDateSO = dao.getOneToOneSOByRecordIdAndUserIdAndFieldID(record.getID(),record.getUserID(),startDateID);
					 endDateSO = dao.getOneToOneSOByRecordIdAndUserIdAndFieldID(record.getID(),record.getUserID(),endDateID);
					 allDaySO = dao.getOneToOneSOByRecordIdAndUserIdAndFieldID(record.getID(),record.getUserID(),allDayID);
				 }
				 else{
					 startDateSO = record.findOneToOneSO(startDateID,0L);
					 endDateSO = record.findOneToOneSO(endDateID,0L);
					 allDaySO = record.findOneToOneSO(allDayID,0L);
				 }
				 if(startDateSO != null && endDateSO != null){		

					 Date startDateValue = startDateSO.getDateValue();
					 Date endDateValue = endDateSO.getDateValue();
					 boolean allDayValue = false;
						// All-day is true only for a value that trims to "Y" in any case; a
						// missing value or field counts as false.
						if( 
							   allDaySO != null 
							   && allDaySO.getDataValue() != null 
							   && allDaySO.getDataValue().trim().equalsIgnoreCase("Y")){
								allDayValue = true;
						 }
					 
					 // A start after the end, or within the same minute as the end according to
					 // datesEqual, throws before any event is written.
					 if(startDateValue != null && endDateValue != null){
								
							// do the end date check, this will only hold for records with all 
							// required fields, eg. end date and start date				
							if( startDateValue.after(endDateValue) || datesEqual(startDateValue,endDateValue))
								throw new CalendaringValidationException("Invalid availability start/end dates: Start " +
										startDateValue + ", End Date: " + endDateValue);		
						}
					 if( startDateValue != null && endDateValue != null ){
						 // Events are written only for records with a positive user ID; otherwise
						 // false is returned.
						 if (record.getUserID() > 0 ){
							// retrieve the availability events for this user
							List events = dataProvider.getEventsForRecord(connection,record.getID(),record.getUserID());
							CalendarEventVO event = null;
							 // only the first availability event of the record & user is used
							 if( events != null && !events.isEmpty() )
								 event = (CalendarEventVO)events.get(0);
							 
							 if(  startDateValue != null && endDateValue != null ){
								 if( event!= null ){
									 // update the event
									 CalendarEventVO event1 = (CalendarEventVO)events.get(0);
									 event1.setStartTime(startDateValue);
									 event1.setEndTime(endDateValue);
									 event1.setAllDay(allDayValue);
									 dataProvider.updateEvent(connection, event1); 
								 }
								 else{
									 String recordName = null;
									 if( appControls != null )
										 recordName = appControls.getRecordName();
									 if( recordName == null )
										 recordName = "Record";
									 // add new event
									 event = new CalendarEventVO();
									 event.setName(recordName + " " + record.getExternalRecordID());
									 event.setStartTime(startDateValue);
									 event.setEndTime(endDateValue);
									 event.setAllDay(allDayValue);
									 event.setAssignedUser(record.getUserID());
									 // The event creator is the record's author, or -1 when the
									 // author ID is 0.
									 event.setCreatedBy((record.getAuthorID()!=0?record.getAuthorID():-1)); 
									 dataProvider.addEvent(connection, event);
									 
									 //event-record relationship
									 CalendarEventRecordVO eventRecord = new CalendarEventRecordVO();
									 // The link row takes the event ID as it stands on the event
									 // after addEvent.
									 eventRecord.setEventID(event.getEventID());
									 eventRecord.setRecordID(record.getID());
									 eventRecord.setUserID(record.getUserID());
									 
									 dataProvider.addEventRecord(connection, eventRecord);
								}
							 }
							 else{
								 if( event != null ){
									 dataProvider.deleteEvent(connection, event.getEventID());
									 dataProvider.deleteEventRecord(connection, record.getID(), record.getUserID());
								 }
							 }
							 // True means an event was added or updated.
							 success = true;
					  }
				     }
				 }
					 
				    }else{
				    	Logger.finest("Application '" + appVO.getName() + "' does not contain fields for calendaring support. Skipping calendaring update");
				    }
			}else{
				Logger.finest("Application '" + appVO.getName() + "' does not support calendaring. Skipping calendaring update");	
			}
	  }
	
	return success;
	}

	/**
	 * Writes new start, end and all-day values into the record and the database, creating values
	 * that the record lacks. The end is the start plus duration minutes: 10:00 with 90 gives
	 * 11:30, and 0.5 adds 30,000 ms. All-day is cleared to null. It returns false when the three
	 * calendaring fields are not all present.
	 */
	public boolean updateRecordCalendaringStartDate(AConnection connection,RecordSO record,Date startDate,double duration) throws Exception{
		boolean result = false;
		FieldsUtil fieldsUtil = new FieldsUtil();
		AApplicationsDAO appDAO = (AApplicationsDAO)getDAOFactory().getDAOImpl("ApplicationsDAO",connection);
		AOneToOneDataDAO oneDAO = (AOneToOneDataDAO)getDAOFactory().getDAOImpl("OneToOneDataDAO",connection);
		ApplicationsVO appVO = (ApplicationsVO)appDAO.getByPrimaryKey(new Number[]{new Integer(record.getApplicationID())});
		int startDateID = fieldsUtil.getFieldIDByBackendID("$fw.start.date",record.getApplicationID(), connection);
		int endDateID = fieldsUtil.getFieldIDByBackendID("$fw.end.date",record.getApplicationID(), connection);
		int allDayID = fieldsUtil.getFieldIDByBackendID("$fw.all.day",record.getApplicationID(), connection);
		if( startDateID > 0 && endDateID > 0 && allDayID > 0){
			// duration is given in minutes
			Date endDate = new Date(startDate.getTime() + (long)(1000.0*duration*60.0));
			OneToOneSO startSO = record.findOneToOneSO(startDateID, 0L);
			if(startSO == null) {
				startSO = new OneToOneSO(startDateID, record.getID(), record.getUserID(), null, startDate, null, null, null, true);
				record.addOneToOneSO(startSO);
			}
			else{
				startSO.setDateValue(startDate);
			}
	
			OneToOneSO endSO = record.findOneToOneSO(endDateID, 0L);
			if(endSO == null) {
				endSO = new OneToOneSO(endDateID, record.getID(), record.getUserID(), null, endDate, null, null, null, true);
				record.addOneToOneSO(endSO);
			}
			else{
				endSO.setDateValue(endDate);
			}
			
			OneToOneSO allDaySO = record.findOneToOneSO(allDayID, 0L);
			if(allDaySO == null) {
				allDaySO = new OneToOneSO(allDayID, record.getID(), record.getUserID(), null, null, null, null, null, true);
				record.addOneToOneSO(allDaySO);
			}
			else{
				allDaySO.setDataValue(null);
			}
			
			// Each of the three values is inserted or updated separately through updateOneToOne,
			// using the same DAO bound to the connection.
			updateOneToOne(oneDAO, startSO, record.getSyncScheduleDate());
			updateOneToOne(oneDAO, endSO, record.getSyncScheduleDate());
			updateOneToOne(oneDAO, allDaySO, record.getSyncScheduleDate());
			result = true;
			
		}
		else{
			Logger.finest("Application '" + appVO.getName() + "' does not support calendaring. Skipping calendaring update");	
		}
		
		
		
		return result;
	}
	
	  /**
	   * Looks the row up by record, user and field. When absent, a new row built from the value is
	   * inserted; when present, only its data value, date and note are overwritten before the
	   * update.
	   */
	  public static void updateOneToOne(AOneToOneDataDAO dao, OneToOneSO so, Date syncScheduleDate) throws Exception{
		  OneToOneDataVO vo = (OneToOneDataVO)dao.getByPrimaryKey(new Number[]{new Long(so.getRecordID()),new Integer(so.getUserID()),new Integer(so.getFieldID())});
		  if(vo == null){
			  vo = buildOneToOneDataVO(so, syncScheduleDate);
			  dao.insert(vo);
		  }else{
			  buildOneToOneDataVO(vo, so);
			  dao.update(vo);
		  }
	  }
	  
	  protected static OneToOneDataVO buildOneToOneDataVO(OneToOneSO so, Date syncScheduleDate){
	    return new OneToOneDataVO(so.getRecordID(), so.getUserID(), so.getFieldID(), so.getDataValue(), so.getDateValue(), so.getNote(), null, null, null, null, true);
	  }  
	  
	  protected static OneToOneDataVO buildOneToOneDataVO(OneToOneDataVO vo, OneToOneSO so){
	    vo.setDataValue(so.getDataValue());
	    vo.setDateValue(so.getDateValue());
	    vo.setNote(so.getNote());
	    return vo;
	  }  
	
	/**
	 * Integer division truncates toward zero, so any difference under 60,000 ms in either
	 * direction counts as equal. For example, 59,999 ms gives 0, which is equal, and 60,000 ms
	 * gives 1, which is not. 10:00:59 and 10:01:01 are therefore equal. A null date gives false.
	 */
	private static boolean datesEqual(Date one, Date other){
		boolean equal = false;
		if( one != null && other != null){// if both dates exist
	         long minuteOne =  (one.getTime() - other.getTime())/(1000*60);
	        if( minuteOne == 0)
	          equal = true;
	         else
	           equal = false;
		}
		return equal;
	}
	
	private AUserApplicationStatesDAO getUserApplicationStatesDAO(AConnection connection) {
		return (AUserApplicationStatesDAO)getDAOFactory().getDAOImpl("UserApplicationStatesDAO", connection);
	      }
	
	private AUserGroupProfileDAO getUserGroupProfileDAO(AConnection connection) {
		return (AUserGroupProfileDAO)getDAOFactory().getDAOImpl("UserGroupProfileDAO", connection);
	      }
	
	/**
	 * Deletes every role row of the group profile and then inserts one row per granted permission;
	 * deleting first means repeated saves do not accumulate rows. Add, edit and delete users store
	 * the allowed group profile IDs. Other-user calendar interaction stores the allowed
	 * calendaring IDs. The remaining roles are stored without attributes.
	 */
	public void saveGroupProfileRoles(AConnection connection, int groupProfileId, GroupProfilePermissions groupProfilePermissions)throws Exception{
	    AGroupProfileRolesDAO groupProfileRolesDAO = getGroupProfileRolesDAO(connection);
		AUserApplicationStatesDAO userApplicationStatesDAO = getUserApplicationStatesDAO(connection);
		AUserGroupProfileDAO userGroupProfileDAO = getUserGroupProfileDAO(connection);
		
		groupProfileRolesDAO.deleteGroupProfileRolesByGroupProfileId(groupProfileId);
		if( groupProfilePermissions.isAddUsers() ){
			GroupProfileRolesAttributes groupProfileRolesAttributes = new GroupProfileRolesAttributes(groupProfilePermissions.getAllowedGroupProfileIDs());
			GroupProfileRolesVO groupProfileRolesVO = new GroupProfileRolesVO(0, GroupProfileRoleConstants.FUNCTION_ADD_USERS, new GroupProfileRolesFK(groupProfileId),  groupProfileRolesAttributes);
			groupProfileRolesDAO.insert(groupProfileRolesVO);
		}
		
		if( groupProfilePermissions.isEditUsers() ){
			GroupProfileRolesAttributes groupProfileRolesAttributes = new GroupProfileRolesAttributes(groupProfilePermissions.getAllowedGroupProfileIDs());
			GroupProfileRolesVO groupProfileRolesVO = new GroupProfileRolesVO(0, GroupProfileRoleConstants.FUNCTION_EDIT_USERS, new GroupProfileRolesFK(groupProfileId),  groupProfileRolesAttributes);
			groupProfileRolesDAO.insert(groupProfileRolesVO);
		}
		
		if( groupProfilePermissions.isDeleteUsers() ){
			GroupProfileRolesAttributes groupProfileRolesAttributes = new GroupProfileRolesAttributes(groupProfilePermissions.getAllowedGroupProfileIDs());
			GroupProfileRolesVO groupProfileRolesVO = new GroupProfileRolesVO(0, GroupProfileRoleConstants.FUNCTION_DELETE_USERS, new GroupProfileRolesFK(groupProfileId),  groupProfileRolesAttributes);
			groupProfileRolesDAO.insert(groupProfileRolesVO);
		}
		
		if( groupProfilePermissions.isManageApplicationRoles() ){
			GroupProfileRolesVO groupProfileRolesVO = new GroupProfileRolesVO(0, GroupProfileRoleConstants.FUNCTION_MANAGE_APPLICATION_ROLES, new GroupProfileRolesFK(groupProfileId),  null);
			groupProfileRolesDAO.insert(groupProfileRolesVO);
		}
		
		if( groupProfilePermissions.isManageViews() ){
			GroupProfileRolesVO groupProfileRolesVO = new GroupProfileRolesVO(0, GroupProfileRoleConstants.FUNCTION_MANAGE_ALL_VIEWS, new GroupProfileRolesFK(groupProfileId),  null);
			groupProfileRolesDAO.insert(groupProfileRolesVO);
		}
		
		if( groupProfilePermissions.isDesignerAccessAllowed() ){
			GroupProfileRolesVO groupProfileRolesVO = new GroupProfileRolesVO(0, GroupProfileRoleConstants.FUNCTION_ALLOW_DESIGNER_ACCESS, new GroupProfileRolesFK(groupProfileId),  null);
			groupProfileRolesDAO.insert(groupProfileRolesVO);
		}
		else{
			// Without designer access, the application states of every user in the profile are
			// deleted; the user IDs arrive as Integer and are unboxed.
			List<Integer> users = (List<Integer>) userGroupProfileDAO.getUsersByGroupProfileIdID(groupProfileId);
			if (users!=null && users.size() > 0) {
				for (int i=0; i < users.size(); i++) {
					int userId = users.get(i);
					userApplicationStatesDAO.deleteByUserID(userId);
				}
			}
		}
		
		if( groupProfilePermissions.isIntegrationManagerAccessAllowed() ){
			GroupProfileRolesVO groupProfileRolesVO = new GroupProfileRolesVO(0, GroupProfileRoleConstants.FUNCTION_ALLOW_INTEGRATION_MANAGER_ACCESS, new GroupProfileRolesFK(groupProfileId),  null);
			groupProfileRolesDAO.insert(groupProfileRolesVO);
		}
		
		if( groupProfilePermissions.isAutoAssignmentAccessAllowed() ){
			GroupProfileRolesVO groupProfileRolesVO = new GroupProfileRolesVO(0, GroupProfileRoleConstants.FUNCTION_ALLOW_AUTOASSIGNMENT_ACCESS, new GroupProfileRolesFK(groupProfileId),  null);
			groupProfileRolesDAO.insert(groupProfileRolesVO);
		}
		
		if( groupProfilePermissions.isAddEventsAllowed() ){
			GroupProfileRolesVO groupProfileRolesVO = new GroupProfileRolesVO(0, GroupProfileRoleConstants.FUNCTION_ALLOW_ADDING_CALENDAR_EVENTS, new GroupProfileRolesFK(groupProfileId),  null);
			groupProfileRolesDAO.insert(groupProfileRolesVO);
		}
		
		if( groupProfilePermissions.isModifyEventsAllowed() ){
			GroupProfileRolesVO groupProfileRolesVO = new GroupProfileRolesVO(0, GroupProfileRoleConstants.FUNCTION_ALLOW_MODIFYING_CALENDAR_EVENTS, new GroupProfileRolesFK(groupProfileId),  null);
			groupProfileRolesDAO.insert(groupProfileRolesVO);
		}
		
		if( groupProfilePermissions.isDeleteEventsAllowed() ){
			GroupProfileRolesVO groupProfileRolesVO = new GroupProfileRolesVO(0, GroupProfileRoleConstants.FUNCTION_ALLOW_DELETING_CALENDAR_EVENTS, new GroupProfileRolesFK(groupProfileId),  null);
			groupProfileRolesDAO.insert(groupProfileRolesVO);
		}
		
		if( groupProfilePermissions.isOtherUsersCalendarInteractionAllowed() ){
			GroupProfileRolesAttributes attributes = new GroupProfileRolesAttributes(groupProfilePermissions.getAllowedCalendaringGroupProfileIDs());
			GroupProfileRolesVO groupProfileRolesVO = new GroupProfileRolesVO(0, GroupProfileRoleConstants.FUNCTION_ALLOW_OTHER_USER_CALENDAR_INTERACTION, new GroupProfileRolesFK(groupProfileId),  attributes);
			groupProfileRolesDAO.insert(groupProfileRolesVO);
		}
	}
	
	/**
	 * Loads the record header state.
	 * @param recordSO
	 * @throws Exception
	 */
	public void loadRecordHeaderState(AConnection connection, RecordSO recordSO) throws Exception{
		// Uses a state DAO bound to the given connection.
		loadRecordHeaderState(connection, recordSO, getRecordHeadersStateDAO(connection));
	}

	/**
	 * Loads the record header state.
	 * @param connection
	 * @param recordSO
	 * @param recordHeaderStateDAO
	 * @throws Exception
	 */
	public void loadRecordHeaderState(AConnection connection, RecordSO recordSO, ARecordHeadersStateDAO recordHeaderStateDAO) throws Exception{
	    // The state key is ordered record ID, user ID; with no state row the record keeps its
	    // current selection and sort order.
	    RecordHeadersStateVO recordHeaderStateVO = (RecordHeadersStateVO)recordHeaderStateDAO.getByPrimaryKey(
                new Number[]{new Long(recordSO.getID()),
                             new Integer(recordSO.getUserID())});
	    if(recordHeaderStateVO!=null){
	    	recordSO.setSelected(recordHeaderStateVO.isSelected());

	    	recordSO.setSortOrder(recordHeaderStateVO.getSortOrder());
	    }
	}
	
	/**
	 * Builds the ManyToOneSO instances for the given headers and loads their field data.
	 */
	public Collection loadManyToOneSOWithData(List manyToOneHeaders, AManyToOneDataDAO manyToOneDataDAO, AFilesDAO filesDAO, RecordSO recordSO, ApplicationSO applicationSO, ManyToOneSO manyToOneScreenHeader, boolean headersOnly, FieldFilter filter) throws Exception{
	    List manyToOneInstances = new ArrayList();
	    List manyToOneInstanceIds = new ArrayList();
		for(int i = 0; i < manyToOneHeaders.size(); i++){			
			 ManyToOneHeaderDataVO manyToOneHeader = (ManyToOneHeaderDataVO)manyToOneHeaders.get(i);
			 ManyToOneSO manyToOneInstanceSO = buildManyToOne(manyToOneHeader);
			 manyToOneInstanceSO.setScreenID(manyToOneScreenHeader.getScreenID());
			 manyToOneInstanceSO.setChangeState(recordSO.getManyToOneScreenChangeState(manyToOneScreenHeader.getScreenID(),manyToOneInstanceSO.getID()));
			 manyToOneInstances.add(manyToOneInstanceSO);
			 manyToOneInstanceIds.add(new Long(manyToOneInstanceSO.getID()));
		}
	    HashMap instanceDataMap = new HashMap();
		Collection instanceData = manyToOneDataDAO.getInstanceDataForInstanceHeaders(recordSO.getID(), recordSO.getUserID(), manyToOneScreenHeader.getScreenID(), manyToOneScreenHeader.getParentInstanceID(), getFilter(filter));
		if(instanceData != null){
			for(Iterator data = instanceData.iterator(); data.hasNext();){
				ManyToOneDataVO dataVO = (ManyToOneDataVO)data.next();
				// Grouping uses the header data ID, so a value whose header is not in the given
				// list is fetched but never attached.
				Long key = new Long(dataVO.getManyToOneHeaderDataId());
				List manyFieldData = (List)instanceDataMap.get(key);
				if(manyFieldData == null){
					manyFieldData = new ArrayList();
					instanceDataMap.put(key, manyFieldData);
				}
				FieldSO field = (FieldSO)applicationSO.findNode(dataVO.getFieldId(),NodeType.TYPE_FIELD);
				if(field!=null){
					OneToOneSO manyDataSO = new OneToOneSO(dataVO.getFieldId(), dataVO.getRecordId(), dataVO.getUserId(), dataVO.getDataValue(), dataVO.getDateValue(), null, dataVO.getNote(), dataVO.getClientUpdated(), false);
					// File data is read with the value's own header data ID as the instance.
					buildOneToOneSO(manyDataSO,filesDAO,recordSO,field, dataVO.getManyToOneHeaderDataId());
					manyDataSO.setChangeState(recordSO.getManyToOneFieldChangeState(manyToOneScreenHeader.getScreenID(), dataVO.getManyToOneHeaderDataId(), manyDataSO.getFieldID()));
					manyFieldData.add(manyDataSO);
				}
			}
		}
		for(Iterator instances = manyToOneInstances.iterator(); instances.hasNext();){
			ManyToOneSO manyInstance = (ManyToOneSO)instances.next();
			List manyFieldData = (List)instanceDataMap.get(new Long(manyInstance.getID()));
			if(manyFieldData == null){
				manyFieldData = new ArrayList();
			}
			manyInstance.setOneToOneSOs(manyFieldData);
			manyInstance.setLoaded(true);
		}
		return manyToOneInstances;
	}
	
	/**
	 * Turns the field filter into the DAO's ID filter. A null filter or null field IDs give null,
	 * meaning no filtering. An exclude filter with IDs {5, 9} becomes IDFilter([5, 9], EXCLUDE),
	 * and any other filter type becomes INCLUDE.
	 */
	private IDFilter getFilter(FieldFilter filter){
        IDFilter idFilter = null;
        if(filter != null){
        	Integer[] fieldIds = filter.getFieldIds();
            if(fieldIds != null){
            	int[] ids = new int[fieldIds.length];
            	for(int i = 0; i < ids.length; i++){
            		ids[i] = fieldIds[i].intValue();
            	}
            	idFilter = new IDFilter(ids,(filter.getType()==FieldFilter.TYPE_EXCLUDE? IDFilter.EXCLUDE:IDFilter.INCLUDE));
            }
        }
        return idFilter;
	}
}
