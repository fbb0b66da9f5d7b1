/*
 * Binds a key code and modifier mask to a named action, with optional string parameters and the
 * key event type that triggers it. HotkeyContainer stores these bindings and looks them up by key
 * code and modifiers. clone gives a copy with its own parameter array, and toString renders the
 * key combination for display.
 */
package fw.object.database;

import fw.util.SystemKeyEvent;

import java.awt.event.KeyEvent;
import java.io.Serializable;

public class HotkeyAction implements Serializable, Cloneable
{

	static final long serialVersionUID = -635100065357759459L;

	private int keycode;

	private int modifiers;

	private String action;
	
	private int eventType;

	private String[] params = null;

	/**
	 * Leaves every field at its Java default, so eventType is 0 and action and params are null.
	 */
	public HotkeyAction()
	{
		
	}
	
	public HotkeyAction(int keycode, int modifiers, String action)
	{
		this.keycode = keycode;
		this.modifiers = modifiers;
		this.action = action;
		// Constructors without an event type argument default to KEY_RELEASED.
		this.eventType = KeyEvent.KEY_RELEASED;
		this.params = null;
	}
	public HotkeyAction(int evtType, int keycode, int modifiers, String action)
	{
		this.keycode = keycode;
		this.modifiers = modifiers;
		this.action = action;
		this.eventType = evtType;
		this.params = null;
	}
	public HotkeyAction(int keycode, int modifiers, String action, String[] params)
	{
		this.keycode = keycode;
		this.modifiers = modifiers;
		this.action = action;
		this.eventType = KeyEvent.KEY_RELEASED;
		this.params = params;
	}
	public HotkeyAction(int evtType, int keycode, int modifiers, String action, String[] params)
	{
		this.keycode = keycode;
		this.modifiers = modifiers;
		this.action = action;
		this.eventType = evtType;
		this.params = params;
	}
	
	/**
	 * @return the keycode
	 */
	public int getKeycode()
	{
		return keycode;
	}
	
	/**
	 * @param keyCode the keycode to set
	 */
	public void setKeycode(int keyCode)
	{
		this.keycode = keyCode;
	}
	
	/**
	 * @return the eventType
	 */
	public int getEventType()
	{
		return eventType;
	}
	
	/**
	 * @return the modifiers
	 */
	public int getModifiers()
	{
		return modifiers;
	}
	
	/**
	 * @param modifiers the modifiers to set
	 */
	public void setModifiers(int modifiers)
	{
		this.modifiers = modifiers;
	}
	
	/**
	 * @param eventType the eventType to set
	 */
	public void setEventType(int eventType)
	{
		this.eventType = eventType;
	}

	public String getAction()
	{
		return action;
	}

	public String[] getParams()
	{
		return params;
	}
	
	public Object clone()
	{
		// Copies params element by element, so the clone's array can be changed without touching
		// this one; the String elements are shared, and strings cannot change.
		String[] parameters = null;
		if (params != null)
		{
			parameters = new String[params.length];
			for (int i = 0; i < parameters.length; i++)
				parameters[i] = params[i];
		}
		HotkeyAction action = new HotkeyAction(keycode, modifiers, this.action, parameters);
		// The four-argument constructor sets the event type to KEY_RELEASED, so the real type must
		// be copied back here.
		action.setEventType(getEventType());
		
		return action;
	}

	public String toString()
	{
		String actionString = "";
		
		// With modifiers 0 only the key text is returned; otherwise the modifier text and a plus
		// sign come first.
		if (modifiers != 0)
			actionString += SystemKeyEvent.getKeyModifiersText(this.modifiers) + "+";
		
		actionString += SystemKeyEvent.getKeyText(this.keycode);
		
		return actionString;
	}
}
