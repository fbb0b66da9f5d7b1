/*
 * Supplies the database-specific parts of search query building and runs the resulting SQL. The
 * query-building methods append SQL text to a StringBuffer over record_headers and
 * one_to_one_data. The search methods execute the text on the FWConnection singleton and turn each
 * row into a SearchResultItem. For list and checkbox fields, the stored value is a
 * separator-joined string. searchComplexField splits it and matches it against the search item's
 * values in Java, rather than in SQL.
 */
package com.peldarex.android.util;

import fw.connection.ultralitej.FWConnection;
import fw.controller.IApplicationController;
import fw.object.attribute.CheckboxAttribute71;
import fw.object.structure.FieldSO;
import fw.object.structure.SearchItemSO;
import fw.util.ApplicationConstants;
import fw.util.SearchQueryCreator_Logic;
import fw.util.SearchResultItem;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

public class SearchQueryCreator extends SearchQueryCreator_Logic
{

	public SearchQueryCreator(IApplicationController appController)
    {
        super(appController);
    }

	@Override
	protected void getRecordHeadersPreQuery(StringBuffer query, boolean subselection,boolean recordNumbers, boolean includeWhere)
	{
		query.append("SELECT DISTINCT rh.record_id FROM record_headers rh ");
		
		if(subselection)
		{
			// The subselection condition goes between FROM and WHERE, so it comes before the
			// status filter.
			getRecordSubselectionCondition(query,"record_headers");
		}
		
		if(includeWhere)
		{
			query.append(" where (rh.status <> 'INACTIVE' and rh.status <> 'DELETED') ");
		}
		
		if(recordNumbers)
		{
			getRecordNumbersCondition(query, true);
		}
	}
	@Override
	protected void getOneToOneDoesNotExistQuery(StringBuffer selectStatement, int fieldID,boolean subselection,boolean and)
	{
		// All flags are false, so only the bare SELECT ... FROM record_headers rh is emitted, and
		// the join can follow it directly.
		getRecordHeadersPreQuery(selectStatement,false,false,false);
		// The left join keeps headers that have no data row for this field. Their od columns are
		// null, which the null check below treats as "does not exist", together with values that
		// are blank after trimming.
		selectStatement.append("left join one_to_one_data od on od.record_id = rh.record_id and od.user_id = rh.user_id ");
		selectStatement.append("and od.field_id =").append(fieldID);
		if(subselection)
		{
			getRecordSubselectionCondition(selectStatement, "record_headers");
		}
		
		selectStatement.append(" where (rh.status <> 'INACTIVE' and rh.status <> 'DELETED') ");
		
		selectStatement.append(" and (od.data_value is null or char_length(trim(od.data_value)) = 0) ");
		
		if(and)
		{
			getRecordNumbersCondition(selectStatement, true);
		}
	}

	@Override
	protected Vector searchSimpleField(StringBuffer query) throws SQLException 
	{
		PreparedStatement pst = FWConnection.getInstance().getConnection().prepareStatement(query.toString());
		try
		{
		ResultSet results  = pst.executeQuery();
		Vector result = new Vector();
		while (results.next()) 
		{
			// Column 1 is the record id. If the query selects only one column, reading column 2
			// throws, and instance_id stays -1.
			long record_id =  results.getLong(1);
			long instance_id = -1;
			
			try
			{
				instance_id =  results.getLong(2);
			}
			catch(Exception e)
			{}
			result.addElement(new SearchResultItem(record_id, instance_id));
		}
		results.close();
		return result;
		}
		finally
		{
			// The statement is closed in finally even if execution or reading fails; the result
			// set is closed only on normal completion.
			pst.close();
		}
	}
	
	protected Vector searchComplexField(SearchItemSO item, FieldSO field, String query) throws SQLException 
	{
		Vector results = new Vector();
		PreparedStatement pst = FWConnection.getInstance().getConnection().prepareStatement(query);
		try
		{
		ResultSet findResults = pst.executeQuery();
		String separator = "";
		
		// Lists are split on commas and checkboxes on the separator set in their attribute. Any
		// other type gets an empty delimiter set, so the whole value stays one token. For example,
		// a list value "3,7" gives the tokens "3" and "7".
		switch (field.getTypeId())
		{
		case ApplicationConstants.FIELD_TYPE_LIST :
		{
			separator = ",";
		}
		break;
		case ApplicationConstants.FIELD_TYPE_CHECKBOX :
		{
			CheckboxAttribute71 checkAttribute = (CheckboxAttribute71)field.getBuildProperties();
			separator = checkAttribute.getSeparator();
			
		}
		break;
		}
		if (separator == null)
		{
			separator = "";
		}
		
		while(findResults.next())
		{
			
			long record_id;
			long instance_id = -1;
			String dbValuesString;
			
			// Queries on many_to_one_data return the instance id in column 2 and the value in
			// column 3; otherwise the value is in column 2.
			if (query.indexOf("many_to_one_data") != -1 )
			{
				instance_id =  findResults.getLong(2);
				dbValuesString = findResults.getString(3);
			}
			else
			{
				dbValuesString = findResults.getString(2);
			}
			
			record_id =  findResults.getLong(1);
	
			StringTokenizer token = new StringTokenizer(dbValuesString, separator);
			Vector dbListValues = new Vector();
			
			while (token.hasMoreTokens())
			{
				dbListValues.addElement(token.nextToken());	
			}	
			
			boolean exactlySame = hasSameStrings(item.getValues(), dbListValues);
			
			// Comparison 7 needs an exact match, 9 needs a difference, 8 and 1 need at least one common value
			
			if ((item.getComparison() == SearchItemSO.TEXT_EQUAL || item.getComparison() == SearchItemSO.LIST_EQUAL) && exactlySame)
			{
				results.addElement(new SearchResultItem(record_id,instance_id));
			}
			else if ((item.getComparison() == SearchItemSO.TEXT_NOT_EQUAL || item.getComparison() == SearchItemSO.LIST_NOT_EQUAL) && !exactlySame)
			{
				results.addElement(new SearchResultItem(record_id,instance_id));
			}
			else if (item.getComparison() == SearchItemSO.LIST_ANY_OF || item.getComparison() == SearchItemSO.TEXT_LIKE)
			{
				if (hasSomeStrings(item.getValues(), dbListValues))	
				{					
					results.addElement(new SearchResultItem(record_id,instance_id));		
				}
			}
		}
		findResults.close();
		return results;
		}
		finally
		{
			pst.close();
		}
	}

}
