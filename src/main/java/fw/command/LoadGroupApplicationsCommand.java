/*
 * Fills a GroupContainer taken from the command properties with every available language and with
 * an ApplicationSO for each application of that group. execute looks up the connection, builds all
 * DAOs through initDAOs, then reads languages and applications. Unless told not to, it asks
 * UtilCommandHelper for each application's admin state to decide which applications to keep.
 * getDeployedAppIDsByUser and loadListsLanguages reuse the DAO fields, so initDAOs must have run
 * before them.
 */
package fw.command;

import fw.command.helper.UtilCommandHelper;
import fw.connection.AConnection;
import fw.data.dao.AApplicationApplicationProfilesDAO;
import fw.data.dao.AApplicationsDAO;
import fw.data.dao.ADataSourcesDAO;
import fw.data.dao.ADeploymentDAO;
import fw.data.dao.ALanguagesLookupDAO;
import fw.data.dao.AListsDAO;
import fw.data.dao.AListsLanguagesDAO;
import fw.data.dao.ARecordHeadersDAO;
import fw.data.dao.AUserApplicationStatesDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.ApplicationsVO;
import fw.data.vo.DeploymentVO;
import fw.data.vo.LanguagesLookupVO;
import fw.data.vo.ListsLanguagesVO;
import fw.object.container.GroupContainer;
import fw.object.container.LanguageContainer;
import fw.object.structure.ApplicationSO;
import fw.object.structure.ListSO;
import fw.util.AppControls;
import fw.util.ExceptionHandler;
import fw.util.Logger;

import java.util.List;
import java.util.Vector;

/**
 * This command loads the available languages and the applications of a group
 * into the Group container set in the Command Properties.
 */

public class LoadGroupApplicationsCommand extends Command {

	/**
	 * Command parameter key; a Boolean FALSE under it skips admin state lookups, so every
	 * application of the group is kept.
	 */
	public static final String PARAMETER_LOAD_APP_STATES           = "LOAD_APPLICATIONS_STATES";

	protected AApplicationApplicationProfilesDAO appAppProfileDAO;
	protected AApplicationsDAO          appDAO;
	protected AUserApplicationStatesDAO appStatesDAO;
	protected ADataSourcesDAO           dataSourcesDAO;
	protected ADeploymentDAO            depDAO;
	private   boolean                   initialized;
	protected ALanguagesLookupDAO       langMastDAO;
	protected AListsDAO                 listsDAO;
	protected AListsLanguagesDAO        listsLanguagesDAO;
	protected ARecordHeadersDAO         recHeadDAO;

	/**
	 * This is a no-arg constructor.
	 */
	public LoadGroupApplicationsCommand() {

		super("LOAD_GROUP_APPLICATIONS_COMMAND");
	} //end constructor

	/**
	 * This method is responsible for returning a group container filled with
	 * Application objects that have only the application data loaded
	 */
	@Override
	public boolean execute() {
		boolean               returnValue;
		AConnection           connection = (AConnection)getParameter("AConnection");

		// Must run first: every DAO field used below is assigned only here, from this connection.
		initDAOs(connection);

		// A missing parameter means true, so state lookups happen by default.
		Boolean loadAppStateParam = (Boolean)getParameter(PARAMETER_LOAD_APP_STATES);
		boolean loadAppState = true;
		if(loadAppStateParam != null)
			loadAppState = loadAppStateParam.booleanValue();

		GroupContainer         groupContainer = (GroupContainer)_commandProperties.get("GroupContainer");
		Vector                appCollection    = new Vector();
		Vector                              dataSources      = new Vector();
		ApplicationsVO        appVO;
		Vector                apps;
		Vector                languages;
		LanguagesLookupVO     langVO;
		int                   userID;

		// Without a ManagerID the state lookup is made for user -1.
		Integer managerID = (Integer)_commandProperties.get("ManagerID");
		if( managerID == null)
			userID = -1;
		else
			userID = managerID.intValue();

		// Declared outside the loop; when state loading is off it stays -1, and that value goes
		// into every ApplicationSO.
		int adminState = -1;
		try {
			languages = langMastDAO.getAllAvailable();
			// Include the available languages as language containers.
			for(int x =0; x<languages.size(); x++) {
				langVO = (LanguagesLookupVO)languages.elementAt(x);
				groupContainer.addLanguage(langVO.getId(), langVO.getDescription());
			}

			apps = appDAO.getByGroupId(groupContainer.getGroupId());
			for(int x =0; x<apps.size(); x++){
				appVO = (ApplicationsVO)apps.elementAt(x);
				Logger.finest("LoadGroupApplicationsCommand.execute(): LOADING APP: " + appVO.getName() + " (id: " + appVO.getApplicationID() + ")");

				if(loadAppState){
					try {
						adminState = UtilCommandHelper.getInstance().getApplicationState(appStatesDAO, depDAO, recHeadDAO, appAppProfileDAO,
																																																										 appVO.getApplicationID(), userID);
					} catch(Exception e) {
						Logger.error("Could not load admin application state for application with id: "+appVO.getApplicationID()+", name: "+appVO.getName());
						// A failed lookup counts the same as state -1, so the application is
						// dropped rather than failing the whole command.
						adminState = -1;
					}
				}

				// Example: with state loading on and three applications whose states come back 1,
				// -1 and an exception, only the first is added.
				if(!loadAppState || (adminState != -1)) {
					ApplicationSO appSO = new ApplicationSO(appVO.getApplicationID(), appVO.getGroupID(),
																									appVO.getName(), adminState, "");
					appSO.setDefaultLanguage(appVO.getDefaultLang());

					// Display settings are copied only when controls are stored; otherwise the
					// ApplicationSO keeps whatever its constructor set.
					if( appVO.getApplicationControls() != null ) {
						appSO.setLinearFieldDisplay(((AppControls)appVO.getApplicationControls()).isLinearFieldDisplay());
						appSO.setRecordPickerDisplayType(((AppControls)appVO.getApplicationControls()).getRecordPickerDisplayType());
						appSO.setDefaultTheme(((AppControls)appVO.getApplicationControls()).getDefaultTheme());
					}

					appCollection.addElement(appSO);
					Logger.finest("loadGroupApps: added app: " + appSO);
				}
			}
			// The application list is handed over only after the loop finishes; an exception
			// before this leaves the container without this list, though the languages added above
			// stay.
			groupContainer.setApps(appCollection);
			returnValue = true;
		}
		catch(Exception e){
			// Any failure, including a null container or a null DAO result, is handed to
			// ExceptionHandler and reported as false.
			ExceptionHandler.handle(e);
			returnValue = false;
		}
		return(returnValue);

	} //end execute

