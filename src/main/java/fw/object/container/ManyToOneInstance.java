/*
 * Ties a OneToOneInstance to a ManyToOneSO, so that one instance of a many screen within a record
 * can be identified. getInstanceId gives the structure's id, or 0 when no structure is set.
 * getSourceId gives the source screen's id, except that a many-field screen with a parent gives
 * that parent field's id.
 */
package fw.object.container;

import fw.object.structure.FieldSO;
import fw.object.structure.ManyToOneSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.util.ApplicationConstants;

import java.io.Serializable;

public class ManyToOneInstance extends OneToOneInstance implements Serializable {
    private static final long serialVersionUID = 1L;

    private ManyToOneSO manyToOneSO;

    public ManyToOneInstance(ScreenSO source, RecordSO parent, ManyToOneSO so) {
        super(source, parent);
        manyToOneSO = so;
    }

    public long getInstanceId() {
        return (manyToOneSO == null) ? 0 : manyToOneSO.getID();
    }

    public void setManyToOneSO(ManyToOneSO so) {
        manyToOneSO = so;
    }

    public ManyToOneSO getManyToOneSO() {
        return manyToOneSO;
    }

    public int getSourceId() {
        int id;
        if (source == null) {
            id = 0;
        } else {
            id = source.getId();
            // screens of type 2 report the id of their parent field
            if (source.getTypeId() == ApplicationConstants.SCREEN_TYPE_MANY_FIELD && source.getParent() != null){
                id = ((FieldSO)source.getParent()).getId();
            }
        }
        return id;
    }
}
