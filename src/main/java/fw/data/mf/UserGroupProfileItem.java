/*
 * Serializable group profile record with public mutable fields and no accessors, so callers read
 * and write the fields directly.
 */
package fw.data.mf;

import java.io.Serializable;
import java.util.Date;

public class UserGroupProfileItem implements Serializable {
    public int groupProfilesId;

    public int groupId;

    public String groupName;

    public Date lastModified;

    public boolean active;

    public int defautGroupProfileId;

    public boolean fieldAccess;
}
