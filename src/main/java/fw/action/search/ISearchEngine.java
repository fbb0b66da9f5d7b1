package fw.action.search;

/**
 * Defines access to search engine.
 */
public interface ISearchEngine
{
	/**
	 * Creates a new instance of the <link>IServerSearchDialog</links>.
	 * 
	 * @return IServerSearchDialog created instance
	 */
	public IServerSearchDialog newServerSearchDialog();
    
    /**
     * Run the search described by the given search object. A search dialog to enter the criteria is
     * not shown.
     */
    public void runCustomSearch(Search search, ISearchEngineListener searchEngineListener) throws Exception;

	/**
	 * Creates a new instance of the <link>ISearchDialog</links>.
	 * 
	 * @return ISearchDialog created instance
	 */
	public ISearchDialog newSearchDialog();

    /**
     * Opens a search dialog for the given search object. The search will be carried out if the user pressed "Ok" in the dialog.
     */
    public void showCustomSearchDialog(Search search, boolean searchOnOk, ISearchEngineListener searchEngineListener) throws Exception;
    
    /** Returns the Predefined search with the given ID, or null if search not found  */
    public Search getPredefinedSearch(int id);

    /** Returns the Predefined search with the given name, or null if search not found  */
    public Search getPredefinedSearch(String name);

    /** Returns all names of Predefined searches as an array */
    public String[] getPredefinedSearchNames();

    /**
     * Run a predefined search which is identified by the search ID. A search dialog to enter the criteria is not shown.
     * 
     * @throws Exception
     */
    public void runPredefinedSearch(int searchID, ISearchEngineListener searchEngineListener) throws Exception;

    /**
     * Run a predefined search which is identified by the search name. A search dialog to enter the criteria is not shown.
     * 
     * @throws Exception
     */
    public void runPredefinedSearch(String name, ISearchEngineListener searchEngineListener) throws Exception;
	
	/**
	 * Runs the given Server Search ( Asynchronius search ). Returns immediately.
	 * 
     * Use isServerSearchRunning to determine whether a serversearch is running.
     * 
	 * @param search the search object
	 * @return true on success
	 */
	public boolean runServerSearch(ServerSearch search, IServerSearchListener listener);
	
	/**
	 * Returns whether a ServerSearch is running
	 * 
	 * @return true if yes
	 */
	public boolean isServerSearchRunning();

}
