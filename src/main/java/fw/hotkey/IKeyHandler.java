/*
 * Handles one key event; true stops ManagerStack passing it on.
 */
package fw.hotkey;

public interface IKeyHandler
{
  public boolean processEvent(KeyEvent event);
}
