/*
 * Holds a serializable list of allowed group profile ids, which starts empty or is set by the
 * constructor.
 */
package fw.util;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Role attributes
 *
 */
public class GroupProfileRolesAttributes implements Serializable {
    static final long serialVersionUID = 1;

    private List allowedGroupProfileIds = new Vector();

    public GroupProfileRolesAttributes() {
    }

    public GroupProfileRolesAttributes(List allowedGroupProfileIds) {
        // The caller's list is kept as is, so later changes to it show through the getter.
        this.allowedGroupProfileIds =allowedGroupProfileIds;
    }

    public List getAllowedGroupProfileIds() {
        return allowedGroupProfileIds;
    }
}
