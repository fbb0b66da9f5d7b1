/*
 * A list field definition bound to an IList. It can be rooted at a chosen item, chained to a
 * parent field at a given level, shown in one of three navigation styles, and narrowed by a
 * filter.
 */
package fw.action;

import fw.action.filter.IListItemFilter;

/**
 * This interface encapsulates data managed with a List field.
 */
public interface IListField extends IField, IListFieldDO {

	/**
	 * Values for setNavigationType and getNavigationType.
	 */
	public static final int NAVIGATION_SIMPLE     = 0;
	public static final int NAVIGATION_SEARCHABLE = 1;
	public static final int NAVIGATION_NESTED     = 2;

	public IList getList();

	public void setList(IList list);

	public void setRootElement(IListItem rootElement);

	public IListItem getRootElement();

	public void setParentField(IFieldDefinition parentField);

	public IFieldDefinition getParentField();

	public void setLevel(int level);

	public int getLevel();

	public void setNavigationType(int navType);

	public int getNavigationType();

	/**
	 * Two overloads that take different IListItemFilter types, one from fw.action.filter and one
	 * from fw.action.visual.
	 */
	public void setFilter(IListItemFilter filter);
	
	public void setFilter(fw.action.visual.IListItemFilter filter);
}
