/*
 * A selectable list that holds items, languages and lookups by ID, name, description, backend ID
 * or level.
 */
package fw.action;

import java.util.Vector;

public interface IList {

	public int getID();

	public String getName();

	public String getDescription();

	public int getChildrenSize();

	public IListItem[] getChildren();

	public ILanguage[] getLanguages();

	public ILanguage getCurrentLanguage();

	public ILanguage getDefaultLanguage();

	public IListItem findItemByID(int id);

	/**
	 * These lookups return arrays, since several items can share a name; lookup by ID returns a
	 * single item.
	 */
	public IListItem[] findItemsByName(String name);

	public IListItem[] findItemByNameAndDescription(String name, String description);

	public IListItem[] findItemsByBackendID(String backendID);
	
	public Vector getListItemsByLevel(int level);
}
