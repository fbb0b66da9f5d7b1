/*
 * Maps the action names used in hotkey definitions to action classes and creates one action object
 * per definition by reflection. The single instance is built on the first getInstance call and
 * turns each ACTION_MAP row into a HotkeyClass entry keyed by its first column.
 * HotKeyTreeNode.addAction calls createActionInstance for each HotkeyAction, which looks up the
 * entry by getAction(), loads the class under fw.hotkey.actions., and hands it the row's fixed
 * parameters followed by any parameters from the definition. Unknown names and reflection failures
 * are logged and yield null.
 */
package fw.hotkey;

import fw.object.database.HotkeyAction;
import fw.util.Logger;

import java.util.HashMap;

class HotKeyActionMap
{
  /**
   * Action name to HotkeyClass; the constructor fills it once and the shown code only reads it
   * afterwards.
   */
  private static HashMap mapActionNames;
  /**
   * Created lazily by getInstance and stays null until the first lookup.
   */
  private static HotKeyActionMap instance;
  /**
   * Prepended to the second column of each row, so appcontroller.NextRecordAction resolves to
   * fw.hotkey.actions.appcontroller.NextRecordAction.
   */
  private static final String PACKAGE_ROOT = "fw.hotkey.actions.";

  //actionName, className
  private static final String[][] ACTION_MAP =
  {
    {"NEXT_RECORD","appcontroller.NextRecordAction"},
    {"PREV_RECORD","appcontroller.PrevRecordAction"},
    {"RECORD_PICKER","appcontroller.RecordPickerAction"},
    {"NEXT_LAYOUT","appcontroller.SwitchLayoutAction","NEXT"},
    {"PREV_LAYOUT","appcontroller.SwitchLayoutAction","PREV"},
    {"NEXT_SCREEN","appcontroller.SwitchScreenAction","NEXT"},
    {"PREV_SCREEN","appcontroller.SwitchScreenAction","PREV"},
    {"SET_SCREEN","appcontroller.SwitchScreenAction"},
    {"NEW_RECORD","appcontroller.NewDeleteRecordAction","NEW"},
    {"DELETE_RECORD","appcontroller.NewDeleteRecordAction","DELETE"},

    {"FOCUS_FIRST_PANEL","appcontroller.FocusPanelAction","FIRST"},
    {"NEXT_PANEL","appcontroller.FocusPanelAction","NEXT"},
    {"PREV_PANEL","appcontroller.FocusPanelAction","PREV"},
    {"TOOLBAR_EVENT","appcontroller.ToolbarEventAction"},
    {"SEARCH","appcontroller.SearchAction"},

    {"ACCEPT","datapanelcontroller.AcceptCancelDeleteNextAction","ACCEPT"},
    {"CANCEL","datapanelcontroller.AcceptCancelDeleteNextAction","CANCEL"},
    {"DELETE","datapanelcontroller.AcceptCancelDeleteNextAction","DELETE"},
    {"NEXT","datapanelcontroller.AcceptCancelDeleteNextAction","NEXT"},
    {"NEXT_FIELD","datapanelcontroller.SwitchFieldAction","NEXT"},
    {"PREV_FIELD","datapanelcontroller.SwitchFieldAction","PREV"},
    {"SET_FIELD","datapanelcontroller.SwitchFieldAction"},
    {"NEXT_FIELD_COMP","datapanelcontroller.NextPrevFieldComponentAction","NEXT"},
    {"PREV_FIELD_COMP","datapanelcontroller.NextPrevFieldComponentAction","PREV"},
    {"FIELD_ACTION","datapanelcontroller.FieldActionAction"},
    {"NEW","datapanelcontroller.NewEditAction","NEW"},
    {"EDIT","datapanelcontroller.NewEditAction","EDIT"},

    {"SYNCHRONIZE","componentcontroller.SyncAction"},
    {"EXIT","componentcontroller.ExitAction"},
    {"SET_APP","componentcontroller.SwitchAppAction"},
    {"OPEN_MESSAGE","msg.OpenMessageAction"},
  };

  /**
   * Column index where optional fixed parameters begin: each row is name, class, then zero or more
   * parameters, so the NEXT_LAYOUT row yields the single parameter NEXT.
   */
  private static final int PARAMS_START = 2;

  //================================================================

