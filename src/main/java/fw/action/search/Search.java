package fw.action.search;

import fw.action.Directive;

import java.io.Serializable;
import java.util.Vector;

/**
 * Search encapsulates a search filter that contains search method information,
 * the filter and sort criteria.
 */
public class Search implements Cloneable, Serializable
{
    public static final int ACTION_APPEND_SELECTION   = +1;
    public static final int ACTION_NEW_SELECTION   = 0;
    public static final int ACTION_NONE            = -1;
    public static final int ACTION_SUB_SELECTION   = +2;

    /** The Serializable classVersionID */
	static final long serialVersionUID = 1L;

	/**
	 * Stays -1 until an ID is assigned; the public constructors never set it.
	 */
	protected int id = -1;
    protected String name;
    
    /** List of objects that describe the criteria to be compared with info objects in the database
        for filtering the search. Contains objects of class Criterion. **/
    protected Vector criteria = new Vector(); 

    /** List of objects that describe ranges which are to be used for ranged search.
        Contains objects of class Range. **/
    protected Vector ranges = new Vector(); 

    /** List of objects that describe the sort criteria for a sorted search.
        Contains objects of class Directive. **/
    protected Vector sortDirectives = new Vector(); 
    
    protected int action = ACTION_NONE;
    /**
     * These flags default to false. clone carries them over separately because the protected
     * constructor does not take them.
     */
    private boolean allowActionModification = false;
    private boolean allowSortingModification = false;
    private boolean allowCriteriaAddition = false;
        
    /**
     * Constructor.
     */
    public Search() 
    {
    }
    
    /**
     * Copies each element through its own clone. Elements must therefore be non-null and of type
     * Criterion, Range and Directive respectively. A null list leaves the matching list empty.
     */
    protected Search(int id, String name, Vector criteria, Vector ranges, Vector sortDirectives, int action) 
    {
        this.id = id;
        this.name = name;
        this.action = action;
        if (criteria != null)
            for (int i = 0 ; i < criteria.size() ; i++)
                this.criteria.addElement(((Criterion)criteria.elementAt(i)).clone());
        if (ranges != null)
            for (int i = 0 ; i < ranges.size() ; i++)
                this.ranges.addElement(((Range)ranges.elementAt(i)).clone());
        if (sortDirectives != null)
            for (int i = 0 ; i < sortDirectives.size() ; i++)
                this.sortDirectives.addElement(((Directive)sortDirectives.elementAt(i)).clone());
    }
    
    /**
     * Constructor.
     * 
     * @param name
     *            the predefined search name.
     */
    public Search(String name) 
    {
    	this.name = name;     
    }
    
    public int getID()
    {
        return this.id;
    }
    
    public void setID(int id)
    {
        this.id = id;
    }
    
    /**
     * Gets the name of the search.
     * @return the name of the search.
     */
    public  String getName()
    {
    	return this.name;
    }
    
    /**
     * Sets the name of the search.
     * @param name the name of the search.
     */
    public  void setName(String name)
    {
    	this.name = name;
    }
    
    /**
     * Gets the Criteria Vector for this search.
     * @return Search Criteria
     */
    public Vector getCriteria() 
    {
    	// Returns the live vector, so changes made through it affect this search.
    	return this.criteria;
    }
    
    /**
     * Gets the number of criteria.
     * @return number of criteria
     */
    public int getCriteriaSize() 
    {
    	return this.criteria.size();
    }
    
    /**
     * Gets the criterion at the given index.
     * @return the criterion at the index.
     */
    public Criterion getCriterion(int index) 
    {
    	return (Criterion)this.criteria.elementAt(index);
    }
    
    /**
     * Sets a criterion at the given index to the given criterion object.
     * @param criterion the criterion to set.
     * @param index the index to set.
     */
    public void setCriterion(Criterion criterion, int index) 
    {
    	// Setting past the end pads with nulls. For example, size 2 and index 5 give size 6 with
    	// nulls at 2 to 4, and those must be filled before clone or hasUnspecifiedValues runs.
    	if (index >= this.criteria.size())
			this.criteria.setSize(index+1);
    	this.criteria.setElementAt(criterion, index);
    }
    
    /**
     * Adds a criterion to the vector.
     * @param criterion the criterion to set.
     */
    public void addCriterion(Criterion criterion) 
    {
    	this.criteria.addElement(criterion);
    }
    
    /**
     * Removes the given criterion.
     * @param criterion the criterion to remove.
     */
    public void removeCriterion(Criterion criterion) 
    {
    	// Removes only the first match. Neither Criterion nor ACriterion defines equals, so
    	// matching is by identity.
    	this.criteria.removeElement(criterion);
    }
    
    /**
     * Removes the criterion at the given index.
     * @param index the index of the criterion to remove.
     */
    public void removeCriterion(int index) 
    {
    	this.criteria.removeElementAt(index);
    }
    
    /**
     * Removes all criteria from this search object.
     * 
     */
    public void removeAllCriteria() {
		this.criteria.removeAllElements();
	}
    
    /**
     * Returns all ranges.
     * 
     * @return the range vector
     */
    public Vector getRanges() {
		return this.ranges;
	}
    
    /**
     * Returns how many ranges are defined.
     * 
     * @return number of ranges
     */
    public int getRangesSize() {
		return this.ranges.size();
	}
    
    /**
     * Returns a range.
     * 
     * @return the range at the index
     */
    public Range getRange(int index) {
		return (Range)this.ranges.elementAt(index);
	}
    
