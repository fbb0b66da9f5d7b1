/*
 * Base for a split button: subclasses supply the text, enabled state, tooltip, Swing component and
 * popup item source, while this class keeps the action listeners and passes each event to them.
 */
package fw.visual.component;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

public abstract class AbstractSpiltButton
{

	/**
	 * Listeners are kept in registration order, and there is no removal method; a listener added
	 * twice is stored twice and called twice.
	 */
	Vector actionListeners;

	public AbstractSpiltButton()
	{
		actionListeners = new Vector();
	}

	public abstract String getText();

	public abstract void setText(String s);

	public abstract void setEnabled(boolean flag);

	public abstract boolean isEnabled();

	public abstract String getToolTipText();

	public abstract void setToolTipText(String s);

	public abstract Component getComponent();

	public abstract IPopupCallback getPopupCallback();

	public void addActionListener(ActionListener listener)
	{
		actionListeners.add(listener);
	}

	protected void notifyActionListeners(ActionEvent e)
	{
		// A listener that throws ends the loop, so the listeners after it never receive that
		// event.
		for (Iterator iter = actionListeners.iterator(); iter.hasNext();)
		{
			ActionListener listener = (ActionListener) iter.next();
			listener.actionPerformed(e);
		}

	}
}
