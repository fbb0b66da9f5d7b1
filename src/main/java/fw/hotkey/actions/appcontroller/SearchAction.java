/*
 * Hotkey action that starts a search through the framework's search engine and needs no receiver.
 * If the first parameter names a predefined search, execute runs that search. Otherwise execute
 * opens the custom search dialog, seeded with a Search that holds one new Criterion. Either way
 * the results go to a listener that ignores them.
 */
package fw.hotkey.actions.appcontroller;

import fw.action.Framework;
import fw.action.search.Criterion;
import fw.action.search.ISearchEngineListener;
import fw.action.search.Search;
import fw.action.search.SearchResults;
import fw.hotkey.IHotKeyAction;
import fw.hotkey.KeyEvent;
import fw.util.Logger;

public class SearchAction implements IHotKeyAction {

    private KeyEvent event = null;
    private String[] params = null;
    private String searchName = null;


    public void setReceiver(Object o) {

    }


    public void setParams(String[] params) {
        this.params = params;

        // Reset so that null or empty parameters make execute fall back to the custom search
        // dialog.
        this.searchName = null;

        if (params != null) {
            if (params.length > 0) {
                this.searchName = params[0];
            }
        }
    }


    @Override
    public String[] getParams() {
        return params;
    }

    public void setEvent(KeyEvent e) {
        this.event = e;
    }

    public KeyEvent getEvent() {
        return event;
    }


    public boolean execute() {
        try {
            // Every callback is empty, so completion, cancellation and errors of the search have
            // no effect here.
            ISearchEngineListener dummyListener = new ISearchEngineListener() {
                public void onSearchError() {
                }
                public void onSearchComplete(SearchResults results) {
                }
                public void onSearchCanceled() {
                }
            };
            if (this.searchName != null) {
                Framework.getInstance().getSearchEngine().runPredefinedSearch(this.searchName, dummyListener);
            } else {
                Search search = new Search();
                Criterion crit = new Criterion();
                search.addCriterion(crit);
                Framework.getInstance().getSearchEngine().showCustomSearchDialog(search, false, dummyListener);
            }
        }
        catch(Exception x) {
            // Any failure while starting the search is only logged, and execute still returns true
            // and the key is consumed.
            Logger.error(x);
        }

        return true;
    }


    public boolean needWaitForResult() {
        return false;
    }


    public boolean needToConsume() {
        return true;
    }

}
