/*
 * Holds one pairing of a group profile ID with an application profile ID, both read from a
 * GroupProfileApplicationProfileFK when the object is built. getFK builds an equal key again from
 * the current fields, so the setters change what it returns, while getPrimaryKeyValue supplies no
 * key at all.
 */
package fw.data.vo;

import fw.data.fk.GroupProfileApplicationProfileFK;
import fw.data.fk.IForeignKey;

public class GroupProfileApplicationProfileVO extends AValueObject
{

	private int groupProfilesID; // FK
	private int applicationProfilesID; // FK

	public GroupProfileApplicationProfileVO(
			GroupProfileApplicationProfileFK groupProfileApplicationProfileFK)
	{
		this.groupProfilesID = groupProfileApplicationProfileFK
				.getGroupProfilesID();
		this.applicationProfilesID = groupProfileApplicationProfileFK
				.getApplicationProfilesID();
	}

	public IForeignKey getFK()
	{
		return new GroupProfileApplicationProfileFK(groupProfilesID,
				applicationProfilesID);
	}

	/**
	 * Returns null instead of an array, so any caller that reads primary keys from value objects
	 * in general must handle null for this type.
	 */
	public Number[] getPrimaryKeyValue()
	{
		return null;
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
	 * @return Returns the applicationProfilesID.
	 */
	public int getApplicationProfilesID()
	{
		return applicationProfilesID;
	}

	/**
	 * @param applicationProfilesID
	 *            The applicationProfilesID to set.
	 */
	public void setApplicationProfilesID(int applicationProfilesID)
	{
		this.applicationProfilesID = applicationProfilesID;
	}
}