  private HotKeyActionMap()
  {
    // If a name appeared twice in ACTION_MAP, put would keep the later row.
    mapActionNames = new HashMap();
    for(int x=0; x<ACTION_MAP.length; x++)
    {
      String actionName = ACTION_MAP[x][0];
      String actionClass = ACTION_MAP[x][1];

      //get optional params from remainder of String array
      String[] actionParams = null;
      // Two-column rows leave actionParams null rather than an empty array, and createInstance
      // treats null as having no base parameters.
      if(ACTION_MAP[x].length > PARAMS_START)
      {
        actionParams = new String[ACTION_MAP[x].length - PARAMS_START];
        for(int y=PARAMS_START; y<ACTION_MAP[x].length; y++)
        {
          // Copies columns 2..n to positions 0..n-2; for the NEW_RECORD row the result is {"NEW"}.
          actionParams[y-PARAMS_START] = ACTION_MAP[x][y];
        }
      }

      //create new HotkeyClass entry in the map, keyed to the hotkeyAction.getAction() String value
      HotkeyClass hkClass = new HotkeyClass(actionName, actionClass, actionParams);
      mapActionNames.put(actionName,hkClass);
    }
  }
  //================================================================

  IHotKeyAction createActionInstance(String level, HotkeyAction hotkeyAction)
  {
    // Stays null when the name is unknown or reflection fails, and HotKeyTreeNode.addAction then
    // binds nothing for this definition.
    IHotKeyAction action = null;
    String actionName = hotkeyAction.getAction();
    // The lookup is case-sensitive because HashMap compares String keys with equals.
    HotkeyClass hk = (HotkeyClass)mapActionNames.get(actionName);
    if(hk == null)
    {
      Logger.warning("*** HotKeyTreeNode.addAction(): could not find action for name: " + actionName);
    }
    else
    {
      //create new IHotKeyAction instance if found
      try
      {
        String[] p = hotkeyAction.getParams();
        // A definition without param elements arrives with null params and takes the overload that
        // passes only the row's fixed parameters.
        if(p != null)
        {
          action = hk.createInstance(p);
        }
        else
        {
          action = hk.createInstance();
        }
      }
      catch(ClassNotFoundException ex){Logger.error(ex);}
      catch(InstantiationException ex){Logger.error(ex);}
      catch(IllegalAccessException ex){Logger.error(ex);}

    }
    return action;
  }
  //================================================================

  static HotKeyActionMap getInstance()
  {
    // The first call builds the whole table; later calls return the same object.
    if(instance == null)
    {
      instance = new HotKeyActionMap();
    }
    return instance;
  }
  //================================================================
//================================================================


  class HotkeyClass
  {
    private String actionName;
    private String className;
    /**
     * Fixed parameters from the table row, or null.
     */
    private String[] params;

    HotkeyClass(String actionName, String className, String[] params)
    {
      this.actionName = actionName;
      // Stores the fully qualified name so Class.forName can load it directly.
      this.className = PACKAGE_ROOT+className;
      this.params = params;
    }
    //================================================================

    IHotKeyAction createInstance() throws ClassNotFoundException,
                                          InstantiationException,
                                          IllegalAccessException
    {
      // Needs an accessible no-argument constructor; the checked failures propagate to
      // createActionInstance, which logs them.
      Object o = Class.forName(className).newInstance();
      Logger.finest("created class: " + o.getClass().getName());
      IHotKeyAction action = (IHotKeyAction)o;
      // Passes this entry's own array, so every instance created through this overload gets the
      // same array reference.
      action.setParams(params);
      return action;
    }
    //================================================================

    IHotKeyAction createInstance(String[] params) throws ClassNotFoundException,
                                                         InstantiationException,
                                                         IllegalAccessException
    {
      int size = 0;
      // Stays null when both sources are null or empty, so setParams receives null rather than an
      // empty array.
      String[] newParams = null;

      if(this.params != null)
      {
        size += this.params.length;
      }
      if(params != null)
      {
        size += params.length;
      }

      //merge internal params with passed-in String[] params
      if(size != 0)
      {
        // For base {"NEXT"} and passed {"3"}, size is 2 and newParams becomes {"NEXT","3"}.
        newParams = new String[size];

        //add this actions' base params
        if(this.params != null)
        {
          for(int x=0; x<this.params.length; x++)
          {
            newParams[x] = this.params[x];
          }
        }

        //add contents of passed-in params
        if(params != null)
        {
          int s2 = 0;
          if(this.params != null)
          {
            // Passed-in values start after the base values, so base parameters keep positions
            // 0..n-1 and the definition's values follow them.
            s2 = this.params.length;
          }
          for(int x=0; x<params.length; x++)
          {
            newParams[x+s2] = params[x];
          }
        }
      }

      Object o = Class.forName(className).newInstance();
      Logger.finest("created class: " + o.getClass().getName());
      IHotKeyAction action = (IHotKeyAction)o;
      action.setParams(newParams);
      return action;
    }
  }
}
