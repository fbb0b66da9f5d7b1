package fw.hotkey;

import java.util.HashMap;

/**
 * Looks the key up in the maps from _getCurrentMaps, in order, and runs the first action found.
 */
public abstract class KeyHandler
implements IKeyHandler
{
  private IHotKeyActionRunner runner;
  private Object receiver;
  //================================================================

  protected KeyHandler(Object receiver, IHotKeyActionRunner runner)
  {
    this.receiver = receiver;
    this.runner = runner;
  }
  //================================================================
  //================================================================

  protected abstract HashMap[] _getCurrentMaps();
  protected abstract boolean _isNeedToBlockOtherHandlers();
  //================================================================

  public void initMaps(HotKeyManager manager)
  {
  }
  //================================================================

  public boolean processEvent(KeyEvent event)
  {
    //get current maps
    HashMap[] maps = _getCurrentMaps();

    // The key is built the same way as the map keys, so mouse bits are stripped from the modifiers
    // here too.
    String key = HotKeyManager.createMapKey(event.getID(),event.getKeyCode(),event.getModifiers());

    boolean execute;

    //get Action from key/value pair for modifiers+keycode vs action
    if(maps != null)
    {
      for(int x=0; x<maps.length; x++)
      {
        IHotKeyAction action = (IHotKeyAction)maps[x].get(key);
        if(action != null)
        {
          // Action objects are shared across events, so the event and receiver are set again
          // before every run.
          action.setEvent(event);
          action.setReceiver(receiver);

          //allow the action to be run by an object other than itself
          if(runner == null)
          {
            execute = action.execute();
          }
          else
          {
            execute = runner.executeHotKeyAction(action);
          }

          //consume the event if requested
          if(execute && action.needToConsume())
          {
            event.consume();
          }

          // Stops at the first match, even when execute returned false. Maps further up are not
          // consulted.
          return execute;
        }
      }
    }


    //no action, check if instance wants to block other handlers
    // With no match, this result decides whether lower handlers on the stack still see the event.
    return _isNeedToBlockOtherHandlers();
  }
  //================================================================
}
