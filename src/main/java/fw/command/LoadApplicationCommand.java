package fw.command;

import fw.connection.AConnection;
import fw.data.dao.AApplicationsDAO;
import fw.data.dao.AFieldsDAO;
import fw.data.dao.AScreensDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.ApplicationsVO;
import fw.data.vo.FieldsVO;
import fw.data.vo.ScreensVO;
import fw.object.attribute.CheckboxAttribute71;
import fw.object.attribute.GenericAttribute;
import fw.object.attribute.ScreenSOPropertyAttribute;
import fw.object.container.LanguageContainer;
import fw.object.event.Observer;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.ScreenSO;
import fw.object.structure.TreeNodeSO;
import fw.util.AppControls;
import fw.util.ApplicationConstants;
import fw.util.Logger;

import java.util.Vector;

/**
 * Loads all the information for a parameterized ApplicationSO
 * from the database.
 * The application is loaded in the current language of the ApplicationSO.
 *
 *<dl>
 * <dt>Entry Parameters:
 * <dd>AConnection - the connection to the database
 * <dd>ApplicationSO - the ApplicationSO to populate
 * <dd>FieldObserver - (optional), the Observer to attach to the
 * FieldSOs that will be loaded
 * <dd>ScreenObserver - (optional), the Observer to attach to the
 * ScreenSOs that will be loaded
 * <dd>LOAD_RESOURCES - (optional), Boolean, whether field resources are loaded
 *
 * <dt>Exit Parameters:
 * <dd>None
 *</dl>
 */
public class LoadApplicationCommand extends Command {

	public static final String LOAD_RESOURCES = "LOAD_RESOURCES"; // Optional - Boolean
	private static final Boolean LOAD_RESOURCES_DEFAULT = Boolean.TRUE; // Optional - Boolean

	protected AApplicationsDAO appDAO;
	protected AScreensDAO screensDAO;
	protected AFieldsDAO fieldDAO;

	private ApplicationSO appSO;

	private ApplicationLoader loader;

