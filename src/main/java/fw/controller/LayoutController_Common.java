/*
 * Tracks the layouts of one application, the saved state of each layout, and which layout is
 * current. setCurrentApplication clears the old fields and then runs initLayouts. That loads the
 * filtered layout list through a command, retrieves the application state for those layouts, and
 * picks the state flagged current or marked default. setCurrentLayout closes the workspace, swaps
 * the layout and its state, rebuilds the workspace, and rolls back if the application controller
 * vetoes the open. saveLayoutsState and resetCurrentLayout both work on the applicationState
 * loaded earlier.
 */
package fw.controller;

import fw.FwResources_Common;
import fw.command.CommandManager;
import fw.command.ProcessLayoutsCommand;
import fw.command.RetrieveLayoutsStateCommand_Generic;
import fw.command.SaveLayoutsStateCommand_Generic;
import fw.object.container.ApplicationState;
import fw.object.container.LayoutState;
import fw.object.container.ListState;
import fw.object.structure.ApplicationSO;
import fw.object.structure.LayoutSO;
import fw.util.ExceptionHandler;
import fw.util.MainContainer;
import fw.util.StatsUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class LayoutController_Common extends Controller
{
  /**
   * Holds the per-layout states and the list view state. It is null until loadLayoutsState
   * succeeds and again after clear, and getLayoutState dereferences it without a check.
   */
  protected ApplicationState applicationState;
  protected ApplicationSO currentApplication;
  protected LayoutSO currentLayout;
  protected LayoutState currentLayoutState;
  /**
   * Vector of LayoutSO that passed isComponentLayout; null until loadLayouts has run with an
   * application set.
   */
  protected Vector layouts;
  protected ApplicationController_Common applicationController;

  public LayoutController_Common(ApplicationController_Common ac)
  {
    applicationController = ac;
    // Overridable hook called from the constructor, so a subclass override runs before that
    // subclass's own field initializers.
    this.initializeCommands();
  }

  /**
   * Loads layouts and sets current layout
   * @param appSO ApplicationSO
   */
  public void setCurrentApplication(ApplicationSO appSO)
  {
    // Reference comparison, so passing the same ApplicationSO again keeps everything loaded;
    // passing null after an application only resets the fields that clear touches.
    if (currentApplication != appSO)
    {
      // clear also nulls currentApplication, which is why the assignment comes after it.
      if (currentApplication != null)
        this.clear();

      currentApplication = appSO;

      if (appSO != null)
        this.initLayouts();

    }
  }

  public ApplicationSO getCurrentApplication()
  {
    return currentApplication;
  }

  protected void loadLayouts()
  {
    if (this.getCurrentApplication() != null)
    {
      // The command is looked up by key and cast without a null check.
      ProcessLayoutsCommand command = (ProcessLayoutsCommand)CommandManager.Instance()
          .getCommand("LAYOUT_COMMAND");

      LayoutSO alLayouts[] = command.getAlllayouts(this.getCurrentApplication().getApplicationID());

      layouts = new Vector();
      // Only layouts accepted by isComponentLayout are kept; a null or empty result leaves the
      // vector empty.
      if (alLayouts != null && alLayouts.length > 0)
      {
        for (int i = 0; i < alLayouts.length; i++)
          if (isComponentLayout(alLayouts[i]))
            layouts.addElement(alLayouts[i]);

      }

      // Add default layout if there's no at least one layout of current type
      if (layouts.size() == 0)
      {
        // Fallback so the vector is never empty after a load: a synthetic layout named "Default"
        // with its default flag set.
        LayoutSO defaultLayout = new LayoutSO(1, "Default", 0, 1, 1);
        defaultLayout.setDefault(true);
        layouts.add(defaultLayout);
      }
    }
  }

  /**
   * Override for filtering layouts
   * @param layoutSO LayoutSO
   * @return boolean
   */
  protected boolean isComponentLayout(LayoutSO layoutSO)
  {
    // Accepts both micro-client and win-client layouts; subclasses narrow this by overriding.
    return layoutSO.isMicroClientLayout() || layoutSO.isWinClientLayout();
  }

  public Vector getLayoutNames()
  {
    Vector vector;
    // Returns null rather than an empty vector when layouts were never loaded, so callers can tell
    // the two apart; names keep the order of layouts.
    if (layouts != null)
    {
      vector = new Vector();
      for (int i = 0; i < layouts.size(); i++)
        vector.addElement(((LayoutSO)layouts.elementAt(i)).getName());

    }
    else
      vector = null;

    return vector;
  }

  public Vector getLayouts()
  {
    return layouts;
  }

  @Override
  public void initializeCommands()
  {
  }

  @Override
  public void setupMenuListeners()
  {
  }

  public LayoutSO getCurrentLayout()
  {
    return currentLayout;
  }

  /**
   * Sets current layout and related layout state.
   * Also performs workspace repainting for newly selected layout.
   * Operation can be canceled after saving of old layout if new layout initialization failed.
   * @param layout LayoutSO
   * @return boolean true if operation succeed, false otherwise
   */
  public boolean setCurrentLayout(LayoutSO layout)
  {
    // Uses a fresh NullProgressMonitor, so the step names only reach the log.
    return setCurrentLayout(layout, new NullProgressMonitor());
  }

  /**
   * Sets current layout and related layout state.
   * Also performs workspace repainting for newly selected layout.
   * Operation can be canceled after saving of old layout if new layout initialization failed.
   * @param layout LayoutSO
   * @return boolean true if operation succeed, false otherwise
   */
  public boolean setCurrentLayout(LayoutSO layout, IProgressMonitor monitor)
  {
    // Stays false on every early return; the finally block still prints the elapsed time.
    boolean result = false;
    StatsUtil.setStartTime("LayoutController.setCurrentLayout");
    try
    {
      // The workspace is closed only when a layout state is current; if closeWorkspace refuses,
      // nothing has changed yet and the old layout stays current.
      if (currentLayoutState != null) {
        monitor.setTaskName(FwResources_Common.getString("client.common.progress.set_curr_layout.save_state"));
        if (!MainContainer.getInstance().getApplicationController().closeWorkspace()) {
          return result;
        }
        // Unflagged so that at most the newly chosen state ends up marked current.
        currentLayoutState.setCurrent(false);
      }

      //clear data
      MainContainer.getInstance().getWorkspaceController().clearPanel();
      monitor.worked(10);

      // Kept so the previous layout and state can be restored if the open is vetoed below.
      LayoutSO oldLayout = currentLayout;
      LayoutState oldState = currentLayoutState;

      currentLayout = layout;
      // Needs applicationState to be loaded; a layout without saved state yields null, and then no
      // state is flagged current.
      currentLayoutState = getLayoutState(layout);

      if (currentLayoutState != null) {
        monitor.setTaskName(FwResources_Common.getString("client.common.progress.set_curr_layout.load_layout"));
        currentLayoutState.setCurrent(true);
      }
      monitor.worked(10);

      try
      {
        monitor.setTaskName(FwResources_Common.getString("client.common.progress.set_curr_layout.rebuild_ws"));
        // The workspace is rebuilt for the new layout before onLayoutOpenBefore is asked, so the
        // veto check runs with the new layout already shown.
        MainContainer.getInstance().getFrame().refreshWorkspace(currentLayout, this.getCurrentLayoutState());
        MainContainer.getInstance().getApplicationController().initRecordList();
        // On veto, the flags and fields are reverted, the workspace is cleared and rebuilt for the
        // old layout, and false is returned, even though the old workspace was already closed
        // above.
        if (!MainContainer.getInstance().getApplicationController().onLayoutOpenBefore())
        {
          if (currentLayoutState != null)
            currentLayoutState.setCurrent(false);
          currentLayout = oldLayout;
          currentLayoutState = oldState;
          if (currentLayoutState != null)
            currentLayoutState.setCurrent(true);

          MainContainer.getInstance().getApplicationController().clearWorkspace();

          MainContainer.getInstance().getFrame().refreshWorkspace(currentLayout, this.getCurrentLayoutState());
          MainContainer.getInstance().getApplicationController().initRecordList();
          return result;
        }
        else
        {
          MainContainer.getInstance().getApplicationController().onLayoutOpenAfter();
        }
      }
      catch (Exception ex)
      {
        // Exceptions from the rebuild are only handled here, and execution continues, so result
        // still becomes true.
        ExceptionHandler.handle(ex);
      }

      monitor.worked(10);
      result = true;

    }
    finally
    {
      StatsUtil.printElapsedTime("LayoutController.setCurrentLayout");
    }
    return result;
  }

  public void saveLayoutsState()
  {
    // Nothing is saved if the state was never loaded or no application is set.
    if (applicationState == null || currentApplication == null)
      return;

    // Copies the workspace into the current layout state first, so the command persists up-to-date
    // state.
    MainContainer.getInstance().getWorkspaceController().saveWorkspace(getCurrentLayoutState());
    SaveLayoutsStateCommand_Generic command = (SaveLayoutsStateCommand_Generic)CommandManager.Instance()
        .getCommand("SAVE_LAYOUTS_STATE_COMMAND");

    // A missing command makes the save a silent no-op.
    if (command != null)
    {
      command.setParameters(currentApplication, applicationState);
      try
      {
        command.execute();
      }
      catch (Exception ex)
      {
        ExceptionHandler.handle(ex);
      }
    }
  }

  public void loadLayoutsState()
  {
    // Needs loadLayouts to have run, because the command takes the layouts vector.
    if (currentApplication == null || layouts == null)
      return;

    RetrieveLayoutsStateCommand_Generic command = (RetrieveLayoutsStateCommand_Generic)CommandManager.Instance()
        .getCommand("RETRIEVE_LAYOUTS_STATE_COMMAND");

    if (command != null)
    {
      command.setParameters(currentApplication, layouts);
      try
      {
        command.execute();
        // Replaced only after a successful execute; on an exception the previous value, null after
        // clear, remains.
        applicationState = command.getApplicationState();
      }
      catch (Exception ex)
      {
        ExceptionHandler.handle(ex);
      }
    }
  }

  public LayoutState getCurrentLayoutState()
  {
    return currentLayoutState;
  }

  public LayoutState getLayoutState(LayoutSO layoutSO)
  {
    // Looked up by layout id; throws NullPointerException if applicationState is null.
    return applicationState.getLayoutState(layoutSO.getId());
  }

  protected void clear()
  {
    // layouts is left untouched, so getLayouts still returns the previous application's list.
    currentApplication = null;
    applicationState = null;
    currentLayout = null;
    currentLayoutState = null;
  }

  protected void initLayouts()
  {
    // Order matters: the state retrieval needs the layout vector, and the current-layout choice
    // needs applicationState.
    loadLayouts();
    loadLayoutsState();
    setupCurrentLayout();
  }

  protected void setupCurrentLayout()
  {
    // Without a loaded state, currentLayoutState keeps its prior value.
    if (applicationState != null)
    {
      Vector layoutStates = applicationState.getLayoutStates();
      if (layoutStates == null || layoutStates.size() == 0)
        return;

      // The first state is the fallback when no state is flagged current or default.
      LayoutState defLayoutInfo = (LayoutState)layoutStates.elementAt(0);

      // The scan stops at the first state flagged current, and the last default seen before that
      // wins. With [A, B default, C current], C is chosen. With [A default, B, C], none is
      // current, so A is chosen and flagged current.
      for (int i = 0; i < layoutStates.size(); i++)
      {
        LayoutState layoutInfo = (LayoutState)layoutStates.elementAt(i);
        //find current layout
        if (layoutInfo.isCurrent())
        {
          currentLayoutState = layoutInfo;
          break;
        }

        //check if it is default
        if (layoutInfo.getLayout().isDefault())
        {
          defLayoutInfo = layoutInfo;
        }
      }

      if (currentLayoutState == null)
      {
        if (defLayoutInfo == null && layoutStates.size() > 0)
          defLayoutInfo = (LayoutState)layoutStates.get(0);

        if (defLayoutInfo != null)
        {
          currentLayoutState = defLayoutInfo;
          // Flagged so the choice is stored on the next saveLayoutsState.
          currentLayoutState.setCurrent(true);
        }
      }
    }

    // currentLayout is always taken from the chosen state; if no state was chosen, it keeps its
    // old value.
    if (currentLayoutState != null)
      currentLayout = currentLayoutState.getLayout();

  }

  public LayoutState resetLayout(LayoutSO layout)
  {
    //reset Layout
    LayoutState layoutState;
    // Returns null for a null layout or a layout with no saved state.
    if (layout != null)
    {
      layoutState = getLayoutState(layout);
      if (layoutState != null)
      {
        // The current flag is read before reset and put back afterwards, so the layout stays
        // current whatever reset does to it.
        boolean current = layoutState.isCurrent();
        layoutState.reset();
        layoutState.setCurrent(current);
      }
    }
    else
      layoutState = null;

    return layoutState;
  }

  public void resetListState()
  {
    // Prefers the list panel controller; otherwise it resets the stored list state and clears the
    // sorting directly on the record list.
    ListPanelController_Common listPanelController = MainContainer.getInstance().getWorkspaceController()
        .getListPanelController();
    if (listPanelController != null)
      listPanelController.resetList();
    else {
      if (this.applicationController.getRecordList() != null) {
        // The list state is reached through the application controller's layout controller rather
        // than through this object.
        applicationController.getLayoutController().getListPanelState().reset();
        this.applicationController.getRecordList().setSortingFields(null);
      }
    }

    // The workspace state is reset in both branches.
    MainContainer.getInstance().getWorkspaceController().resetState();
  }

  public void resetCurrentLayout()
  {
    if (currentLayout != null)
    {
      // Busy is cleared in finally, so an exception during the reset cannot leave the frame busy.
      MainContainer.getInstance().getFrame().setBusy(true);
      try
      {
        // Persists the current state before it is reset in memory; the reset state is then pushed
        // into the view and the workspace controller.
        saveLayoutsState();
        LayoutState state = resetLayout(currentLayout);
        MainContainer.getInstance().getWorkspaceController().resetView(state);
        MainContainer.getInstance().getWorkspaceController().resetLayoutState(currentLayout, state);
      }
      catch (Exception ex)
      {
        ExceptionHandler.handle(ex);
      }
      finally
      {
        MainContainer.getInstance().getFrame().setBusy(false);
      }
    }
  }

  /**
   * Package-private so the inner adapter can call it.
   */
  void resetLayoutItem_actionPerformed(ActionEvent e)
  {
    resetCurrentLayout();
  }

  public ListState getListPanelState()
  {
    // Without loaded state, a fresh unstored ListState is returned, so changes made to it are not
    // kept.
    return (applicationState == null) ? new ListState() : applicationState.getListViewState();
  }

  public ListState getManyListPanelState(int screenID)
  {
    // Same fallback as getListPanelState; otherwise the state is looked up by screenID.
    return (applicationState == null) ? new ListState() : applicationState.getManyListState(screenID);
  }

  /**
   * Forwards an ActionEvent from the reset menu item to resetLayoutItem_actionPerformed on the
   * wrapped controller.
   */
  class LayoutController_Common_resetLayoutItem_actionAdapter
      implements ActionListener
  {
    LayoutController_Common adaptee;

    public LayoutController_Common_resetLayoutItem_actionAdapter(LayoutController_Common adaptee)
    {
      this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      adaptee.resetLayoutItem_actionPerformed(e);
    }
  }
}
