/*
 * Holds the value of one field of one record, as a string, date, file object or GPS feature, plus
 * a note. Each value setter compares the new value with the stored one and marks the object dirty
 * only when it really changes, so the dirty flag records changes since it was last cleared with
 * setDirty(false). changeState is kept apart from dirty and is moved by its own setters.
 * copyValuesTo copies the value fields straight into another object without going through these
 * checks.
 */
package fw.object.structure;

import java.io.Serializable;
import java.util.Date;

/**
 * <code>OneToOneSO</code> is a structure object for one siteAreaInstance_field
 *
 */

public class OneToOneSO implements Serializable
{
    private static final long serialVersionUID = 1L;
    
	private int fieldID;
	private long recordID;
	private int userID;
	private String dataValue;
	private Date dateValue;
	private Object fileValue;
	private GPSFeatureSO gpsValue;
	private String note;
	private Date clientUpdateTime;
	/**
	 * Set by the value setters on change and cleared only through setDirty or the constructor.
	 */
	private boolean dirty;
	/**
	 * Stays -1 until setChangeState or setChangeStateChanged moves it.
	 */
	private int changeState = -1;
	//---------------------------------------------------------------------------
	public OneToOneSO()
	{
	}
    //---------------------------------------------------------------------------
    public OneToOneSO( int fieldID, long recordID, int userID, String dataValue, Date dateValue, GPSFeatureSO gpsValue, String note, Date clientUpdateTime, boolean dirty )
	{
		// Fields are written directly, so dirty is whatever the caller passes; fileValue is not a
		// parameter and starts null.
		this.fieldID = fieldID;
		this.recordID = recordID;
		this.userID = userID;
		this.dataValue = dataValue;
		this.dateValue = dateValue;
		this.gpsValue = gpsValue;
		this.note = note;
		this.clientUpdateTime = clientUpdateTime;
		this.dirty = dirty;
	}
//---------------------------------------------------------------------------
	public long getRecordID()
	{
		return recordID;
	}
//---------------------------------------------------------------------------
	public void setRecordID( long recordID )
	{
		this.recordID = recordID;
	}
//---------------------------------------------------------------------------
	public int getUserID()
	{
		return userID;
	}
//---------------------------------------------------------------------------
	public void setUserID( int userID )
	{
		this.userID = userID;
	}
//---------------------------------------------------------------------------
	public int getFieldID()
	{
		return fieldID;
	}
//---------------------------------------------------------------------------
	public void setFieldID( int fieldID )
	{
		this.fieldID = fieldID;
	}
//---------------------------------------------------------------------------
	public String getDataValue()
	{
		return dataValue;
	}
	//---------------------------------------------------------------------------
	/**
	 * Returns true if the new parameter is the same as the old data value data inside the object
	 * 
	 * @param val the value to compare to
	 * @return true if both are null or equal
	 */
	private boolean _isSameDataValue(String val)
	{
	    // Both null counts as the same, one null as different; otherwise compareTo gives an exact,
	    // case-sensitive match, so "a" and "A" differ.
	    boolean same = true;
	    if (dataValue == null)
	    {
		    if (val != null)
		    {
		        same = false;
		    }
	    }
	    else
	    {
	        if (val == null)
	        {
	            same = false;
	        }
	        else
	        {
	            if ( val.compareTo(this.dataValue) != 0)
	            {
	                same = false;
	            }
	        }
	    }
	    return same;
	}

//---------------------------------------------------------------------------
	public void setDataValue( String dataValue )
	{
	    // Setting the stored string again leaves dirty alone, while replacing "x" with null stores
	    // null and marks the object dirty.
	    if ( !_isSameDataValue(dataValue) )
	    {
	        this.dataValue = dataValue;
	        setDirty(true);
	    }
	}
//---------------------------------------------------------------------------
    public String getNote()
    {
        return note;
    }
//---------------------------------------------------------------------------
    /**
     * Returns true if the new parameter is the same as the note inside the object
     * 
     * @param note the value to compare to
     * @return true if both are null or equal
     */
    private boolean _isSameNoteValue(String note)
    {
        // Same null and exact-match rules as the data value check, applied to the note.
        boolean same = true;
        if (this.note == null)
        {
            if (note != null)
            {
                same = false;
            }
        }
        else
        {
            if (note == null)
            {
                same = false;
            }
            else
            {
                if ( note.compareTo(this.note) != 0)
                {
                    same = false;
                }
            }
        }
        return same;
    }

//---------------------------------------------------------------------------
    public void setNote( String note )
    {
        // Changes the note and marks dirty only when the text actually differs.
        if ( !_isSameNoteValue(note) )
        {
            this.note = note;
            setDirty(true);
        }
    }
//---------------------------------------------------------------------------
    public Date getClientUpdateTime()
    {
        return clientUpdateTime;
    }
//---------------------------------------------------------------------------
    public void setClientUpdateTime( Date clientUpdateTime )
    {
        // Neither compared nor counted as a change, so it never marks the object dirty.
        this.clientUpdateTime = clientUpdateTime;
    }
//---------------------------------------------------------------------------
    public boolean isDirty()
    {
        return dirty;
    }
//---------------------------------------------------------------------------
    public void setDirty( boolean dirty )
    {
       this.dirty = dirty;
    }

