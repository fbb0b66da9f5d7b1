package fw.action.search;

import fw.action.ApplicationWrapper_Generic;
import fw.action.Directive;
import fw.action.Framework;
import fw.action.IFieldDefinition;
import fw.controller.ISearchListener;
import fw.controller.SearchController_Common;
import fw.object.structure.SearchItemSO;
import fw.object.structure.SearchRecordNumSO;
import fw.object.structure.SearchesSO;
import fw.object.structure.ServerSearchesSO;
import fw.util.MainContainer;
import fw.util.SearchPerformer_Logic;
import fw.util.SearchResultItem;
import fw.visual.dialog.SearchDialog_Logic;

import java.util.Iterator;
import java.util.List;

/**
 * Converts between the wrapper objects (Search, Criterion, Range, Directive) and the framework SO
 * objects, and runs searches through the search controller of the application this engine was
 * built for.
 */
public abstract class SearchEngine_Common implements ISearchEngine {
	protected ApplicationWrapper_Generic applicationWrapper;

	/**
	 * Constructor
	 */
	public SearchEngine_Common(ApplicationWrapper_Generic appWrapper) {
		applicationWrapper = appWrapper;
	}

	/**
	 * Gets a predefined search by name from the Framework or null if not defined
	 */
	public Search getPredefinedSearch(String searchName) {
		SearchesSO searchSO = getSearchController().getSearch(searchName);
		return (searchSO == null ? null : convertToSearchWrapper(searchSO));
	}

	/**
	 * Gets a predefined search by ID from the Framework or null if not defined
	 */
	public Search getPredefinedSearch(int searchID) {
		SearchesSO searchSO = getSearchController().getSearch(searchID);
		return (searchSO == null ? null : convertToSearchWrapper(searchSO));
	}

	/**
	 * Run custom search
	 */
	public void runCustomSearch(Search search, ISearchEngineListener listener) 
	throws Exception {
		SearchesSO searchesSO = convertToSearchesSO(search);
		runSearch(searchesSO, listener);
	}

	/**
	 * Run predefined search and perform callback.  The application is responsible for implementing
	 * the ISearchEngineListener interface and passing it as a parameter
	 * 
	 * @see  Search
	 * @see  ISearchEngineListener
	 */
	public void runPredefinedSearch(String name, ISearchEngineListener listener) 
	throws Exception {
		// make sure listener is specified, otherwise found rows callback will not be performed
		if(listener != null) {
			SearchesSO searchSO = getSearchController().getSearch(name);
			if(searchSO == null) listener.onSearchError();
			runSearch(searchSO, listener);
		}
	}

	/**
	 * Run predefined search and perform callback.  The application is responsible for implementing
	 * the ISearchEngineListener interface and passing it as a parameter
	 * 
	 * @see  Search
	 * @see  ISearchEngineListener
	 */
	public void runPredefinedSearch(int searchID, ISearchEngineListener listener)
	throws Exception {
		// make sure listener is specified, otherwise found rows callback will not be performed
		if(listener != null) {
			SearchesSO searchSO = getSearchController().getSearch(searchID);
			if(searchSO == null) listener.onSearchError();
			runSearch(searchSO, listener);
		}
	}

	/**
	 * Show a search dialog for the given search to the user and report the results
	 * of the search to the listener.
	 */
	public void showCustomSearchDialog(Search search,
			boolean lock, ISearchEngineListener listener) 
	throws Exception {
		// make sure listener is specified, otherwise found rows callback will not be performed
		if(listener != null) {
			SearchPerformer_Logic.ISearchPerformerListener searchObserver = 
				new SearchPerformer_Logic.ISearchPerformerListener() {
				public void onSearchError() {
					listener.onSearchError();
				}
				public void onSearchComplete(List results, List sort, boolean append) {
					SearchResults searchResults = new SearchResults();
					for(int i=0; results != null && i<results.size(); i++) {
						searchResults.addItem((ISearchResultItem)results.get(i));
					}
					listener.onSearchComplete(searchResults);
				}

				public void onSearchCanceled() {
					listener.onSearchCanceled();
				}
			};

			SearchesSO searchesSO = convertToSearchesSO(search);
			SearchDialog_Logic searchDialog = 
				MainContainer.getInstance().getComponentController().newSearchDialog(getSearchController());

			searchDialog.setSearchesSO(searchesSO);
			searchDialog.show(searchObserver, lock);
		}
	}	

