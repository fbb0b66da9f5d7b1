/*
 * Looks up single values by ID: a user name, a list item value and an external instance ID.
 */
package fw.util.db;

public interface IDatabaseValueRetriever {

    public String getUserName(int userID);

    public String getListItemValue(int listItemID);

    public long getExternalInstanceID(long relatedInstanceID, int relatedSOType, long structureID);

}
