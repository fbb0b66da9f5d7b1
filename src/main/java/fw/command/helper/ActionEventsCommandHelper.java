/*
 * Looks up the class names of actions linked to an application, a field or a screen for a given
 * event, through an action-relationships DAO taken from DAOFactory. Each lookup has three
 * overloads. The first uses a default DAO, the second a DAO bound to the caller's connection, and
 * the third takes the DAO itself and runs the query. Query failures are printed and become a null
 * result.
 */
package fw.command.helper;

import fw.connection.AConnection;
import fw.data.dao.AActionRelationshipsDAO;
import fw.data.dao.DAOFactory;
import fw.services.ItemType;

import java.sql.SQLException;
import java.util.List;

public class ActionEventsCommandHelper {

	/**
	 * Created on the first getInstance call, unless setInstance has already stored one.
	 */
	static private ActionEventsCommandHelper _instance;

	static public ActionEventsCommandHelper getInstance() {
		if (_instance == null)
			_instance = new ActionEventsCommandHelper();
		return _instance;
	}

	/**
	 * Lets subclasses or same-package code replace what getInstance returns, such as a subclass
	 * that overrides the DAO getters.
	 */
	static protected void setInstance(ActionEventsCommandHelper aeach) {
		_instance = aeach;
	}

	protected AActionRelationshipsDAO getActionRelationshipsDAO() {
		// The cast throws ClassCastException if the factory's entry under this key is not an
		// AActionRelationshipsDAO.
		return (AActionRelationshipsDAO) DAOFactory.getDAO("ActionRelationshipsDAO");
	}

	protected AActionRelationshipsDAO getActionRelationshipsDAO(AConnection con) {
		// Same key as above, but the DAO works on the given connection, so queries share the
		// caller's connection.
		return (AActionRelationshipsDAO) DAOFactory.getDAO("ActionRelationshipsDAO", con);
	}

	public List getByApplicationIDAndEvent(int appID, String event, AConnection connection) {
		return getByApplicationIDAndEvent(appID, event, 
				getActionRelationshipsDAO(connection));
	}

	public List getByApplicationIDAndEvent(int appID, String event) {
		return getByApplicationIDAndEvent(appID, event, getActionRelationshipsDAO());
	}

	public List getByFieldIDAndEvent(int appID, int fieldID, String event, AConnection connection) {
		return getByFieldIDAndEvent(appID, fieldID, event,
				getActionRelationshipsDAO(connection));
	}

	public List getByFieldIDAndEvent(int appID, int fieldID, String event) {
		return getByFieldIDAndEvent(appID, fieldID, event, getActionRelationshipsDAO());
	}

	public List getByScreenIDAndEvent(int appID, int screenID, String event, AConnection connection) {
		return getByScreenIDAndEvent(appID, screenID, event,
				getActionRelationshipsDAO(connection));
	}

	public List getByScreenIDAndEvent(int appID, int screenID, String event) {
		return getByScreenIDAndEvent(appID, screenID, event, getActionRelationshipsDAO());
	}

	/**
	 * Any exception, including a NullPointerException from a null aard, is printed and yields null
	 * rather than an empty list, so callers must check for null.
	 */
	public List getByApplicationIDAndEvent(int appID, String event, AActionRelationshipsDAO aard) {
		try {
			return aard.getClassNamesByApplicationIdAndEvent(appID, event);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List getByFieldIDAndEvent(int appID, int fieldID, String event, AActionRelationshipsDAO aard) {
		try {
			// Field and screen lookups share one DAO query and differ only in the ItemType
			// constant passed.
			return aard.getClassNamesByItemIdAndItemTypeAndEvent(appID, fieldID, ItemType.TYPE_FIELD, event);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List getByScreenIDAndEvent(int appID, int screenID, String event, AActionRelationshipsDAO aard) {
		try {
			return aard.getClassNamesByItemIdAndItemTypeAndEvent(appID, screenID, ItemType.TYPE_SCREEN, event);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
