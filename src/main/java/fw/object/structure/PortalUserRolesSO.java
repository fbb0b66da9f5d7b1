/*
 * Holds one user's roles for one application: record roles keyed by status and function, data
 * roles keyed by status, screen and function, and field roles keyed by field ID. Record and data
 * roles must carry this holder's userRolesId. The add methods throw IllegalArgumentException
 * otherwise, and the bulk setters and single-role setters all go through them, so userRolesId must
 * be set before roles are loaded. Status matching ignores case throughout. The no-argument getters
 * return the live Vectors, so edits made through them skip the id check.
 */
package fw.object.structure;

import java.util.Vector;

public class PortalUserRolesSO {
	/**
	 * -1 marks an unassigned id; after the no-argument constructor, only roles whose userRolesId
	 * is also -1 pass the add checks.
	 */
	private int userRolesId = -1;
	private int userId = -1;
	private int applicationId = -1;
	private Vector recordRoles = new Vector();
	private Vector dataRoles = new Vector();
	private Vector fieldRoles = new Vector();
	private boolean addRecordPerm;
	private String query;
	
	public PortalUserRolesSO() {
	}
	
	public PortalUserRolesSO(int userRolesId, int userId, int applicationId, boolean addRecordPerm) {
		this.userRolesId = userRolesId;
		this.userId = userId;
		this.applicationId = applicationId;
		this.addRecordPerm = addRecordPerm;
	}
	
	public PortalUserRolesSO(int userRolesId, int userId, int applicationId, boolean addRecordPerm, String query) {
		this.userRolesId = userRolesId;
		this.userId = userId;
		this.applicationId = applicationId;
		this.addRecordPerm = addRecordPerm;
		this.query = query;
	}