	public LoadApplicationCommand() {
		super("LOAD_APPLICATION_COMMAND");
		loader = new ApplicationLoader();
	}
	/**
	 * Load the fields for the specified screen (populating the children on the
	 * ScreenSO).
	 * This method also loads associated ScreenSO children (only if the parent
	 * field is a ScreenWithMany).
	 * @param screenSO ScreenSO currently being worked with
	 * @param langId int - language identifier to get field data for
	 */
	private void loadFields(ScreenSO screenSO, Vector screens, int langId, Observer screenObserver, Observer fieldObserver)
	{
		Logger.finest("LoadApplicationCommand.loadFields(): enter, screen: " + screenSO + ", langId: " + langId );
		try {
			Vector fields = fieldDAO.getByScreenID(screenSO.getId(), langId);
			Logger.finest("getByScreenId (screen: " + screenSO.getId() + ", langId: " + langId + ") returns " +fields.size() + " fields.");
			for (int x = 0; x < fields.size(); x++) {
				FieldsVO fieldVO = (FieldsVO) fields.elementAt(x);

				if (fieldVO.isActive()) {
					FieldSO fieldSO = new FieldSO(
						fieldVO.getFieldID(),
						fieldVO.getScreenID(),
						fieldVO.getFieldTypeID(),
						null,
						fieldVO.getSortOrder(),
						(GenericAttribute) fieldVO.getBuildProperties(),
						fieldVO.getListId(),
						fieldVO.isHiddenFlag()
					);
					
					// set the backend ID
					fieldSO.setBackendId(fieldVO.getBackendId());
					// This runs before the null build-properties check, so a type 12 field that is
					// later skipped still flags the application as GPS.
					if(fieldSO.getTypeId()==ApplicationConstants.FIELD_TYPE_GPS ) {
						//-- set isGPSApp
						appSO.setIsGPSApp(true);
					}

					// Set multilanguage support
					fieldSO.clearLanguages();
					// Only the label array's length bounds the loop. The language id, URL and tip
					// arrays must be at least as long, or the loop throws.
					if (fieldVO.getMlsLabel() != null) {
						for (int y = 0; y < fieldVO.getMlsLabel().length; y++) {
							fieldSO.addLanguage(
								fieldVO.getMlsLangId()[y],
								fieldVO.getMlsLabel()[y],
								fieldVO.getMlsUrl()[y],
								fieldVO.getMlsTip()[y]
								);
						}
					}

					// A field with null build properties is never added to the screen, but its
					// language data has already been set.
					if (fieldSO.getBuildProperties() == null) {
						Logger.error("LoadApplicationCommand.loadFields(): WARNING: field: '" + fieldSO + "' has null build properties, skipping.");
					} else {
						Logger.finest("loaded a fieldSO: " + fieldSO + ", buildprops: " + fieldSO.getBuildProperties().hashCode());

						// checkbox field
						if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_CHECKBOX) {
							// If type 7 build properties are not a CheckboxAttribute71, the cast
							// throws. The catch below then ends loading of every remaining field
							// on this screen.
							CheckboxAttribute71 attrib = (CheckboxAttribute71) fieldSO.getBuildProperties();
							attrib.repair(langId);
						}

						if (fieldObserver != null) {
							fieldSO.attach(fieldObserver);
						}
						screenSO.addChild(fieldSO);

						// determine if we need to load the screen based off of this field.
						// This check is to verify we are only loading children for
						// screens of type WithMany, not embedded screens.
						if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_MANY) {
							// find the screen to associate to this field,
							// pull it from the pool and process it under this field.
							for (int y = 0; y < screens.size(); y++) {
								ScreensVO manyVO = (ScreensVO) screens.elementAt(y);
								// Only a type 2 screen whose parent id is this field's id
								// qualifies, and only the first match is used because of the
								// break.
								if (manyVO.getScreenTypeId() == ApplicationConstants.SCREEN_TYPE_MANY_FIELD && manyVO.getParentId() == fieldSO.getId()) {
									// The VO is removed before the recursive call so that no
									// deeper scan can build it a second time.
									screens.removeElement(manyVO);
									processScreen(manyVO, fieldSO, screens, langId, screenObserver, fieldObserver);
									if (screenObserver != null) {
										screenSO.attach(screenObserver);
									}
									break; // break out of the screens to check for associations loop
								}
							} // end of looping through all screens
						}
						// This comes after children are added, so building the tree does not leave
						// the field marked as modified.
						fieldSO.clearModified();
					}
				} // if the field is active
			} // for each field on the screen
		}catch (Exception ex) {
			Logger.error(ex);
		}
	}

	/**
	 * Builds a ScreenSO from screenVO, adds it under parentSO, then loads its fields and its
	 * nested child screens. The screens Vector is a shared pool: each VO is removed before it is
	 * processed, so it is built at most once. VOs whose parent never matches a built screen or
	 * WithMany field stay in the pool and are never built.
	 */
	private void processScreen(
		ScreensVO screenVO,
		TreeNodeSO parentSO,
		Vector screens,
		int langId,
		Observer screenObserver,
		Observer fieldObserver) {

		ScreenSOPropertyAttribute screenSOPropertyAttribute;
		// Properties that are not a ScreenSOPropertyAttribute, null included, fall back to an
		// empty attribute for the tip and label weight.
		if (screenVO.getProperties() instanceof ScreenSOPropertyAttribute) {
			screenSOPropertyAttribute = (ScreenSOPropertyAttribute) screenVO.getProperties();
		}
		else {
			screenSOPropertyAttribute = new ScreenSOPropertyAttribute("");
		}

		ScreenSO screenSO =
			new ScreenSO(
				screenVO.getId(),
				screenVO.getApplicationId(),
				screenVO.getScreenTypeId(),
				screenVO.getName(),
				screenSOPropertyAttribute.getTip(),
				screenVO.getParentId(),
				screenVO.getSortOrder(),
				screenVO.isHiddenFlag());
		// Set the backend ID
		screenSO.setBackendID(screenVO.getBackendId());
		// set the label weight
		screenSO.setLabelWeight(screenSOPropertyAttribute.getLabelWeight());

		parentSO.addChild(screenSO);

		if (screenObserver != null) {
			screenSO.attach(screenObserver);
		}

		// Fields load first so that each WithMany (type 2) screen is claimed under its type 9
		// field. The nested-screen scan below excludes type 2 anyway.
		loadFields(screenSO, screens, langId, screenObserver, fieldObserver);

		// process nested screens (not WithMany screens) of this screen; restart the scan after each removal
		for (int x = 0; x < screens.size(); x++) {
			ScreensVO nextVO = (ScreensVO) screens.elementAt(x);

			if (nextVO.getScreenTypeId() != ApplicationConstants.SCREEN_TYPE_MANY_FIELD && nextVO.getParentId() == screenVO.getId()) {
				screens.removeElement(nextVO);
				processScreen(nextVO, screenSO, screens, langId, screenObserver, fieldObserver);
				// Setting x to -1 restarts the scan at index 0 after the loop increment. The
				// recursive call may remove elements at any index and shift positions, so
				// continuing from x could skip a candidate.
				x = -1;
			}
		}
		// This comes after all children are attached, so the loaded screen starts unmodified.
		screenSO.clearModified();
	}

	/**
	 * Loads the entire application structure from the database.
	 */
	@Override
	public boolean execute() {
		AConnection connection = (AConnection) getParameter("AConnection");
		appSO = (ApplicationSO) getParameter("ApplicationSO");
		Observer fieldObserver = (Observer) getParameter("FieldObserver");
		Observer screenObserver = (Observer) getParameter("ScreenObserver");
		Boolean loadFieldResources = (Boolean) getParameter(LOAD_RESOURCES);
		// A missing LOAD_RESOURCES parameter means field resources are loaded.
		if (loadFieldResources == null) {
			loadFieldResources = LOAD_RESOURCES_DEFAULT;
		}

		try {
			Logger.finest("*** Setting objects to loader...");
			loader.setConnection(connection);
			loader.setScreenObserver(screenObserver);
			loader.setFieldObserver(fieldObserver);
			Logger.finest("*** Loading Application...");
			loader.loadApplication(
				appSO, 
				appSO.getCurrentLanguage(), 
				true,
			    true,
				false,
				loadFieldResources.booleanValue()
			);
			Logger.finest("*** Application Loaded");
		} catch (Exception ex) {
			Logger.error(ex);
			// A failed load returns false, and appSO may be partly populated.
			return false;
		}
		return true;
	}


	/**
	 * Loads the entire application structure from the database using the DAOs directly.
	 */
    public boolean execute7() {
        long time = System.currentTimeMillis();
		AConnection connection = (AConnection) getParameter("AConnection");
		initDAOs(connection);
		appSO = (ApplicationSO) getParameter("ApplicationSO");
		Observer fieldObserver = (Observer) getParameter("FieldObserver");
		Observer screenObserver = (Observer) getParameter("ScreenObserver");

		boolean loaded = true;
		try {
			// First, load the primary ApplicationsVO object
			ApplicationsVO appVO = (ApplicationsVO) appDAO.getByPrimaryKey(new Number[] { new Integer(appSO.getApplicationID()) });
			
			// if the application could not be loaded as active, load it
			// disregarding its status and mark it inactive
			if (appVO == null) {
				// The second lookup passes false. Whatever it returns, the application is marked
				// inactive.
				appVO = (ApplicationsVO) appDAO.getByPrimaryKey(new Number[] { new Integer(appSO.getApplicationID())},false);
				appSO.setActive(false);
			}
			if (appVO != null) {
				// -1 means no current language was chosen, so the application's default language
				// is used.
				if (appSO.getCurrentLanguage() == -1) {
					appSO.setCurrentLanguage(appVO.getDefaultLang());
				} else {
					appSO.setCurrentLanguage(appSO.getCurrentLanguage());
				}
				appSO.setDefaultLanguage(appVO.getDefaultLang());
				AppControls appControls = (AppControls) appVO.getApplicationControls();
				if (appControls != null) {
					appSO.setHotkeyContainer(appControls.getHotkeyContainer());
				}

				Vector screens = screensDAO.getByApplicationID(appSO.getApplicationID());
				for (int x = 0; x < screens.size(); x++) {
					ScreensVO screensVO = (ScreensVO) screens.elementAt(x);
					// Parent id -1 marks a top-level screen. The scan restarts after each one
					// because processScreen may remove any number of pool entries.
					if (screensVO.getParentId() == -1) {
						screens.removeElement(screensVO);
						processScreen(screensVO, appSO, screens, appSO.getCurrentLanguage(), screenObserver, fieldObserver);
						x = -1;
					}
				}

				if (appVO.getMlsLangId() != null) {
					int langSize = appVO.getMlsLangId().length;
					Logger.finest("-- APPLICATION has: " + langSize + " languages.");
					for (int x = 0; x < langSize; x++) {
						// The language name array must be at least as long as the language id
						// array.
						appSO.addLanguage(new LanguageContainer(appVO.getMlsLangId()[x], appVO.getMlsLangName()[x]));
					}
				}
				appSO.setCurrentLanguage(appSO.getCurrentLanguage());
				appSO.setDefaultLanguage(appVO.getDefaultLang());
				// set  permissions from VO
				if (appControls != null) {
					appSO.setPermNew(appControls.isPermNew());
					appSO.setPermDelete(appControls.isPermDelete());
					appSO.setPermExportData(appControls.isPermExport());
					appSO.setPermImage(appControls.isPermImage());
					appSO.setPermGPS(appControls.isPermGPS());
					appSO.setPermCalendaring(appControls.isPermCalendaring());
					appSO.setPermDevice(appControls.isPermDevice());
					appSO.setPermMassUpdate(appControls.isPermMassUpdate());
					appSO.setPreviewSize((appControls.getPreviewSize()));
             		appSO.setRecordName(appControls.getRecordName());
					appSO.setRecordNamePlural(appControls.getRecordNamePlural());
					appSO.setDefaultTheme(appControls.getDefaultTheme());
					appSO.setLinearFieldDisplay(appControls.isLinearFieldDisplay());
					appSO.setRecordPickerDisplayType(appControls.getRecordPickerDisplayType());
					appSO.setTextIndexes( appControls.getTextIndexes());
					appSO.setDateIndexes( appControls.getDateIndexes());
					appSO.setNumericIndexes( appControls.getNumericIndexes());
					// This runs after the text, date and numeric index sets are assigned, so the
					// cache reflects them.
					appSO.cacheIndexes();					
				} 

			} // no VO
		} catch (Exception ex) {
			Logger.error( ex);
			loaded = false;
		}
        time = System.currentTimeMillis() - time;
        System.err.println("LoadApplicationCommand - Load application [" + appSO.getApplicationID() + "]: " + time + " ms");
		return loaded;
	}

	/**
	 * execute7 calls this before any lookup. loadFields and processScreen rely on fieldDAO set
	 * here.
	 */
	protected void initDAOs(AConnection connection) {
		appDAO = (AApplicationsDAO) DAOFactory.getDAO("ApplicationsDAO", connection);
		fieldDAO = (AFieldsDAO) DAOFactory.getDAO("FieldsDAO", connection);
		screensDAO = (AScreensDAO) DAOFactory.getDAO("ScreensDAO", connection);
	} // initDAOs
}
