/*
 * Adds per-list language lookups: all entries for a list, and one ListsLanguagesVO for a given
 * list and language. It also returns the list's default language id as an int.
 */
package fw.data.dao;

import fw.data.vo.ListsLanguagesVO;

import java.sql.SQLException;
import java.util.List;

public interface AListsLanguagesDAO extends IDataAccessObject
{

	public List getAllByListID(int listID) throws SQLException;

	public ListsLanguagesVO getByListIDAndLangID(int listID, int langID) throws SQLException;

	public int getDefaultLanguageID(int listID) throws SQLException;

}
