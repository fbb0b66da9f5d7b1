/*
 * One item of a list, placed in a tree through its parent ID, level and children. It carries a
 * value, a description and attributes.
 */
package fw.action;

public interface IListItem {

    public int getID();

    public int getParentID();

    public String getValue();

    /**
     * The overloads that take ILanguage return text for that language; the no-argument forms take
     * no language.
     */
    public String getValue(ILanguage language);

    public String getDescription();

    public String getDescription(ILanguage language);

    public String getBackendID();

    public int getLevel();

    public IList getParentList();

    public IListItem getParent();

    public int getChildrenSize();

    public IListItem[] getChildren();
    
    public String[] getAttributes();
    
    public String[] getAttributes(ILanguage language);
}
