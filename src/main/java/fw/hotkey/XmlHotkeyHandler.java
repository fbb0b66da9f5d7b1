/*
 * SAX callback that turns a hotkey specification XML document into a tree of HotkeyContainer
 * objects holding HotkeyAction definitions. The hotkeyspec and map elements open containers kept
 * on a stack, so each nested map becomes a child of the one enclosing it. An action element
 * collects its name, key and event type at its start, gathers modifier and param elements until
 * its end, and then adds one HotkeyAction to the innermost open container. Errors are logged and
 * set a flag read through wasParseError; the affected action is dropped while parsing goes on, and
 * getContainer afterwards returns the hotkeyspec container for HotKeyManager.add.
 */
package fw.hotkey;

import fw.object.database.HotkeyAction;
import fw.object.database.HotkeyContainer;
import fw.util.Logger;
import fw.util.SystemKeyEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;

public class XmlHotkeyHandler extends HandlerBase
{
  /**
   * The root element also becomes a container, with this string as its level name.
   */
  private static final String ROOT = "hotkeyspec";
  private static final String MAP = "map";
  private static final String APP = "app";
  private static final String DATAPANEL = "datapanel";
  private static final String MANYFORM = "many_to_one_form";
  private static final String MANYLIST = "many_to_one_list";
  private static final String ONEFORM = "one_to_one_form";
  /**
   * Attribute naming a map's level; its value becomes the container level that
   * HotKeyTreeNode.findLevel later matches.
   */
  private static final String MAP_LEVEL = "level";

  private static final String ACTION = "action";
  private static final String ACTION_NAME = "name";
  private static final String KEYCHAR = "keychar";
  private static final String KEYCODE = "keycode";
  private static final String KEYEVENT = "event";

  private static final String EVENT_KEYPRESSED = "KEY_PRESSED";
  private static final String EVENT_KEYRELEASED = "KEY_RELEASED";
  private static final String EVENT_KEYTYPED = "KEY_TYPED";
  /**
   * Sentinel stored in currentActionKeycode to mark an action that must not be added; a bad key,
   * event type or modifier sets it.
   */
  private static final int KEYCODE_ERROR = -9999;

  private static final String MODIFIER = "modifier";
  private static final String MODIFIER_VALUE = "value";
  private static final String MOD_CTRL = "Ctrl";
  private static final String MOD_ALT = "Alt";
  private static final String MOD_SHIFT = "Shift";
  /**
   * Bit values ORed together in endElement, so Ctrl plus Shift gives 2 | 1 = 3.
   */
  private static final int CTRL_VAL = 2;
  private static final int ALT_VAL = 8;
  private static final int SHIFT_VAL = 1;

  private static final String PARAM = "param";
  private static final String PARAM_VALUE = "value";

  /**
   * Open containers with the innermost on top; only containers are pushed, so actions and error
   * messages use peek to reach the enclosing map.
   */
  private Stack containerStack;
  /**
   * This and the following fields describe the action being parsed: startElement for an action
   * resets them, and endElement for that action reads them.
   */
  private String currentActionName;
  private int currentActionKeycode;
  private int currentEventType;
  private List currentModifiers;
  private List currentParams;
  /**
   * Set only when the hotkeyspec element closes, and null until then.
   */
  private HotkeyContainer rootContainer;

  /**
   * Stays true across later parses with this handler until clearParseError is called.
   */
  private boolean errorWhileParsing;

  //================================================================

  public XmlHotkeyHandler()
  {
    containerStack = new Stack();
    currentActionName = null;
    currentActionKeycode = -1;
    //key pressed
    currentEventType = SystemKeyEvent.KEY_EVENT_PRESSED;
    currentModifiers = new ArrayList();
    currentParams = new ArrayList();
    rootContainer = null;
    errorWhileParsing = false;
  }
  //================================================================
  //================================================================