	public void setUserRolesId(int userRolesId) {
		this.userRolesId = userRolesId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setApplicationId(int applicationId) {
		this.applicationId = applicationId;
	}
	
	public void setAddRecordPerm(boolean addRecordPerm) {
	    this.addRecordPerm = addRecordPerm;
	}
	
	public void setQuery(String query) {
		this.query = query;
	}
	
	public int getUserRolesId()	{
		return userRolesId;
	}
	
	public int getUserId() {
		return userId;
	}
	
	public int getApplicationId() {
		return applicationId;
	}
	
	public boolean isAddRecordPerm() {
        return addRecordPerm;
    }
	
	public String getQuery() {
		return query;
	}
	
	/**
	 * Only userRolesId is compared; duplicates are not rejected here, so a repeated status and
	 * function pair is avoided only by going through setRecordRole.
	 */
	public void addRecordRole(PortalUserRecordRoleSO recordRole) {
		if(recordRole.getUserRolesId() != userRolesId)
			throw new IllegalArgumentException("Attempt to add PortalUserRecordRoleSO object with wrong userRolesId.");
		recordRoles.addElement(recordRole);
	}
	
	public void removeRecordRole(PortalUserRecordRoleSO recordRole) {
		recordRoles.removeElement(recordRole);
	}
	
	public Vector getRecordRoles() {
		return recordRoles;
	}
    
    /**
     * Get the record roles having a specific record status
     * 
     * @return the record roles
     */
    public Vector getRecordRoles(String status)
    {
        // Builds a new filtered Vector, leaving the held one untouched; a null status throws
        // NullPointerException, and roles with a null status never match.
        Vector roles = new Vector();
        for (int i = 0; i < recordRoles.size(); i++)
        {
            PortalUserRecordRoleSO role = (PortalUserRecordRoleSO) recordRoles.elementAt(i);
            if (status.equalsIgnoreCase(role.getStatus())) roles.addElement(role);
        }
        
        return roles;
    }
    
    public void setRecordRoles(Vector roles)
    {
        // Clearing first makes this a replace, not a merge. A null argument just empties the list.
        // If an element has the wrong id, the exception leaves the earlier elements added and
        // drops the rest. Passing the Vector returned by getRecordRoles() empties it before the
        // loop reads it, leaving no roles.
        this.recordRoles.removeAllElements();
        for(int i = 0; (roles != null) && (i < roles.size()); i++)
            addRecordRole((PortalUserRecordRoleSO) roles.elementAt(i));
    }
    
    public void setRecordRole(String status, int function)
    {
        // Makes the call idempotent: setRecordRole("Open", 3) followed by setRecordRole("OPEN", 3)
        // stores one role, since the status comparison ignores case.
        if (!hasRecordRole(status, function)) 
        {
            PortalUserRecordRoleSO role = new PortalUserRecordRoleSO(userRolesId, status, function);
            addRecordRole(role);
        }
    }
    
    public void removeRecordRole(String status, int function)
    {
        PortalUserRecordRoleSO role = findRecordRole(status, function);
        if (role != null)
        {
            removeRecordRole(role);
        }
    }
    
    public boolean hasRecordRole(String recordStatus, int function)
    {
        return findRecordRole(recordStatus, function) != null;
    }
    
    public PortalUserRecordRoleSO findRecordRole(String status, int function)
    {
        // The first match in list order wins.
        PortalUserRecordRoleSO so = null;
        for(int i = 0; i < recordRoles.size(); i++) 
        {
            so = (PortalUserRecordRoleSO) recordRoles.elementAt(i);            
            if (status.equalsIgnoreCase(so.getStatus()) 
                && so.getFunction() == function)
            {
                break;
            }
            // Reset after each miss so that a loop ending without a match returns null rather than
            // the last element examined.
            so = null;
        }
    
        return so;
    }
	
	/**
	 * Same id rule as addRecordRole, applied to data roles.
	 */
	public void addDataRole(PortalUserDataRoleSO dataRole) {
		if(dataRole.getUserRolesId() != userRolesId)
			throw new IllegalArgumentException("Attempt to add PortalUserDataRoleSO object with wrong userRolesId.");
		dataRoles.addElement(dataRole);
	}
	
	public void removeDataRole(PortalUserDataRoleSO dataRole) {
		dataRoles.removeElement(dataRole);
	}
    
    /**
     * Get the data roles having a specific record status
     * 
     * @return the data roles
     */
    public Vector getDataRoles(String status)
    {
        // Same status filter as getRecordRoles(String), over the data roles.
        Vector roles = new Vector();
        for (int i = 0; i < dataRoles.size(); i++)
        {
            PortalUserDataRoleSO role = (PortalUserDataRoleSO) dataRoles.elementAt(i);
            if (status.equalsIgnoreCase(role.getStatus())) roles.addElement(role);
        }
        
        return roles;
    }
    
	public Vector getDataRoles() {
		return dataRoles;
	}
    
    public void setDataRoles(Vector roles)
    {
        // Replace semantics and partial-failure behaviour match setRecordRoles.
        this.dataRoles.removeAllElements();
        for(int i = 0; (roles != null) && (i < roles.size()); i++)
            addDataRole((PortalUserDataRoleSO) roles.elementAt(i));
    }
    
    public void setDataRole(String status, int screenId, int function)
    {
        // A data role matches only when its status (ignoring case), screen and function all agree,
        // so the same status and function on another screen is a separate role.
        if (!hasDataRole(status, screenId, function)) 
        {
            PortalUserDataRoleSO role = new PortalUserDataRoleSO(userRolesId, status, screenId, function);
            addDataRole(role);
        }
    }
    
    /**
     * Despite the record-role name, this three-argument overload finds and removes a data role.
     */
    public void removeRecordRole(String status, int screenId, int function)
    {
        PortalUserDataRoleSO role = findDataRole(status, screenId, function);
        if (role != null)
        {
            removeDataRole(role);
        }
    }
    
    public boolean hasDataRole(String recordStatus, int screenId, int function)
    {
        return findDataRole(recordStatus, screenId, function) != null;
    }
    
    public PortalUserDataRoleSO findDataRole(String status, int screenId, int function)
    {
        PortalUserDataRoleSO so = null;
        for(int i = 0; i < dataRoles.size(); i++) 
        {
            so = (PortalUserDataRoleSO) dataRoles.elementAt(i);
            if (status.equalsIgnoreCase(so.getStatus()) 
                && so.getScreenId() == screenId
                && so.getFunction() == function)
            {
                break;
            }
            so = null;
        }
    
        return so;
    }
    
    /**
     * Set the PortalUserFieldRoleSO
     */
    public void setFieldRoles(Vector fieldRoles) 
    {
        // Field roles have no userRolesId check, so any element is accepted; a null Vector just
        // clears the list.
        this.fieldRoles.removeAllElements();        
        for(int i = 0; (fieldRoles != null) && (i < fieldRoles.size()); i++)
            addFieldRole((PortalUserFieldRoleSO) fieldRoles.elementAt(i));  
    }
    
    /** Get the field roles */
    public Vector getFieldRoles()
    {
        return fieldRoles;
    }
    
    /** Get the field roles given a fieldID */
    public Vector getFieldRoles(int fieldID)
    {
        // Returns a new Vector, empty when no role has this fieldID.
        Vector roles = new Vector();
        for (int i = 0; i < fieldRoles.size(); i++)
        {
            PortalUserFieldRoleSO el = (PortalUserFieldRoleSO) fieldRoles.elementAt(i);
            if (el.getFieldID() == fieldID)
                roles.addElement(el);
        }   
        
        return roles;
    }
    
    public void addFieldRole(PortalUserFieldRoleSO role)
    {
        // No id check and no duplicate check.
        this.fieldRoles.addElement(role);
    }
    
    public void removeFieldRole(PortalUserFieldRoleSO role)
    {
        PortalUserFieldRoleSO el = null;
        for (int i = 0; i < this.fieldRoles.size(); i++)
        {
            el = (PortalUserFieldRoleSO) this.fieldRoles.elementAt(i);
            // Matches either by equals or by an equal userFieldRoleID, so a different object
            // carrying the same id removes the stored one. Only the first match is removed.
            if (el.equals(role) || el.getUserFieldRoleID() == role.getUserFieldRoleID())
            {
                this.fieldRoles.removeElementAt(i);
                break;
            }
        }
    }
}
