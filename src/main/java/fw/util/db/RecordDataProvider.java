package fw.util.db;

import fw.command.helper.UtilCommandHelper;
import fw.data.dao.AFilesDAO;
import fw.data.dao.AManyToOneDataDAO;
import fw.data.dao.AManyToOneHeaderDataDAO;
import fw.data.dao.AOneToOneDataDAO;
import fw.data.dao.DAOFactory;
import fw.data.util.NodePath;
import fw.data.vo.FilesVO;
import fw.data.vo.ManyToOneHeaderDataVO;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.ManyToOneSO;
import fw.object.structure.NodeType;
import fw.object.structure.OneToOneSO;
import fw.object.structure.RecordSO;
import fw.util.ApplicationConstants;
import fw.util.Logger;
import fw.util.StatsUtil;

import java.util.HashMap;
import java.util.List;

/**
 * RecordDataProvider fetchs record data through the DAOs (including file data). This is used to provide
 * record data to the command objects. One to one data is retrived directly 
 * from the one to one data DAO and file values are added for file type fields. Many to one data
 * is loaded into the RecordSO structure as containers.
 */
public class RecordDataProvider implements IRecordDataProvider {

	private RecordSO record;
	private ApplicationSO applicationSO;
	private AOneToOneDataDAO oneToOneDAO;
	private AManyToOneHeaderDataDAO manyToOneHeaderDAO;
	private AManyToOneDataDAO manyToOneDAO;
	private AFilesDAO filesDAO;
	private HashMap fieldScreenMap;

	public RecordDataProvider(ApplicationSO applicationSO) {
		this(applicationSO, DAOFactory.getInstance());
	}

	public RecordDataProvider(ApplicationSO applicationSO, DAOFactory factory) {
		this.applicationSO = applicationSO;
		oneToOneDAO = (AOneToOneDataDAO) factory.getDAOImpl("OneToOneDataDAO");
		manyToOneHeaderDAO = (AManyToOneHeaderDataDAO) factory.getDAOImpl("ManyToOneHeaderDataDAO");
		manyToOneDAO = (AManyToOneDataDAO) factory.getDAOImpl("ManyToOneDataDAO");
		filesDAO = (AFilesDAO) factory.getDAOImpl("FilesDAO");
		fieldScreenMap = new HashMap();
	}

	/**
	* Get a list of OneToOneSOs belong to a screen
	* 
	* @param screenID
	* @return List of OneToOnes.
	*/
	@Override
	public List getOneToOneSOsForScreen(int screenID) {

		List oneToOnes = null;

		try {

			oneToOnes = oneToOneDAO.getOneToOneSOsByRecordIDUserIDScreenID(record.getID(), record.getUserID(), screenID);

			if (oneToOnes != null)
				for (int i = 0; i < oneToOnes.size(); i++) {

					OneToOneSO so = (OneToOneSO) oneToOnes.get(i);
					loadFileValue(so);
				}

		} catch (Exception e) {
			Logger.error("Unable to load OneToOneSOs. Record ID: " + record.getID() + " user ID: " + record.getUserID() + " screen ID: " + screenID, e);
		}

		return oneToOnes;
	}

	@Override
	public int getScreenIDForField(int fieldID) {

		int screenID = 0;

		Integer screen = (Integer) fieldScreenMap.get(new Integer(fieldID));

		if (screen != null)
			screenID = screen.intValue();
		else {

			// node type 2: field
			FieldSO fieldSO = (FieldSO) applicationSO.findNode(fieldID, NodeType.TYPE_FIELD);

			if (fieldSO != null) {

				screenID = fieldSO.getScreenId();
				fieldScreenMap.put(new Integer(fieldID), new Integer(screenID));
			}
		}

		return screenID;
	}

	@Override
	public void setCurrentApplication(ApplicationSO applicationSO) {
		this.applicationSO = applicationSO;
		fieldScreenMap.clear();
	}

