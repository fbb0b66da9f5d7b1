/*
 * Declares language-specific list item lookups by item id, list id, language, parent, level and
 * value. It also declares a recursive parent lookup paired with
 * isListItemLanguagesByListIdParentIdRecursiveSupported, which callers can check first.
 */
package fw.data.dao;

import java.sql.SQLException;
import java.util.List;

public interface AListDataLanguagesDAO extends IDataAccessObject 
{

	public List getListItemLanguagesByListItemId(int listItemId) throws java.sql.SQLException, Exception;
	public List getListItemLanguagesByListId(int listId) throws java.sql.SQLException, Exception;
	public List getListItemLanguagesByListIdAndLangId(int listIdR, int langId) throws java.sql.SQLException, Exception;
	public List getListItemLanguagesByListIdParentId(int listId, int parent_list_data_id) throws java.sql.SQLException, Exception;
	/**
	 * This declares only SQLException, as getListDataIDsByParentAndValue does; the other lookups
	 * also declare Exception.
	 */
	public List getListDataIDsByValue(int listId,String value) throws SQLException;
	public List getListItemLanguagesByListIdLevel(int listId, int level) throws java.sql.SQLException,Exception;
	public List getListDataIDsByParentAndValue(int listsId, int parentId, String value) throws SQLException;
	/**
	 * Check isListItemLanguagesByListIdParentIdRecursiveSupported before calling this recursive
	 * variant.
	 */
	public List getListItemLanguagesByListIdParentIdRecursive(int listId,int parentId) throws java.sql.SQLException,Exception;
	public boolean isListItemLanguagesByListIdParentIdRecursiveSupported();
}
