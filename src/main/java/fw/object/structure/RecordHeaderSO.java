package fw.object.structure;

import fw.action.IRecordHeader;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * The record header object, implementing the <code>IRecordHeader</code> interface.
 */
public class RecordHeaderSO implements Comparable, IRecordHeader, Serializable
{
    /**
     * Keep at 1L so that existing serialized headers still deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    private long recordID;
    private int userID;
    private long lastAccessed;
    private String externalRecordID;
    private boolean selected;
    private int changeState; 
    private int sortOrder;  
    /**
     * Constructor
     * 
     * @param recordID the record id
     * @param userID the user id
     */
    public RecordHeaderSO(long recordID, int userID)
    {
        this.recordID = recordID;
        this.userID = userID;
        // Milliseconds since the epoch at creation. Only updateLastAccessed changes it later.
        this.lastAccessed = System.currentTimeMillis();
    }
    
    /**
     * Constructor
     * 
     * @param recordID the record id
     * @param userID the user id
     * @param externalRecordID the external record id
     * @param selected whether the record is selected
     * @param sortOrder the sort order of the record
     * @param changeState the change state of the record
     */
    public RecordHeaderSO(long recordID, int userID, String externalRecordID, boolean selected, int sortOrder, int changeState)
    {
        this.recordID = recordID;
        this.userID = userID;
        this.externalRecordID = externalRecordID;
        this.selected = selected;
        this.changeState = changeState;
        this.sortOrder = sortOrder;
        this.lastAccessed = System.currentTimeMillis();
    }    
    
    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Folds the high 32 bits of recordID onto the low ones. userID is left out, which still
        // agrees with equals. Example: recordID 5 gives 5, and recordID -1 gives 0, since >> keeps
        // the sign.
        return (int) (recordID ^ (recordID >> 32));
    }
    
    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        return 
            obj instanceof RecordHeaderSO &&
            ((RecordHeaderSO) obj).getRecordID() == recordID &&
            ((RecordHeaderSO) obj).getUserID() == userID;
    }
        
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
    
    public void setChangeState(int changeState)
    {
        this.changeState = changeState;
    }
    
    public void setExternalRecordIDString(String externalRecordID)
    {
        this.externalRecordID = externalRecordID;
    }  
    
    public void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }
   
    public long getRecordID()
    {
        return recordID;
    }

    public int getUserID()
    {
        return userID;
    }

    public boolean isSelected()
    {
        return selected;
    }
    
    public long getLastAccessed()
    {
        return lastAccessed;
    }
    
    public int getChangeState()
    {
        return changeState;
    }  
    
    public int getExternalRecordID()
    {
        // Throws NumberFormatException when the external id is null, not numeric, or outside int
        // range.
        return Integer.parseInt(externalRecordID);
    }
    
    public String getExternalRecordIDString()
    {
        return externalRecordID;
    }   
    
    public String getExternalRecordIDDisplay()
    {		
    	// Falls back to recordID when no external id is set.
    	String s = (externalRecordID == null) ? String.valueOf(recordID) : externalRecordID;
    	// A leading minus is dropped and "*" appended. For example, "-42" gives "42*", and
    	// recordID -7 with no external id gives "7*".
    	return (s.trim().startsWith("-")) ? new StringBuffer().append(s.substring(s.indexOf("-")+1)).append("*").toString() : s;
    }
    
    public int getSortOrder()
    {
        return sortOrder;
    }

    public void updateLastAccessed()
    {
        lastAccessed = System.currentTimeMillis();
    }
    
    /**
     * Compares this object with the specified object for order. 
     * 
     * @param o the object to be compared
     * @return a negative integer, zero, or a positive integer as this object 
     * is less than, equal to, or greater than the specified object.
     */
	public int compareTo(Object o)
    {
        long x = 0;
        // A non-header compares as 0. Ordering ignores userID and sign, so headers that are
        // unequal by equals can still compare as 0.
        if (!(o instanceof RecordHeaderSO)) return 0;
        RecordHeaderSO r = (RecordHeaderSO) o; 
        
        if (externalRecordID != null && r.externalRecordID != null)
        {            
            try
            {
                // Compared as BigInteger absolute values, so ids of any length work and "-12"
                // sorts after "9". If either id is not a number, the catch falls back to text
                // order ignoring case.
                BigInteger externalID1 = (new BigInteger(externalRecordID)).abs();
                BigInteger externalID2 = (new BigInteger(r.externalRecordID)).abs();
                x = externalID1.compareTo(externalID2);
            }
            catch(Exception e)
            {
                x = externalRecordID.compareToIgnoreCase(r.externalRecordID);
            }
        }
        
        // Ties, or a missing external id on either side, are broken by the absolute recordID.
        if (x == 0)
        {
            long id1 = Math.abs(recordID);
            long id2 = Math.abs(((RecordHeaderSO) o).recordID);
            return id1 == id2 ? 0 : id1 > id2 ? 1 : -1;
        }
        
        return (int) x;
    }

    
    /**
     * @see fw.action.IRecordHeader#getSEQ()
     */
    public int getSEQ()
    {
        // Always -1 for this header type.
        return -1;
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        buff.append("Record [id=").append(recordID).append(", ") //$NON-NLS-1$ //$NON-NLS-2$
          .append("externalID=").append(externalRecordID).append(", ") //$NON-NLS-1$ //$NON-NLS-2$
          .append("order=").append(sortOrder).append(", ") //$NON-NLS-1$ //$NON-NLS-2$
          .append("selected=").append(selected).append("]"); //$NON-NLS-1$ //$NON-NLS-2$
        
        return buff.toString();
    }   
}