	@Override
	public OneToOneSO getOneToOneSO(int fieldID) {

		OneToOneSO so = null;

		try {

			so = oneToOneDAO.getOneToOneSOByRecordIdAndUserIdAndFieldID(record.getID(), record.getUserID(), fieldID);
			loadFileValue(so);

		} catch (Exception e) {
			Logger.error("Unable to load OneToOneSO. Record ID: " + record.getID() + " user ID: " + record.getUserID() + " field ID: " + fieldID, e);
		}

		return so;
	}

	private void loadFileValue(OneToOneSO so) throws Exception {

		if (so != null) {

			FieldSO fieldSO = applicationSO.findFieldSO(so.getFieldID());
			boolean isDirty = so.isDirty();

			if (fieldSO != null && (fieldSO.getTypeId()==ApplicationConstants.FIELD_TYPE_SKETCH || fieldSO.getTypeId()==ApplicationConstants.FIELD_TYPE_FILE || fieldSO.getTypeId()==ApplicationConstants.FIELD_TYPE_SIGNATURE)) {

				// The file object is obtained only for file type fields; the dirty flag is kept as it was.
				FilesVO filesVO = (FilesVO) filesDAO.getByRecordUserFieldInstance(so.getRecordID(), so.getUserID(), so.getFieldID(), 0L, true);

				so.setFileValue(filesVO != null ? filesVO.getDataObject() : null);
				so.setDirty(isDirty);
			}
		}
	}

	/**
	 * Return the internal ApplicationSO object.
	 */
	@Override
	public ApplicationSO getCurrentApplication() {
		return applicationSO;
	}

	/**
	 * Load the many to one data under the given screen and parent instance
	 * of the current record and user.
	 */
	@Override
	public void loadManyToOneSOs(int screenID, long parentInstanceID, boolean loadHeadersOnly) {

		if (record != null)
			try {

				ManyToOneSO container = new ManyToOneSO(ManyToOneSO.LEVEL_1);
				container.setParentInstanceID(parentInstanceID);
				container.setScreenID(screenID);
				container.setRecordID(record.getID());
				container.setUserID(record.getUserID());

				UtilCommandHelper.getInstance().loadManyToOneData(manyToOneHeaderDAO, manyToOneDAO, filesDAO, record, applicationSO, container, loadHeadersOnly, null);

			} catch (Exception e) {

				Logger.error("Unable to load ManyToOneSOs. Record ID: " + record.getID() + " user ID: " + record.getUserID() + " screen ID: " + screenID + " parent instance ID: " + parentInstanceID, e);

			}
	}

	/**
	 * Load the data of the specified ManyToOneSO. 
	 * @param manyToOneSO
	 * @param loadHeadersOnly
	 */
	@Override
	public void loadManyToOneSOs(ManyToOneSO manyToOneSO, boolean loadHeadersOnly) {

		String tag = "RecordDataProvider.loadManyToOneSOs";
		if (record != null && manyToOneSO != null) {

			StatsUtil.setStartTime(tag);

			try {
				UtilCommandHelper.getInstance().loadManyToOneData(manyToOneHeaderDAO, manyToOneDAO, filesDAO, record, applicationSO, manyToOneSO, loadHeadersOnly, null);
			} catch (Exception e) {

				Logger.error("Unable to load ManyToOneSOs. Record ID: " + record.getID() + " user ID: " + record.getUserID() + " screen ID: " + manyToOneSO.getScreenID() + " source field ID: " + manyToOneSO.getSourceFieldID() + " parent instance ID: " + manyToOneSO.getParentInstanceID(), e);

			}

			StatsUtil.printElapsedTime(tag);

		}
	}

