/*
 * Runs a user search through the command registered as USER_SEARCH_COMMAND and reports the outcome
 * to an ISearchPerformerListener. The one-argument performSearch wraps the two-argument one in a
 * progress runnable and hands it to the main container's component controller. The two-argument
 * form saves the current record and executes the command. It checks the monitor for cancellation
 * between stages, then completes, reports an error, or builds a result record list and passes it
 * to the subclass's abstract showRecordSelectionDialog. setSearch must be called before any
 * search.
 */
package fw.util;

import fw.FwResources_Common;
import fw.action.Framework;
import fw.action.IFramework;
import fw.action.IListPanel;
import fw.command.CommandManager;
import fw.command.ExecuteSearchCommand;
import fw.controller.ApplicationController_Common;
import fw.controller.DefaultListCache;
import fw.controller.DefaultRecordList;
import fw.controller.IApplicationController;
import fw.controller.IProgressMonitor;
import fw.controller.IRecordList;
import fw.controller.IRunnableWithProgress;
import fw.controller.ListPanelController_Common;
import fw.controller.RecordValuesCache;
import fw.object.structure.RecordHeaderSO;
import fw.object.structure.SearchItemSO;
import fw.object.structure.SearchesSO;
import fw.util.compat.VectorCompat;
import fw.visual.table.IRecordDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class SearchPerformer_Logic
{
  /**
   * The search to run; performSearch uses it without a null check and may add an item to it.
   */
  protected SearchesSO searches;
  /**
   * Sorting returned by the command after a successful search; it goes to listeners and to the
   * selection dialog's record list.
   */
  protected List sort;
  /**
   * Reset to false together with appendAllRecords at the start of each run; it becomes true only
   * on the selection dialog path.
   */
  protected boolean showRecordSelectionDialog = false;
  protected boolean appendAllRecords = false;
  /**
   * Not reset at the start of a run. It becomes true for the selection dialog and APPEND_ALL and
   * false for SEARCH_COMPLETED. On every other path it keeps its previous value, which
   * isAppendSearch returns.
   */
  protected boolean appendSearch = false;
  protected IApplicationController appController;

  public SearchPerformer_Logic(IApplicationController appController)
  {
    this.appController = appController;
  }

  public void setSearch(SearchesSO search)
  {
    this.searches = search;
  }

  /**
   * The runnable sets the title and a maximum of 100, delegates to the two-argument performSearch,
   * then marks the monitor done. If execute throws, the exception is handled and the listener
   * receives onSearchError.
   */
  public void performSearch(final ISearchPerformerListener listener)
  {
    // create a runnable with progress which will perform search
    IRunnableWithProgress runnable = new IRunnableWithProgress()
      {
        public void run(IProgressMonitor monitor) throws Exception
        {
          monitor.setTitle(FwResources_Common.getString("client.common.search.title"));
          monitor.setMaximumValue(100);
          performSearch(listener, monitor);
          monitor.done();
        }
      };
    // execute runnable with progress
    try
    {
      MainContainer.getInstance().getComponentController().execute(runnable, true, false);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
      listener.onSearchError();
    }
  }

  public boolean isAppendSearch()
  {
    return appendSearch;
  }

  /**
   * Progress advances by 20, 50 and 20 across three stages. Cancellation is checked after the
   * first step, after the command returns and after the records are fetched; a cancel at any of
   * these ends the run with onSearchCanceled.
   */
  public void performSearch(final ISearchPerformerListener listener, IProgressMonitor monitor)
  {
    // Only the common application controller saves its current record here; other controller types
    // skip this step.
    if (appController instanceof ApplicationController_Common)
    {
      ((ApplicationController_Common)appController).saveCurrentRecord();
    }

    showRecordSelectionDialog = false;
    appendAllRecords = false;
    List recordsFound = new ArrayList();
    monitor.setTaskName(FwResources_Common.getString("client.common.search.perform_action"));
    monitor.worked(20);

    // check if cancelled
    if (monitor.isCancelled())
    {
      listener.onSearchCanceled();
    }
    else
    {
      // A search with no items gets one default item added to the shared SearchesSO, so the
      // command never runs with an empty search; the added item stays on the object after the run.
      if (searches.getSearchItemCount() == 0)
      {
        searches.addSearchItem(new SearchItemSO(-1, 0, new VectorCompat()));
      }
  
      // The cast is unchecked, so whatever the overridable getCommandManager registers under this
      // name must be an ExecuteSearchCommand.
      ExecuteSearchCommand searchCommand = (ExecuteSearchCommand) getCommandManager()
          .getCommand("USER_SEARCH_COMMAND");

      searchCommand.setSearch(searches);
      searchCommand.setApplicationController(appController);
  
      // ok, let's execute search
      Logger.info("calling SearchCommand.executeSearch()");
      int result = searchCommand.executeSearch();
  
      // see if the command was canceled
      if (monitor.isCancelled())
      {
        listener.onSearchCanceled();
      }
      else
      {
        monitor.worked(50);
  
        // 2 = search failed
        if (result == ExecuteSearchCommand.SEARCH_ERROR)
        {
          // -1 = module selection action
          if (searches.getAction() != SearchesSO.ACTION_NONE)
          {
            Logger.error(FwResources_Common.getString("client.common.search.error.message"));
            listener.onSearchError();
          }
          else
          {
            Logger.error(FwResources_Common.getString("client.common.search.error.title"));
            listener.onSearchError();
          }
        }
        else
        {
          Logger.info("calling searchCommand.getRecords()");
          recordsFound = searchCommand.getRecords();
          // A null record list becomes an empty Vector, so the size logging and the listeners
          // below never receive null.
          recordsFound = recordsFound != null ? recordsFound : new Vector();
  
          // set sorting
          sort = searchCommand.getSorting();
  
          // check if cancelled
          if (monitor.isCancelled())
          {
            Logger.info("progress monitor is cancelled. returning records");
            listener.onSearchCanceled();
          }
          else
          {
            monitor.worked(20);
    
            // depending on the action we should select records in list panel or
            // display dialog(s)
            if (searches.getAction() == SearchesSO.ACTION_NONE)
            {
              listener.onSearchComplete(recordsFound, sort, appendAllRecords);
            }
            else
            {
              Logger.info("Number of records returned by search: " + recordsFound.size());
              switch (result)
              {
                // records to select
                case ExecuteSearchCommand.SHOW_RECORD_SELECTION_DIALOG:
                {
                  Logger.info("showing record selection dialog");
                  showRecordSelectionDialog = true;
                  appendSearch = true;
                  final ISearchPerformerListener selectionListener = new ISearchPerformerListener()
                  {
                    public void onSearchError()
                    {
                      listener.onSearchError();
                    }
                
                    public void onSearchComplete(List results, List sort, boolean append)
                    {
                      listener.onSearchComplete(results, sort, append);
                    }
                
                    public void onSearchCanceled()
                    {
                      listener.onSearchCanceled();
                    }
                  };
                  showRecordSelectionDialog(selectionListener, recordsFound, sort);
                  break;
                }
                // completed with no results
                case ExecuteSearchCommand.SEARCH_RETURNED_NO_RESULTS:
                {
                  Logger.info(FwResources_Common.getString("client.common.search.result.empty"));
                  listener.onSearchComplete(recordsFound, sort, appendAllRecords);
                }
                break;
                // completed
                case ExecuteSearchCommand.SEARCH_COMPLETED:
                  Logger.info("Search completed");
                  monitor.setTaskName(
                    FwResources_Common.getString("client.common.search.select_action"));
                  Logger.info("setting records in list panel");
                  appendSearch = false;
                  listener.onSearchComplete(recordsFound, sort, appendSearch);
                  break;
                // completed, append to the current selection
                case ExecuteSearchCommand.APPEND_ALL:
                  Logger.info("appending all search results to the current selection");
                  appendAllRecords = true;
                  appendSearch = true;
                  listener.onSearchComplete(recordsFound, sort, appendAllRecords);
                  break;
                // Any other result code ends the run without a listener callback.
                default:
                  break;
              }
            }
          }
        }
      }
    }
  }

  /**
   * With the common application controller, the live list panel's state is saved first. A new list
   * panel controller is then built over the application's record list, in select-all mode with
   * column ordering forced on. It loads columns and state, resets its columns, makes the sort
   * columns visible and serves as the data provider. Other controllers get a lightweight provider
   * over a new values cache.
   */
  protected void showRecordSelectionDialog(
    ISearchPerformerListener listener, List searchResultItems, List sort)
  {
    ListPanelController_Common listPanelC = null;
    IRecordDataProvider dataProvider;
    RecordValuesCache valuesCache;
    
    if (appController instanceof ApplicationController_Common)
    {
      MainContainer mainCont = MainContainer.getInstance();
      listPanelC = mainCont.getWorkspaceController().getListPanelController();
      if (listPanelC != null)
      {
        // update state object so that, we don't lose changes when list
        // panel is cloned
        listPanelC.getListPanel().updateStateObject();
        listPanelC.saveState();
      }
      
      listPanelC = new ListPanelController_Common(
        ((ApplicationController_Common)appController).getRecordList(), IListPanel.SELECTION_MODE_ALL)
      {
        protected boolean needToOrderColumns()
        {
          return true;
        }
      };
      listPanelC.loadColumns();
      listPanelC.loadState();
      listPanelC.resetColumns();
        
      if (sort != null && sort.size() > 0)
      {
        listPanelC.ensureColumnsVisible(sort);
      }
    
      dataProvider = listPanelC;
      valuesCache = ((ApplicationController_Common)appController).getRecordValuesCache();
    }
    else
    {
      valuesCache = new RecordValuesCache(appController.getCurrentApp(), new DefaultListCache());
      dataProvider = new RecordDataProviderLite(appController.getCurrentApp(), valuesCache);
    }

    // Indexes the known record headers by record ID; if two headers share an ID, the later one
    // wins.
    List recordHeaders = appController.getRecordHeaders();
    Map recordHeaderMap = new HashMap();
    for (int i = 0; i < recordHeaders.size(); i++)
    {
      RecordHeaderSO recordHeader = (RecordHeaderSO)recordHeaders.get(i);
      recordHeaderMap.put(new Long(recordHeader.getRecordID()), recordHeader);
    }

    // Each result must be a SearchResultItem, or the cast fails. Each one is matched to a header
    // by record ID and copied with only its record ID, user ID and external ID string. Results
    // without a header are dropped, so 5 results with 4 known headers give a list of 4.
    List resultRecordHeaders = new ArrayList();
    for (int i = 0; i < searchResultItems.size(); i++)
    {
      SearchResultItem resultItem = (SearchResultItem)searchResultItems.get(i);
      RecordHeaderSO recordHeader = (RecordHeaderSO)recordHeaderMap.get(new Long(resultItem.getRecordID()));
      if (recordHeader != null)
      {
        RecordHeaderSO copy = new RecordHeaderSO(recordHeader.getRecordID(), recordHeader.getUserID());
        copy.setExternalRecordIDString(recordHeader.getExternalRecordIDString());
        resultRecordHeaders.add(copy);
      }
    }

    // The list shares the values cache chosen above and sorts by the search's fields; the original
    // searchResultItems also go to the dialog.
    DefaultRecordList resultRecordList = new DefaultRecordList(
      appController.getCurrentApp(), resultRecordHeaders, valuesCache, null);
    resultRecordList.setSortingEnabled(true);
    resultRecordList.setSortingFields(sort);

    showRecordSelectionDialog(listener, dataProvider, resultRecordList, searchResultItems);
  }

  /**
   * Protected hook; a subclass may override it to change where the search command is looked up.
   */
  protected CommandManager getCommandManager()
  {
    return CommandManager.Instance();
  }

  /**
   * Returns the framework singleton; subclasses may override it.
   */
  protected IFramework getFramework()
  {
    return Framework.getInstance();
  }

  /**
   * Implemented by the subclass to display the prepared record list; it receives the forwarding
   * listener built in performSearch.
   */
  public abstract void showRecordSelectionDialog(
    ISearchPerformerListener listener,
    IRecordDataProvider dataProvider, IRecordList recordList, 
    List searchResultItems);

  /**
   * Callbacks through which a search run reports completion, cancellation or failure; append
   * carries the run's appendAllRecords or appendSearch value.
   */
  public static interface ISearchPerformerListener
  {
    public void onSearchComplete(List searchResultItems, List sort, boolean append);
    public void onSearchCanceled();
    public void onSearchError();
  }
}