  public void startElement(String tag, AttributeList attributes)
  {
    //look for "hotkeyspec" and "map" tags
    if(tag.equals(MAP) || tag.equals(ROOT))
    {
      // The root gets the level name hotkeyspec; a map without a level attribute gets a null
      // level.
      String level = ROOT;
      if(tag.equals(MAP))
      {
        level = attributes.getValue(MAP_LEVEL);
      }
      HotkeyContainer c = new HotkeyContainer(level);

      //attach node to parent on stack if exists
      if(!containerStack.isEmpty())
      {
        // The first container pushed has no parent, and it is the one later stored as the root.
        HotkeyContainer parent = (HotkeyContainer)containerStack.peek();
        parent.addChild(c);
        Logger.finest("XmlHotkeyHandler.startElement(): pushing container: " + c.getLevel() + " (child of: " + parent.getLevel() + ")");
      }
      else
      {
        Logger.finest("XmlHotkeyHandler.startElement(): pushing container: " + c.getLevel() + " (root)");
      }

      //push node on stack as new parent
      containerStack.push(c);

    }
    //if action, create HotkeyAction, add to top container
    //on stack
    else if(tag.equals(ACTION))
    {
      // Resets per-action state so modifiers and params from the previous action do not carry
      // over; modifier and param elements count only between this start and the action's end.
      currentModifiers.clear();
      currentParams.clear();
      //key pressed
      currentEventType = SystemKeyEvent.KEY_EVENT_PRESSED;
      currentActionName = attributes.getValue(ACTION_NAME);

      //get keycode/char: allow either "keychar" <- a character, or a "keycode"
      //  <- int value
      int keycode;
      // keychar wins when both attributes are present; keycode is read only when keychar is
      // absent.
      String keychar = attributes.getValue(KEYCHAR);
      if(keychar == null)
      {
        String keycodeStr = attributes.getValue(KEYCODE);
        try
        {
          // Integer.parseInt also throws NumberFormatException for null, so a missing keycode
          // lands in the catch block and is told apart there.
          keycode = Integer.parseInt(keycodeStr);
        }
        catch(NumberFormatException e)
        {
          HotkeyContainer cTop = (HotkeyContainer)containerStack.peek();
          if(keycodeStr == null)
          {
            Logger.error("*** Error in keymap file in map element: " + cTop.getLevel() + ", action: " + currentActionName + ": missing keycode/keychar");
          }
          else
          {
            Logger.error("*** Error in keymap file in map element: " + cTop.getLevel() + ", action: " + currentActionName + ": invalid keycode: " + keycodeStr);
          }
          keycode = KEYCODE_ERROR;
          errorWhileParsing = true;
        }
      }
      else
      {
        if(keychar.length() != 1)
        {
          HotkeyContainer cTop = (HotkeyContainer)containerStack.peek();
          Logger.error("*** Error in keymap file in map element: " + cTop.getLevel() + ", action: " + currentActionName + ": invalid keychar: '" + keychar + "'");
          keycode = KEYCODE_ERROR;
          errorWhileParsing = true;
        }
        else
        {
          // Upper-cases the character and uses its char value, so keychar a and A both give 65.
          keycode = keychar.toUpperCase().charAt(0);
        }
      }
      // May already be KEYCODE_ERROR here, and an unknown event type below can also set it.
      currentActionKeycode = keycode;

      //get event type
      String eventStr = attributes.getValue(KEYEVENT);
      if(eventStr != null)
      {
        if(eventStr.equals(EVENT_KEYPRESSED))
        {
          currentEventType = SystemKeyEvent.KEY_EVENT_PRESSED;
        }
        else if(eventStr.equals(EVENT_KEYRELEASED))
        {
          currentEventType = SystemKeyEvent.KEY_EVENT_RELEASED;
        }
        else if(eventStr.equals(EVENT_KEYTYPED))
        {
          currentEventType = SystemKeyEvent.KEY_EVENT_TYPED;
        }
        else
        {
          HotkeyContainer cTop = (HotkeyContainer)containerStack.peek();
          Logger.error("*** Error in keymap file in map element: " + cTop.getLevel() + ", action: " + currentActionName + ": unknown event type '" + eventStr + "'");
          // An unknown event type reuses the keycode sentinel so that endElement skips the action.
          currentActionKeycode = KEYCODE_ERROR;
          errorWhileParsing = true;
        }
      }
    }
    //else if modifier, add name to list
    else if(tag.equals(MODIFIER))
    {
      // Collected as text and turned into bits only when the action ends.
      currentModifiers.add(attributes.getValue(MODIFIER_VALUE));
    }
    //else if param, add value to list
    else if(tag.equals(PARAM))
    {
      // Order is kept; these values follow the table's fixed parameters when HotKeyActionMap
      // creates the action.
      currentParams.add(attributes.getValue(PARAM_VALUE));
    }
    else
    {
      // Unknown elements only set the error flag, and parsing continues.
      Logger.error("*** Error in keymap file: unknown tag: " + tag);
      errorWhileParsing = true;
    }
  }
  //==============================================================