	/**
	 * Method getDeployedAppIDsByUser.
	 * @param userID int
	 * @return Vector
	 */
	public Vector getDeployedAppIDsByUser(int userID) {
		// Each deployment of the user contributes its application id, so an application deployed
		// twice appears twice; any failure returns null instead of an empty Vector.
		Vector dAppIds;

		try {
			// Get all deployments for the user.
			Vector allDeployments = depDAO.getByUsersKey( userID );

			// Vector to hold deployed App ids
			dAppIds = new Vector();

			// Create a list of deployed app ids
			for ( int i=0; i<allDeployments.size(); i++ )
				dAppIds.addElement(
						new Integer(((DeploymentVO)allDeployments.elementAt( i )).getApplicationID() ) );

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("Error getting deployed application IDs",e);
			dAppIds = null;
		}
		return dAppIds;
	}

	/**
	 * Method initDAOs.
	 * @param connection AConnection
	 */
	protected void initDAOs(AConnection connection)
	{
		appDAO = (AApplicationsDAO)DAOFactory.getDAO("ApplicationsDAO",connection);
		listsDAO = (AListsDAO)DAOFactory.getDAO("ListsDAO",connection);
		listsLanguagesDAO = (AListsLanguagesDAO)DAOFactory.getDAO("ListsLanguagesDAO",connection);
		dataSourcesDAO = (ADataSourcesDAO)DAOFactory.getDAO("DataSourcesDAO",connection);
		appStatesDAO = (AUserApplicationStatesDAO)DAOFactory.getDAO("AdminApplicationStatesDAO",connection);
		langMastDAO = (ALanguagesLookupDAO)DAOFactory.getDAO("LanguagesLookupDAO", connection);
		depDAO = (ADeploymentDAO)DAOFactory.getDAO("DeploymentDAO",connection);
		recHeadDAO = (ARecordHeadersDAO)DAOFactory.getDAO("RecordHeadersDAO",connection);
		appAppProfileDAO    = (AApplicationApplicationProfilesDAO)DAOFactory.getDAO("ApplicationApplicationProfilesDAO", connection);

		initialized = true;
	}

	/**
	 * Method loadListsLanguages.
	 * @param list ListSO
	 */
	private void loadListsLanguages(ListSO list) {
		// Nothing happens for a null list or a null language result; a failure partway is logged
		// and leaves the languages added so far on the list.
		if (list == null)
			return;

		try {
			List languages = listsLanguagesDAO.getAllByListID(list.getId());
			if (languages == null)
				return;

			for (int i = 0; i < languages.size(); i++) {
				ListsLanguagesVO language = (ListsLanguagesVO)languages.get(i);
				list.addLanguage(new LanguageContainer(language.getLanguageID(), ""));
				// The flagged language becomes both default and current; if several are flagged,
				// the last one read wins.
				if(language.isDefaultFlag()) {
					list.setDefaultLanguageID(language.getLanguageID());
					list.setCurrentLanguageID(language.getLanguageID());
				}
			}
		} catch (Exception e) {
			Logger.error("Error loading languages for list: " + list, e);
		}
	}
}
