package fw.data.vo;

import fw.data.fk.GroupProfileRolesFK;
import fw.data.fk.IForeignKey;

/**
 * Role entry belonging to one group profile. function is an int code whose values are not defined
 * in this class.
 */
public class GroupProfileRolesVO extends AValueObject {

	private int groupProfileRolesID; // PK
	private int function;
	private int groupProfilesID; // FK
	private Object attributes;

	/**
	 * groupProfilesID is read from the key object, which must not be null. attributes is stored by
	 * reference, without a copy.
	 */
	public GroupProfileRolesVO(int groupProfileRolesID, int function, GroupProfileRolesFK groupProfileRolesFK, Object attributes) {
		this.groupProfileRolesID =  groupProfileRolesID;
		this.function = function;
		this.groupProfilesID = groupProfileRolesFK.getGroupProfilesID();
		this.attributes = attributes;
	}

	public IForeignKey getFK() {
		return new GroupProfileRolesFK(groupProfilesID);	
	}

	/**
	 * Key is groupProfileRolesID alone, boxed as Integer; e.g. 9 gives {9}.
	 */
	public Number[] getPrimaryKeyValue() {
		return new Number[]{new Integer(groupProfileRolesID)};
	}

	/**
	 * @return Returns the groupProfileRolesID.
	 */
	public int getGroupProfileRolesID()
	{
		return groupProfileRolesID;
	}

	/**
	 * @param groupProfileRolesID
	 *            The groupProfileRolesID to set.
	 */
	public void setGroupProfileRolesID(int groupProfileRolesID)
	{
		this.groupProfileRolesID = groupProfileRolesID;
	}

	/**
	 * @return Returns the function.
	 */
	public int getFunction()
	{
		return function;
	}

	/**
	 * @param function
	 *            The function to set.
	 */
	public void setFunction(int function)
	{
		this.function = function;
	}

	/**
	 * @return Returns the groupProfilesID.
	 */
	public int getGroupProfilesID()
	{
		return groupProfilesID;
	}

	/**
	 * @param groupProfilesID
	 *            The groupProfilesID to set.
	 */
	public void setGroupProfilesID(int groupProfilesID)
	{
		this.groupProfilesID = groupProfilesID;
	}

	/**
	 * @return Returns the attributes.
	 */
	public Object getAttributes() {
		return attributes;
	}

	/**
	 * @param attributes
	 *            The attributes to set.
	 */
	public void setAttributes(Object attributes) {
		this.attributes = attributes;
	}
}
