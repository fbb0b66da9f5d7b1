/*
 * Holds a HotKeyManager's key handlers in order and passes each event to them from newest to
 * oldest until one reports it handled. A typed escape key is consumed here and reaches no handler.
 */
package fw.hotkey;

import fw.util.SystemKeyEvent;

import java.util.ArrayList;
import java.util.List;

class ManagerStack
{
  private List stack;
  //==============================================================

  ManagerStack()
  {
    stack = new ArrayList();
  }
  //==============================================================

  void addHandler(IKeyHandler handler)
  {
    //add to beginning of list
    stack.add(0,handler);
  }
  //================================================================

  void removeHandler(IKeyHandler handler)
  {
    // Removes the first equal entry, so a handler added twice stays listed once.
    stack.remove(handler);
  }
  //================================================================

  boolean processEvent(KeyEvent event)
  {
    // Stays false when no handler claims the event and in the escape case, so HotKeyManager logs
    // nothing for either.
    boolean eventProcessed = false;

    //escape key typed (27 = escape, 400 = key typed)
    if(event.getKeyChar() == SystemKeyEvent.getKeyCode(SystemKeyEvent.KEY_CODE_ESCAPE) &&
       event.getID() == SystemKeyEvent.getKeyEvent(SystemKeyEvent.KEY_EVENT_TYPED))
    {
      event.consume();
    }
    else
    {
      //process event, going from top (beginning of list) down
      for(int i=0; i<stack.size() && !eventProcessed; i++)
      {
        IKeyHandler handler = (IKeyHandler)stack.get(i);
        // The loop condition stops at the first true, so handlers further down never see the
        // event; KeyHandler returns the action's result on a match, otherwise whether it blocks
        // lower handlers.
        eventProcessed = handler.processEvent(event);
      }
    }
    return eventProcessed;
  }
  //================================================================

  void clear()
  {
    stack.clear();
  }
  //==============================================================

  public String toString()
  {
    String s = "[";
    if(stack.size() > 0)
    {
      // Yields, for example, [a, b] for two handlers with the newest first, and [] when empty.
      s = s + stack.get(0).toString();
    }
    for(int x=1; x<stack.size(); x++)
    {
      s = s + ", " + stack.get(x);
    }
    s = s + "]";
    return s;
  }
  //================================================================
}