	/**
	 * Run a search using objects
	 */
	protected void runSearch(SearchesSO searchesSO, ISearchEngineListener listener)
	throws Exception {
		if(searchesSO != null) {
			// Held in a final local because getSearchController may create a new controller on
			// each call. The add and remove calls must target the same instance.
			final SearchController_Common searchController = getSearchController();
			// Each callback unregisters this listener, so it fires for a single search and does
			// not stay attached to a shared controller.
			ISearchListener searchListener = new ISearchListener() {

				public void onSearchError() {
					if(listener != null) listener.onSearchError();
					searchController.removeSearchListener(this);
				}

				public void onSearchComplete(List records, boolean isAppendSearch) {
					SearchResults results = buildSearchResults(records);
					searchController.removeSearchListener(this);
					if(listener != null) {
						listener.onSearchComplete(results);
					}
				}

				public void onSearchCanceled() {
					if(listener != null) listener.onSearchCanceled();
					searchController.removeSearchListener(this);
				}
			};
			searchController.addSearchListener(searchListener);
			searchController.performSearch(searchesSO);
		}
	}

	/**
	 * Creates a SearchesSO object 
	 */
	public SearchesSO convertToSearchesSO(Search search) {
		SearchesSO searchesSO = null;

		if(search == null) {
			searchesSO = null;
		} else {
			// The search ID and name are carried over. The record-number ranges, criteria,
			// operators and sort fields are appended by fillSearchesSO.
			searchesSO = new SearchesSO(search.getID(), search.getName(), 0);
			// remove existing lists
			searchesSO.removeAllSearchItems();
			fillSearchesSO(search, searchesSO);
		}

		return searchesSO;
	}

	/**
	 * Creates a ServerSearchesSO object 
	 */
	public ServerSearchesSO convertToServerSearchesSO(ServerSearch search) {
		ServerSearchesSO searchesSO = null;

		if(search == null) {
			searchesSO = null;
		} else {
			searchesSO = new ServerSearchesSO(search.getID(), search.getName(), 0);
			// remove existing lists
			searchesSO.removeAllSearchItems();
			fillSearchesSO(search, searchesSO);
		}

		return searchesSO;
	}

