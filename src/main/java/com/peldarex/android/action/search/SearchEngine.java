/*
 * Android search engine: gives the common search engine a SearchController built from the wrapped
 * application's controller.
 */
package com.peldarex.android.action.search;

import com.peldarex.android.controller.SearchController;

import fw.action.ApplicationWrapper_Generic;
import fw.action.search.SearchEngine_Common;
import fw.controller.SearchController_Common;

public class SearchEngine extends SearchEngine_Common {

	public SearchEngine(ApplicationWrapper_Generic app) {
		super(app);
	}
	
    @Override
    protected SearchController_Common createSearchController() {
        // The new controller is bound to the application that is current in the wrapper's
        // controller.
        SearchController searchController = new SearchController(applicationWrapper.getController());
        searchController.setCurrentApplication(applicationWrapper.getController().getCurrentApp()); 
        return searchController;
    }
	
}
