/*
 * Describes one auto-assignment of a record to a user, with a status string and a second record
 * and user pair. The key mixes a long record ID with an int user ID. The returned Number array
 * therefore holds one Long followed by one Integer.
 */
package fw.data.vo.dispatch;

public class RecordsAutoAssignVO extends AbstractDispatchVO {
    private long recordID;
    private int userID;
    private String status;
    /**
     * Neither newRecordID nor newUserID is part of the key, so changing them leaves
     * getPrimaryKeyValue unchanged.
     */
    private long newRecordID;
    private int newUserID;
    
    /**
     * For example, record 100000 with user 7 gives {Long 100000, Integer 7}; casting the first
     * element to Integer would throw ClassCastException.
     */
    public Number[] getPrimaryKeyValue() {
        return new Number[]{new Long(recordID),new Integer(userID)};
    }

    public long getRecordID() {
        return recordID;
    }

    public void setRecordID(long recordID_) {
        recordID = recordID_;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID_) {
        userID = userID_;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status_) {
        status = status_;
    }

	public long getNewRecordID() {
		return newRecordID;
	}

	public void setNewRecordID(final long newRecordID) {
		this.newRecordID = newRecordID;
	}

	public int getNewUserID() {
		return this.newUserID;
	}

	public void setNewUserID(final int newUserID) {
		this.newUserID = newUserID;
	}
}