	/**
	 * Fills in the values of a SearchesSO object with the values from a search
	 */
	public void fillSearchesSO(Search search, SearchesSO searchesSO) {
		searchesSO.setAction(search.getAction());

		// record numbers
		int size = search.getRangesSize();
		for(int i=0; i<size; i++) {
			Range range = search.getRange(i);
			SearchRecordNumSO numSO = 
				new SearchRecordNumSO(range.getStartValueStr(), range.getEndValueStr());
			searchesSO.addRecordNumber(numSO);
		}

		// criteria
		size = search.getCriteriaSize();
		for(int i=0; i<size; i++) {
			Criterion criterion = search.getCriterion(i);
			int fieldID = criterion.getFieldID();
			String fieldBID = criterion.getFieldBackendID(); 
			// A backend ID, when present, overrides the numeric field ID. The mapped ID is then
			// used for the comparison lookup.
			if(fieldBID != null) fieldID = applicationWrapper.getInternalFieldID(fieldBID);
			int comparison = convertToSOComparison(criterion.getComparison(), fieldID);
			SearchItemSO itemSO = new SearchItemSO(fieldID, comparison, null);
			itemSO.setValueAttributes(criterion.cloneAttributes());
			searchesSO.addSearchItem(itemSO);

			// values
			for(int j=0; j<criterion.getValuesSize(); j++) {
				itemSO.addValue(criterion.getValue(j));
			}

			// operators; the first criterion gets no operator
			if(i == 0) searchesSO.addOperator(SearchesSO.OPERATOR_NONE);
			else searchesSO.addOperator(criterion.getOperator());
		}

		// sort fields
		size = search.getSortDirectivesSize();
		for(int i=0; i<size; i++) {
			Directive directive = search.getSortDirective(i);
			int fieldID = directive.getFieldID();
			String fieldBID = directive.getFieldBackendID();
			if(fieldBID != null) fieldID = applicationWrapper.getInternalFieldID(fieldBID);
			searchesSO.addSortField(fieldID);
			// Sort order code 0 means ascending; any other code is read back as descending.
			if(directive.isAscending()) searchesSO.addFieldSortOrder(SearchesSO.FIELD_SORT_ASCENDING);
			else searchesSO.addFieldSortOrder(SearchesSO.FIELD_SORT_DESCENDING);
		}

		searchesSO.setAllowActionModification(search.isAllowActionModification());
		searchesSO.setAllowCriteriaAddition(search.isAllowCriteriaAddition());
		searchesSO.setAllowSortingModification(search.isAllowSortingModification());

		// now for server searches
		if(search instanceof ServerSearch && 
				searchesSO instanceof ServerSearchesSO) {
			ServerSearch serverSearch = (ServerSearch)search;
			ServerSearchesSO serverSO = (ServerSearchesSO)searchesSO;
			serverSO.setAutoSync(serverSearch.isAutoSync());
			serverSO.setIpAddress(serverSearch.getIpAddress());
			serverSO.setPort(serverSearch.getPort());
			serverSO.setProperties(serverSearch.getProperties());
			serverSO.setUsers(serverSearch.getUsers());
			serverSO.setUseProxy(serverSearch.getUseProxy());
			serverSO.setProxyAddress(serverSearch.getProxyAddress());
			serverSO.setProxyPort(serverSearch.getProxyPort());
			serverSO.setGroupName(serverSearch.getGroupName());
			serverSO.setGroupPassword(serverSearch.getGroupPassword());
			serverSO.setIncludeDuplicateRecordIDs(serverSearch.isIncludeDuplicateRecordIDs());
			serverSO.setKeepRecordIDs(serverSearch.isKeepRecordIDs());
			serverSO.setReturnDuplicatedRecordIDs(serverSearch.isReturnDuplicatedRecordIDs());
			serverSO.setDtdUrl(serverSearch.getDtdUrl());

			for(int i=0; i<serverSearch.getQueryFieldValueSize(); i++) {
				FieldValue fieldValue = serverSearch.getQueryFieldValueAt(i);
				if(fieldValue != null)
					serverSO.addQueryFieldValue(fieldValue.getFieldBackendID(), fieldValue.getValue());
			}
			serverSO.setReplaceExistingRecords(serverSearch.isReplaceExistingRecords());
			serverSO.setKeepChangedRecords(serverSearch.isKeepChangedRecords());
		}
	}

	/**
	 * Creates a Search object from a SearchesSO object, or null if none is given
	 */
	public Search convertToSearchWrapper(SearchesSO searchesSO) {
		Search search = null;

		if(searchesSO == null) {
			search = null;
		} else {
			search = new Search(searchesSO.getSearchName());
			search.setID(searchesSO.getSearchID());
			fillSearchWrapper(searchesSO, search);
		}

		return search;
	}

	/**
	 * Creates a ServerSearch object from a ServerSearchesSO object, or null if none is given
	 */
	public ServerSearch convertToServerSearchWrapper(ServerSearchesSO searchesSO) {
		ServerSearch search = null;

		if(searchesSO == null) {
			search = null;
		} else {
			search = new ServerSearch(searchesSO.getSearchName());
			search.setID(searchesSO.getSearchID());
			fillSearchWrapper(searchesSO, search);
		}

		return search;
	}

