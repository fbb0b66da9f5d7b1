/*
 * Keeps the saved searches of the current application and runs them, either directly or through a
 * search dialog when the search is absent or has unspecified values. A finished local search flows
 * from the performer's callback into the application controller's record selection, is cached as
 * the last result, and is passed to registered listeners through invokeLater, which subclasses
 * implement. Server searches take a separate path through the server query performer and start
 * only when no server query is running. setCurrentApplication must come first, because loading
 * searches does nothing until an application is set.
 */
package fw.controller;

import fw.action.ApplicationWrapper_Generic;
import fw.action.IFieldDefinition;
import fw.action.IListPanel;
import fw.action.search.IServerSearchListener;
import fw.action.search.ServerSearch;
import fw.command.CommandManager;
import fw.command.ProcessSearchesCommand;
import fw.object.container.UserData;
import fw.object.structure.ApplicationSO;
import fw.object.structure.SearchesSO;
import fw.object.structure.ServerSearchesSO;
import fw.query.ServerQueryPerformer_Logic;
import fw.util.IFieldDefinitionProvider;
import fw.util.MainContainer;
import fw.util.SearchPerformer_Logic;
import fw.util.SearchResultItem;
import fw.visual.dialog.SearchDialog_Logic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Search controller class.
 */
public abstract class SearchController_Common extends Controller {
	protected ApplicationSO currentApplication;
	private boolean lastAppendSearch;
	private List lastSearchResults;
	
	/** Available searches */
	protected Vector searches;
	protected ServerQueryPerformer_Logic serverQueryPerformer;
	protected IApplicationController appController;
	private List listeners;
	private IFieldDefinitionProvider fieldDefinitionProvider;
		
	/**
	 * Instantiates a new search controller_ common.
	 */
	public SearchController_Common(IApplicationController appController) {
		// Initialize commands
		initializeCommands();
		this.appController = appController;
		// Synchronized so that add and remove calls cannot race with the toArray snapshot taken
		// inside the fire jobs.
		listeners = Collections.synchronizedList(new ArrayList());		
	}
	
	/**
	 * Sets the current application.
	 * 
	 * @param appSO 	Application
	 */
	public void setCurrentApplication(ApplicationSO appSO) {
		this.currentApplication = appSO;
		// Load all application searches
		loadSearches();
	}
	
	/**
	 * Returns current application.
	 * 
	 * @return The application object.
	 */
	public ApplicationSO getCurrentApplication() {
		return this.currentApplication;
	}

	/**
	 * Loads all searches for current application.
	 */
	public void loadSearches() {
		// With no current application the existing searches field is left as it was.
		if(getCurrentApplication() != null) {
        	ProcessSearchesCommand command = (ProcessSearchesCommand)CommandManager.Instance().getCommand("SEARCHES_COMMAND");
			
			SearchesSO[] allSearches = command.getAllSearches(this.getCurrentApplication().getApplicationID());
	        // A null or empty result sets searches to null rather than to an empty Vector, so
	        // getSearchNames returns null and getSearches queries the command again on every call.
	        if(allSearches != null && allSearches.length > 0) {
	        	this.searches = new Vector();
		
		        for(int i=0; i<allSearches.length; i++) {
		            this.searches.addElement(allSearches[i]);
		        }
	        } 
	        else {
	        	this.searches = null;
	        }
		}
	}
	
	
	/**
	 * Return all searches names.
	 * 
	 * @return Searches names ({@link java.util.List})
	 */
	public List getSearchNames() {
		// Returns null, not an empty list, when no searches are loaded.
		List names = null;
		if (searches != null) {
			names = new ArrayList();
			for(int i=0; i<searches.size(); i++) {
				names.add(((SearchesSO)searches.elementAt(i)).getSearchName());
			}
		}
		return names;
	}
	
	public Vector getSearches() {
		// This is a lazy reload. Because an empty load leaves the field null, each call made while
		// there are no searches repeats the command lookup.
		if (searches == null) {
			loadSearches();
		}
		
		return searches;		
	}

