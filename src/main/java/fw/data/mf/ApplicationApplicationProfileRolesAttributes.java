/*
 * Serializable holder for an untyped list of allowed application profiles. The getter creates an
 * empty ArrayList on first read, so callers always get a non-null list they can add to.
 */
package fw.data.mf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplicationApplicationProfileRolesAttributes implements Serializable {
	//~ Instance fields --------------------------------------------------------

	private static final long serialVersionUID = -4337197005541845639L;

	/**
     * List allowedApplicationProfiles
     */
    private List allowedApplicationProfiles;

	//~ Methods ----------------------------------------------------------------

    /**
     * Returns the allowedApplicationProfiles.
     * @return List
     */
    public List getAllowedApplicationProfiles() {
    	// This also runs after setAllowedApplicationProfiles(null), so the next read replaces null
    	// with a new empty list.
    	if (allowedApplicationProfiles == null) {
            allowedApplicationProfiles = new ArrayList();
        }
        return allowedApplicationProfiles;
    }

    /**
     * Sets the allowedApplicationProfiles.
     * @param allowedApplicationProfiles The List to set
     */
    public void setAllowedApplicationProfiles(List allowedApplicationProfiles) {
        // Stores the caller's list itself, so later changes to it show through the getter.
        this.allowedApplicationProfiles = allowedApplicationProfiles;
    }
}
