/*
 * Android-side DAO factory that fills a name-to-class registry with one entry per DAO type and
 * installs itself as the factory instance. The constructor runs registration first and calls
 * setInstance only afterwards, so the factory is handed over with its entries already in place.
 * The keys are simple class names, and the MSG entries point into the msg subpackage.
 */
package fw.data.dao.android;

import java.util.HashMap;
import java.util.Map;

public class DAOFactory extends fw.data.dao.DAOFactory
{
	/**
	 * Backing map returned by getDAOMap. Field initialisers run before the constructor body, so
	 * the map already exists when registerDAOs is called.
	 */
	private Map daoMap = new HashMap();
		
	/**
	 * Registration must finish before setInstance, so the factory is never handed over with an
	 * empty map.
	 */
	public DAOFactory()
	{
		registerDAOs();
		setInstance(this);
	}

	/**
	 * Each key is the DAO's simple class name, and each value is the class in this package or its
	 * msg subpackage. A new Android DAO needs its own line here under the same naming.
	 */
	protected void registerDAOs() 
	{	
		register("ActionRelationshipsDAO", fw.data.dao.android.ActionRelationshipsDAO.class);
		register("ApplicationDataDAO", fw.data.dao.android.ApplicationDataDAO.class);
		register("ApplicationLanguagesDAO", fw.data.dao.android.ApplicationLanguagesDAO.class);
		register("ApplicationsDAO", fw.data.dao.android.ApplicationsDAO.class);
        register("ClientVersionsDAO", fw.data.dao.android.ClientVersionsDAO.class);
		register("DeploymentDAO", fw.data.dao.android.DeploymentDAO.class);
		register("EventJarsDAO", fw.data.dao.android.EventJarsDAO.class);
		register("FieldsDAO", fw.data.dao.android.FieldsDAO.class);
		register("FilesDAO", fw.data.dao.android.FilesDAO.class);
		register("GPSFeatureAttributesDAO", fw.data.dao.android.GPSFeatureAttributesDAO.class);
		register("GPSFeaturesDAO", fw.data.dao.android.GPSFeaturesDAO.class);
		register("GroupPropertiesDAO", fw.data.dao.android.GroupPropertiesDAO.class);
		register("GroupsDAO", fw.data.dao.android.GroupsDAO.class);
		register("LanguagesLookupDAO", fw.data.dao.android.LanguagesLookupDAO.class);		
		register("ListDataDAO", fw.data.dao.android.ListDataDAO.class);
		register("ListRelationshipsDAO", fw.data.dao.android.ListRelationshipsDAO.class);
		register("ListsDAO", fw.data.dao.android.ListsDAO.class);
		register("MacrosDAO", fw.data.dao.android.MacrosDAO.class);
		register("ManyToOneDataDAO", fw.data.dao.android.ManyToOneDataDAO.class);
		register("ManyToOneHeaderDataDAO", fw.data.dao.android.ManyToOneHeaderDataDAO.class);		
		register("OneToOneDataDAO", fw.data.dao.android.OneToOneDataDAO.class);
		register("RecordChangesDAO", fw.data.dao.android.RecordChangesDAO.class);
		register("RecordHeadersDAO", fw.data.dao.android.RecordHeadersDAO.class);
		register("RecordHeadersStateDAO", fw.data.dao.android.RecordHeadersStateDAO.class);
		register("RecordIndexesDAO", fw.data.dao.android.RecordIndexesDAO.class);
		register("ScreensDAO", fw.data.dao.android.ScreensDAO.class);
		register("UsersDAO", fw.data.dao.android.UsersDAO.class);
		register("DownloadTrackDAO",fw.data.dao.android.DownloadTrackDAO.class);
		register("EventClassDataDAO", fw.data.dao.android.EventClassDataDAO.class);
		register("FieldResourcesDAO", fw.data.dao.android.FieldResourcesDAO.class);
		register("ListsLanguagesDAO", fw.data.dao.android.ListsLanguagesDAO.class);
		register("ListDataLanguagesDAO", fw.data.dao.android.ListDataLanguagesDAO.class);
		register("MSGCommunitiesDAO", fw.data.dao.android.msg.MSGCommunitiesDAO.class);
		register("MSGMembershipDAO", fw.data.dao.android.msg.MSGMembershipDAO.class);
		register("MSGMessageHeadersDAO", fw.data.dao.android.msg.MSGMessageHeadersDAO.class);
		register("MSGMessageDataDAO", fw.data.dao.android.msg.MSGMessageDataDAO.class);
		register("MSGUserPermissionsDAO", fw.data.dao.android.msg.MSGUserPermissionsDAO.class);
		register("MSGUsersDAO", fw.data.dao.android.msg.MSGUsersDAO.class);
	}

	protected Map getDAOMap() {
		return daoMap;
	}	
}