	public void initializeCommands() {}
	public void setupMenuListeners() {}

	/**
	 * Return search.
	 * 
	 * @param searchName 	Search name
	 * @return	Search
	 */
	public SearchesSO getSearch(String searchName) {
		// Linear scan. If several searches share a name, the first in load order is returned.
		Vector searches = getSearches();
		SearchesSO so;
		
		// Itarates through available seraches
        for(int i=0; searches != null && i<searches.size(); i++) {
        	so = (SearchesSO)searches.elementAt(i);
        	// Compare by name
        	if(so.getSearchName().equals(searchName)) {
        		return so;
        	}
        }
        return null;
	}

	/**
	 * Return search.
	 * 
	 * @param searchID 	Search ID
	 * @return	Search
	 */
	public SearchesSO getSearch(int searchID) {
		Vector searches = getSearches();
		SearchesSO so;
		
		// Itarates through available seraches
        for(int i=0; searches != null && i<searches.size(); i++) {
        	so = (SearchesSO)searches.elementAt(i);
        	// Compare by id
        	if(so.getSearchID() == searchID) {
        		return so;
        	}
        }
        return null;
	}
	
	/**
	 * The returned list is always null, because the search finishes later through the listener.
	 * Callers get results from listeners or from getLastSearchResults.
	 */
	public List performSearch(final SearchesSO searchSO) {
		List results = null; 
		SearchPerformer_Logic.ISearchPerformerListener listener = new SearchPerformer_Logic.ISearchPerformerListener() {
			
			public void onSearchError() {
				fireOnSearchError();
			}
			
			public void onSearchComplete(List results, List sort, boolean append) {
				// The array is sized from the results, e.g. 3 result items give 3 record IDs, and
				// no results give an empty array that skips selection.
				long[] recordSelection = new long[((results != null) ? results.size() : 0)];
				if (recordSelection.length > 0) {
					if (results != null) {
						for(int i=0; i<recordSelection.length; i++) {
							recordSelection[i] = ((SearchResultItem)results.get(i)).getRecordID();
						}
					}
					// Copy search results to selected records.					
					if(searchSO.getAction() != SearchesSO.ACTION_NONE) {
						if (appController instanceof ApplicationController_Common) {
							// Append adds the IDs to the existing selection, otherwise the
							// selection is replaced. In both cases the list is then switched to
							// selected mode and the sort fields are applied.
							if (append) {
								((ApplicationController_Common)appController).addSelectedRecords(recordSelection);
							}
							else {
								((ApplicationController_Common)appController).setSelectedRecords(recordSelection);
							}
							((ApplicationController_Common)appController).setRecordSelectionMode(IListPanel.SELECTION_MODE_SELECTED, false);
							((ApplicationController_Common)appController).setSortingFields(sort);
						}
						else {
							// Other controllers only get a replacement, so the append flag has no
							// effect here.
							appController.setSelectedRecords(recordSelection);
						}
					}
				}
				// Cached even when results are null or empty, so a later getLastSearchResults
				// reflects the most recent completed search.
				SearchController_Common.this.lastSearchResults = results;
				SearchController_Common.this.lastAppendSearch = append;
				fireOnSearchComplete(results, append);
			}
			
			public void onSearchCanceled() {
				fireOnSearchCanceled();
			}
		};
		
		// If search is passes and doesn't have unspecified values perform it without dialog
		if (searchSO != null && !SearchesSO.hasUnspecifiedValues(searchSO)) {
			SearchPerformer_Logic search = getSearchPerformer();
			search.setSearch(searchSO);
			search.performSearch(listener);
		} 
		else {
			SearchDialog_Logic searchDialog = MainContainer.getInstance().getComponentController().newSearchDialog(this);
			SearchesSO clone = null;
			if (searchSO != null) {
				// Cloned so that edits made in the dialog do not change the stored search in the
				// searches list.
				clone = (SearchesSO)searchSO.clone();
				searchDialog.setTitle(clone.getSearchName());
			}
			searchDialog.setSearchesSO(clone);
			searchDialog.show(listener);
		}
		return results;
	}
	