	/**
	 * Fills in the values of a Search object with the values from a SearchesSO object
	 */
	public void fillSearchWrapper(SearchesSO searchesSO, Search search) {
		search.setAction(searchesSO.getAction());

		// record numbers
		int size = searchesSO.getRecordNumberCount();
		for(int i=0; i<size; i++) {
			SearchRecordNumSO numSO = searchesSO.getRecordNumberAt(i);
			Range range = new Range(numSO.getStartValueStr(), numSO.getEndValueStr());
			search.addRange(range);
		}

		// criteria
		size = searchesSO.getSearchItemCount();
		for(int i=0; i<size; i++) {
			SearchItemSO itemSO = searchesSO.getSearchItemAt(i);
			int fieldID = itemSO.getFieldID();
			int comparison = convertToCriterionComparison(itemSO.getComparison());
			int operator = ISearchCriterion.OPERATOR_NONE;

			// the first criterion gets no operator
			if(i > 0) operator = searchesSO.getOperatorAt(i);

			Criterion criterion = new Criterion(operator, fieldID, comparison, itemSO.getValues());
			criterion.setAttributes(itemSO.cloneAttributes());
			search.addCriterion(criterion);
		}

		// sort fields
		size = searchesSO.getSortFieldCount();
		// A sort field is dropped when there is no application wrapper, when its field ID is 0, or
		// when no field definition exists. The directive stores the backend ID rather than the
		// numeric ID.
		for(int i=0; i<size; i++) {
			boolean ascending = searchesSO.getFieldSortOrderAt(i) == SearchesSO.FIELD_SORT_ASCENDING;

			// sort fields without a field definition are skipped
			if(applicationWrapper != null && searchesSO.getSortFieldAt(i) != 0) {
				IFieldDefinition fieldDef = applicationWrapper.getFieldDefinition(searchesSO.getSortFieldAt(i));
				if(fieldDef != null) {
					Directive directive = new Directive(fieldDef.getBackendID(), ascending);
					search.addSortDirective(directive);
				}
			}
		}

		search.setAllowActionModification(searchesSO.isAllowActionModification());
		search.setAllowCriteriaAddition(searchesSO.isAllowCriteriaAddition());
		search.setAllowSortingModification(searchesSO.isAllowSortingModification());

		// now for server searches
		if(search instanceof ServerSearch && 
				searchesSO instanceof ServerSearchesSO) {
			ServerSearch serverSearch = (ServerSearch)search;
			ServerSearchesSO serverSO = (ServerSearchesSO)searchesSO;
			serverSearch.setAutoSync(serverSO.getAutoSync());
			serverSearch.setIpAddress(serverSO.getIpAddress());
			serverSearch.setPort(serverSO.getPort());
			serverSearch.setProperties(serverSO.getProperties());
			serverSearch.setUsers(serverSO.getUsers());
			serverSearch.setUseProxy(serverSO.getUseProxy());
			serverSearch.setProxyAddress(serverSO.getProxyAddress());
			serverSearch.setProxyPort(serverSO.getProxyPort());
			serverSearch.setGroupName(serverSO.getGroupName());
			serverSearch.setGroupPassword(serverSO.getGroupPassword());
			serverSearch.setIncludeDuplicateRecordIDs(serverSO.isIncludeDuplicateRecordIDs());
			serverSearch.setKeepRecordIDs(serverSO.isKeepRecordIDs());
			serverSearch.setReturnDuplicatedRecordIDs(serverSO.isReturnDuplicatedRecordIDs());
			serverSearch.setDtdUrl(serverSO.getDtdUrl());

			for(int i=0; i<serverSO.getQueryFieldValueSize(); i++) {
				FieldValue fieldValue = serverSO.getQueryFieldValueAt(i);
				if(fieldValue != null)
					serverSearch.addQueryFieldValue(fieldValue.getFieldBackendID(), fieldValue.getValue());
			}
			serverSearch.setReplaceExistingRecords(serverSO.isReplaceExistingRecords());
			serverSearch.setKeepChangedRecords(serverSO.isKeepChangedRecords());
		}
	}

	/**
	 * Build a search results object
	 */
	protected SearchResults buildSearchResults(List resultItems) {
		SearchResults searchResults = null;

		if(resultItems != null) {
			searchResults = new SearchResults();
			if(resultItems != null) {
				for(Iterator i = resultItems.iterator(); i.hasNext();) {
					SearchResultItem item = (SearchResultItem)i.next();
					searchResults.addItem(item);
				}
			}
		}

		return searchResults;
	}

