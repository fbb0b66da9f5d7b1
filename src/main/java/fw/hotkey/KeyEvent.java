/*
 * Platform-neutral key event wrapper: it keeps the toolkit's native event object and exposes the
 * key code, modifiers, type ID, character and consume operation that subclasses supply.
 */
package fw.hotkey;

public abstract class KeyEvent
{
  public Object nativeEvent;

  public KeyEvent(Object event)
  {
    nativeEvent = event;
  }

  public Object getNativeEvent()
  {
    return nativeEvent;
  }

  public abstract void consume();

  public abstract int getKeyCode();

  public abstract int getModifiers();

  public abstract int getID();

  public abstract java.lang.Object getSource();

  public abstract char getKeyChar();

  public abstract String getKeyModifiersText(int modifiers);
}
