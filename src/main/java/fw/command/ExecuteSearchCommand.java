/*
 * Base for search commands: a subclass supplies the query creator, and the caller sets the search
 * and application controller before calling executeSearch. executeSearch runs the query, stores
 * the results in records, builds sort from the search's sort fields, and returns one of the status
 * codes. Callers then read getRecords and getSorting; execute itself runs no search.
 */
package fw.command;

import fw.action.IFieldDefinition;
import fw.controller.IApplicationController;
import fw.object.structure.FieldSortSO;
import fw.object.structure.SearchesSO;
import fw.util.Logger;
import fw.util.SearchQueryCreator_Logic;
import fw.util.SearchResultItem;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Vector;

public abstract class ExecuteSearchCommand extends Command
{
    /**
     * Status codes returned by executeSearch; the append action maps to
     * SHOW_RECORD_SELECTION_DIALOG.
     */
    public static final int SHOW_RECORD_SELECTION_DIALOG = 0;
    public static final int SEARCH_RETURNED_NO_RESULTS = 1;
    public static final int SEARCH_ERROR = 2;
    public static final int SEARCH_COMPLETED = 3;
    public static final int APPEND_ALL = 4;
    
    protected IApplicationController appController;
	
    private SearchesSO searches;
	
	Vector records;
	
	/**
	 * Cleared at the start of each executeSearch, so it only holds the latest search's sort
	 * fields.
	 */
	Vector sort = new Vector();
	
	public ExecuteSearchCommand()
	{
		super( CommandNames_Client.USER_SEARCH_COMMAND );
	}
	
	public ExecuteSearchCommand(String commandName)
	{
		super( commandName );
	}
	
	public void setSearch( SearchesSO search )
	{
		this.searches = search;
	}
	
	public void setApplicationController( IApplicationController appController )
	{
		this.appController = appController;
	}
	
	public Vector getRecords()
	{
		return this.records;
	}
	public Vector getSorting()
	{
		return this.sort;
	}
	
	public int executeSearch()
	{
		int result;
		
		try
		{
			SearchQueryCreator_Logic search = createSearchQueryCreator( appController );

			search.setSearchParams( this.searches );
            
			sort.clear();
			// If the query throws, sort is already empty and records keeps its value from the
			// previous search.
			records = search.getSearchResult();

			if ( records != null && records.size()>0)
			{
                long[] record = new long[records.size()];

                int k;
                for (k=0;k<records.size();k++)
                    record[k] = ((SearchResultItem)records.elementAt(k)).getRecordID();

			    // Sort field k is paired with sort order k; any order other than ascending counts
			    // as descending.
			    if (this.searches.getSortFieldCount() >0)
			    {
				    int sortOrder;
				    
			        Vector sortFields = this.searches.getSortFields();
			        Vector sortOrders = this.searches.getFieldSortOrders();

			        for (k=0;k<this.searches.getSortFieldCount();k++)
			        {
			            if ( ((Integer)sortOrders.elementAt(k)).intValue()==SearchesSO.FIELD_SORT_ASCENDING)
							sortOrder=FieldSortSO.ASCENDING;
			            else
							sortOrder=FieldSortSO.DESCENDING;

						int fieldID = ((Integer)sortFields.elementAt(k)).intValue();

						// Field ID 0 and fields with no definition are skipped, so fields [12, 0]
						// give at most one FieldSortSO.
						if (fieldID != 0)
						{
                            IFieldDefinition fieldDef = appController.getApplicationWrapper().getFieldDefinition(fieldID);
                            if (fieldDef != null)
							{
                                // Sorting uses the field's backend ID, not the application field
                                // ID.
                                FieldSortSO field = new FieldSortSO(fieldDef.getBackendID(), sortOrder);
					            sort.addElement(field);
							}
						}
                    }
                }

				// search action 1 shows the results, action 3 appends all of them
				if (this.searches.getAction() == SearchesSO.ACTION_APPEND)
					result = SHOW_RECORD_SELECTION_DIALOG;
				else if (this.searches.getAction() == SearchesSO.ACTION_APPEND_ALL)
					result = APPEND_ALL;
				else
					result = SEARCH_COMPLETED;
			}
			else
				result =  SEARCH_RETURNED_NO_RESULTS;
		}
		catch ( SQLException e2 )
		{
			Logger.error(  "The search " +  
				"could not be performed due to malformed SQL statement : " + e2.toString()        ); 
				
			// Both SQL and parse failures give SEARCH_ERROR; other exceptions are not caught here.
			result = SEARCH_ERROR;
		}
		catch ( ParseException e2 )
		{
			Logger.error(  "The search " +  
				"could not be performed due to malformed SQL statement : " + e2.toString()        ); 
				
			result = SEARCH_ERROR;
		}
		
		return result;
	}

	public abstract SearchQueryCreator_Logic createSearchQueryCreator(IApplicationController appController);
	
	public boolean execute() 
	{
		return true;
	}
}
