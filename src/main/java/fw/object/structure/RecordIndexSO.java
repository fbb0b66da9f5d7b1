package fw.object.structure;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds the indexed text, numeric and date values of a record.
 */
public class RecordIndexSO implements Serializable
{
	/** serial version uid */
    private static final long serialVersionUID = 1L;
    /** the record index id */
    private long ID;
    /** the time of last client update to this record index */
    private Date clientUpdateTime;
    /** the record id that this index is created for */
    private long recordID;
    /** flag to indicate if this record should be synced */
    private boolean syncFlag;
    /** the date this record should be scheduled to be synced */
    private Date syncScheduleDate;
    /** the user id of the index */
    private int userID;
    /** the text field values */
    private String[] text;
    /** the numeric field values */
    private Double[] numeric;
    /** the date field values */
    private Date[] date;
    
    public RecordIndexSO()
    {
        super();
        // Starts with three slots each for text, numeric and date values. Every slot is null until
        // written.
        this.text = new String[3];
        this.numeric = new Double[3];
        this.date = new Date[3];
    }

    /** Get the time of last client update */
    public Date getClientUpdateTime()
    {
        return clientUpdateTime;
    }

    /** Get the date value array */
    public Date[] getDate()
    {
        // The getters return the held arrays, so writing into one changes this index directly.
        return date;
    }

    /** Get the record index id */
    public long getID()
    {
        return ID;
    }

    /** Get the numeric value array */
    public Double[] getNumeric()
    {
        return numeric;
    }

    /** Get the record id of the index */
    public long getRecordID()
    {
        return recordID;
    }

    /** Get a flag to indicate if sync is required */
    public boolean isSyncFlag()
    {
        return syncFlag;
    }

    /** Get the date to sync the record */
    public Date getSyncScheduleDate()
    {
        return syncScheduleDate;
    }

    /** Get the text value array */
    public String[] getText()
    {
        return text;
    }

    /** Get the user id of the index */
    public int getUserID()
    {
        return userID;
    }

    /** Set the time of last client update */
    public void setClientUpdateTime(Date clientUpdateTime)
    {
        this.clientUpdateTime = clientUpdateTime;
    }

    /** Set the date value array */
    public void setDate(Date[] date)
    {
        // The setters replace the array without a length check, so it need not keep three slots,
        // and null is accepted.
        this.date = date;
    }

    /** Set the record index id */
    public void setID(long id)
    {
        ID = id;
    }

    /** Set the numeric value array */
    public void setNumeric(Double[] numeric)
    {
        this.numeric = numeric;
    }

    /** Set the record id of the index */
    public void setRecordID(long recordID)
    {
        this.recordID = recordID;
    }

    /** Set the sync flag of the index */
    public void setSyncFlag(boolean syncFlag)
    {
        this.syncFlag = syncFlag;
    }

    /** Set the date to sync the record */
    public void setSyncScheduleDate(Date syncScheduleDate)
    {
        this.syncScheduleDate = syncScheduleDate;
    }

    /** Set the text value array */
    public void setText(String[] text)
    {
        this.text = text;
    }

    /** Set the user id of the index */
    public void setUserID(int userID)
    {
        this.userID = userID;
    }
}
