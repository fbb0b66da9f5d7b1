/*
 * Describes one auto-assign engine: its int ID, the group it serves, a status string and the time
 * it last started. Only engineID forms the key. The group, status and start time are plain data,
 * and their setters accept any value without checks.
 */
package fw.data.vo.dispatch;

import fw.data.fk.IForeignKey;
import fw.data.vo.IValueObject;

import java.util.Date;

public class AutoAssignEngineVO extends AbstractDispatchVO implements IValueObject {
    private int engineID;
    private int groupID;
    private String status;
    /**
     * Stays null until setLastStarted is called, because nothing else in the class assigns it.
     */
    private Date lastStarted;
    
    public IForeignKey getFK(){
        return null;
    }
    
    /**
     * The key has a single element taken from engineID; for example, engine 4 gives {4}, and
     * groupID is not part of it.
     */
    public Number[] getPrimaryKeyValue(){
        return new Number[]{new Integer(engineID)};
    }

    public int getEngineID() {
        return engineID;
    }

    public void setEngineID(int engineID_) {
        engineID = engineID_;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID_) {
        groupID = groupID_;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status_) {
        status = status_;
    }

    public Date getLastStarted() {
        return lastStarted;
    }

    public void setLastStarted(Date lastStarted_) {
        lastStarted = lastStarted_;
    }
}
