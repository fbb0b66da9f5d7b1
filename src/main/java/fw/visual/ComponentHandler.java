/*
 * Toolkit-neutral facade for working with UI components passed as plain Objects: visibility,
 * enablement, colours, fonts, focus, repaint, layout validation, theming and attaching to or
 * detaching from a parent. One shared implementation is reached through instance(), which returns
 * whatever a subclass stored in _instance, and null until one has done so.
 */
package fw.visual;

import fw.action.visual.Color;
import fw.action.visual.Font;
import fw.action.visual.Size;
import fw.util.Constraints;

public abstract class ComponentHandler {

	public static final String STYLE_GENERAL		= "style.general";
	public static final String STYLE_FIELD_VALUE	= "style.field.value";
	
	/**
	 * Nothing in this class assigns it; a concrete subclass has to set it before instance() is
	 * useful.
	 */
	protected static ComponentHandler	_instance;
	
	public static final ComponentHandler instance() {
		return _instance;
	}
	
	public abstract void setVisible(Object component, boolean visible);
	public abstract boolean isVisible(Object component);
	public abstract void setEnabled(Object component, boolean enablded);
	public abstract boolean isEnabled(Object component);
	public abstract void setBackground(Object component, Color color);
	public abstract void setForeground(Object component, Color color);
	public abstract void setFont(Object component, Font font);
	public abstract void requestFocus(Object component);
	public abstract void repaint(Object component);
	public abstract void validate(Object component);
	public abstract void applyCurrentTheme(Object component);
	public abstract void applyCurrentTheme(String styleName, Object component);
	public abstract Size getMinimumSize(Object component);
	public abstract boolean isFocusable(Object component);
	
	public abstract void addToParent(Object parent, Object component, String position);
	public abstract void addToParent(Object parent, Object component, Constraints constraints);
	public abstract void removeFromParent(Object parent, Object component);
}
