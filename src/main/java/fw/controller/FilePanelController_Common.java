/*
 * Builds and drives the file-attachment panel for one record. setCurrentRecord clears the panel
 * and walks the record's one-to-one and many-to-one screen instances, turning each stored
 * file-type field value into a FileItem. It hands the items to the panel and creates a fresh
 * FilePanelWrapper for event callbacks. A cache built on first use maps screen IDs to their file
 * field IDs and to their screens across the current application. saveFileToRecord writes a file
 * from disk into the field wrapper when no file is stored yet, or into the stored files row
 * otherwise, firing field update events around the change. Most other methods forward to the
 * IFilePanelMain panel, so setFilePanel_Logic must be called before them.
 */
package fw.controller;

import fw.action.ApplicationWrapper;
import fw.action.FilePanelWrapper;
import fw.action.IDataObject;
import fw.action.IFileFieldDO;
import fw.action.IInstance;
import fw.action.IRecord;
import fw.command.helper.UtilCommandHelper;
import fw.data.dao.AFilesDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.FilesVO;
import fw.object.container.FieldValuePair;
import fw.object.container.ManyToOneInstance;
import fw.object.container.OneToOneInstance;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.NodeType;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.util.ApplicationConstants;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.visual.file.FilePanel_Logic;
import fw.visual.file.IFilePanelMain;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FilePanelController_Common {

	/**
	 * Record last passed to setCurrentRecord; refresh reloads from it, and saveFileToRecord takes
	 * the user ID from it.
	 */
	private RecordSO currentRecordSO;
	/**
	 * Maps a screen ID (Integer) to a List of Integer file field IDs; only screens with at least
	 * one file field get an entry. Built once by getFileFieldMap and then reused.
	 */
	private HashMap fileFieldMap;
	/**
	 * Maps every screen ID to its ScreenSO, filled in the same pass as fileFieldMap, so a key of
	 * one always resolves in the other.
	 */
	private HashMap screenMap;

	private IFilePanelMain filePanelMain;
	/**
	 * Recreated on each setCurrentRecord; while it is still null the event hooks below return
	 * true.
	 */
	private FilePanelWrapper filePanelWrapper;	

	protected FilePanel_Logic filePanel_Logic;


	public void setFilePanel_Logic(FilePanel_Logic filePanel_Logic) {
		this.filePanel_Logic = filePanel_Logic;
		// The panel is taken from the logic object here, and the delegating methods below depend
		// on it being set.
		filePanelMain = filePanel_Logic.getMainPanel();
	}


	public FilePanel_Logic getFilePanel_Logic() {
		return filePanel_Logic;
	}

	/**
	 * Set the current record so its attachments can be displayed
	 */
	public void setCurrentRecord(RecordSO recordSO) {
		this.currentRecordSO = recordSO;

		// The panel is optional at this point, so file items can still be collected before one is
		// attached.
		if (filePanelMain != null) {
			filePanelMain.clear();
			filePanelMain.setCurrentRecord(recordSO);
		}

		// load file fields
		loadRecordFileFields(recordSO);

		// The wrapper is replaced only after the items have been loaded, so it always belongs to
		// the record just shown.
		filePanelWrapper = new FilePanelWrapper(this);
	}


	public RecordSO getCurrentRecord() {
		// Reads the record back from the panel rather than from currentRecordSO, so a panel must
		// be attached.
		return filePanelMain.getCurrentRecord();
	}


	public void refresh() {
		filePanelMain.clear();
		// Rebuilds the file item list from the stored record; setCurrentRecord clears the panel
		// again on its own.
		setCurrentRecord(currentRecordSO);
	}


	public void reset() {
		filePanelMain.reset();
	}


	public FilePanelWrapper getCurrentFilePanelWrapper() {
		return filePanelWrapper;
	}


	public String getFileName() {
		return filePanelMain.getFileName();
	}

	
	public int getFieldID() {
		return filePanelMain.getFieldID();
	}

	
	public String getFieldBackendID() {
		return filePanelMain.getFieldBackendID();
	}
	
	
	public long getInstanceID() {
		return filePanelMain.getInstanceID();
	}
	
	
	public boolean openFile(int fieldID, long instanceID) {
		return filePanelMain.openFile(fieldID, instanceID);
	}

	
	public double getZoom() {
		return filePanelMain.getZoom();
	}
	
	
	public void setZoom(double zoom) { 
		filePanelMain.setZoom(zoom);
	}


	public boolean reloadFileFromDisk(int fieldID, long instanceID) {
		return filePanelMain.reloadFileFromDisk(fieldID, instanceID);
	}

	
	public boolean onFilePanelOpenBefore() {
		// With no wrapper yet, the hook returns true so the action goes ahead; otherwise the
		// result is whatever the wrapper returns for the named event.
		return (filePanelWrapper == null) ? true : filePanelWrapper.onApplicationEvent("ON_FILE_PANEL_OPEN_BEFORE", false);
	}


	public boolean onFilePanelOpenAfter() {
		return (filePanelWrapper == null) ? true : filePanelWrapper.onApplicationEvent("ON_FILE_PANEL_OPEN_AFTER", false);
	}


	public boolean onFilePanelFileOpenBefore() {
		return (filePanelWrapper == null) ? true : filePanelWrapper.onApplicationEvent("ON_FILE_PANEL_FILE_OPEN_BEFORE", false);
	}


	public boolean onFilePanelFileOpenAfter() {
		return (filePanelWrapper == null) ? true : filePanelWrapper.onApplicationEvent("ON_FILE_PANEL_FILE_OPEN_AFTER", false);
	}


	public void clear() {
		filePanelMain.clear();
	}


	private HashMap getFileFieldMap() {
		// Lazy build: both maps are created together on the first call and are never rebuilt
		// afterwards.
		if(fileFieldMap == null){
			fileFieldMap = new HashMap();
			screenMap = new HashMap();
			ApplicationSO applicationSO = MainContainer.getInstance().getApplicationController().getCurrentApp();

			//get all screens
			List screens = applicationSO.depthFirstEnumeration(NodeType.TYPE_SCREEN);

			//get all file fields (field type 10)
			for(int i = 0; i < screens.size(); i++){
				ScreenSO screen = (ScreenSO)screens.get(i);
				Integer key = new Integer(screen.getId());
				screenMap.put(key, screen);
				List fields = screen.getFields(false, true);
				if(fields != null){
					for(int j = 0; j < fields.size(); j++){
						FieldSO field = (FieldSO)fields.get(j);
						// Only file-type fields are kept; for example, screen 5 with file fields
						// 12 and 17 yields the entry 5 -> [12, 17].
						if(field.getTypeId() == ApplicationConstants.FIELD_TYPE_FILE){
							List fieldIDsVector = (List)fileFieldMap.get(key);
							if(fieldIDsVector == null) {
								fieldIDsVector = new ArrayList(); 
								fileFieldMap.put(key, fieldIDsVector);
							}
							fieldIDsVector.add(new Integer(field.getId()));
						}
					}
				}
			}
		}
		return fileFieldMap;
	}


	private void loadRecordFileFields(RecordSO recordSO) {
		List fileItemsCollection = new ArrayList();

		HashMap fileFieldMap = getFileFieldMap();
		// An empty map means the application has no file fields, and the panel then receives an
		// empty list.
		if(!fileFieldMap.isEmpty()){
			Iterator screenIDs = fileFieldMap.keySet().iterator();
			while(screenIDs.hasNext()){
				Integer key = (Integer)screenIDs.next();
				ScreenSO screenSO = (ScreenSO)screenMap.get(key);
				List fieldIDsVector = (List)fileFieldMap.get(key);

				// A one-to-one screen has at most one instance, which is recorded with instance ID
				// 0; a record without that instance is skipped.
				if (screenSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) {
					OneToOneInstance oneToOneInstance = recordSO.getOneScreenInstance(screenSO, false);
					if (oneToOneInstance != null) {
						for(int i = 0; i < fieldIDsVector.size(); i++){
							Integer fieldID = (Integer)fieldIDsVector.get(i);
							FieldValuePair fieldValuePair = oneToOneInstance.getFieldDataContainer(fieldID);
							addItem(fieldValuePair, recordSO, 0L, screenSO.getId(), fileItemsCollection);
						}
					}
				} else if (screenSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_MANY_TO_ONE) {				
					// Each many-to-one instance is handled separately with its own ID, so two
					// instances with IDs 3 and 8 sharing file field 12 give two items. Screens of
					// any other type add nothing.
					List manyToOneInstanceVector = recordSO.getManyScreenInstances(screenSO);
					for (int manyToOneInstanceIndex = 0; manyToOneInstanceIndex < manyToOneInstanceVector.size(); manyToOneInstanceIndex++) {
						ManyToOneInstance manyToOneInstance = (ManyToOneInstance)manyToOneInstanceVector.get(manyToOneInstanceIndex);
						long instanceID = manyToOneInstance.getInstanceId();
						for(int i = 0; i < fieldIDsVector.size(); i++){
							Integer fieldID = (Integer)fieldIDsVector.get(i);
							FieldValuePair fieldValuePair = manyToOneInstance.getFieldDataContainer(fieldID);
							addItem(fieldValuePair, recordSO, instanceID, screenSO.getId(), fileItemsCollection);
						}
					}
				}
			}
		}

		// Items are collected even without a panel, but they are passed on only when one exists.
		if (filePanelMain != null)
			filePanelMain.addFileItems(fileItemsCollection);
	}


	private void addItem(FieldValuePair fieldValuePair, RecordSO recordSO, long instanceID, int screenID, List fileItemsCollection) {
		// Skips missing pairs, non-file fields and fields with a null string value (no file
		// stored). An item is created only when the record can find the OneToOneSO for this field
		// and instance, and the file name is taken from that SO's data value.
		if (fieldValuePair != null && fieldValuePair.getFieldTypeId() == ApplicationConstants.FIELD_TYPE_FILE && fieldValuePair.getFieldDataObject().getStringValue() != null) {
			OneToOneSO oneToOneSO = recordSO.findOneToOneSO(fieldValuePair.getFieldId(), instanceID);
			if (oneToOneSO != null) {
				FileItem fileItem = new FileItem(recordSO.getID(), instanceID, screenID, fieldValuePair.getFieldId(), oneToOneSO, fieldValuePair.getFieldLabel(), oneToOneSO.getDataValue(), fieldValuePair.getDataEntryRule());
				fileItemsCollection.add(fileItem);
			}		
		}
	}


	/**
	 * Save the file to the file field found on the current record
	 */
	public boolean saveFileToRecord(FileItem item, File fileOnDisk) {
		boolean isDone = false;

		// Main steps:
		//	1. Save file to database
		//	2. Set metadata to the OneToOneSO

		try {
			int fieldID = item.getFieldID();
			long instanceID = item.getInstanceID();
			OneToOneSO oneToOneSO = item.getOneToOneSO();
			long recordID = item.getRecordID();

			// The wrapper is looked up first; without it nothing is written and the method returns
			// false.
			IFileFieldDO wrapper = getWrapper(recordID, instanceID, fieldID, item.getScreenID());
			if (wrapper == null) {
				Logger.error("Unable to find file wrapper for file field: ID " + fieldID);
				isDone = false;
			} else {

				// get the file from database by record id, user id, field id and instance id
				FilesVO filesVO = UtilCommandHelper.getInstance().getFileByRecordUserFieldInstance(item.getRecordID(), currentRecordSO.getUserID(), fieldID, instanceID);

				// check the data entry rule
				if (item.getDataEntryRule() == ApplicationConstants.FIELD_DATA_ENTRY_UNLIMITED) {

					// read out file
					if (fileOnDisk.exists()) {
						// The whole file is read into memory, sized to the file's length.
						byte[] fileContent = new byte[(int) fileOnDisk.length()];
						FileInputStream fis = new FileInputStream(fileOnDisk);
						try {
							fis.read(fileContent);
						} finally {
							fis.close();
						}

						// the file wrapper is restored if the update is vetoed
						boolean wrapperUsed = false;
						// The previous native value is kept so the wrapper can be put back if the
						// update is vetoed.
						Object oldNativeValue = wrapper.getNativeValue();

						// If no file is stored yet, the wrapper takes the file;
						// otherwise the stored file is updated in the database
						if (filesVO == null) {
							wrapper.setNativeValue(fileOnDisk, false);
							wrapperUsed = true;
						}

						// publish ON_FIELD_UPDATE_BEFORE event 
						if (!ApplicationWrapper.getCurrentInstance().onFieldEvent("ON_FIELD_UPDATE_BEFORE", recordID, fieldID, instanceID, true)) {
							// On a veto only the wrapper needs restoring, because the database row
							// is updated only after this check passes.
							if (wrapperUsed)
								wrapper.setNativeValue(oldNativeValue, false);
							isDone = false;
						} else {

							// An already stored file has its content replaced, and the change is
							// committed at once on the framework connection.
							if (filesVO != null) {
								filesVO.setDataObject(fileContent);
								((AFilesDAO) DAOFactory.getDAO("FilesDAO")).update(filesVO);

								MainContainer.getInstance().getComponentController().getFWConnection().commit();								
							}

							// save metadata to the OneToOneSO
							oneToOneSO.setFileValue(fileOnDisk);
							// The SO is marked dirty only when no row existed, that is when the
							// file went through the wrapper and still has to be saved.
							oneToOneSO.setDirty(filesVO == null);

							// call file event and set isDone to true
							ApplicationWrapper.getCurrentInstance().onFieldEvent("ON_FIELD_UPDATE_AFTER", recordID, fieldID, instanceID, true);
							isDone = true;
						}
					} else {
						// file was not found 
						Logger.warning("The File Panel did not find a file.");
					}
				} else {
					// Any data entry rule other than unlimited is refused, and the method returns
					// false.
					Logger.warning("The file has not a right data entry rule.");
				}
			}
		} catch (Exception e) {
			// Any exception is only logged, and the result is whatever isDone held when it was
			// thrown.
			Logger.error(e.getMessage());
		}

		return isDone;
	}


	/**
	 * Get the file wrapper. The instance id is required if the wrapper belongs to a Local Screen
	 */
	private IFileFieldDO getWrapper(long recordID, long instanceID, int fieldID, int screenID) {
		// Instance ID 0 means a one-to-one field read directly from the record, matching the 0L
		// that loadRecordFileFields passes. Any other ID is looked up as an instance of the given
		// screen. Returns null when the record, the instance or a file-type data object is
		// missing.
		IDataObject dataObj = null;

		// first try to get the record, then the instance and finally the file wrapper
		IRecord record = ApplicationWrapper.getCurrentInstance().getRecord(recordID, false);
		if (record != null) {
			if (instanceID == 0L) {
				dataObj = record.getFieldDataObject(fieldID, false);
			} else {
				IInstance instance = record.getInstance(screenID, instanceID);
				if (instance != null) 
					dataObj = instance.getFieldDataObject(fieldID);
			}
		} 

		if (dataObj instanceof IFileFieldDO) {
			dataObj = (IFileFieldDO) dataObj;
		} else {
			dataObj = null;
		}

		return (IFileFieldDO) dataObj;
	}



	/**
	 * Object for holding file items details
	 *
	 */
	static public class FileItem {

		/**
		 * Identifies one stored file: the record, the instance (0 for one-to-one screens), the
		 * screen and field it belongs to, and the OneToOneSO that holds its metadata.
		 */
		private long recordID;
		private long instanceID;
		private OneToOneSO oneToOneSO;
		private int screenID;
		private int fieldID;
		private String fileName;
		private String fieldLabel;
		/**
		 * Compared with FIELD_DATA_ENTRY_UNLIMITED in saveFileToRecord; other values block saving.
		 */
		private int dataEntryRule;

		/**
		 * Constructor
		 */
		public FileItem(long recordID, long instanceID, int screenID, int fieldID, OneToOneSO oneToOneSO, String fieldLabel, String fileName, int dataEntryType) {
			// The last parameter, dataEntryType, is stored as dataEntryRule.
			this.recordID = recordID;
			this.instanceID = instanceID;
			this.oneToOneSO = oneToOneSO;
			this.screenID = screenID;
			this.fieldID = fieldID;
			this.fileName = fileName;
			this.fieldLabel = fieldLabel;
			this.dataEntryRule = dataEntryType;
		}

		public long getRecordID() {
			return recordID;
		}

		public void setRecordID(long recordID) {
			this.recordID = recordID;
		}

		public long getInstanceID() {
			return instanceID;
		}

		public void setInstanceID(long instanceID) {
			this.instanceID = instanceID;
		}

		public int getFieldID() {
			return fieldID;
		}

		public void setFieldID(int fieldID) {
			this.fieldID = fieldID;
		}

		public OneToOneSO getOneToOneSO() {
			return oneToOneSO;
		}

		public void setOneToOneSO(OneToOneSO oneToOneSO) {
			this.oneToOneSO = oneToOneSO;
		}

		public String getDisplayValue() {
			// Shown as "label: file name", for example "Photo: site.jpg"; a null label or name
			// appears as the text "null".
			return new StringBuffer().append(fieldLabel).append(": ").append(fileName).toString();
		}

		public int getScreenID() {
			return screenID;
		}

		public void setScreenID(int screenID) {
			this.screenID = screenID;
		}

		public int getDataEntryRule() {
			return this.dataEntryRule;
		}

		public void setDataEntryRule(int dataEntryRule) {
			this.dataEntryRule = dataEntryRule;
		}

		public String getFieldLabel() {
			return fieldLabel;
		}

		public void setFieldLabel(String fieldLabel) {
			this.fieldLabel = fieldLabel;
		}

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public String toString() {
			return getDisplayValue();
		}
		
		/**
		 * Two items are equal when field, record and instance IDs match; the screen, label, name
		 * and rule are ignored.
		 */
		public boolean equals(Object other) {
			boolean equals = false;
			if (other instanceof FileItem) {
				FileItem fi = (FileItem)other;
				equals = fi.fieldID == this.fieldID && fi.recordID == this.recordID && fi.instanceID == this.instanceID;  
			}
			return equals;
		}

	}

}
