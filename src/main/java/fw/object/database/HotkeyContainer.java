/*
 * Forms a tree of named hotkey levels, where each node holds an array of HotkeyAction bindings and
 * an array of child nodes. getContainer searches the tree depth-first for a level name, and
 * getAction looks up a binding within one node. Adds and removes replace the arrays with resized
 * copies, so arrays already returned by getActions or getChildren keep their old contents.
 */
package fw.object.database;

import java.io.Serializable;

public class HotkeyContainer implements Serializable
{

	static final long serialVersionUID = -7726725891092006080L;

	private String level;

	private HotkeyAction[] action;

	private HotkeyContainer[] children;

	public HotkeyContainer()
	{

	}


	public HotkeyContainer(String level)
	{
		this.level = level;
		// Starting both arrays at length zero lets the add, remove and lookup loops run without
		// null checks.
		action = new HotkeyAction[0];
		children = new HotkeyContainer[0];
	}

	public void addAction(int keycode, int modifiers, String actionName)
	{
		_addAction(new HotkeyAction(keycode, modifiers, actionName));
	}

	public void addAction(int keycode, int modifiers, String actionName, String[] params)
	{
		_addAction(new HotkeyAction(keycode, modifiers, actionName, params));
	}
	
	public void addAction(int keycode, int modifiers, String actionName, String[] params, int eventType)
	{
		HotkeyAction hkAction = new HotkeyAction(keycode, modifiers, actionName, params);
		hkAction.setEventType(eventType);
		_addAction(hkAction);
	}
	
	public void addAction(HotkeyAction hk)
	{
		_addAction(hk);
	}
	
	public void removeAction(HotkeyAction hk) 
	{
		_removeAction(hk);
	}
	
	public void removeAction(int index) 
	{
		_removeAction(index);
	}

	private void _addAction(HotkeyAction action)
	{
		// Example: with two actions, a three-slot array is built, both actions are copied to slots
		// 0 and 1, and the new one goes in slot 2.
		HotkeyAction[] newAction = new HotkeyAction[this.action.length + 1];

		for (int x = 0; x < this.action.length; x++)
			newAction[x] = this.action[x];

		newAction[newAction.length - 1] = action;

		this.action = newAction;
	}

	private void _removeAction(HotkeyAction hk)
	{
		int index = _indexOf(hk);
		if (index != -1)
			_removeAction(index);
	}
	
	private void _removeAction(int index)
	{
		// An out-of-range index is ignored. Example: removing index 1 from [a, b, c] copies a,
		// skips b, then shifts c down to give [a, c].
		if (index >= 0 && index < action.length)
		{
			HotkeyAction[] newAction = new HotkeyAction[action.length - 1];
			int x = 0;
			for (; x < index; x++)
				newAction[x] = action[x];

			for (x = index + 1; x < action.length; x++)

				newAction[x - 1] = action[x];

			action = newAction;
		}
	}

	private int _indexOf(HotkeyAction hk)
	{
		for (int i = 0; i < action.length; i++)
		{
			// HotkeyAction does not override equals, so this matches only the same instance, not
			// another action with equal fields.
			if (action[i].equals(hk))
				return i;
		}
		return -1;
	}
	
	public String getLevel()
	{
		return level;
	}
	
	public HotkeyAction[] getActions()
	{
		return action;
	}

	public HotkeyContainer getContainer(String level)
	{
		HotkeyContainer ret = null;

		// Names are compared case-insensitively, and this node is checked before its children, so
		// the first match in depth-first order wins.
		if (this.level.compareToIgnoreCase(level) == 0)
			ret = this;
		else
		{
			for (int x = 0; x < children.length && ret == null; x++)
				ret = children[x].getContainer(level);
		}

		return ret;
	}

	public HotkeyAction getAction(int keycode, int modifiers)
	{
		HotkeyAction ret = null;

		for (int x = 0; x < action.length && ret == null; x++)
		{
			// Event type and action name are not compared, so when bindings are duplicated the
			// earliest one added wins.
			if (action[x].getKeycode() == keycode && action[x].getModifiers() == modifiers)
				ret = action[x];
		}//for
		
		return ret;
	}

	private void _addChildToArray(HotkeyContainer hc)
	{
		HotkeyContainer[] newChildren = new HotkeyContainer[children.length + 1];

		for (int x = 0; x < children.length; x++)
			newChildren[x] = children[x];

		newChildren[newChildren.length - 1] = hc;

		children = newChildren;
	}

	public void addChild(HotkeyContainer child)
	{
		_addChildToArray(child);
	}

	public HotkeyContainer[] getChildren()
	{
		return children;
	}


	/**
	 * @param level the level to set
	 */
	public void setLevel(String level)
	{
		this.level = level;
	}
}//HotkeyContainer