	/**
	* Build a not yet loaded many to one container for the screen and parent
	* instance and add it to the current record.
	*/
	@Override
	public ManyToOneSO loadManyToOneHeaderData(int screenID, long parentInstanceID) {
		if (record != null) {
			try {

				StatsUtil.setStartTime("RecordDataProvider.loadManyToOneHeaderData");

				ManyToOneHeaderDataVO manyHeader = new ManyToOneHeaderDataVO(0L, record.getID(), record.getUserID(), 0L, "ACTIVE", screenID, parentInstanceID, -1, null, null, null, null, true);

				if (manyHeader != null) {
					ManyToOneSO so = UtilCommandHelper.buildManyToOneContainer(manyHeader);
					so.setLoaded(false);
					record.addManyToOneSO(so);
					return so;
				}

			} finally {
				StatsUtil.printElapsedTime("RecordDataProvider.loadManyToOneHeaderData");
			}
		}

		return null;
	}
	/**
	 * Get the specified descendant many to one given the parent and the 
	 * descendant screen ID. Any intermediate many to one SOs are loaded
	 * into memory during the process.
	 * @param fromScreenID
	 * @param fromInstanceID
	 * @param toDescendantScreenID
	 */
	@Override
	public ManyToOneSO loadManyToOneDescendant(int fromScreenID, long fromInstanceID, int toDescendantScreenID) {

		ManyToOneSO container = null;

		if (record != null)

			try {

				NodePath node = manyToOneHeaderDAO.getTraversalPath(fromScreenID, fromInstanceID, toDescendantScreenID);

				if (node != null) {

					NodePath currentNode = node;
					for (; currentNode != null; currentNode = currentNode.getNextNode()) {

						NodePath parentNode = currentNode.getParentNode();

						if(parentNode == null) {
							// this must be a 1st level many instance.
							
							ManyToOneSO instance = record.findLevel2SO(currentNode.instanceId);
							if(instance != null) {
								container = record.findParentSO(instance.getParentInstanceID(), instance.getScreenID());
							} 
							
						} else {
							container = record.findParentSO(parentNode.instanceId, currentNode.screenId);
						}

						// check whether container already loaded to memory. If not, 
						// load it.
						if (container != null && !container.isLoaded()) {
							UtilCommandHelper.getInstance().loadManyToOneData(manyToOneHeaderDAO, manyToOneDAO, filesDAO, record, applicationSO, container, false, null);
						} else if (container == null) {
							
							container = UtilCommandHelper.buildManyToOneContainer(record.getID(), record.getUserID(), currentNode.screenId, currentNode.instanceId );
							UtilCommandHelper.getInstance().loadManyToOneData(manyToOneHeaderDAO, manyToOneDAO, filesDAO, record, applicationSO, container, false, null);
							record.addManyToOneSO(container);
							
						}
					} // end of for loop

				}

			} catch (Exception e) {

				Logger.error("Unable to load ManyToOneManyHeader. Record ID: " + record.getID()
						+ "parent screen ID: " + fromScreenID
						+ " parentInstanceID: " + fromInstanceID
						+ " child screen ID: " + toDescendantScreenID, e);
			}

		if (container == null || container.getScreenID() != toDescendantScreenID)
			container = null;

		return container;
	}

	@Override
	public ManyToOneSO getManyToOneSO(int screenID, long instanceID) {

		ManyToOneSO container = null;

		if (record != null)
			try {

				Number pkList[] = new Number[3];
				pkList[0] = new Long(instanceID);
				pkList[1] = new Long(record.getID());
				pkList[2] = new Integer(record.getUserID());

				ManyToOneHeaderDataVO manyToOneHeader = (ManyToOneHeaderDataVO) manyToOneHeaderDAO.getByPrimaryKey(pkList);

				if (manyToOneHeader != null) {
					container = UtilCommandHelper.getInstance().loadManyToOneSO(manyToOneDAO, filesDAO, record, applicationSO, manyToOneHeader, false);
				}

			} catch (Exception e) {

				Logger.error("Unable to load ManyToOneSOs. Record ID: " + record.getID() + " user ID: " + record.getUserID() + " screen ID: " + screenID + " source field ID: " + " instance ID: " + instanceID, e);
			}

		return container;
	}

	/**
	 * Get the internal RecordSO object.
	 */
	@Override
	public RecordSO getCurrentRecord() {
		return record;
	}

	@Override
	public void setCurrentRecord(RecordSO record) {
		this.record = record;
	}

}
