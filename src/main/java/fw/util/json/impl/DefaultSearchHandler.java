/*
 * Converts a SearchesSO search definition to a JSON string and back. serialize writes the scalar
 * attributes and then five arrays: record-number ranges, criteria, operators, sort fields and
 * per-field sort orders. Each criterion is built by the private SearchItemSO overload. deserialize
 * reads the same keys in the same shape and fills a new SearchesSO through its setters and add
 * methods, using the private JSONObject overload for each criterion. Both directions use the key
 * constants below, so renaming one changes the written and the accepted format together.
 */
package fw.util.json.impl;

import fw.object.structure.SearchItemSO;
import fw.object.structure.SearchRecordNumSO;
import fw.object.structure.SearchesSO;
import fw.util.json.IJSONDeserializer;
import fw.util.json.IJSONSerializer;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultSearchHandler implements IJSONSerializer, IJSONDeserializer {

	//object strings
	private final static String ACTION = "action";
	private final static String ALLOW_ACTION_MODIFICATION = "allowActionModification";
	/**
	 * Written from isAllowCriteriaAddition and read back into setAllowCriteriaAddition, so this
	 * JSON key does not match the property name.
	 */
	private final static String ALLOW_CRITERIA_MODIFICATION = "allowCriteriaModification";
	private final static String ALLOW_SORTING_MODIFICATION = "allowSortingModification";	
	private final static String COMPARISON = "comparison";
	private final static String CRITERIA = "criteria";
	private final static	String END = "end";
	private final static	String FIELD_ID = "fieldId";
	private final static	String ID = "id";
	private final static	String NAME = "name";
	private final static	String OPERATORS = "operators";
	private final static	String RECORD_NUMBERS = "recordNumbers";
	private final static	String SORT_FIELDS = "sortFields";
	private final static	String SORT_FIELD_OPERATORS = "sortFieldOperators";
	private final static	String SORT_ORDER = "sortOrder";
	private final static	String START = "start";
	private final static	String VALUES = "values";
	
	/* (non-Javadoc)
	 * @see fw.util.json.IJSONSerializer#serialize(java.lang.Object)
	 */
	public String serialize(Object object) throws Exception {
		// A null argument also fails instanceof, so it throws here with "null" in the message.
		if (!(object instanceof SearchesSO)) {
			throw new Exception("Unsupported object type: " + object);
		}

		JSONObject json = new JSONObject();
		SearchesSO search = (SearchesSO)object;
		
		//main attributes
		json.put(ID,search.getSearchID());
		json.put(NAME,search.getSearchName());
		json.put(ACTION,search.getAction());

		json.put(SORT_ORDER, search.getSortOrder());
		
		json.put(ALLOW_ACTION_MODIFICATION,search.isAllowActionModification());
		json.put(ALLOW_CRITERIA_MODIFICATION,search.isAllowCriteriaAddition());
		json.put(ALLOW_SORTING_MODIFICATION,search.isAllowSortingModification());
		
		JSONArray recordNumbers = new JSONArray();
		// Declared outside the loop so the later loops can reuse it by resetting it to 0.
		int i = 0;
		for (; i < search.getRecordNumberCount(); i++) {
			SearchRecordNumSO recordNum = search.getRecordNumberAt(i);
			JSONObject recordObj = new JSONObject();
			// When a bound is null, org.json's put leaves the key out, and the isNull checks in
			// deserialize treat that the same as an explicit JSON null.
			recordObj.put(START, recordNum.getStartValueStr());
			recordObj.put(END, recordNum.getEndValueStr());
			recordNumbers.put(recordObj);
		}
		json.put(RECORD_NUMBERS, recordNumbers);

		
		JSONArray criteria = new JSONArray();
		for (i = 0; i < search.getSearchItemCount(); i++) {
			SearchItemSO searchItem = search.getSearchItemAt(i);
			// searchItem is statically a SearchItemSO, so this calls the private overload, and the
			// criterion is nested as a JSON object rather than as an escaped string.
			criteria.put(serialize(searchItem));
		}
		json.put(CRITERIA, criteria);
		
		JSONArray operators = new JSONArray();
		for (i = 0; i < search.getOperatorsCount(); i++) {
			// Operators, sort fields and sort orders are three parallel int arrays. Each is
			// written in index order, and deserialize rebuilds it in that same order.
			operators.put(new Integer(search.getOperatorAt(i)));
		}
		json.put(OPERATORS, operators);
	
		
		JSONArray sortFields = new JSONArray();
		for (i = 0; i < search.getSortFieldCount(); i++) {
			sortFields.put(new Integer(search.getSortFieldAt(i)));
		}
		json.put(SORT_FIELDS, sortFields);
		
		JSONArray sortFieldOperators = new JSONArray();
		for (i = 0; i < search.getFieldSortOrdersCount(); i++) {
			sortFieldOperators.put(new Integer(search.getFieldSortOrderAt(i)));
		}
		json.put(SORT_FIELD_OPERATORS, sortFieldOperators);
		
		return json.toString();
	}

	
	/**
	 * Lazily cached class reference, static and so shared by every instance of this handler.
	 */
	static Class searchesSOClass;

	/* (non-Javadoc)
	 * @see fw.util.json.IJSONDeserializer#deserialize(java.lang.String, java.lang.Class)
	 */
	public Object deserialize(String json, Class objectClass) throws Exception {
		
		if (searchesSOClass == null) {
			searchesSOClass = SearchesSO.class;
		}
		// Accepts SearchesSO or any subclass of it as the requested type, but the object built
		// below is a plain SearchesSO in every case.
		if (!searchesSOClass.isAssignableFrom(objectClass)) {
			throw new Exception("Unsupported class type: " + objectClass);
		}

		// org.json throws here on malformed text. The getInt, getString, getBoolean and
		// getJSONArray calls below throw if their key is missing or holds an incompatible value,
		// so every scalar and array key is required.
		JSONObject object = new JSONObject(json);
		
		SearchesSO search = new SearchesSO();
	    search.setSearchID(object.getInt(ID));
	    search.setSearchName(object.getString(NAME));
	    search.setAction(object.getInt(ACTION));
	    search.setSortOrder(object.getInt(SORT_ORDER));
	    
	    search.setAllowActionModification(object.getBoolean(ALLOW_ACTION_MODIFICATION));
	    search.setAllowCriteriaAddition(object.getBoolean(ALLOW_CRITERIA_MODIFICATION));
	    search.setAllowSortingModification(object.getBoolean(ALLOW_SORTING_MODIFICATION));

	    JSONArray recordNumbers = object.getJSONArray(RECORD_NUMBERS);
	    for (int i = 0 ; i < recordNumbers.length(); i++) {
	    	JSONObject recordNumber = recordNumbers.getJSONObject(i);
	    	SearchRecordNumSO recordNum = new SearchRecordNumSO();
			// isNull is true both for a missing key and for JSON null, and in either case the
			// bound stays at whatever SearchRecordNumSO starts with.
			if (!recordNumber.isNull(START)) {
				recordNum.setStartValueStr(recordNumber.getString(START));
			}    	
	    	if (!recordNumber.isNull(END)) {
	    		recordNum.setEndValueStr(recordNumber.getString(END));
	    	}
	    	search.addRecordNumber(recordNum);
	    }
	    
	    JSONArray criteria = object.getJSONArray(CRITERIA);
	    for (int i = 0 ; i < criteria.length(); i++) {
	    	// The argument is a JSONObject, so overload resolution picks the private criterion
	    	// reader, not the public String entry point.
	    	SearchItemSO item = deserialize(criteria.getJSONObject(i));
	    	search.addSearchItem(item);
	    }
	    
	    JSONArray operators = object.getJSONArray(OPERATORS);
	    for (int i = 0 ; i < operators.length(); i++) {
	    	search.addOperator(operators.getInt(i));
	    }

	    
	    JSONArray sortFields = object.getJSONArray(SORT_FIELDS);
	    for (int i = 0 ; i < sortFields.length(); i++) {
	    	search.addSortField(sortFields.getInt(i));
	    }

	    JSONArray sortFieldOperators = object.getJSONArray(SORT_FIELD_OPERATORS);
	    for (int i = 0 ; i < sortFieldOperators.length(); i++) {
	    	search.addFieldSortOrder(sortFieldOperators.getInt(i));
	    }

	    
		return search;
	}

	  /**
	   * Produces {fieldId, comparison, values}, with values listed in index order. An item with no
	   * values still gets an empty array.
	   */
	  private JSONObject serialize(SearchItemSO item) throws Exception {
		  JSONObject json = new JSONObject();
		  json.put(FIELD_ID,item.getFieldID());
		  json.put(COMPARISON,item.getComparison());
		  
		  JSONArray values = new JSONArray();
		  for (int i = 0; i< item.getValuesCount(); i++) {
			  values.put(item.getValueAt(i));
		  }
		  json.put(VALUES, values);
		  
		  return json;
	  }

	  private SearchItemSO deserialize(JSONObject json) throws Exception{
		  SearchItemSO item = new SearchItemSO();
		  item.setFieldID(json.getInt(FIELD_ID));
		  item.setComparison(json.getInt(COMPARISON));
	  
		  // Unlike fieldId and comparison, values is optional on read. A missing or null array
		  // yields an item with no values. The literal here has the same text as VALUES.
		  if (!json.isNull("values")) {
			  JSONArray values = json.getJSONArray(VALUES);
			  for (int i=0;i < values.length(); i++) {
				  item.addValue(values.getString(i));  
			  }
		  }

		  return item;
	  }



}
