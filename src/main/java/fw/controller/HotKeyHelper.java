/*
 * Stores, finds and removes keyboard shortcut bindings in the application's hotkey container tree,
 * and lists the key codes, modifier masks and key event types a binding may use. Toolbar-event
 * bindings live in the first-level "app" container. Each has action TOOLBAR_EVENT and takes the
 * event ID as its first parameter; for macros this is the macro id as text. Field bindings live in
 * a per-screen container two levels below "datapanel", with action SET_FIELD and the field id as
 * text. Lookups and removals pass createMissing=false, so they never grow the tree, while the add
 * methods pass true and build any missing level.
 */
package fw.controller;

import fw.data.vo.MacrosVO;
import fw.object.database.HotkeyAction;
import fw.object.database.HotkeyContainer;
import fw.object.structure.ApplicationSO;
import fw.object.structure.FieldSO;
import fw.object.structure.ScreenSO;
import fw.util.ApplicationConstants;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

public class HotKeyHelper {
	
	/**
	 * Names passed to HotkeyContainer.getContainer to select a child container; the three
	 * form/list names also prefix the per-screen container name.
	 */
	public static final String LEVEL_ROOT = "hotkeyspec";
	public static final String LEVEL_APP = "app";
	public static final String LEVEL_DATA_PANEL = "datapanel";
	public static final String LEVEL_ONE_TO_ONE_FORM = "one_to_one_form";
	public static final String LEVEL_MANY_TO_ONE_FORM = "many_to_one_form";
	public static final String LEVEL_MANY_TO_ONE_LIST = "many_to_one_list";
	
	/**
	 * Action names stored in each HotkeyAction; findAction and findActionIndex compare them
	 * ignoring case.
	 */
	public static final String TOOLBAR_EVENT = "TOOLBAR_EVENT";
	public static final String SET_FIELD = "SET_FIELD";
	
	/**
	 * Does nothing when the app container does not exist yet or holds no matching TOOLBAR_EVENT
	 * entry; if several entries share the event ID, only the first in container order is removed.
	 */
	public static void removeEventHotKeyAction(ApplicationSO app, String eventID) {
		HotkeyContainer cont = getFirstLevelContainer(app, LEVEL_APP, false);
		if (cont != null) {
			int at = findActionIndex(cont, TOOLBAR_EVENT, eventID);
			if (at != -1)
				cont.removeAction(at);
		}
	}
	
	/**
	 * A null macro gives a null key, which no stored first parameter can equal, so nothing is
	 * removed.
	 */
	public static void removeToolbarEventHotKeyAction(ApplicationSO app, MacrosVO macro) {
		removeEventHotKeyAction(app, generateMacroKey(macro));
	}
	
	/**
	 * Returns null both when the app container is missing and when no TOOLBAR_EVENT action has
	 * eventID as its first parameter.
	 */
	public static HotkeyAction getEventHotKeyAction(ApplicationSO app, String eventID) {
		HotkeyContainer cont = getFirstLevelContainer(app, LEVEL_APP, false);
		return (cont == null) ? null : findAction(cont, TOOLBAR_EVENT, eventID);
	}
	
	public static HotkeyAction getToolbarEventHotKeyAction(ApplicationSO app, MacrosVO macro) {
		return getEventHotKeyAction(app, generateMacroKey(macro));
	}
	
