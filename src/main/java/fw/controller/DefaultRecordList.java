/*
 * Keeps the headers of a record list, derives from them the visible subset allowed by the
 * selection mode, and keeps that subset sorted. Sort directives are applied in priority order by
 * compare, and ties are broken with compareExternalRecordIDs. A Long-keyed map finds headers by
 * record ID, and the current record's previous and next neighbours are recomputed whenever order
 * or membership changes. Adds, removals, selection changes and value edits update the visible list
 * and report row positions to the registered listeners. Between massUpdateStart and massUpdateEnd,
 * resorting is held back and done once at the end; the sort directives are loaded from and saved
 * back to a ListState.
 */
package fw.controller;

import fw.action.IListPanel;
import fw.object.container.ListState;
import fw.object.container.ValueContainer;
import fw.object.format.DefaultFormatter;
import fw.object.format.IFormatter;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.FieldSortSO;
import fw.object.structure.NodeType;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.RecordSO;
import fw.util.AbstractRecordListSorter;
import fw.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The list is its own Comparator, so Collections.sort on the visible headers always uses the
 * current sorting array.
 */
public class DefaultRecordList 
	extends AbstractRecordListSorter	
	implements IRecordList,	Comparator
{
	/**
	 * First we set sorting for the lowest sorting order. 
	 */
	public static final Comparator sortingOrderComparator = new Comparator() {
		public int compare(Object o1, Object o2) 
		{
			// Ascending by sorting order: for orders 2 and 0 this returns 2, so the order-0
			// directive comes first.
			return ((FieldSortSO)o1).getSortingOrder() - ((FieldSortSO)o2).getSortingOrder(); 
		}};		
	/**
	 * May be null, or may hold a header that is not visible; in both cases the previous and next
	 * neighbours become null.
	 */
	private RecordHeaderSO currentHeaderSO;
	/**
	 * Nesting depth of mass updates; resort only marks itself pending while this is above zero.
	 */
	private int massUpdate;
	private RecordHeaderSO nextHeaderSO;
	private RecordHeaderSO prevHeaderSO;
	/**
	 * Active directives with the highest priority first; when it is null or empty, only the
	 * record-ID tie-breaker decides the order.
	 */
	private FieldSortSO[] sorting;
	/**
	 * The headers that pass isVisible, in sorted order; every row index sent to listeners is a
	 * position in this list.
	 */
	private List visibleHeaders = new ArrayList();
	private boolean sortingEnabled = true;
	/**
	 * Set when a resort is requested during a mass update, so that massUpdateEnd performs it once.
	 */
	private boolean resortAfterOperation = false;
	private List listeners = Collections.synchronizedList(new ArrayList());
	/**
	 * Maps each Long record ID to its header; addRecord, removeRecord and cacheHeaders keep it in
	 * step with recordHeaders.
	 */
	private HashMap recordIdCache = new HashMap();
	private ApplicationSO appSO;
	private RecordValuesCache cache;
	/**
	 * One of the IListPanel selection-mode constants; isVisible reads it.
	 */
	private int selectionMode;
	private ListState listState;
    /**
     * The caller's list is kept as given, so addRecord and removeRecord change that same list.
     */
    private List recordHeaders;

	public DefaultRecordList(ApplicationSO	appSO,
							  List 			records,
							  RecordValuesCache	cache,
							  int			selectionMode,
							  RecordHeaderSO	currentRecord,
							  ListState		listState)
	{
		this.appSO = appSO;
		this.cache = cache;
		this.selectionMode = selectionMode;
		this.listState = listState;
		if (records != null) 
		{
            this.recordHeaders = records;		
		} 
		else 
		{
			this.recordHeaders = new ArrayList();
		}
		// Sorting is switched off while setting up so no step sorts by itself; the finally
		// switches it back on, which runs exactly one resort, even if setup throws.
		this.setSortingEnabled(false);
		try{
		    // Order matters: loadState builds the directives, reload fills the visible list,
		    // cacheHeaders builds the ID map, and only then can setCurrentRecord find neighbours.
		    this.loadState();
		    this.reload();
		    this.cacheHeaders();
			this.setCurrentRecord(currentRecord);
		} finally{
			this.setSortingEnabled(true);
		}
	}

	public DefaultRecordList(			ApplicationSO	appSO,
									  List 			records,
									  RecordValuesCache	cache,
									  ListState		listState)
	{
		// Defaults to showing all records with no current record.
		this(appSO, records, cache, IListPanel.SELECTION_MODE_ALL, null, listState);
	}

	@Override
	public void addRecord(RecordSO newRecordSO, boolean setCurrent) 
	{
		RecordHeaderSO newHeaderSO = newRecordSO.getHeader();
		// A header that is already present (by equals) is not added again, but the ID map entry is
		// still overwritten, so a new header with an existing ID replaces the old lookup.
		if (!this.recordHeaders.contains(newHeaderSO))
		{
			this.recordHeaders.add( newHeaderSO );
		}
		this.recordIdCache.put(new Long(newHeaderSO.getRecordID()), newHeaderSO);
		if (this.isVisible(newHeaderSO))
		{
			if (!this.visibleHeaders.contains(newHeaderSO))
			{
				this.visibleHeaders.add(newHeaderSO);
				// Listeners are first told of a row appended at the end; resort then reorders the
				// list and sends a full-range update.
				this.notifyRowsAdded(this.visibleHeaders.size() - 1, 1);
				this.resort();
			}
		}
		// Neighbours are recomputed even when the new record is hidden, in which case both are
		// null.
		if (setCurrent){
			this.setCurrentRecord(newHeaderSO);
		}
	}

	protected boolean isVisible(RecordHeaderSO headerSO) 
	{
		boolean visible = true;
		// Any mode other than the two handled here, such as SELECTION_MODE_ALL, leaves every
		// header visible.
		switch (this.selectionMode){
		case IListPanel.SELECTION_MODE_UNSELECTED:
			if (headerSO.isSelected())
			{
				visible = false;
			}
			break;
		case IListPanel.SELECTION_MODE_SELECTED:
			visible = headerSO.isSelected();
			break;
		}
		return visible;
	}

	/**
	 * Returns the recordID to which the record is currently pointing to. <br>
	 * <br>
	 * If not set then returns 0
	 */
	public long getCurrentRecordID()
	{
		return (this.currentHeaderSO == null ? 0 : this.currentHeaderSO.getRecordID());
	}

	/**
	 * Returns the RecordHeaderSO to which the record is currently pointing to. <br>
	 * <br>
	 * If not set then returns null
	 */
	public RecordHeaderSO getCurrentRecord()
	{
	    return this.currentHeaderSO;
	}
	
	
	public RecordHeaderSO getFirst() 
	{
		// Null when no record is visible.
		return ((this.visibleHeaders == null) || (this.visibleHeaders.size() <= 0) ? 
				 null : 
				 (RecordHeaderSO)this.visibleHeaders.get(0));
	}

	public RecordHeaderSO getNext() 
	{
		// Cached by updatePreviouseAndNext; it does not search the list.
		return this.nextHeaderSO;
	}

	public RecordHeaderSO getPrevious() 
	{
		return this.prevHeaderSO;
	}

	public List getRecordHeaders()
	{
		return this.recordHeaders;
	}

	public List getSortingFields()
	{
		List list = new ArrayList();
		FieldSortSO[] fieldSorting = this.sorting;
		if ( (fieldSorting != null) && (fieldSorting.length > 0) )
		{
			for (int i = 0; i < fieldSorting.length; i++) 
			{
				// Clones are returned so callers can edit directives without touching the active
				// array; pass them to setSortingFields to apply them.
				list.add(fieldSorting[i].clone());
			}
		}
		return list;
	}
	   
    /**
     * Returns the live internal list whatever the argument is.
     */
    public List getVisibleRecordHeaders(boolean b) 
    {
        return this.visibleHeaders;
    }
	
	public boolean isSortingEnabled()
	{
		return this.sortingEnabled;
	}

	public void loadState() 
	{
		List columnSortings = new ArrayList();
		if (this.listState != null){
			if (this.listState != null){
				// Stored keys whose field cannot be resolved are logged and skipped; because
				// findFieldSO returns null for record, seq and x, and for every key when appSO is
				// null, those keys are dropped here too.
				List sortingColumnKeys = this.listState.getSortingColumnKeys();
				for (int i = 0; i < sortingColumnKeys.size(); i++) {
					String key = (String)sortingColumnKeys.get(i);
					FieldSO fieldSO = null;
					IFormatter formatter = null;
					if (key != null)
					{
						fieldSO = findFieldSO(key);
						if (fieldSO == null){
							Logger.error("Unable to find fieldSO with fieldBackEndID " + key);
							continue;
						}
						formatter = this.cache.getFieldFormatter(fieldSO);
                    }
					// A directive of 0 means unsorted, so such keys add no FieldSortSO.
					int directive = this.listState.getSorting(key);
					int order = this.listState.getSortOrder(key);
					if ((key != null) && (directive != 0))
					{
						FieldSortSO so = new FieldSortSO(key, fieldSO, directive, order);
						so.setComparator ( this.getFieldValueComparator(key, fieldSO) );
						so.setFieldFormatter(formatter);
						columnSortings.add(so);
					}
				}
			}
			// Sorting by the stored order makes the array index the priority: with stored orders
			// a=1 and b=0, b is compared first.
			Collections.sort(columnSortings, DefaultRecordList.sortingOrderComparator);
			this.sorting = (FieldSortSO[])columnSortings.toArray(new FieldSortSO[0]);
		}
		else { this.sorting = new FieldSortSO[0]; }
		Logger.finest("Record list sorting state loaded: " + this.sortingToString(this.sorting));
		// When called from the constructor sorting is disabled, so this only refreshes the
		// neighbours.
		this.resort();
	}
	
    private String sortingToString(FieldSortSO[] sort) 
    {
    	String text;
    	if (sort == null)
    	{
    		text = "null";
    	}
    	else 
    	{
    		// Produces "[d1,d2]" from each directive's toString, "[]" for an empty array and
    		// "null" for a null one.
    		StringBuffer sb = new StringBuffer();
    		sb.append('[');
    		for (int i = 0; i < sort.length; i++) 
    		{
    			if (i > 0) { sb.append(','); }
    			sb.append( sort[i].toString() );
    		}
    		sb.append(']');
    		text = sb.toString();
    	}
    	return text;
    }

	public boolean recordValueChanged(long recordID, FieldSO fieldSO, Object nativeValue, String stringValue)
	{
		boolean resorted;
		// An edit to a sort field resorts the whole list; any other edit sends only that row's
		// update. The return value tells the caller which of the two happened. fieldSO must not be
		// null.
		if ( this.sortingEnabled && this.isSortingField(fieldSO.getBackendId()) )
		{
			this.resort();
			resorted = true;
		}
		else 
		{
			this.notifyRecordUpdated(recordID);
			resorted = false;
		}
		return resorted;
	}

	public boolean recordSeqChanged(long recordID, int sortOrder)
	{
		boolean resorted;
		// Same as recordValueChanged, but tests the fixed key "seq".
		if ( this.sortingEnabled && this.isSortingField("seq") )
		{
			this.resort();
			resorted = true;
		}
		else 
		{
			this.notifyRecordUpdated(recordID);
			resorted = false;
		}
		return resorted;
	}

	protected void notifyRecordUpdated(long recordID) 
	{
		RecordHeaderSO header = this.getRecordHeader(recordID); 
		// Unknown record IDs are ignored.
		if (header != null)
		{
			this.notifyRecordUpdated(header);	
		}		
	}
	
	protected void notifyRecordUpdated(RecordHeaderSO header)
	{
		int index = this.indexOf(header);
		// Only visible rows produce an event.
		if (index != -1){
			this.notifyRowsUpdated(index, 1);
		}
	}

	protected boolean isSortingField(String fieldBackEndID) 
	{
		boolean isSortField = false;
		if (this.sorting != null) 
		{
			for (int i = 0; i < this.sorting.length; i++) 
			{
				// Matches on the backend ID string, so every directive needs a non-null backend
				// ID.
				if (this.sorting[i].getFieldBackendID().equals(fieldBackEndID))
				{
					isSortField = true;
					break;
				}
			}
		}
		return isSortField;
	}

	public void removeRecord(long recordID) 
	{
		if (this.recordHeaders != null)
		{
			RecordHeaderSO header = this.getRecordHeader(recordID);
			if (header != null)
			{
				// The index is taken before removal so listeners receive the row's old position;
				// it is -1 when the record was hidden.
				int index = this.indexOf(header);
				this.recordHeaders.remove(header);
				if (this.visibleHeaders != null)
				{	
					this.visibleHeaders.remove(header);
				}
				this.recordIdCache.remove(new Long(recordID));
				if (index != -1)
				{
					this.notifyRowsRemoved(index, 1);
				}
				// If the removed record was current, it is no longer found, so both neighbours
				// become null.
				this.updatePreviouseAndNext();
			}
		}
	}

	public RecordHeaderSO getRecordHeader(long recordID)
	{
		return (RecordHeaderSO)this.recordIdCache.get(new Long(recordID));
	}
	
	public void resort()
	{
		this.resort(true);
	}
	
	protected void resort(boolean notify)
	{
		// During a mass update the resort is only recorded as pending.
		if (this.massUpdateInProcess())	
		{
			this.resortAfterOperation = true;
		}
		else 
		{
			try{
				if (this.sortingEnabled && (this.visibleHeaders != null) )
				{
				    // pre-load values to cache
				    if (notify){
				    	// rowsUpdating and rowsUpdated bracket the sort over the whole visible
				    	// range.
				    	this.notifyRowsUpdating(0, this.visibleHeaders.size());
				    }
					// Values of the sort fields are loaded in bulk through the cache before
					// Collections.sort calls compare.
					this.loadFieldValues();
					Collections.sort(this.visibleHeaders, this);
					if (notify)
					{
						this.notifyRowsUpdated(0, this.visibleHeaders.size());
					}
				}
				// Neighbours are recomputed even when sorting is disabled.
				this.updatePreviouseAndNext();
			} finally {
				// Clears the pending flag after the sort has run.
				this.resortAfterOperation = false;
			}
		}
	}

	protected void loadFieldValues() 
	{
		for (int i = 0; (this.sorting != null) && (i < this.sorting.length); i++) 
		{
			// Directives without a FieldSO, such as the special keys, have nothing to preload.
			if (this.sorting[i].getFieldSO() != null)
			{
	            this.cache.loadFieldValueForAllRecords(this.sorting[i].getFieldSO(), this.selectionMode);
			}
		}
	}

	public ListState saveState()
	{
		if (this.listState != null)
		{
			List stored = this.listState.getSortingColumnKeys();
			HashSet columnsSort = new HashSet();
			int i;
			// Each active directive writes its direction, its array index as the sort order, and a
			// visible flag.
			for (i = 0; (this.sorting != null) && (i < this.sorting.length); i++) 
			{
				String key = this.sorting[i].getFieldBackendID();
				columnsSort.add(key);
				this.listState.setSorting(key, this.sorting[i].getDirection());
				this.listState.setSortOrder(key, i);
				this.listState.setVisible(key, true);
			}
			// Stored keys that are no longer sorted are reset to direction 0 and order -1: with
			// stored [a,b] and sorting [b], b gets order 0 and a gets 0/-1.
			for (i = 0; (stored != null) && (i < stored.size()); i++) 
			{
				String key = (String)stored.get(i); 
				if (!columnsSort.contains(key))
				{
					this.listState.setSorting(key, 0);
					this.listState.setSortOrder(key, -1);
				}
			}
		}
		return this.listState;
	}

    public void setCurrentRecord(RecordHeaderSO recordHeader) 
    {
        this.currentHeaderSO = recordHeader;
        // The header is not checked against the list; if it is not visible, both neighbours are
        // null.
        updatePreviouseAndNext();
    }

    protected void updatePreviouseAndNext()
    {
        this.prevHeaderSO = null;
        this.nextHeaderSO = null;
        if (this.currentHeaderSO != null && this.visibleHeaders != null)
        {
            // Looks up by equals. With three visible rows and the current one at index 2, next is
            // null and previous is the row at index 1.
            int index = this.visibleHeaders.indexOf(this.currentHeaderSO);
            if ((index >= 0) && (this.visibleHeaders.size() > (index + 1)))
            {
                this.nextHeaderSO = (RecordHeaderSO)this.visibleHeaders.get(index + 1);
            }
            if ((index > 0) && (this.visibleHeaders.size() > 1))
            {
                this.prevHeaderSO = (RecordHeaderSO)this.visibleHeaders.get(index - 1);
            }
        }
        // Listeners are notified on every call, even when nothing changed.
        this.notifyPreviousAndNextChanged();
    }

	public void setRecordHeaders(List headers) 
	{
        this.recordHeaders = headers;
		// The ID map is rebuilt before reload, which then resets listeners.
		this.cacheHeaders();
        this.reload();
	}


	public int setRecordSelection(RecordHeaderSO header, boolean selected)
	{
		/*
		 * 1 = added
		 * 0 = value updated
		 * -1 = removed
		 */
		int result = 0;
		if (header != null)
		{
			// The index is read before the selection flag changes, so it reflects the old
			// visibility.
			int index = this.indexOf(header);
			header.setSelected(selected);
			// A header that is now hidden is removed from its old visible position.
			if (!this.isVisible(header) && (index != -1))
			{
				this.visibleHeaders.remove(index);
				this.notifyRowsRemoved(index, 1);
				result = -1;
			}
			else if (this.isVisible(header) && (index == -1))
			{
				// A header that has just become visible is appended, then moved into place by
				// resort.
				this.visibleHeaders.add(header);
				this.notifyRowsAdded(this.visibleHeaders.size() - 1, 1);
				this.resort();
				result = 1;
			}
			else 
			{
				// Visibility did not change: the row is refreshed and the list is still resorted.
				if (index != -1)
				{
					this.notifyRowsUpdated(index, 1);
				}
				this.resort();
			}
			// Neighbours are recomputed only when the membership of the visible list changed.
			if (result != 0)
			{
				this.updatePreviouseAndNext();
			}
		}
		return result;
	}

	public void setSelectionMode(int mode) 
	{
		// Rebuilds the visible list only when the mode actually changes.
		if (this.selectionMode != mode)
		{
			this.selectionMode = mode;
			this.reload();
			this.notifySelectionModeChanged(mode);
		}
	}

	public void setSortingEnabled(boolean enabled)
	{
		if (this.sortingEnabled != enabled)
		{
			this.sortingEnabled = enabled;
			// Enabling triggers a resort; disabling keeps the current order.
			if (this.sortingEnabled)
			{
				this.resort();
			}
		}
	}
	
	public void setSortingFields(List directives)
	{
		// The conversion changes the passed directive objects in place, setting their field,
		// formatter, sorting order and comparator.
		FieldSortSO[] newSorting = this.directivesToArray(directives);
		if (!this.isSameSorting(this.sorting, newSorting))
		{
			Logger.finest("Record list sorting changed: " + 
						this.sortingToString(newSorting) );
			this.notifySortingChanging(newSorting);
			this.sorting = newSorting;
			// No row events are sent here; listeners get sortingChanging before and sortingChanged
			// after instead.
			this.resort(false);
			this.notifySortingChanged(newSorting);
		}
	}

	private boolean isSameSorting(FieldSortSO[] sorting1, FieldSortSO[] sorting2)
	{
		boolean same = true;
		boolean empty1 = (sorting1 == null) || (sorting1.length == 0);
		boolean empty2 = (sorting2 == null) || (sorting2.length == 0);
		// Two empty arrays count as equal, and one empty array differs from a non-empty one.
		// Otherwise each position's backend ID and direction are compared, while formatter and
		// sorting order are ignored; for example [a asc, b desc] and [a asc, b asc] differ at
		// index 1.
		if ( !empty1 || !empty2 )
		{
			if ( empty1 || empty2 )
			{
				same = false;
			}
			else if ( sorting1.length == sorting2.length )
			{
				for (int i = 0; i < sorting1.length; i++) 
				{
					FieldSortSO so1 = sorting1[i];
					FieldSortSO so2 = sorting2[i];
					if ( !so1.getFieldBackendID().equals(so2.getFieldBackendID()) )
					{
						same = false;
						break;
					}
					else if (so1.getDirection() != so2.getDirection())
					{
						same = false;
						break;
					}
				}
			}
			else
			{
				same = false;
			}
		}
		return same;
	}

	private FieldSortSO[] directivesToArray(List directives)
	{
		List sortingList = new ArrayList();
		if (directives != null)
		{
			sortingList = this.getFieldSortFromDirectives(directives);
		}
		return (FieldSortSO[])sortingList.toArray(new FieldSortSO[0]);
	}
	
	public List getFieldSortFromDirectives(List directives)
	{
		List sortingList = new ArrayList();
		if (directives != null)
		{
			for (int i = 0; i < directives.size(); i++) 
			{
				FieldSortSO d = (FieldSortSO)directives.get(i);
				// Unsorted directives are dropped, but the index i is kept as the sorting order,
				// so gaps can appear: [a, unsorted b, c] gives orders 0 and 2.
				if (!d.isUnsorted())
				{
				    FieldSO fieldSO = d.getFieldSO();
	                // The FieldSO is filled in lazily from the backend ID.
	                if (d.getFieldSO() == null && d.getFieldBackendID() != null)
	                {
	                    fieldSO = this.findFieldSO(d.getFieldBackendID());
	                    d.setFieldSO(fieldSO);
	                }

					if(d.getFieldFormatter() == null)
					{
						// Falls back to DefaultFormatter when no field could be resolved, for
						// example for the special keys.
						if(fieldSO != null)
						{
							d.setFieldFormatter(this.cache.getFieldFormatter(fieldSO));
						}
						else
						{
							d.setFieldFormatter(DefaultFormatter.getInstance());
						}
					}
					d.setSortingOrder(i);
					d.setComparator( this.getFieldValueComparator(d.getFieldBackendID(), d.getFieldSO()) );
					sortingList.add( d );
				}
			}
		}
		return sortingList;
	}

	protected FieldSO findFieldSO(String fieldBackEndID) 
	{
		// Returns null for record, seq and x, and when appSO is null; fieldBackEndID must not be
		// null.
		return ( ( !fieldBackEndID.equals("record") ) &&
				    !fieldBackEndID.equals("seq") &&
		            !fieldBackEndID.equals("x") &&
				 ( this.appSO != null ) ) ? 					
					(FieldSO)this.appSO.findNodeByBackendId(fieldBackEndID, NodeType.TYPE_FIELD) :
					null;
	}

    protected void reload() 
    {
        this.nextHeaderSO = null;
        this.prevHeaderSO = null;
        // Refills from recordHeaders in their stored order before sorting.
        this.visibleHeaders.clear();
        if (this.recordHeaders != null)
        {
        	for (int i = 0; i < this.recordHeaders.size(); i++) 
        	{
				RecordHeaderSO next = (RecordHeaderSO)this.recordHeaders.get(i);
				if (this.isVisible(next))
				{
					this.visibleHeaders.add( next );
				}
			}
        }
        // Resorts without row events, because notifyResetData then tells listeners to reload
        // everything.
        this.resort(false);
        this.notifyResetData();
    }

	protected void cacheHeaders()
	{
		this.recordIdCache.clear();
		if (this.recordHeaders != null)
		{
	        for (int i = 0; i < this.recordHeaders.size(); i++) 
	        {
	            RecordHeaderSO so = (RecordHeaderSO)this.recordHeaders.get(i);
	            // If two headers share an ID, the later one wins.
	            this.recordIdCache.put(new Long(so.getRecordID()), so);
	        }
		}
	}
	
	/**
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object o1, Object o2)
    {
        RecordHeaderSO rec1 = (RecordHeaderSO)o1;
        RecordHeaderSO rec2 = (RecordHeaderSO)o2;
        int compareValues;
        // The first directive that gives a non-zero result decides; for example, equal last names
        // fall through to the next directive and finally to compareExternalRecordIDs.
        if (this.sorting != null) 
        {
        	for (int i = 0; i < this.sorting.length; i++) 
        	{
        		compareValues = this.compareValues(rec1, rec2, this.sorting[i]);
        		if (compareValues != 0) return compareValues;
			}
        }
        compareValues = this.compareExternalRecordIDs(rec1, rec2, true);
        return compareValues; 
    }
    
    public int compare(Object o1, Object o2, FieldSortSO[] sortDir) {
      RecordHeaderSO rec1 = (RecordHeaderSO)o1;
      RecordHeaderSO rec2 = (RecordHeaderSO)o2;
      int compareValues;
      // Uses the given directives instead of this.sorting and does not preload values.
      if (sortDir != null) 
      {
        for (int i = 0; i < sortDir.length; i++) 
        {
            compareValues = this.compareValues(rec1, rec2, sortDir[i]);
            if (compareValues != 0) return compareValues;
    	}
      }
      compareValues = this.compareExternalRecordIDs(rec1, rec2, true);
      return compareValues; 
    }

	public void updateRecordValues(RecordSO recordSO)
	{
		// a visible record changed its values: resort the list
		if ( (recordSO != null) &&
             this.isVisible( recordSO.getHeader() ) )
		{
            this.resort();
		}
	}
	
	/**
	 * Just a helper to know if recordlist changing its state. 
	 */
	public boolean massUpdateInProcess() 
	{
		return (this.massUpdate > 0);
	}

    public void massUpdateStart() 
    {
        // Calls nest: two starts need two ends before a deferred resort runs.
        this.massUpdate++;
    }
    
    public void massUpdateEnd() 
    {
        this.massUpdate--;

        // Only the outermost end runs a pending resort, and it runs once.
        if ((this.massUpdate == 0) && this.resortAfterOperation)
        {
            this.resort();
        }
    }

    public void refreshRecords() 
    {
        // Rebuilds the visible list from recordHeaders, for example after selection flags were
        // changed directly.
        this.reload();
    }
    
    public RecordHeaderSO[] getSelectedRecords() 
    {
    	ArrayList selected = new ArrayList();
    	// Scans all headers regardless of the selection mode, in stored order.
    	if (this.recordHeaders != null)
        {
        	for (int i = 0; (this.recordHeaders != null) && (i < this.recordHeaders.size()); i++) 
        	{
				RecordHeaderSO header = (RecordHeaderSO)this.recordHeaders.get(i);
				if (header.isSelected())
				{
					selected.add(header);
				}
			}
        }
    	return (RecordHeaderSO[])selected.toArray(new RecordHeaderSO[0]);
    }

	/**
	 * Requests the value of the given field for this record from the cache.
	 */
	protected ValueContainer getOneToOneFieldValue(RecordHeaderSO header, FieldSO fieldSO) 
	{
		// Looks the value up in the cache by the header's record ID.
		return this.cache.getOneToOneFieldValue(header.getRecordID(), fieldSO);
	}

	public RecordHeaderSO getNextTo(RecordHeaderSO current)
	{
		if (this.visibleHeaders != null)
		{
			// Records are matched by record ID, not identity. The last visible record has no next,
			// and a record that is not visible gives null. current must not be null.
			for (int i = 0; i < this.visibleHeaders.size() - 1; i++) 
			{
				RecordHeaderSO next = (RecordHeaderSO)this.visibleHeaders.get(i); 
				if (next.getRecordID() == current.getRecordID())
				{
					return (RecordHeaderSO)this.visibleHeaders.get(i+1);
				}
			}
		}
		return null;
	}

	public RecordHeaderSO getPrevTo(RecordHeaderSO current)
	{
		if (this.visibleHeaders != null)
		{
			// The loop stops at index 1, so the first visible record has no previous; headers are
			// matched by record ID and current must not be null.
			for (int i = this.visibleHeaders.size() - 1; i > 0; i--) 
			{
				RecordHeaderSO next = (RecordHeaderSO)this.visibleHeaders.get(i); 
				if (next.getRecordID() == current.getRecordID())
				{
					return (RecordHeaderSO)this.visibleHeaders.get(i - 1);
				}
			}
		}
		return null;
	}

	public void addListener(IRecordListListener listener) 
	{
		// A listener already present (by equals) is not added twice.
		if (!this.listeners.contains(listener))
		{
			this.listeners.add(listener);
		}
	}
	
	public int indexOf(RecordHeaderSO headerSO)
	{
		return (this.visibleHeaders != null) ? this.visibleHeaders.indexOf(headerSO) : -1;
	}

	public RecordHeaderSO getVisibleRecordHeaderAt(int index)
	{
		// Indexes at or beyond the visible size give null.
		return ( this.visibleHeaders != null && 
				 index < this.visibleHeaders.size() ) ? 
				(RecordHeaderSO)this.visibleHeaders.get(index) : 
				null;
	}
	
	public int getVisibleRecordSize() 
	{
		return ( this.visibleHeaders == null ) ? 
				 0 : 
				 this.visibleHeaders.size();
	}

	public void removeListener(IRecordListListener listener) 
	{
		this.listeners.remove(listener);
	}

	protected void notifyResetData()
	{
		// Listeners are called in the order they were registered.
		for (int i = 0; i < this.listeners.size(); i++) 
		{
			((IRecordListListener)this.listeners.get(i)).resetData();
		}
	}

	protected void notifyRowsUpdated(int startPos, int count)
	{
		for (int i = 0; i < this.listeners.size(); i++) 
		{
			((IRecordListListener)this.listeners.get(i)).rowsUpdated(startPos, count);
		}
	}

	protected void notifyRowsUpdating(int startPos, int count)
	{
		for (int i = 0; i < this.listeners.size(); i++) 
		{
			((IRecordListListener)this.listeners.get(i)).rowsUpdating(startPos, count);
		}
	}

	protected void notifyRowsAdded(int index, int count)
	{
		for (int i = 0; i < this.listeners.size(); i++) 
		{
			((IRecordListListener)this.listeners.get(i)).rowsAdded(index, count);
		}
	}

	protected void notifyRowsRemoved(int index, int count)
	{
		for (int i = 0; i < this.listeners.size(); i++) 
		{
			((IRecordListListener)this.listeners.get(i)).rowsRemoved(index, count);
		}
	}

	public void notifyPreviousAndNextChanged()
	{
		for (int i = 0; i < this.listeners.size(); i++) 
		{
			((IRecordListListener)this.listeners.get(i)).notifyPreviousAndNextChanged(this.prevHeaderSO, this.nextHeaderSO);
		}
	}

	
	public List getRecordHeaders(long[] recordIDs)
	{
		List records = new ArrayList();
		if (recordIDs != null)
		{
			for (int i = 0; i < recordIDs.length; i++) 
			{
				// Unknown IDs are skipped, so the result can be shorter than the input.
				RecordHeaderSO so = this.getRecordHeader(recordIDs[i]);
				if (so != null)
				{
					records.add( so );
				}
			}
		}
		return records;
	}

	public void recordStateChanged(long recordID, int changeState)
	{
		RecordHeaderSO headerSO = this.getRecordHeader(recordID);
		if (headerSO != null)
		{
			// The change state is stored first, then a row update is sent only if the record is
			// visible.
			headerSO.setChangeState(changeState);
			this.notifyRecordUpdated(headerSO);
		}
	}

	protected void notifySelectionModeChanged(int mode) 
	{
		for (int i = 0; i < this.listeners.size(); i++) 
		{
			((IRecordListListener)this.listeners.get(i)).selectionModeChanged(mode);
		}
	}

	protected void notifySortingChanged(FieldSortSO[] sorting) 
	{
		for (int i = 0; i < this.listeners.size(); i++) 
		{
			((IRecordListListener)this.listeners.get(i)).sortingChanged(sorting);
		}
	}

	protected void notifySortingChanging(FieldSortSO[] sorting) 
	{
		// Sent before the array is replaced, so listeners still see the old order.
		for (int i = 0; i < this.listeners.size(); i++) 
		{
			((IRecordListListener)this.listeners.get(i)).sortingChanging(sorting);
		}
	}

}