  public void endElement(String name)
  {
    //if this is a container closing, pop parent container from top of stack
    if(!containerStack.isEmpty() && (name.equals(MAP)) || name.equals(ROOT))
    {
      // Pops the container opened by the matching start tag; when that tag is hotkeyspec, the
      // popped container becomes the result.
      HotkeyContainer c = (HotkeyContainer)containerStack.pop();
      Logger.finest("XmlHotkeyHandler.endElement(): popping container:" + c.getLevel());
      if(name.equals(ROOT))
      {
        rootContainer = c;
      }
    }

    else if(name.equals(ACTION))
    {
      Iterator i = currentModifiers.iterator();
      // Ctrl and Alt give 2 | 8 = 10; repeating a modifier changes nothing because of OR.
      int modval = 0;
      while(i.hasNext())
      {
        String mod = (String)i.next();
        if(mod.equalsIgnoreCase(MOD_CTRL))
        {
          modval |= CTRL_VAL;
        }
        else if(mod.equalsIgnoreCase(MOD_ALT))
        {
          modval |= ALT_VAL;
        }
        else if(mod.equalsIgnoreCase(MOD_SHIFT))
        {
          modval |= SHIFT_VAL;
        }
        else
        {
          // An unknown modifier drops the whole action rather than binding it without that
          // modifier.
          HotkeyContainer c = (HotkeyContainer)containerStack.peek();
          Logger.error("*** Error in keymap file: unknown modifier '" + mod + "' for level: " + c.getLevel() + ", action: " + currentActionName);
          currentActionKeycode = KEYCODE_ERROR;
          errorWhileParsing = true;
        }
      }

      //optional params
      String[] params = null;
      // No param elements gives null, not an empty array, so HotKeyActionMap takes the overload
      // with only the fixed parameters.
      int size = currentParams.size();
      if(size > 0)
      {
        params = new String[size];
        for(int x=0; x<size; x++)
        {
          params[x] = (String)currentParams.get(x);
        }
      }

      //if we don't have a keycode error we can add this action
      if(currentActionKeycode != KEYCODE_ERROR)
      {
        //create new HotkeyAction, add to container at top of stack
        HotkeyAction a = new HotkeyAction(currentEventType,currentActionKeycode,modval,currentActionName,params);
        // Added to the innermost open container, which is the map enclosing the action.
        HotkeyContainer cont = (HotkeyContainer)containerStack.peek();
        cont.addAction(a);
        Logger.finest("XmlHotkeyHandler.endElement(): adding action: " + a + " to container: " + cont.getLevel());
      }
      else
      {
        Logger.finest("XmlHotkeyHandler.endElement(): skipping action: " + currentActionName + " due to error in xml.");
      }
    }
  }
  //================================================================

  public HotkeyContainer getContainer()
  {
    // Null if the hotkeyspec element never closed, for example when the root tag differs.
    return rootContainer;
  }
  //==============================================================
  public boolean wasParseError() { return errorWhileParsing; }
  //==============================================================
  public void clearParseError() { errorWhileParsing = false; }
  //==============================================================
}
