/*
 * Carries out record and instance work for one application by fetching named commands from
 * CommandManager, filling in their properties and running them. After each successful write it
 * commits through the main container's component controller. Record headers for the current
 * application and user are loaded once into a RecordContainer. After that, adds, deletes and
 * selection changes keep that cache up to date. The wrapper given to setWrapper receives before
 * and after record events; a false answer to a before event stops a delete, or a new record when
 * events are on. Several interface methods here are empty or return false.
 */
package fw.controller;

import fw.action.ApplicationWrapper_Generic;
import fw.command.Command;
import fw.command.CommandManager;
import fw.command.helper.UtilCommandHelper;
import fw.connection.AConnection;
import fw.object.attribute.DateTimeAttribute;
import fw.object.attribute.DateTimeOffset;
import fw.object.attribute.GenericAttribute;
import fw.object.container.ManyToOneInstance;
import fw.object.container.OneToOneInstance;
import fw.object.container.RecordContainer;
import fw.object.container.UserData;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.ManyToOneSO;
import fw.object.structure.NodeType;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.util.ApplicationConstants;
import fw.util.ExceptionHandler;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.Sort;
import fw.util.db.RecordDataProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

public class ApplicationControllerLite implements IApplicationController {
    /**
     * Stays null until setWrapper is called. deleteRecord and createRecord (when callEvent is
     * true) call onRecordEvent on it inside their try blocks.
     */
    private ApplicationWrapper_Generic appWrapper = null;
    /**
     * Holds the cached record headers. getRecordHeaders treats a null header list as "not loaded
     * yet" and calls loadApplicationRecords to fill it.
     */
    private RecordContainer recordContainer = new RecordContainer();
    private ApplicationSO applicationSO;
    private IListCache listCache;

  /**
   * The list cache language is set only here, from the application's current language at
   * construction time.
   */
  public ApplicationControllerLite(ApplicationSO appSO) {
    applicationSO = appSO;
    listCache = new DefaultListCache();
    listCache.setCurrentLanguage(applicationSO.getCurrentLanguage());
  }
  
  @Override
  public boolean deleteInstance(RecordSO recordSO, long instanceId) {
    boolean result = false;
    try {

      Command cmdDeleteInstance = CommandManager.Instance().getCommand("DELETE_INSTANCE_COMMAND");
      cmdDeleteInstance.addProperty("RecordSO",recordSO);
      cmdDeleteInstance.addProperty("InstanceID",new Long(instanceId));
      result=cmdDeleteInstance.execute();
      if (result) {
        // Commits only after a successful delete, so nothing is committed when the command fails.
        performCommit();
      }

    } catch (Exception ex) {
        fw.util.Logger.error(ex);
        result = false;
    }
    return result;
  }

  /**
   * Returns false with no events when the id is not among the cached headers; the lookup loads the
   * cache first if needed. Otherwise the order is: before-event (a veto returns false), delete
   * command, cache removal, commit, then the after-event, whose return value is ignored.
   */
  @Override
  public boolean deleteRecord(long recordID)  {
    boolean result = false;
    RecordHeaderSO recCont = findRecodHeader(recordID);
    if (recCont != null) {
        try {
            // The third argument is true here and false for the after-event. A false answer from
            // the wrapper stops the delete before any command runs.
            if (!appWrapper.onRecordEvent("ON_RECORD_DELETE_BEFORE", recordID, true)) {
                return result; //User is not allowed to delete this record
            }

            Command deleteRecordCommand = CommandManager.Instance().getCommand("DELETE_RECORD_COMMAND");
            deleteRecordCommand.addProperty("RecordID", new Long(recordID));
            // The deleting user's id comes from the current UserData user, not from the cached
            // header.
            deleteRecordCommand.addProperty("UserID", new Integer(UserData.getUser().getUserId()));
            // The cached header is removed only if the command reports success. When it does not,
            // false is returned without a commit or the after-event.
            if (!deleteRecordCommand.execute()) {
                return result;
            }
            // The header leaves the in-memory list before the commit. An exception in
            // performCommit lands in the catch block and returns false.
            recordContainer.removeRecordHeader(recCont);
            performCommit();
        }
        catch (Exception ex)  {
            ex.printStackTrace();
            ExceptionHandler.handle(ex);
            return result;
        }

      //Processing order - accomplished
      appWrapper.onRecordEvent("ON_RECORD_DELETE_AFTER", recordID, false);
      result=true;
    }
    return result;
  }