	/**
	 * Converts the wrapper comparison to framework objects
	 */
	protected int convertToSOComparison(int criterionComparison, int fieldID) {
		int soComparison = -1;

		if(criterionComparison == ISearchCriterion.EXISTS) {
			soComparison = SearchItemSO.EXISTS;
		} else if(criterionComparison == ISearchCriterion.DOES_NOT_EXIST) {
			soComparison = SearchItemSO.DOES_NOT_EXIST;
		} else {
			// get the field definition
			IFieldDefinition fieldDef = applicationWrapper.getFieldDefinition(fieldID);
			if(fieldDef != null) {
				// the comparison depends on the field type
				switch(fieldDef.getType()) {
				case IFieldDefinition.NUMBER :
					soComparison = getNumberComparison(criterionComparison);
					break;
				case IFieldDefinition.DATE :
					soComparison = getDateComparison(criterionComparison);
					break;
				case IFieldDefinition.LIST :
				case IFieldDefinition.CHECKBOX :
					soComparison = getListComparison(criterionComparison);
					break;
				default :
					soComparison = getTextComparison(criterionComparison);
				}
			}
		}

		return soComparison;
	}

	/**
	 * Maps a criterion comparison to the framework comparison for date fields
	 */
	protected int getDateComparison(int criterionComparison) {
		int soComparison;

		switch(criterionComparison) {
		case ISearchCriterion.EQUAL :
			soComparison = SearchItemSO.DATE_ON;
			break;
		case Criterion.BEFORE :
			soComparison = SearchItemSO.DATE_BEFORE;
			break;
		case Criterion.AFTER :
			soComparison = SearchItemSO.DATE_AFTER;
			break;
		case Criterion.BETWEEN :
			soComparison = SearchItemSO.DATE_BETWEEN;
			break;
		default:
			soComparison = -1;
		}

		return soComparison;
	}

	/**
	 * Maps a criterion comparison to the framework comparison for list fields
	 */
	protected int getListComparison(int criterionComparison) {
		int soComparison;

		switch(criterionComparison) {
		case ISearchCriterion.EQUAL :
			soComparison = SearchItemSO.LIST_EQUAL;
			break;
		case ISearchCriterion.NOT_EQUAL :
			soComparison = SearchItemSO.LIST_NOT_EQUAL;
			break;
		case ISearchCriterion.ANY_OF :
			soComparison = SearchItemSO.LIST_ANY_OF;
			break;
		default:
			soComparison = -1;
		}

		return soComparison;
	}

	/**
	 * Maps a criterion comparison to the framework comparison for number fields
	 */
	protected int getNumberComparison(int criterionComparison) {
		int soComparison;

		switch(criterionComparison) {
		case ISearchCriterion.EQUAL :
			soComparison = SearchItemSO.NUMBER_EQUAL;
			break;
		case ISearchCriterion.NOT_EQUAL :
			soComparison = SearchItemSO.NUMBER_NOT_EQUAL;
			break;
		case Criterion.LESS_THAN :
			soComparison = SearchItemSO.NUMBER_LESS_THAN;
			break;
		case Criterion.GREATER_THAN :
			soComparison = SearchItemSO.NUMBER_GREATER_THAN;
			break;
		default:
			soComparison = -1;
		}

		return soComparison;
	}

	/**
	 * Maps a criterion comparison to the framework comparison for text fields
	 */
	protected int getTextComparison(int criterionComparison) {
		int soComparison;

		switch(criterionComparison) {
		case ISearchCriterion.EQUAL :
			soComparison = SearchItemSO.TEXT_EQUAL;
			break;
		case ISearchCriterion.NOT_EQUAL :
			soComparison = SearchItemSO.TEXT_NOT_EQUAL;
			break;
		case ISearchCriterion.LIKE :
			soComparison = SearchItemSO.TEXT_LIKE;
			break;
		default:
			soComparison = -1;
		}

		return soComparison;
	}