    //---------------------------------------------------------------------------
    public Date getDateValue()
    {
        return dateValue;
    }
    //---------------------------------------------------------------------------
    /**
     * Returns true if the new parameter is the same as the date value inside the object
     *    
     * @param d the value to compare to
     * @return true if both are null or have the same time
     */
    private boolean _isSameDate(Date d)
    {
        // Dates compare by millisecond time, so two Date objects for the same instant count as the
        // same.
        boolean same = true;
        if (dateValue == null)
        {
            if (d != null)
            {
                same = false;
            }
        }
        else
        {
            if (d == null)
            {
                same = false;
            }
            else
            {
                if ( d.getTime() != dateValue.getTime() )
                {
                    same = false;
                }
            }
        }
        return same;
    }
    //---------------------------------------------------------------------------
    public void setDateValue(Date dateValue)
    {
        // Assigning a new Date for the same instant leaves the stored object and the dirty flag
        // untouched.
        if ( !_isSameDate(dateValue) )
        {
            this.dateValue = dateValue;
            setDirty(true);
        }
    }
    //---------------------------------------------------------------------------
    public Object getFileValue()
    {
        return fileValue;
    }
    //---------------------------------------------------------------------------
    /**
     * Returns true if the file is already in this so
     * 
     * @param o the file to compare to
     * @return true if both are null or the same object
     */
    private boolean _isSameFile(Object o)
    {
        boolean same = true;
        if (fileValue == null)
        {
            if (o != null)
            {
                same = false;
            }
        }
        else
        {
            if (o == null)
            {
                same = false;
            }
            else
            {
                // compares by reference only
                if ( o != fileValue )
                {
                    same = false;
                }
            }
        }
        return same;
    }
    //---------------------------------------------------------------------------
    public void setFileValue(Object fileValue)
    {
        // A different object with equal content still counts as a change and marks the object
        // dirty.
        if ( !_isSameFile(fileValue) )
        {
            this.fileValue = fileValue;
            setDirty(true);
        }
    }
    //---------------------------------------------------------------------------
    public GPSFeatureSO getGPSValue()
    {
        return gpsValue;
    }
    //---------------------------------------------------------------------------
    private boolean _isSameGPSValue(GPSFeatureSO so)
    {
        // Both null gives true and exactly one null gives false; otherwise the new feature's
        // isSameAs decides, with the stored feature as its argument.
        boolean result = false;
        if (gpsValue==null)
        {
            if (so==null)
            {
                result = true;
            }
        }
        else
        {
            if (so!=null)
            {
                result = so.isSameAs(gpsValue);
            }
        }
        return result;
    }
    //---------------------------------------------------------------------------
    public void setGPSValue(GPSFeatureSO gpsValue)
    {
        // The flag and the value are both set only on change, so the order of the two lines does
        // not affect the result.
        if ( !_isSameGPSValue(gpsValue) )
        {
            this.setDirty(true);
            this.gpsValue = gpsValue;
        }
    }
    //---------------------------------------------------------------------------
    public int getChangeState()
    {
        return changeState;
    }
    //---------------------------------------------------------------------------
    public void setChangeState( int state )
    {
        changeState = state;
    }
    //---------------------------------------------------------------------------
    public void setChangeStateChanged()
    {
        // Moves -1 to 1 only; any other state is kept.
        if (changeState==-1)
            changeState = 1;
    }
    //---------------------------------------------------------------------------
    /**
     * Copies all of the values of this so to some other so
     */
    public void copyValuesTo(OneToOneSO otherSO)
    {
        // Copies references, so both objects then share the same Date, file and GPS objects; the
        // target's field ID, record ID, user ID, client update time and dirty flag are left
        // unchanged, and the target is not marked dirty.
        otherSO.changeState = this.changeState;
        otherSO.dataValue = this.dataValue;
        otherSO.dateValue = this.dateValue;
        otherSO.fileValue = this.fileValue;
        otherSO.gpsValue = this.gpsValue;
        otherSO.note = this.note;
    }
    //---------------------------------------------------------------------------
     public String toString()
     {
         StringBuilder string = new StringBuilder();
         string.append("OneToOneSO [fieldId: " + fieldID + ", userId: " + userID);
         string.append(", data: ");
         // Shows only the first non-null of data, date, file and GPS value, in that order, so a
         // date is hidden whenever a data string is set.
         if (dataValue!=null)
             string.append(dataValue);
         else
         if (dateValue!=null)
             string.append(dateValue);
         else
         if (fileValue!=null)
             string.append(fileValue);
         else
         if (gpsValue!=null)
             string.append(gpsValue);
         else
             string.append("null");

         if (note!=null)
             string.append(", note: " + note);

         string.append("]");
         return string.toString();
     }
}