	public List getLastSearchResults() {
		return lastSearchResults;
	}
	
	public void clearLastSearchResults() {
		if (lastSearchResults != null) {
			// Empties the same list object that was passed to listeners, so they see it emptied
			// too.
			lastSearchResults.clear();
		}
		lastAppendSearch = false;
	}
		
	public boolean isLastAppendSearch() {
		return lastAppendSearch;
	}
	
	public abstract SearchPerformer_Logic getSearchPerformer();
	public abstract ServerQueryPerformer_Logic getServerSearchPerformer();

	public void performSearch(ServerSearchesSO serverSearchesSO, ServerSearch searchWrapper, IServerSearchListener searchListener) {
		// A request made while a server query runs is dropped without queueing or notifying
		// searchListener.
		if (!isServerQueryRunning()) {
			// The application and user names are written into the passed object before it is sent,
			// so the caller's object is modified.
			String applicationName = appController.getCurrentApp().getApplicationName();
			serverSearchesSO.setApplicationName(applicationName);
			serverSearchesSO.setMobileUser(UserData.getUser().getUserName());
			
			serverQueryPerformer = getServerSearchPerformer();
			// A fresh provider per search binds field lookups to the current application wrapper.
			fieldDefinitionProvider = new FieldDefinitionProvider(appController.getApplicationWrapper());
			serverQueryPerformer.performSearch(serverSearchesSO, searchWrapper, searchListener, fieldDefinitionProvider);
		}
	}
	
	public boolean isServerQueryRunning() {
		return serverQueryPerformer != null && serverQueryPerformer.isRunning();
	}
	
	public void addSearchListener(ISearchListener listener) {
		listeners.add(listener);
	}
	
	public void removeSearchListener(ISearchListener listener) {
		listeners.remove(listener);		
	}
	
	private void fireOnSearchComplete(final List results, final boolean isAppendSearch) {
		// Nothing is scheduled when no listeners are registered. Listeners added after scheduling
		// but before the job runs are still notified, since the snapshot is taken inside the job.
		if (listeners != null && !listeners.isEmpty()) {
			Runnable job = new Runnable() {
				public void run() {
					// Iterating a copy lets a listener remove itself during its callback without
					// disturbing the loop.
					Object[] snapshot = listeners.toArray();
					for(int i=0; i<snapshot.length; i++) {
						ISearchListener listener = (ISearchListener)snapshot[i];
						listener.onSearchComplete(results, isAppendSearch);
					}
				}
			}; 
			invokeLater(job);
		}
	}
	
	private void fireOnSearchCanceled() {
		if (listeners != null && !listeners.isEmpty()) {
			Runnable job = new Runnable() {
				public void run() {
					Object[] snapshot = listeners.toArray();
					for(int i=0; i<snapshot.length; i++) {
						ISearchListener listener = (ISearchListener)snapshot[i];
						listener.onSearchCanceled();
					}
				}
			};
			invokeLater(job);			
		}
	}
	
	private void fireOnSearchError() {
		if (listeners != null && !listeners.isEmpty()) {
			Runnable job = new Runnable() {
				public void run() {
					Object[] snapshot = listeners.toArray();
					for(int i=0; i<snapshot.length; i++) {
						ISearchListener listener = (ISearchListener)snapshot[i];
						listener.onSearchError();
					}
				}
			};
			invokeLater(job);			
		}
	}
	
	/**
	 * Subclasses choose the thread on which listener callbacks run.
	 */
	protected abstract void invokeLater(Runnable job);

	/**
	 * Adapts the application wrapper's field lookup to the interface the server query performer
	 * expects.
	 */
	class FieldDefinitionProvider implements IFieldDefinitionProvider {

		private ApplicationWrapper_Generic applicationWrapper;
		
		public FieldDefinitionProvider(ApplicationWrapper_Generic applicationWrapper) {
			this.applicationWrapper = applicationWrapper;
		}
		
		public IFieldDefinition getFieldDefinition(int fieldID) {
			return applicationWrapper.getFieldDefinition(fieldID);
		}
	}
}
