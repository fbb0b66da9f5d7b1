/*
 * Groups one workload application, its list of WorkLoadValue entries, and lookup maps of screens
 * and fields that callers supply. These maps are used to build sorted pick lists. The constructor
 * creates the application with a new properties object and an empty value list. The three maps
 * stay null until their setters are called, and the lookups below check for that. Screen IDs come
 * back sorted by screen name and field IDs by field label. The screen list and the screen name map
 * both gain an ID 0 entry labelled "All Screens".
 */
package fw.object.dispatch.workload;

import fw.object.database.WorkloadApplicationProperties;
import fw.object.structure.FieldSO;
import fw.object.structure.ScreenSO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorkLoad implements Serializable {
    private WorkLoadApplication workloadApp;
    /**
     * Raw list of WorkLoadValue; removeValue matches by equals, which WorkLoadValue inherits from
     * Object, so only the same instance is removed.
     */
    private List values;
    private Map	screenMap, screenFieldMap, fieldMap; //Map <Integer id, ScreenSO value>, <Integer id, List fields>, <Integer id, FieldSO value>
    private int screenID;

    public WorkLoad(int ruleID, int appID, int fieldID, double maxValue) {
      workloadApp = new WorkLoadApplication(ruleID, appID, fieldID, maxValue,
                                            new WorkloadApplicationProperties());
      values = new ArrayList();
    }

    public WorkLoadApplication getWorkloadApp() {
      return workloadApp;
    }

    public void setWorkloadApp(WorkLoadApplication workloadApp) {
      this.workloadApp = workloadApp;
    }

    public void addValue(WorkLoadValue value) {
      values.add(value);
    }

    public void removeValue(WorkLoadValue value) {
      values.remove(value);
    }

    /**
     * Clears the existing list and then copies into it, so a reference obtained earlier from
     * getValues keeps seeing the current contents.
     */
    public void setValues(Collection values) {
      this.values.clear();
      this.values.addAll(values);
    }

    /**
     * Returns the live list rather than a copy, so changes made through it change this workload.
     */
    public Collection getValues() {
      return values;
    }

	public void setScreenMap(Map screen){
		screenMap = screen;
	}

	public Map getScreenMap(){
		return screenMap;
	}

	public void setScreenFieldMap(Map screenField){
    		screenFieldMap = screenField;
    	}

	public Map getScreenFieldMap(){
    		return screenFieldMap;
    	}

	public void setFieldMap(Map field){
		fieldMap = field;
	}

	public Map getFieldMap(){
		return fieldMap;
	}

	/**
	 * @param screenID the screen whose field IDs are returned
	 * @return java.util.List of Integers
	 */
	public List getFieldIDs(int screenID){
		List fieldIDs = new ArrayList();
		if (screenFieldMap != null){
        		// When the map has no entry for screenID, get returns null, so a caller can
        		// receive null here instead of the empty default list.
        		fieldIDs = (List) screenFieldMap.get(new Integer(screenID));
        	}
        	return fieldIDs;
	}

	public List getFieldIDs(){
		List fieldIDs = new ArrayList();
		if (fieldMap != null && !fieldMap.isEmpty()) fieldIDs.addAll(fieldMap.keySet());
		// Sorting an empty list never calls the comparator, so a null or empty fieldMap safely
		// yields an empty list.
		Collections.sort(fieldIDs, new FieldNameComparator(fieldMap));
		return fieldIDs;
	}

	public String getFieldLabel(int fieldID) {
		String fieldLabel = "";
		if(fieldMap != null) {
			FieldSO fieldSO = (FieldSO)fieldMap.get(new Integer(fieldID));
			if(fieldSO != null) {
				fieldLabel = fieldSO.getLabel();
			}
		}

		return fieldLabel;
	}

	public List getScreenIDs()	{
		List screenIDs = new ArrayList();
		if (screenMap != null && !screenMap.isEmpty()) screenIDs.addAll(screenMap.keySet());
		Collections.sort(screenIDs, new ScreenNameComparator(screenMap));
		// The 0 ID is inserted after sorting so it always comes first, ahead of the name-sorted
		// screens; it pairs with the "All Screens" entry in getScreenNameMap.
		screenIDs.add(0, new Integer(0));
		return screenIDs;
	}

	public Map getScreenNameMap()	{
		Map map = new HashMap();

		if (screenMap != null){
			Iterator itr = screenMap.values().iterator();
			while (itr.hasNext())	{
				ScreenSO screen = (ScreenSO) itr.next();
				map.put(new Integer(screen.getId()), screen.getName());
			}
		}

		// Put after the loop, so a screen whose ID is 0 would have its name replaced by "All
		// Screens".
		map.put(new Integer(0), "All Screens");
		return map;
	}
	/**
	 * @return int
	 */
	public int getScreenID()
	{
		return screenID;
	}


	/**
	 * Sets the screenID
	 * @param screenID the screenID to set
	 */
	public void setScreenID(int screenID)
	{
		this.screenID = screenID;
	}

	/**
	 * Comparator Used internally for sorting. Compares ScreenSO objects by name.
	 * Does not verify passed in objects are of the correct class.
	 *
	 */
	class ScreenNameComparator implements Comparator, Serializable {
        	private Map map;
        	public ScreenNameComparator(Map map) {
        		this.map = map;
        	}

        	public int compare(Object screen1, Object screen2) {
        		// Looks up each Integer ID in the screen map and compares names with
        		// String.compareTo, which is case-sensitive: "Beta" sorts before "alpha".
        		ScreenSO scr1 = (ScreenSO) map.get((Integer) screen1);
        		ScreenSO scr2 = (ScreenSO) map.get((Integer) screen2);
        		return (scr1 == null || scr2 == null) ? 1 : scr1.getName().compareTo(scr2.getName());
        	}
        }

	/**
	 * Comparator Used internally for sorting. Compares FieldSO objects by field label
	 * Does not verify passed in objects are of the correct class.
	 */
	class FieldNameComparator implements Comparator, Serializable {
        	private Map map;
        	public FieldNameComparator(Map map) {
        		this.map = map;
        	}

        	public int compare(Object field1, Object field2) {
        		// Compares field labels with case-sensitive String.compareTo, so a label "Zip"
        		// sorts before "address".
        		FieldSO f1 = (FieldSO) map.get((Integer) field1);
        		FieldSO f2 = (FieldSO) map.get((Integer) field2);
        		return (f1 == null || f2 == null) ? 1 : f1.getLabel().compareTo(f2.getLabel());
        	}

        }

}
