/*
 * Bundles the five integer ids that identify a list relationship: an application id plus a child
 * and a parent pair of field and screen ids. Every value is stored as given, with no range check,
 * and each can be read or replaced on its own through its accessor pair.
 */
package fw.data.fk;

/**
 * ListRelationshipsFK class
 * 
 * The ForeignKey class for list relationships.
 * 
 */
public class ListRelationshipsFK implements IForeignKey {
	private int applicationID;
	private int childFieldID;
	private int childScreenID;
	private int parentFieldID;
	private int parentScreenID;

	/**
	 * Argument order is application, child field, child screen, parent field, parent screen;
	 * values pass through the public setters, so a subclass overriding one would also run here.
	 */
	public ListRelationshipsFK(int appId, int childFieldId,
			int childScreenId, int parentFieldId,
			int parentScreenId) {
		setApplicationId(appId);
		setChildFieldId(childFieldId);
		setChildScreenId(childScreenId);
		setParentFieldId(parentFieldId);
		setParentScreenId(parentScreenId);
	}

	public int getApplicationId() {
		return applicationID;
	}

	/**
	 * @uml.property  name="applicationID"
	 */
	public void setApplicationId(int appId) {
		applicationID = appId;
	}

	public int getChildFieldId() {
		return childFieldID;
	}

	/**
	 * @uml.property  name="childFieldID"
	 */
	public void setChildFieldId(int id) {
		childFieldID = id;
	}

	public int getChildScreenId() {
		return childScreenID;
	}

	/**
	 * @uml.property  name="childScreenID"
	 */
	public void setChildScreenId(int id) {
		childScreenID = id;
	}

	public int getParentFieldId() {
		return parentFieldID;
	}

	/**
	 * @uml.property  name="parentFieldID"
	 */
	public void setParentFieldId(int id) {
		parentFieldID = id;
	}

	public int getParentScreenId() {
		return parentScreenID;
	}

	/**
	 * @uml.property  name="parentScreenID"
	 */
	public void setParentScreenId(int id) {
		parentScreenID = id;
	}
}
