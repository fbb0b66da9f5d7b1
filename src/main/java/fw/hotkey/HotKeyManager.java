package fw.hotkey;

import fw.object.database.HotkeyContainer;
import fw.util.Logger;
import fw.util.SystemKeyEvent;

import java.util.HashMap;

/**
 * Sends key events to a stack of handlers and holds the tree of hotkey maps built from
 * HotkeyContainer levels. Subclasses supply the platform bridge through _createImpl.
 */
public abstract class HotKeyManager
implements IHotKeyManager
{
  private boolean enabled;
  protected abstract void _createImpl(HotKeyManager m);
  private ManagerStack stack;
  private HotKeyTreeNode rootMap;
  //================================================================

  public HotKeyManager()
  {
    enabled = true;
    // The stack is created before _createImpl, so handlers added from inside the bridge find a
    // stack to go into.
    stack = new ManagerStack();

    //create bridge class instance
    _createImpl(this);

    rootMap = null;
  }
  //================================================================
  //================================================================

  public void keyEventDispatched(KeyEvent ke)
  {
    //strip out alt, ctrl, and shift keys
    int keyCode = ke.getKeyCode();
    // Key events for Alt, Ctrl or Shift alone are dropped. Modifier state still arrives with the
    // next key.
    if(!SystemKeyEvent.isAltKey(keyCode) && !SystemKeyEvent.isCtrlKey(keyCode) && !SystemKeyEvent.isShiftKey(keyCode))
    {
      _processEvent(ke);
    }
  }
  //================================================================

  public void addHandler(IKeyHandler handler)
  {
    stack.addHandler(handler);
  }
  //================================================================

  public void removeHandler(IKeyHandler handler)
  {
    stack.removeHandler(handler);
  }
  //================================================================

  public void clearStack()
  {
    stack.clear();
  }
  //================================================================

  private String _getString(KeyEvent e)
  {
    return "id: " + e.getID()
    + ", keycode: " + e.getKeyCode()
    + ", keychar: " + e.getKeyChar()
    + ", modifiers: " + e.getModifiers()
    + " (" + e.getKeyModifiersText(e.getModifiers()) + ")";
  }

  //================================================================

  private void _processEvent(KeyEvent event)
  {
    if(isEnabled())
    {
      // While disabled, every event is ignored and nothing is consumed.
      boolean consumed = stack.processEvent(event);
      if(consumed)
      {
        Logger.finest("HotKeyManager._processEvent(): " + _getString(event) + ", handled.");
      }
    }
  }
  //================================================================

  public void add(HotkeyContainer hc)
  {
    _add(null,hc);
  }
  //================================================================

  private void _add(String parentLevel, HotkeyContainer hc)
  {
    // A level already in the tree gets the new actions merged in. A new level goes under
    // parentLevel. If that parent is not found, the new node replaces the whole root and the
    // previous tree is discarded.
    HotKeyTreeNode node = null;
    HotKeyTreeNode parentNode = null;
    String level = hc.getLevel();

    //if root HotKeyTreeNode exists, look for level
    if(rootMap != null)
    {
      node = rootMap.findLevel(level);
    }

    //no child node for level found; create one
    if(node == null)
    {
      node = new HotKeyTreeNode(level);

      //check for parent node if level was optionally passed in
      if(parentLevel != null && rootMap != null)
      {
        parentNode = rootMap.findLevel(parentLevel);
      }

      //if no parent node for new child node, then we'll add the new node as the new root node
      if(parentNode == null)
      {
        rootMap = node;
      }

      //attach new node to existing parent node
      else
      {
        parentNode.addChild(node);
      }
    }

    //add actions to the HotKeyTreeNode for the map level
    node.addActions(hc.getActions());

    //recurse through child level containers
    HotkeyContainer[] children = hc.getChildren();
    if(children != null)
    {
      for(int x=0; x<children.length; x++)
      {
        // Child containers are attached under this container's level, so the tree mirrors the
        // container nesting.
        _add(level,children[x]);
      }
    }
  }
  //================================================================

  //return array of HashMap objects for maps from a particular level
  //from the actual level and up
  public HashMap[] getMaps(String level)
  {
    // Returns the maps from the given level up to the root, nearest first, so the most specific
    // binding wins. Returns null if there is no tree or the level is not found. A level two below
    // the root gives 3 maps.
    HashMap[] maps = null;
    if(rootMap != null)
    {
      HotKeyTreeNode node = rootMap.findLevel(level);

      if(node != null)
      {
        int index = 0;
        maps = new HashMap[node.depth()+1];
        while(node != null)
        {
          maps[index] = node.getMap();

          index++;
          node = node.getParent();
        }
      }
    }
    return maps;
  }
  //================================================================

  public void clearMap()
  {
    // Only drops the tree. Map arrays fetched earlier by handlers stay in use.
    rootMap = null;
  }
  //================================================================

  public void setEnabled(boolean b)
  {
    enabled = b;
  }
  //================================================================

  public boolean isEnabled()
  {
    return enabled;
  }
  //================================================================

  public static String createMapKey(int eventType, int keyCode, int modifiers)
  {
    //strip mouse input bits out of keyboard modifiers
    int stripMouseModifiers = SystemKeyEvent.stripMouseModifiers(modifiers);
    // The key looks like "401_65_2" for event type 401, code 65 and modifiers 2. Map keys and
    // lookup keys both come from here, so the format must stay the same on both sides.
    return ""+eventType+"_"+keyCode+"_"+stripMouseModifiers;
  }
  //================================================================
  //================================================================
}
