/*
 * Adds and removes key handlers on a manager's handler stack.
 */
package fw.hotkey;

public interface IHotKeyManager
{
  public void addHandler(IKeyHandler handler);
  public void removeHandler(IKeyHandler handler);
}