	/**
	 * Converts a framework comparison back to the wrapper comparison
	 */
	protected int convertToCriterionComparison(int soComparison) {
		int comparison = ISearchCriterion.EQUAL;

		switch(soComparison) {
		case SearchItemSO.TEXT_LIKE:
			comparison = ISearchCriterion.LIKE;
			break;
		case SearchItemSO.TEXT_NOT_EQUAL:
		case SearchItemSO.LIST_NOT_EQUAL:
		case SearchItemSO.NUMBER_NOT_EQUAL:
			comparison = ISearchCriterion.NOT_EQUAL;
			break;
		case SearchItemSO.DATE_BEFORE:
		case SearchItemSO.NUMBER_LESS_THAN:
			comparison = Criterion.LESS_THAN;
			break;
		case SearchItemSO.DATE_AFTER:
		case SearchItemSO.NUMBER_GREATER_THAN:
			comparison = Criterion.GREATER_THAN;
			break;
		case SearchItemSO.DATE_BETWEEN:
			comparison = Criterion.BETWEEN;
			break;
		case SearchItemSO.LIST_ANY_OF:
			comparison = ISearchCriterion.ANY_OF;
			break;
		case SearchItemSO.EXISTS:
			comparison = ISearchCriterion.EXISTS;
			break;
		case SearchItemSO.DOES_NOT_EXIST:
			comparison = ISearchCriterion.DOES_NOT_EXIST;
			break;
		default:
			comparison = ISearchCriterion.EQUAL;
		}

		return comparison;
	}

	/**
	 * A search dialog is a UI object used to construct and search against the local application.  This 
	 * method must be called in order to get an ISearchDialog. 
	 */
	public ISearchDialog newSearchDialog() {
		return new SearchDialogWrapper(this);
	}

	/**
	 * Get an instance of IServerSearchDialog
	 * 
	 * @return An instance of IServerSearchDialog
	 */
	public IServerSearchDialog newServerSearchDialog() {
		return MainContainer.getInstance().getComponentController().newServerSearchDialog(this);
	}

	/**
	 * Run a search against an external query server.
	 * 
	 * @param search The server search to run
	 * @param listener The listener used to receive the results of a query
	 * @return true if the search is started, otherwise false
	 */
	public boolean runServerSearch(ServerSearch search, IServerSearchListener listener) {
		boolean isSearchStarted = true;

		if(search.hasUnspecifiedValues()) {
			isSearchStarted = false;
		} else {
			ServerSearchesSO serverSearchesSO = convertToServerSearchesSO(search);
			getSearchController().performSearch(serverSearchesSO, search, listener);
		}

		return isSearchStarted;
	}

	/**
	 * Returns to see if a server query is running
	 * @return true if a server query is running
	 */
	public boolean isServerSearchRunning() {
		return getSearchController().isServerQueryRunning();
	}

	/**
	 * Gets the search controller associated with the application that this engine interfaces with.
	 */
	protected SearchController_Common getSearchController() {
		SearchController_Common searchController = null;

		if(isCurrent()) {
			searchController = 
				MainContainer.getInstance().getApplicationController().getSearchController();
		} else {
			searchController = createSearchController();
		}

		return searchController;
	}

	/**
	 * Creates a search controller object for the application that this object interfaces with.  
	 */
	protected abstract SearchController_Common createSearchController();

	public ApplicationWrapper_Generic getApplicationWrapper() {
		return applicationWrapper;
	}

	/**
	 * The current application is matched by ID, not by object identity.
	 */
	private boolean isCurrent() {
		return Framework.getInstance().getCurrentApp().getID() == applicationWrapper.getID();
	}

	/**
	 * Get a list of the predefined search names
	 * 
	 * @return Returns all the predefined search names or null if none are defined
	 */
	public String[] getPredefinedSearchNames() {
		String[] names = null;
		List namesList = getSearchController().getSearchNames();
		if(namesList != null) {
			names = (String[])namesList.toArray(new String[0]);
		}
		return names;
	}
}
