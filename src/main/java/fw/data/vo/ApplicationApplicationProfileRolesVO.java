package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.mf.ApplicationApplicationProfileRolesAttributes;

/**
 * This VO has no FK; the primary key is applicationApplicationProfileRolesID. No constructor sets
 * the ID, so it stays 0 until setApplicationApplicationProfileRolesID is called.
 */
public class ApplicationApplicationProfileRolesVO extends AValueObject {
	//~  FIELDS         ---------------------------------------------------------

	/**
	 * PK
	 */
	private int applicationApplicationProfileRolesID;
	
	private int applicationProfileID;
	private int applicationID;
	/**
	 * permission is a plain int; no range is enforced here.
	 */
	private int permission;
	
    /**
     *  Allow user to see their own records only.
     */
    private boolean myRecordsOnly;
	
    private ApplicationApplicationProfileRolesAttributes attributes;
    
	//~  CONSTRUCTOR    ---------------------------------------------------------

	/**
	 * Constructor for ApplicationApplicationProfileRolesVO
	 */
	public ApplicationApplicationProfileRolesVO() {
	    // Each instance starts with its own attributes object, so getAttributes() is non-null
	    // unless setAttributes(null) is called later.
	    setAttributes(new ApplicationApplicationProfileRolesAttributes());
	}

	public ApplicationApplicationProfileRolesVO(int permission) {
	    // Runs the no-argument constructor first, so attributes exists before permission is set.
	    this();
	    setPermission(permission);
	}
	
	//~ INSTANCE METHODS *********************************************************

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    /**
	 * Returns the applicationApplicationProfileRolesID.
	 *
	 * @return int
	 */
	public int getApplicationApplicationProfileRolesID() {
		return applicationApplicationProfileRolesID;
	}

	/**
	 * Sets the applicationApplicationProfileRolesID.
	 *
	 * @param applicationApplicationProfileRolesID The applicationApplicationProfileRolesID to set
	 */
	public void setApplicationApplicationProfileRolesID(
		int applicationApplicationProfileRolesID) {
		this.applicationApplicationProfileRolesID =
			applicationApplicationProfileRolesID;
	}

	/**
	 * Returns the applicationProfileID.
	 *
	 * @return int
	 */
	public int getApplicationProfileID() {
		return applicationProfileID;
	}

	/**
	 * Sets the applicationProfileID.
	 *
	 * @param applicationProfileID The applicationProfileID to set
	 */
	public void setApplicationProfileID(int applicationProfileID) {
		this.applicationProfileID = applicationProfileID;
	}

	/**
	 * Returns the applicationID.
	 *
	 * @return int
	 */
	public int getApplicationID() {
		return applicationID;
	}

	/**
	 * Sets the applicationID.
	 *
	 * @param applicationID The applicationID to set
	 */
	public void setApplicationID(int applicationID) {
		this.applicationID = applicationID;
	}

	/**
	 * Returns the myRecordsOnly.
	 * @return boolean
	 */
	public boolean isMyRecordsOnly() {
		return myRecordsOnly;
	}

	/**
	 * Sets the myRecordsOnly.
	 * @param myRecordsOnly The myRecordsOnly to set
	 */
	public void setMyRecordsOnly(boolean myRecordsOnly) {
		this.myRecordsOnly = myRecordsOnly;
	}

    /**
     * Returns the attributes.
     * @return ApplicationApplicationProfileRolesAttributes
     */
    public ApplicationApplicationProfileRolesAttributes getAttributes() {
        return attributes;
    }

    /**
     * Sets the attributes.
     * @param attributes The attributes to set
     */
    public void setAttributes(ApplicationApplicationProfileRolesAttributes attributes) {
        this.attributes = attributes;
    }

    /* (non-Javadoc)
     * @see fw.data.vo.AValueObject#getFK()
     */
    @Override
    public IForeignKey getFK() {
        return null;
    }

    /* (non-Javadoc)
     * @see fw.data.vo.AValueObject#getPrimaryKeyValue()
     */
    @Override
    public Number[] getPrimaryKeyValue() {
        // Reads the ID through the getter, so a subclass override of that getter is used. A new
        // instance gives {0}.
        return new Number[]{new Integer(getApplicationApplicationProfileRolesID())};
    }
}
