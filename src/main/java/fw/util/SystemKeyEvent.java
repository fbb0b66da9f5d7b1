/*
 * Static facade for key-event handling that delegates to one platform subclass registered through
 * setInstance. Until a subclass registers, the text methods return null, the key tests return
 * false, and the int mappers return their input unchanged.
 */
package fw.util;

public abstract class SystemKeyEvent
{
  /**
   * These values equal the matching java.awt.event.KeyEvent constants.
   */
  public final static int KEY_EVENT_TYPED = 400;
  public final static int KEY_EVENT_PRESSED = 401;
  public final static int KEY_EVENT_RELEASED = 402;

  public final static int KEY_CODE_ENTER = 10;
  public final static int KEY_CODE_ESCAPE = 27;
  public final static int KEY_CODE_SHIFT = 16;
  public final static int KEY_CODE_CTRL = 17;
  public final static int KEY_CODE_ALT = 18;

  /**
   * Shared by all callers; the last instance registered wins.
   */
  private static SystemKeyEvent instance;

  // Constructor
  public SystemKeyEvent()
  {
  }

  /**
   * Called by a subclass to become the delegate for every static method.
   */
  protected void setInstance(SystemKeyEvent impl)
  {
    instance = impl;
  }
  
  public static String getKeyModifiersText(int modifiers)
  {
    return instance != null ? instance._getKeyModifiersText(modifiers) : null;
  }

  public static String getKeyText(int keyCode)
  {
    return instance != null ? instance._getKeyText(keyCode) : null;
  }

  /**
   * Maps a key event through the registered implementation; without one, 401 comes back as 401.
   */
  public static int getKeyEvent(int keyEvent)
  {
    return instance != null ? instance._getKeyEvent(keyEvent) : keyEvent;
  }

  public static int getKeyCode(int keyCode)
  {
    return instance != null ? instance._getKeyCode(keyCode) : keyCode;
  }

  public static int getModifiers(int modifiers)
  {
    return instance != null ? instance._getModifiers(modifiers) : modifiers;
  }

  public static int stripMouseModifiers(int modifiers)
  {
    return instance != null ? instance._stripMouseModifiers(modifiers) : modifiers;
  }
  
  public static boolean isAltKey(int keyCode)
  {
    return instance != null ? instance._isAltKey(keyCode) : false;
  }

  public static boolean isCtrlKey(int keyCode)
  {
    return instance != null ? instance._isCtrlKey(keyCode) : false;
  }

  public static boolean isShiftKey(int keyCode)
  {
    return instance != null ? instance._isShiftKey(keyCode) : false;
  }

  /**
   * Each static method forwards to the matching underscore method of the registered instance.
   */
  public abstract int _stripMouseModifiers(int modifiers);
  public abstract boolean _isAltKey(int keyCode);
  public abstract boolean _isCtrlKey(int keyCode);
  public abstract boolean _isShiftKey(int keyCode);
  public abstract String _getKeyModifiersText(int modifiers);
  public abstract String _getKeyText(int keyCode);
  public abstract int _getKeyEvent(int keyEvent);
  public abstract int _getKeyCode(int keyCode);
  public abstract int _getModifiers(int modifiers);
}
