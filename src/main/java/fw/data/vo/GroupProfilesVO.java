package fw.data.vo;

import fw.data.fk.IForeignKey;

/**
 * A group profile value object.
 */
public class GroupProfilesVO extends AValueObject {

	private int groupProfilesID;
	private String name;
	private String description;
	private boolean active;
	private boolean isDefaultProfile;


	/**
	 * Leaves every field at its Java default until the setters are called: ID 0, name and
	 * description null, both flags false.
	 */
	public GroupProfilesVO() {
	}

	public GroupProfilesVO(int groupProfilesID, String name, String description, boolean active, boolean isDefaultProfile) {
		this.groupProfilesID = groupProfilesID;
		this.name = name;
		this.description = description;
		this.active = active;
		this.isDefaultProfile = isDefaultProfile;
	}
	
	/**
	 * No foreign key is defined for this class, so this always returns null and callers must
	 * handle that.
	 */
	public IForeignKey getFK() {
		return null;
	}

	public Number[] getPrimaryKeyValue()
	{
		return new Number[]{new Integer(groupProfilesID)};
	}

	public int getGroupProfilesID()
	{
		return groupProfilesID;
	}

	public void setGroupProfilesID(int groupProfilesID)
	{
		this.groupProfilesID = groupProfilesID;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * @return the active
	 */
	public boolean isActive()
	{
		return active;
	}

	/**
	 * @param active The active to set.
	 */
	public void setActive(boolean active)
	{
		this.active = active;
	}

	/**
	 * @return the isDefaultProfile
	 */
	public boolean isDefaultProfile()
	{
		return isDefaultProfile;
	}

	/**
	 * @param isDefaultProfile The isDefaultProfile to set.
	 */
	public void setIsDefaultProfile(boolean isDefaultProfile)
	{
		this.isDefaultProfile = isDefaultProfile;
	}
	
}