  /**
   * Shared commit step for deleteInstance, deleteRecord, createRecord and saveRecord. It delegates
   * to the component controller held by the MainContainer singleton.
   */
  private void performCommit() {
    MainContainer.getInstance().getComponentController().performCommit();
  }

  /**
   * Linear scan over the cached headers that returns the first match by record id. It returns null
   * when there are no headers or no match. Calling it loads the cache if it has not been loaded.
   */
  @Override
  public RecordHeaderSO findRecodHeader(long recordID) {
    List headers = getRecordHeaders();
    if (headers != null) {
        for (int i=0;i<headers.size();i++) {
            RecordHeaderSO header = (RecordHeaderSO)headers.get(i);
            if (header.getRecordID()== recordID)  {
                return header;
            }
        }
    }

    return null;
  }

  /**
   * Get the field data value from database via controller
   * @param recordHeaderSO recod header
   * @param fieldSO FieldSO object to get value of
   * @return String
   */
  @Override
  public String getFieldDataValue (RecordHeaderSO recordHeaderSO, FieldSO fieldSO) {
      // Null is returned when no row is found, when a date field has no date, or when the lookup
      // throws (the exception is only logged).
      String value=null;
      try {
          OneToOneSO oneToOneSO = UtilCommandHelper.getInstance().getFieldDataValue(
                        recordHeaderSO.getRecordID(),
                        recordHeaderSO.getUserID(), fieldSO.getId());
          if (oneToOneSO != null) {
              // Date fields are read from the date value and turned into text with String.valueOf,
              // which gives Date.toString format. Every other field type returns the stored data
              // value as it is.
              if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_DATE) {
                  Date date = oneToOneSO.getDateValue();
                  if (date != null) {
                    value = String.valueOf(date);
                  }
              } else {
                  value = oneToOneSO.getDataValue();
              }

          }
      }
      catch (Exception ex) {
          Logger.error(ex);
      }
      return value;
  }

  @Override
  public List getRecordHeaders() {
    // Loads once per controller. On a failed query loadApplicationRecords stores an empty Vector,
    // which is not null, so later calls do not retry the query.
    if (recordContainer.getRecordHeaders() == null) {
        loadApplicationRecords();
    }
    return recordContainer.getRecordHeaders();
  }

  /**
   * Get records that marked as select in the application
   * @return RecordHeaderSO[]
   */
  @Override
  public RecordHeaderSO[] getSelectedRecords() {
      // Walks the full cached header list and keeps those flagged as selected. The result is an
      // empty array when none are selected.
      ArrayList selected = new ArrayList();

      List headers = getRecordHeaders();
      for (int i=0; i<headers.size(); i ++) {
          RecordHeaderSO headerSO = (RecordHeaderSO) headers.get(i);
        if (headerSO.isSelected()) {
            selected.add(headerSO);
        }
      }
      return (RecordHeaderSO[]) selected.toArray(new RecordHeaderSO[0]);
  }

  @Override
  public RecordSO loadRecord(long recordID) {
      // Builds a RecordSO that carries only the id, the application id and the current user id,
      // then lets the command fill in the rest. It returns null when loading fails.
      RecordSO recordSO = new RecordSO();
      recordSO.setID(recordID);
      recordSO.setApplicationID(applicationSO.getApplicationID());
      recordSO.setUserID(UserData.getUser().getUserId());

      if (!loadRecord(recordSO)) {
          recordSO = null;
      }
      return recordSO;
  }

  /**
   * Fills the given RecordSO in place. It always asks for GPS features and builds a new
   * RecordDataProvider for this application on each call. It returns false on an exception or when
   * the command returns false.
   */
  public boolean loadRecord(RecordSO recordSO) {
      boolean loaded = false;
      try {

        Command cmdLoadRecord = CommandManager.Instance().getCommand("LOAD_RECORD_COMMAND");
        cmdLoadRecord.addProperty("RecordSO",recordSO);
        cmdLoadRecord.addProperty("ApplicationSO",applicationSO);
        cmdLoadRecord.addProperty ("LoadGPSFeatures",
                                   new Boolean(true));
        cmdLoadRecord.addProperty ("RecordDataProvider",
                                   new RecordDataProvider(applicationSO));
        loaded= cmdLoadRecord.execute();
        
      } catch (Exception e) {
          Logger.error(e);
      }
      return loaded;
  }

  /**
   * Returns null for one-to-one screens and on any exception. Otherwise it builds the instance,
   * links it into the record tree with fresh ids, then saves headers only.
   */
  @Override
  public ManyToOneInstance newManyInstance(RecordSO recordSO, ScreenSO screenSO, long parentInstanceID) {
      ManyToOneInstance instance=null;
      try {
          if (screenSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) {
              return instance;
          }
          instance = new ManyToOneInstance(screenSO, recordSO, null);
          // The connection comes from the main container's application controller. The same
          // connection is used for every id drawn in addInstanceToRecord and for the save that
          // follows.
          AConnection connection = MainContainer.getInstance().getApplicationController().getFWConnection();
          addInstanceToRecord(recordSO, instance, screenSO, parentInstanceID, connection);
          // headersOnly is true, so this first save is of the newly created header objects.
          saveInstance(recordSO, instance, parentInstanceID, screenSO,true, connection);
      }
      catch (Exception e) {
          Logger.error(e);
          instance = null;
      }
    return instance;
  }

  /**
   * Adds the new instance to the record's in-memory tree, creating any missing headers first. A
   * new id is drawn from the connection for each object. Example: with no existing parent header
   * and two child many fields, four ids are drawn: the parent header, the instance, and two
   * subheaders. Exceptions go to ExceptionHandler and are then rethrown to the caller.
   */
  private void addInstanceToRecord(RecordSO recordSO, ManyToOneInstance instance, ScreenSO screenSO, long parentInstanceID, AConnection connection) {
      try {
            long id;
            // Looks for an existing parent header by parent instance id and screen id. A new
            // level-1 header is made only when none exists.
            ManyToOneSO parentSO = recordSO.findParentSO(parentInstanceID, screenSO.getId());
            if (parentSO == null) {
                Logger.finest("Cannot find parent ManyToOneSO object with ID# " + parentInstanceID + ": creating new header");
                parentSO = new ManyToOneSO(ManyToOneSO.LEVEL_1);
                id = UtilCommandHelper.getInstance().getNextManyToOneHeaderDataID(connection);
                parentSO.setID(id);
                parentSO.setRecordID(recordSO.getID());
                parentSO.setUserID(recordSO.getUserID());
                parentSO.setParentInstanceID(parentInstanceID);
                // Only many-field screens get a source field id, taken from the screen's parent
                // cast to FieldSO.
                if (screenSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_MANY_FIELD) {
                    parentSO.setSourceFieldID(((FieldSO)(screenSO.getParent())).getId());
                }
                parentSO.setScreenID(screenSO.getId());
                parentSO.setDirty(true);

                recordSO.addManyToOneSO(parentSO);
            }
            // The instance gets its own new id, and that id is also used as its external header
            // id.
            id = UtilCommandHelper.getInstance().getNextManyToOneHeaderDataID(connection);
            recordSO.addManyInstance(id, instance, screenSO, parentInstanceID);
            ManyToOneSO instanceSO = instance.getManyToOneSO();
            instanceSO.setID(id);
            instanceSO.setExternalHeaderID(id);
            instanceSO.setParentInstanceID(parentInstanceID);
            // The screen id is copied from the parent header, whether that header was found or
            // just created.
            instanceSO.setScreenID(parentSO.getScreenID());
            recordSO.addToInstanceTree(instance.getManyToOneSO(),parentInstanceID);


            //Add many subheaders if any
          List manyFields = screenSO.getChildManyFields();
          // A null child field list means no subheaders are made.
          for (int k=0; manyFields != null && k < manyFields.size(); k++) {
              FieldSO fieldSO = (FieldSO)manyFields.get(k);
              ManyToOneSO headerDataSO = new ManyToOneSO(ManyToOneSO.LEVEL_1);
              id = UtilCommandHelper.getInstance().getNextManyToOneHeaderDataID(connection);
              headerDataSO.setID(id);
              headerDataSO.setRecordID(instanceSO.getRecordID());
              headerDataSO.setUserID(instanceSO.getUserID());
              // Each subheader is parented to the new instance's id. Its screen id comes from the
              // first child of the many field.
              headerDataSO.setParentInstanceID(instanceSO.getID());

              headerDataSO.setScreenID(((ScreenSO)fieldSO.getFirstChild()).getId());
              headerDataSO.setDirty(true);

              recordSO.addManyToOneSO(headerDataSO);
          }

      } catch (Exception e) {
          ExceptionHandler.handle(e);
          // Wrapping in RuntimeException lets newManyInstance catch it, log it and return null. In
          // that case ExceptionHandler has seen the error as well.
          throw new RuntimeException(e);
      }
  }

  /**
   * Save (update and add) the newly created (or updated) instance
   * @param recordSO RecordSO
   * @param instance ManyToOneInstance
   * @param parentInstanceId long parent instance ID
   * @param screenSO ScreenSO
   */
  public void saveInstance(RecordSO recordSO,
                           ManyToOneInstance instance,
                           long parentInstanceId,
                           ScreenSO screenSO,
                           boolean headersOnly,
                           AConnection connection) {
      // Exceptions are logged, not thrown, and the command's boolean result is ignored. Callers
      // cannot tell whether the save took effect.
      try {
        Command command = CommandManager.Instance().getCommand("UPDATE_INSTANCE_COMMAND");
        command.addProperty("RecordSO",recordSO);
        // The parent instance id goes in as a long parameter, while everything else goes in as
        // object properties.
        command.addLongParameter("ParentInstanceID",parentInstanceId);
        command.addProperty("ManyToOneInstance",instance);
        command.addProperty("ApplicationSO",applicationSO);
        command.addProperty("HeadersOnly",new Boolean(headersOnly));
        command.addProperty("AConnection",connection);
        command.addProperty("ScreenSO",screenSO);
        command.execute();
      }
      catch (Exception ex) {
          Logger.error(ex);
      }
  }

    @Override
    public RecordSO newRecord(boolean setCurrent, boolean callEvent) {
      return createRecord(setCurrent, callEvent);
    }

    @Override
    public RecordSO newRecord(boolean setCurrent) {
        // This overload always raises the before and after record events.
        return createRecord(setCurrent, true);
    }

    /**
     * The order is: optional before-event veto, add command, one-to-one defaults, commit, cache
     * append, optional after-event. It returns null on a veto or on any exception.
     */
    private RecordSO createRecord(boolean setCurrent, boolean callEvent) {
        RecordSO so;
        try {
            so = new RecordSO();

            // Because of the short-circuit, the wrapper is not called when callEvent is false.
            if ((callEvent) && !appWrapper.onRecordEvent("ON_RECORD_NEW_BEFORE", so, true)) {
                so = null; //Notify control it's not allowed to add new record
            } else {
                Command cmdAddRecord = CommandManager.Instance().getCommand("ADD_RECORD_COMMAND");
                cmdAddRecord.addProperty("RecordSO", so);
                cmdAddRecord.addProperty("ApplicationSO", applicationSO);
                cmdAddRecord.addProperty("UserID", new Integer(UserData.getUser().getUserId()));
                // The command's return value is not checked. Defaults are then applied to the
                // RecordSO the command has just filled.
                cmdAddRecord.execute();
                setOneToOneDefaults(so);
                performCommit();
                RecordHeaderSO headerSO = so.getHeader();
                // The new header is appended only when the cache is already loaded. If not, the
                // next lazy load reads it from the store.
                if (recordContainer.getRecordHeaders() != null) {
                    recordContainer.addRecordHeader(headerSO);
                }
                //Processing order - accomplished
                if (callEvent) {
                    appWrapper.onRecordEvent("ON_RECORD_NEW_AFTER", so, false);
                }
            }
        } catch (Exception ex) {
            // Because so is set to null, callers get null both for a veto and for a failure.
            ExceptionHandler.handle(ex);
            so = null;
        }
        return so;
    }
  
    /**
     * Set default one to one values for new record
     * if any
     * @param recordSO RecordSO
     */
    private void setOneToOneDefaults(RecordSO recordSO) {
        // Goes through every screen in depth-first order and fills defaults only on one-to-one
        // screens. Each filled instance is written back with updateOneToOneInstance.
        Vector screenSOs = applicationSO.depthFirstEnumeration(NodeType.TYPE_SCREEN);
        int size = screenSOs.size();
        for (int x=0; x < size; x++) {
            ScreenSO nextSO = (ScreenSO)screenSOs.elementAt(x);
            if (nextSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) {
                OneToOneInstance inst = recordSO.getOneScreenInstance(nextSO,true);
                List fields = nextSO.getFields(false,true); //Get all fields
                int sizeF = fields.size();                
                for (int y=0; y < sizeF; y++) {
                    FieldSO nextFieldSO = (FieldSO)fields.get(y);
                    setFieldDefaultValue(inst, nextFieldSO);
                }
                recordSO.updateOneToOneInstance(inst);                
            }
        }       
    }

    /**
     * Set default value for one to one field instance
     * @param inst OneToOneInstance
     * @param fieldSO FieldSO
     */
    private void setFieldDefaultValue(OneToOneInstance inst, FieldSO fieldSO) {       
        // Fields without build properties keep no default. SAME sets nothing here because a new
        // record has no earlier values to copy. SPECIAL is handled only for date and checkbox
        // fields. Unlike setInstanceDefaultValues, there is no special text (user name) or number
        // (next value) case.
        GenericAttribute attrib = fieldSO.getBuildProperties();        
        if (attrib != null) {
            int type = attrib.getDefaultValue();            
            if (type != ApplicationConstants.FIELD_DEFAULT_VALUE_NONE) {
                if (type == ApplicationConstants.FIELD_DEFAULT_VALUE_FIXED) {
                    inst.setFieldStringValue(fieldSO, attrib.getDefaultFixed(), null);
                } else if (type == ApplicationConstants.FIELD_DEFAULT_VALUE_SAME) {
                        //do nothing: empty
                } else if (type == ApplicationConstants.FIELD_DEFAULT_VALUE_USER_ID) {
                    inst.setFieldStringValue(fieldSO, UserData.getUser().getUserName(), null);
                } else if (type == ApplicationConstants.FIELD_DEFAULT_VALUE_SPECIAL) {
                    if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_DATE) {
                        // For a date field, the fixed default string is read as a DateTimeOffset,
                        // and the date is produced from that offset.
                        DateTimeOffset offset = new DateTimeOffset(attrib.getDefaultFixed());
                        Date d = DateTimeAttribute.createDateWithOffset(offset);
                        inst.setFieldValue(fieldSO, d, null);
                    } else if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_CHECKBOX) {
                        inst.setFieldStringValue(fieldSO, attrib.getDefaultFixed(), null);
                    }
                }
            }
        }
    }

    /**
     * Empty in this controller, so change notifications reach no one from here.
     */
    @Override
    public void notifyControllers(
      int dataChangesEvent, int screenID, long parentInstanceID, Object data, Object initiator) {
    }

    @Override
    public void notifyControllers(FieldSO fieldSO, Object nativeValue, String stringValue,
        long instanceID, long parentInstanceID, Object initiator) {
    }
  
  /**
   * Save the record on the server
   * @param recordSO RecordSO
   * @param saveInstances boolean
   */
  @Override
  public void saveRecord(RecordSO recordSO, boolean saveInstances) {
      try {

          // ReloadRecordChanges is always true, and UpdateInstances follows saveInstances. The
          // commit runs whenever execute does not throw, whatever it returns. Exceptions go to
          // ExceptionHandler and nothing is returned.
          Command cmdUpdateRecord = CommandManager.Instance().getCommand("UPDATE_RECORD_COMMAND");
          cmdUpdateRecord.addProperty("RecordSO",recordSO);
          cmdUpdateRecord.addProperty("ApplicationSO",applicationSO);
          cmdUpdateRecord.addProperty("ReloadRecordChanges",
                                   new Boolean(true));
          cmdUpdateRecord.addProperty("UpdateInstances",
                                 new Boolean(saveInstances));
          cmdUpdateRecord.execute();

          performCommit();
      }
      catch (Exception e) {
          ExceptionHandler.handle(e);
      }
  }

    /**
     * Set the record in the application
     * as current; not supported here
     * @param recordSO RecordSO
     */
    @Override
    public boolean setCurrentRecord(RecordSO recordSO) {
        return false;
    }

    /**
     * Set the record in the application
     * as current; not supported here
     * @param recordHeaderSO RecordHeaderSO
     */
    @Override
    public boolean setCurrentRecord(RecordHeaderSO recordHeaderSO) {
        return false;
    }

  /**
   * Set current instance data values with default values declared in the FieldSO
   * @param screenSO ScreenSO object
   * @param manyInst manyInst
   * @param dpC DataPanelControl data panel control (same value can be the value of the previous records)
   */
  @Override
  public void setInstanceDefaultValues(ScreenSO screenSO, ManyToOneInstance manyInst, DataPanelController_Common dpC) {
    // dpC provides the SAME value and the next number. When dpC is null, such fields are left
    // unset while the other default kinds still apply.
    List fields = screenSO.getFields(false,true); //Get all fields
    int size = fields.size();
      for (int x=0; x < size; x++) {
          FieldSO fieldSO = (FieldSO)fields.get(x);
          GenericAttribute attrib = fieldSO.getBuildProperties();
          // Like setFieldDefaultValue, fields without build properties are skipped.
          if (attrib == null) {
              continue;
          }
          int defType = attrib.getDefaultValue();
          if (defType != ApplicationConstants.FIELD_DEFAULT_VALUE_NONE) {
              if (defType == ApplicationConstants.FIELD_DEFAULT_VALUE_FIXED) {
                  manyInst.setFieldStringValue(fieldSO, attrib.getDefaultFixed(), null);
              } else if (defType == ApplicationConstants.FIELD_DEFAULT_VALUE_SAME) {
                  if (dpC != null) {
                    // SAME copies the data panel's value for the field as a native value, not as a
                    // string.
                    Object sameVal = dpC.getSameVal(fieldSO);
                    manyInst.setFieldValue(fieldSO, sameVal, null);
                  }
              } else if (defType == ApplicationConstants.FIELD_DEFAULT_VALUE_USER_ID) {
                  manyInst.setFieldStringValue(fieldSO, UserData.getUser().getUserName(), null);
              } else if (defType == ApplicationConstants.FIELD_DEFAULT_VALUE_SPECIAL) {
                  if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_DATE) {
                      DateTimeOffset offset = new DateTimeOffset(attrib.getDefaultFixed());
                      Date d = DateTimeAttribute.createDateWithOffset(offset);
                      Logger.finest("2. setting default special date: " + d);
                      manyInst.setFieldValue(fieldSO, d, null);
                  } else if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_TEXT) {
                      // A SPECIAL text field gets the current user's name, the same as a USER_ID
                      // default.
                      manyInst.setFieldStringValue(fieldSO, UserData.getUser().getUserName(), null);
                  } else if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_CHECKBOX) {
                    manyInst.setFieldStringValue(fieldSO, attrib.getDefaultFixed(), null);
                  } else if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_NUMBER) {
                      if (dpC != null) {
                          // Example: a number field with a SPECIAL default and getNextVal
                          // returning 7 is set to Double 7.0.
                          long nextVal = dpC.getNextVal(fieldSO);
                        manyInst.setFieldValue(fieldSO, new Double(nextVal),null);
                      }
                  }
              }
          }
      }
  }

  /**
   * Set current instance data values with default values declared in the FieldSO
   * @param screenSO ScreenSO object
   * @param manyInst ManyToOneInstance
   */
  @Override
  public void setInstanceDefaultValues(ScreenSO screenSO, ManyToOneInstance manyInst) {
        // Calls the three-argument version with no data panel, so SAME and SPECIAL number defaults
        // are skipped.
        setInstanceDefaultValues(screenSO, manyInst, null);
  }

  /**
   * Set the record in the application
   * selected or not selected
   * @param recordID long
   * @param selected boolean
   */
  @Override
  public boolean setRecordSelection(long recordID, boolean selected) {
      // Returns true for any cached header, even if nothing changes. The store is updated only
      // when the flag actually flips. It returns false for ids that are not cached.
      RecordHeaderSO header = findRecodHeader(recordID);
      if (header != null) {
          if (selected != header.isSelected()) {
              // The in-memory flag is set before the command runs. A failed command is only
              // logged, so the flag stays changed.
              header.setSelected(selected);
              updateRecordSelection(recordID, selected);
          }
          return true;
      } else {
          return false;
      }
  }

  private void updateRecordSelection(long recordID, boolean selected) {
      try {
        Command command = CommandManager.Instance().getCommand("UPDATE_RECORD_SELECTION_COMMAND");
        command.addProperty("RecordId", new Long(recordID));
        command.addProperty("Selected",new Boolean(selected));
        command.execute();
      }
      catch (Exception ex) {
          Logger.error(ex);
      }
  }

    /**
     * Set the array of records to be selected
     * @param recordIDs long[]
     * @return boolean
     */
    @Override
    public boolean setSelectedRecords(long[] recordIDs) {
        // A null array is treated as empty, which deselects every cached record. It always returns
        // true.
        HashSet recordIDsSet = new HashSet();

        int i;
        for (i=0; recordIDs != null && i < recordIDs.length;i ++) {
            // The ids are boxed into Long so that contains compares by value with the header ids
            // boxed below.
            recordIDsSet.add(new Long(recordIDs[i]));
        }

        List recordHeaders = getRecordHeaders();
        for (i=0;i<recordHeaders.size();i++) {
            RecordHeaderSO record = (RecordHeaderSO)recordHeaders.get(i);
            // Example: ids {5} with header 5 unselected and header 6 selected gives 5 selected and
            // 6 deselected, with one command for each.
            boolean selected = recordIDsSet.contains(new Long(record.getRecordID()));
            if (selected != record.isSelected()) {
                record.setSelected(selected);
                updateRecordSelection(record.getRecordID(), record.isSelected());
            }
        }
        return true;
    }

    @Override
    public void updateRecordCache(RecordSO recordSO, boolean onlyDirty) {
        //do nothing: empty
    }

  /**
   * Must be called before record events can be raised. Until then appWrapper is null.
   */
  public void setWrapper(ApplicationWrapper_Generic appWrapper) {
    this.appWrapper = appWrapper;
  }

  public ApplicationWrapper_Generic getWrapper() {
      return appWrapper;
  }

    /**
     * Load records for the application caller
     */
    protected void loadApplicationRecords() {
        // Queries headers by application and current user and falls back to an empty Vector on
        // failure. It then records the application, user and group details on the container and
        // sorts the headers.
        int applicationID = applicationSO.getApplicationID();
        int userID = UserData.getUser().getUserId();
        Vector recordHeaders;
        try {
          recordHeaders = UtilCommandHelper.getInstance().getRecordHeadersByApplicationAndUser(applicationID, userID);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            recordHeaders = new Vector();
        }

        recordContainer.setApplicationID(applicationID);
        recordContainer.setApplicationName(applicationSO.getApplicationName());
        recordContainer.setUserID(userID);
        // Needs the user to have at least one group id. get(0) runs outside the try block, so an
        // empty list throws out of this method.
        recordContainer.setGroupID((Integer)UserData.getUser().getUserGroupIDs().get(0));
        recordContainer.setRecordHeaders(recordHeaders);
        // Sorting happens after the Vector is handed to the container.
        Sort.sort(recordHeaders);
    }

    /**
     * Get all record headers belonging to the
     * current application and current user
     * @return List
     */
    @Override
    public List getVisibleRecordHeaders(boolean sorted) {
        // The sorted flag is ignored. It returns the same cached list as getRecordHeaders.
        return getRecordHeaders();
    }

    /**
     * Get the field data value from database via controller
     * @param recordHeaderSO recod header
     * @param fieldSO FieldSO object to get value of
     * @param instanceID long
     * @return String
     */
    @Override
    public String getFieldDataValue(RecordHeaderSO recordHeaderSO, FieldSO fieldSO, long instanceID) {
        // Works like the two-argument version but also narrows the lookup by instance id. Date
        // conversion and null results follow the same rules.
        String value = null;
        try {
            OneToOneSO oneToOneSO = UtilCommandHelper.getInstance().
                                    getFieldDataValue(recordHeaderSO.getRecordID(), recordHeaderSO.getUserID(), fieldSO.getId(), instanceID);
            if (oneToOneSO != null) {
                if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_DATE) {
                    Date date = oneToOneSO.getDateValue();
                    if (date != null) {
                      value = String.valueOf(date);
                    }
                } else {
                    value = oneToOneSO.getDataValue();
                }
            }
        }
        catch (Exception ex) {
            Logger.error(ex);
        }
        return value;
    }

    /**
     * Indicate to the controller that
     * record's field has a new value
     * @param recordID long
     * @param fieldSO FieldSO
     * @param nativeValue Object
     * @param strValue String string value
     */
    @Override
    public void recordValueChanged(long recordID, FieldSO fieldSO, Object nativeValue, String strValue) {
    }

  @Override
  public ApplicationSO getCurrentApp() {
    return applicationSO;
  }

  @Override
  public IListCache getListCache() {
    return listCache;
  }

    /**
     * Returns the same wrapper as getWrapper.
     */
    @Override
    public ApplicationWrapper_Generic getApplicationWrapper() {
        return appWrapper;
    }
}
