/*
 * One node of the tree of hotkey levels that HotKeyManager builds: each node holds its level name,
 * its children, a link to its parent and a map from key strings to action objects.
 * HotKeyManager._add finds or creates nodes with findLevel and addChild and fills them through
 * addActions. getMaps walks from a found node up through getParent and uses depth to size its
 * array.
 */
package fw.hotkey;

import fw.object.database.HotkeyAction;
import fw.util.Logger;
import fw.util.SystemKeyEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HotKeyTreeNode
{
  private String level;
  private List children;
  private HashMap map;
  private HotKeyTreeNode parent = null;
  //================================================================

  HotKeyTreeNode(String level)
  {
    this.level = level;
    children = new ArrayList();
    map = new HashMap();
  }
  //================================================================

  void addAction(HotkeyAction hotkeyAction)
  {
    Logger.finest("adding action for: level: " + level + ", action: " + hotkeyAction.getAction());

    // Null when the name is unknown or the class cannot be created; such definitions are skipped
    // below.
    IHotKeyAction action = HotKeyActionMap.getInstance().createActionInstance(level,hotkeyAction);

    //add action to node of map tree
    if(action != null)
    {
      // Built with the same createMapKey format that KeyHandler.processEvent uses, so a live event
      // matches; a second definition on this level with the same event, key and modifiers replaces
      // the first.
      String key = HotKeyManager.createMapKey(SystemKeyEvent.getKeyEvent(hotkeyAction.getEventType()),
                                              SystemKeyEvent.getKeyCode(hotkeyAction.getKeycode()),
                                              SystemKeyEvent.getModifiers(hotkeyAction.getModifiers()));
      map.put(key,action);
    }
  }
  //================================================================

  protected void _setParent(HotKeyTreeNode thisParent)
  {
    parent = thisParent;
  }
  //================================================================

  void addChild(HotKeyTreeNode child)
  {
    children.add(child);
    // Setting the back link here keeps getParent and depth consistent with the children list.
    child._setParent(this);
  }
  //================================================================
  HotKeyTreeNode getParent()
  {
    return parent;
  }
  //================================================================

  HotKeyTreeNode findLevel(String level)
  {
    HotKeyTreeNode node = null;
    // Searches depth-first, this node before each child in insertion order, and returns the first
    // exact match.
    if(this.level.equals(level))
    {
      node = this;
    }
    else
    {
      Iterator i = children.iterator();
      while(i.hasNext() && node == null)
      {
        node = ((HotKeyTreeNode)i.next()).findLevel(level);
      }
    }
    return node;
  }
  //================================================================

  void addActions(HotkeyAction[] a)
  {
    if(a != null)
    {
      for(int x=0; x<a.length; x++)
      {
        addAction(a[x]);
      }
    }
  }
  //==============================================================

  HashMap getMap()
  {
    return map;
  }
  //==============================================================

  int depth()
  {
    // Counts edges to the root recursively (root 0, its child 1); getMaps allocates depth()+1 maps
    // for the path.
    return parent == null ? 0 : parent.depth() + 1;
  }
}