	/**
	 * Linear scan that returns the first action whose name matches ignoring case and whose first
	 * parameter equals paramValue exactly, case included; actions without parameters are skipped,
	 * and a null actions array yields null. Example: searching for ("set_field", "7") matches
	 * SET_FIELD with params {"7"} but not {"07"}.
	 */
	public static HotkeyAction findAction(HotkeyContainer container, String action, String paramValue) {
		HotkeyAction ret = null;
		HotkeyAction[] actions = container.getActions();
		for (int i=0; actions != null && i < actions.length; i++) {
			if (actions[i].getAction().equalsIgnoreCase(action)) {
				String[] params = actions[i].getParams();
				if (params != null && params.length > 0 && params[0].equals(paramValue)) {
					ret = actions[i];
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Uses the same matching rule as findAction but returns the array position for removeAction,
	 * or -1; the two must stay in step so the binding found is the one removed.
	 */
	public static int findActionIndex(HotkeyContainer container, String action, String paramValue) {
		int ret = -1;
		HotkeyAction[] actions = container.getActions();
		for (int i=0; actions != null && i < actions.length; i++) {
			if (actions[i].getAction().equalsIgnoreCase(action)) {
				String[] params = actions[i].getParams();
				if (params != null && params.length > 0 && params[0].equals(paramValue)) {
					ret = i;
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Creates the app container on demand and adds a TOOLBAR_EVENT binding whose single parameter
	 * is eventID; this method does no lookup for an existing binding with that ID.
	 */
	public static void addEventHotKeyAction(ApplicationSO app, String eventID, int modifier, int key, int eventType) {
		HotkeyContainer cont = getFirstLevelContainer(app, LEVEL_APP, true);
		String[] parameters = new String[]{eventID};
		cont.addAction(key, modifier, TOOLBAR_EVENT, parameters, eventType);
	}
	
	public static void addToolbarEventHotKeyAction(ApplicationSO app, MacrosVO macro, int modifier, int key, int eventType) {
		addEventHotKeyAction(app, generateMacroKey(macro), modifier, key, eventType);
	}
	
	/**
	 * Looks up a direct child of the application's root container by level name, creating and
	 * attaching it when createMissing is true; otherwise it may return null.
	 */
	public static HotkeyContainer getFirstLevelContainer(ApplicationSO app, String level, boolean createMissing) {
		HotkeyContainer root = app.getHotkeyContainer();
		return getNextLevelContainer(root, level, createMissing);
	}
	
	/**
	 * A newly created child is attached to cont before it is returned, so a later lookup with the
	 * same level name finds it.
	 */
	public static HotkeyContainer getNextLevelContainer(HotkeyContainer cont, String level, boolean createMissing) {
		HotkeyContainer inner = cont.getContainer(level);
		if (inner == null && createMissing) {
			inner = new HotkeyContainer(level);
			cont.addChild(inner);
		}
		return inner;
	}
	
	/**
	 * Resolves the binding on the field's parent screen.
	 */
	public static HotkeyAction getFieldHotKeyAction(ApplicationSO app, FieldSO fieldSO) {
		return getFieldHotKeyAction(app, fieldSO.getParentScreen(), fieldSO.getId());
	}
	
	/**
	 * Always passes formMode=true, so for screens that are not one-to-one only the
	 * many_to_one_form branch is searched and the list branch is never consulted; a missing
	 * container at any level gives null.
	 */
	public static HotkeyAction getFieldHotKeyAction(ApplicationSO app, ScreenSO screen, int fieldID) {
		HotkeyAction action = null;
		HotkeyContainer cont = getScreenHotkeyContainer(app, screen, true, false);
		if (cont == null)
			action = null;
		else {
			String fieldIDStr = String.valueOf(fieldID);
			action = findAction(cont, SET_FIELD, fieldIDStr);
		}
		return action;
	}
	
	/**
	 * Builds the datapanel, form and per-screen containers as needed, then adds a SET_FIELD
	 * binding whose only parameter is the field id as decimal text, the same string the lookup and
	 * remove methods compare against.
	 */
	public static void addFieldHotKeyAction(ApplicationSO app, FieldSO fieldSO, int modifier, int key, int eventType) {
		HotkeyContainer cont = getScreenHotkeyContainer(app, fieldSO.getParentScreen(), true, true);
		String[] parameters = new String[]{String.valueOf(fieldSO.getId())};
		cont.addAction(key, modifier, SET_FIELD, parameters, eventType);
	}
	
	public static void removeFieldHotKeyAction(ApplicationSO app, FieldSO fieldSO) {
		removeFieldHotKeyAction(app, fieldSO.getId(), fieldSO.getParentScreen());
	}
	
	/**
	 * Searches the same form-mode container as getFieldHotKeyAction and removes only the first
	 * SET_FIELD entry for fieldID; if the container or binding is absent, the tree is left
	 * unchanged.
	 */
	public static void removeFieldHotKeyAction(ApplicationSO app, int fieldID, ScreenSO parentScreen) {
		HotkeyContainer cont = getScreenHotkeyContainer(app, parentScreen, true, false);
		if (cont != null) {
			String fieldIDStr = String.valueOf(fieldID);
			int at = findActionIndex(cont, SET_FIELD, fieldIDStr);
			if (at != -1)
				cont.removeAction(at);
		}
	}
	
	/**
	 * Walks or builds a three-step path: datapanel, then a branch chosen by screen type and
	 * formMode, then a container named after the branch plus the screen id. A one-to-one screen
	 * uses LEVEL_ONE_TO_ONE_FORM whatever formMode is. When createMissing is false, it returns
	 * null as soon as a level is missing.
	 */
	public static HotkeyContainer getScreenHotkeyContainer(ApplicationSO app, ScreenSO screenSO, boolean formMode, boolean createMissing) {
		HotkeyContainer ret = null;
		HotkeyContainer dataPanelContainer = getFirstLevelContainer(app, LEVEL_DATA_PANEL, createMissing);
		if (dataPanelContainer != null) {
			String firstLevel;
			String secondLevel;
			// type 0 is a one-to-one screen
			if (screenSO.getTypeId() == ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) {
				firstLevel = LEVEL_ONE_TO_ONE_FORM;
			} else if (formMode) {
				firstLevel = LEVEL_MANY_TO_ONE_FORM;
			} else {
				firstLevel = LEVEL_MANY_TO_ONE_LIST;
			}
			HotkeyContainer formListContainer = getNextLevelContainer(dataPanelContainer, firstLevel, createMissing);
			if (formListContainer != null) {
				// Example: a many-to-one screen with id 42 in form mode resolves to datapanel,
				// then many_to_one_form, then many_to_one_form_42.
				secondLevel = firstLevel + "_" + screenSO.getId();
				ret = getNextLevelContainer(formListContainer, secondLevel, createMissing);
			}
		}
		return ret;
	}

    /**
     * Integer lists built lazily from the arrays below; once built, each getter keeps returning
     * the same list instance.
     */
    private static List keyCodes;
    private static List keyModifiers;
    private static List keyEventTypes;
    private static int[] _allCodes = {
		KeyEvent.VK_0, KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4,
		KeyEvent.VK_5, KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9,
		
		KeyEvent.VK_A, KeyEvent.VK_B, KeyEvent.VK_C, KeyEvent.VK_D, KeyEvent.VK_E,
		KeyEvent.VK_F, KeyEvent.VK_G, KeyEvent.VK_H, KeyEvent.VK_I, KeyEvent.VK_J,
		KeyEvent.VK_K, KeyEvent.VK_L, KeyEvent.VK_M, KeyEvent.VK_N, KeyEvent.VK_O,
		KeyEvent.VK_P, KeyEvent.VK_Q, KeyEvent.VK_R, KeyEvent.VK_S, KeyEvent.VK_T,
		KeyEvent.VK_U, KeyEvent.VK_V, KeyEvent.VK_W, KeyEvent.VK_X, KeyEvent.VK_Y,
		KeyEvent.VK_Z,
		
		KeyEvent.VK_ENTER, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_TAB,
		KeyEvent.VK_CANCEL, KeyEvent.VK_CLEAR, KeyEvent.VK_COMPOSE,
		KeyEvent.VK_PAUSE, KeyEvent.VK_CAPS_LOCK, KeyEvent.VK_ESCAPE,
		KeyEvent.VK_SPACE, KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN,
		KeyEvent.VK_END, KeyEvent.VK_HOME,
		
		KeyEvent.VK_LEFT, KeyEvent.VK_UP, KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN,
		
		KeyEvent.VK_SHIFT, KeyEvent.VK_CONTROL, KeyEvent.VK_ALT, KeyEvent.VK_META,
		KeyEvent.VK_ALT_GRAPH,
		
		KeyEvent.VK_COMMA, KeyEvent.VK_PERIOD, KeyEvent.VK_SLASH,
		KeyEvent.VK_SEMICOLON, KeyEvent.VK_EQUALS,
		KeyEvent.VK_OPEN_BRACKET, KeyEvent.VK_BACK_SLASH,
		KeyEvent.VK_CLOSE_BRACKET,
		
		KeyEvent.VK_NUMPAD0, KeyEvent.VK_NUMPAD1, KeyEvent.VK_NUMPAD2,
		KeyEvent.VK_NUMPAD3, KeyEvent.VK_NUMPAD4, KeyEvent.VK_NUMPAD5,
		KeyEvent.VK_NUMPAD6, KeyEvent.VK_NUMPAD7, KeyEvent.VK_NUMPAD8,
		KeyEvent.VK_NUMPAD9,
		KeyEvent.VK_MULTIPLY, KeyEvent.VK_ADD,
		KeyEvent.VK_SUBTRACT,
		KeyEvent.VK_DECIMAL, KeyEvent.VK_DIVIDE,
		KeyEvent.VK_DELETE, KeyEvent.VK_NUM_LOCK, KeyEvent.VK_SCROLL_LOCK,
		
		KeyEvent.VK_F1, KeyEvent.VK_F2, KeyEvent.VK_F3, KeyEvent.VK_F4,
		KeyEvent.VK_F5, KeyEvent.VK_F6, KeyEvent.VK_F7, KeyEvent.VK_F8,
		KeyEvent.VK_F9, KeyEvent.VK_F10, KeyEvent.VK_F11, KeyEvent.VK_F12,
		
		KeyEvent.VK_F13, KeyEvent.VK_F14, KeyEvent.VK_F15, KeyEvent.VK_F16,
		KeyEvent.VK_F17, KeyEvent.VK_F18, KeyEvent.VK_F19, KeyEvent.VK_F20,
		KeyEvent.VK_F21, KeyEvent.VK_F22, KeyEvent.VK_F23, KeyEvent.VK_F24,
		
		KeyEvent.VK_PRINTSCREEN, KeyEvent.VK_INSERT, KeyEvent.VK_HELP,
		KeyEvent.VK_BACK_QUOTE, KeyEvent.VK_QUOTE,
		
		KeyEvent.VK_KP_UP, KeyEvent.VK_KP_DOWN, KeyEvent.VK_KP_LEFT, KeyEvent.VK_KP_RIGHT,
		
		KeyEvent.VK_AMPERSAND, KeyEvent.VK_ASTERISK, KeyEvent.VK_QUOTEDBL, KeyEvent.VK_LESS,
		KeyEvent.VK_GREATER, 181, 182,
		KeyEvent.VK_AT, KeyEvent.VK_COLON, KeyEvent.VK_CIRCUMFLEX, KeyEvent.VK_DOLLAR,
		KeyEvent.VK_EURO_SIGN, KeyEvent.VK_EXCLAMATION_MARK, KeyEvent.VK_INVERTED_EXCLAMATION_MARK,
		KeyEvent.VK_LEFT_PARENTHESIS, KeyEvent.VK_NUMBER_SIGN, KeyEvent.VK_MINUS, KeyEvent.VK_PLUS,
		KeyEvent.VK_RIGHT_PARENTHESIS, KeyEvent.VK_UNDERSCORE,
		KeyEvent.VK_AGAIN, KeyEvent.VK_UNDO, KeyEvent.VK_COPY, KeyEvent.VK_PASTE,
		KeyEvent.VK_CUT, KeyEvent.VK_FIND, KeyEvent.VK_PROPS, KeyEvent.VK_STOP
	};
    /**
     * Each entry is a single modifier mask; combined masks are not listed.
     */
    private static int[] modifiers = {
		InputEvent.SHIFT_MASK, InputEvent.CTRL_MASK, InputEvent.ALT_MASK
	};
	/**
	 * The three AWT key event IDs, exposed through getKeyEventTypes.
	 */
	private static int[] eventTypes = {
		KeyEvent.KEY_PRESSED,
		KeyEvent.KEY_RELEASED,
		KeyEvent.KEY_TYPED
	};

	/**
	 * Boxes _allCodes into keyCodes on the first call only; later calls skip the loop and return
	 * the cached list, so a change one caller makes to it is seen by all later callers.
	 */
	public static List getKeyCodes() {
		if (keyCodes == null) {
			keyCodes = new ArrayList();
			for (int i=0; i<_allCodes.length; i++)
				keyCodes.add(new Integer(_allCodes[i]));
		}
		return keyCodes;
	}
	
	public static List getKeyModifiers() {
		if (keyModifiers == null) {
			keyModifiers = new ArrayList();
			for (int i=0; i<modifiers.length; i++)
				keyModifiers.add(new Integer(modifiers[i]));
		}
		return keyModifiers;
	}
	
	public static List getKeyEventTypes() {
		if (keyEventTypes == null) {
			keyEventTypes = new ArrayList();
			for (int i=0; i<eventTypes.length; i++)
				keyEventTypes.add(new Integer(eventTypes[i]));
		}
		return keyEventTypes;
	}
	
	/**
	 * Produces the event ID used under TOOLBAR_EVENT: the macro's id as decimal text, or null for
	 * a null macro.
	 */
	private static String generateMacroKey(MacrosVO macro) {
		String key = null;
		if (macro != null) {
			key = String.valueOf(macro.getId());
		}
		return key;
	}
}
