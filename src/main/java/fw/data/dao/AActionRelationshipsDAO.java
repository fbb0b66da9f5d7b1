/*
 * Declares lookups of events and class names for a whole application or for one item within it.
 * Each result comes back as a raw List whose element type the signatures leave open.
 */
package fw.data.dao;

import java.util.List;

public interface AActionRelationshipsDAO extends IDataAccessObject
{

	List getAllApplicationEvents(int applicationId) throws java.sql.SQLException;

	/**
	 * Unlike getAllApplicationEvents, this may also throw a general Exception besides
	 * SQLException.
	 */
	List getApplicationEvents(int applicationId) throws java.sql.SQLException, java.lang.Exception;

	List getClassNamesByApplicationIdAndEvent(int applicationId, String eventName) throws java.sql.SQLException;

	List getClassNamesByItemIdAndItemTypeAndEvent(int applicationId, int itemId, int itemType, String eventName) throws java.sql.SQLException;

	List getItemEvents(int fieldId, int itemType) throws java.sql.SQLException;

}