    /**
     * Sets a range at the given position.
     * 
     * @param range
     * @param index
     */
    public void setRange(Range range, int index) {
		// Pads with nulls as setCriterion does, and clone needs those slots filled.
		if (index >= this.ranges.size())
			this.ranges.setSize(index + 1);
		this.ranges.setElementAt(range, index);
	}
    
    /**
     * Adds a range.
     * 
     * @param range
     */
    public void addRange(Range range) {
		this.ranges.addElement(range);
	}
    
    /**
     * Removes the given range.
     * 
     * @param range
     */
    public void removeRange(Range range) {
		this.ranges.removeElement(range);
	}
    
    /**
     * Removes the range at the given index.
     * 
     * @param index
     */
    public void removeRange(int index) {
		this.ranges.removeElementAt(index);
	}
    
    /**
     * Removes all ranges.
     * 
     */
    public void removeAllRanges(){
		this.ranges.removeAllElements();
	}
    
    /**
     * Gets the sort directive vector for this search.
     * 
     * @return the sort directive vector.
     */
    public Vector getSortDirectives() {
		return this.sortDirectives;
	}
    
    /**
     * Gets the number of sort directives.
     * 
     * @return number of sort directives
     */
    public int getSortDirectivesSize() {
		return this.sortDirectives.size();
	}
    
    /**
     * Gets the sort directive at the given index.
     * 
     * @return the sort directive at the index.
     */
    public Directive getSortDirective(int index) {
		return (Directive)this.sortDirectives.elementAt(index);
	}
    
    /**
     * Sets a sort directive at the given index to the given sort directive object.
     * 
     * @param sortDirective
     *            the sort directive to set.
     * @param index
     *            the index to set.
     */
    public void setSortDirective(Directive sortDirective, int index) {
		// Pads with nulls as setCriterion does, and clone needs those slots filled.
		if (index >= this.sortDirectives.size())
			this.sortDirectives.setSize(index + 1);
		this.sortDirectives.setElementAt(sortDirective, index);
	}
    
    /**
     * Adds a sort directive to the vector.
     * 
     * @param sortDirective
     *            the sort directive to set.
     */
    public void addSortDirective(Directive sortDirective) {
		this.sortDirectives.addElement(sortDirective);
	}
    
    /**
     * Removes the given sort directive.
     * 
     * @param sortDirective
     *            the sort directive to remove.
     */
    public void removeSortDirective(Directive sortDirective) {
		this.sortDirectives.removeElement(sortDirective);
	}
    
    /**
     * Removes the sort directive at the given index.
     * 
     * @param index
     *            the sort directive at the index to remove.
     */
    public void removeSortDirective(int index) {
		this.sortDirectives.removeElementAt(index);
	}
    
    /**
     * Removes all sort directives from this search object.
     * 
     */
    public void removeAllSortDirectives() {
		this.sortDirectives.removeAllElements();
	}
    
    public int getAction() {
        return this.action;
    }
    public void setAction(int action) {
        this.action = action;
    }
    
    
    /**
     * Clear all informations from search object.
     */
    public void clear()
    {
    	// Only the three lists are emptied; id, name, action and the permission flags stay as they
    	// were.
    	this.removeAllCriteria();
    	this.removeAllRanges();
    	this.removeAllSortDirectives();
    }
	
	/**
	 * Has one or more criteria in this search object unspecified values
	 * (e.g. null, empty values). 
	 */
	public boolean hasUnspecifiedValues()
	{
		boolean result;
        // A search with no criteria and no ranges counts as unspecified. A search with ranges only
        // gives false, because range contents are never inspected.
        if (this.criteria.size() == 0 && this.ranges.size() == 0)
            result = true;
        else
            result = false;
        
		// Stops at the first criterion found with an unspecified value.
		for ( int i=0 ; !result && i < this.criteria.size() ; i++)
		{
			Criterion item = (Criterion)this.criteria.elementAt(i);
            // BETWEEN needs values 0 and 1, EXISTS and DOES_NOT_EXIST need none, and every other
            // comparison needs value 0. A criterion holding fewer values than it needs makes
            // elementAt throw.
            if (item.getComparison() == Criterion.BETWEEN)
				result = (item.isValueEmpty(0) || item.isValueEmpty(1));
            else if (item.getComparison() == Criterion.EXISTS || item.getComparison() == Criterion.DOES_NOT_EXIST)
                result = false;
            else
				result = item.isValueEmpty(0);
		}
		return result;
	}

	/**
	 * Creates a cloned object of this object and its members.
	 * 
	 * @return a cloned object of this search object.
	 */
	public Object clone()
	{
	    // The constructor clones every list element, and the permission flags are copied
	    // afterwards because it does not take them.
	    Search search = new Search(this.id, this.name, this.criteria, this.ranges, this.sortDirectives, this.action);
	    search.setAllowActionModification(this.allowActionModification);
	    search.setAllowCriteriaAddition(this.allowCriteriaAddition);
	    search.setAllowSortingModification(this.allowSortingModification);
		return search;
	}

	public void setAllowActionModification(boolean allow)
	{
	    this.allowActionModification = allow;
	}
	
	public boolean isAllowActionModification()
	{
	    return this.allowActionModification;
	}

	public void setAllowCriteriaAddition(boolean allow)
	{
	    this.allowCriteriaAddition = allow;
	}
	
	public boolean isAllowCriteriaAddition()
	{
	    return this.allowCriteriaAddition;
	}

	public void setAllowSortingModification(boolean allow)
	{
	    this.allowSortingModification = allow;
	}
	
	public boolean isAllowSortingModification()
	{
	    return this.allowSortingModification;
	}

}
