/*
 * Lets another object run an action; KeyHandler delegates when set.
 */
package fw.hotkey;

public interface IHotKeyActionRunner
{
  public boolean executeHotKeyAction(IHotKeyAction action);
}
