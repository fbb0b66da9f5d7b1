package fw.data.vo;

/**
 * Value object linking a user id to a DN string. The user id is the primary key, and getFK is not
 * overridden here.
 */
public class UsersLDAPVO extends AValueObject
{
	private int userId;
	private String dn;
	
	/**
	 * Leaves userId at 0 and dn null, so getPrimaryKeyValue reports 0 until setUserID is called.
	 */
	public UsersLDAPVO()
	{
		
	}

	public UsersLDAPVO(int userId, String dn) 
	{
		this.userId = userId;
		this.dn = dn; 
	}

	@Override
	public Number[] getPrimaryKeyValue() 
	{
		return new Number[] {new Integer(this.userId)};
	}
	
    /**
     * This gets the value of the UserID property.
     * @return int
     */
	public int getUserID() 
	{
		return userId;
	}
    /**
     * This sets the value of the UserID property.
     * @param userId int
     */
	public void setUserID(int userId)
	{
		this.userId = userId;
	}
    /**
     * This gets the value of the Distinguished Name property.
     * @return string
     */
	public String getDN() 
	{
		return dn;
	}
    /**
     * This sets the value of the Distinguished Name property.
     * @param dn string
     */
	public void setDN(String dn)
	{
		this.dn = dn;
	}
}
