package fw.hotkey.actions.datapanelcontroller;

import fw.controller.DataPanelController_Common;
import fw.hotkey.IHotKeyAction;
import fw.hotkey.KeyEvent;
import fw.visual.DataPanel_Generic;

/**
 * This implements the New/Edit command, and as such is specific to the data views.
 * It uses the data panel of DataPanelController_Common to do the work.
 * 
 */
public class NewEditAction implements IHotKeyAction
{
	private DataPanelController_Common controller = null;
	private KeyEvent event = null;
	private int actionType = TYPE_NONE;
	private String[] params;

	// NOTE THAT THESE NUMBERS ARE USED IN
	// THE IF STATEMENT INSIDE "execute()"
	private static int TYPE_NONE = 0;
	private static int TYPE_NEW = 1;
	private static int TYPE_EDIT = 2;

	/**
	 * @see fw.hotkey.IHotKeyAction#setReceiver(Object)
	 */
	public void setReceiver(Object obj)
	{
		controller = (DataPanelController_Common) obj;
	}

	/**
	 * @see fw.hotkey.IHotKeyAction#setParams(String[])
	 */
	public void setParams(String[] params)
	{
		this.params = params;
		// A null or empty params array leaves actionType as set by the previous call.
		if ((params != null) && (params.length > 0))
		{
			// A null first element throws NullPointerException here.
			if (params[0].compareToIgnoreCase("NEW") == 0)
			{
				actionType = TYPE_NEW;
			}
			else if (params[0].compareToIgnoreCase("EDIT") == 0)
			{
				actionType = TYPE_EDIT;
			}
			else
			{
				actionType = TYPE_NONE;
			}
		}
	}

	/**
	 * @see fw.hotkey.IHotKeyAction#getParams()
	 */
	public String[] getParams()
	{
		return params;
	}

	/**
	 * @see fw.hotkey.IHotKeyAction#setEvent(KeyEvent)
	 */
	public void setEvent(KeyEvent e)
	{
		event = e;
	}

	public KeyEvent getEvent()
	{
		return event;
	}

	/**
	 * @see fw.hotkey.IHotKeyAction#execute()
	 */
	public boolean execute()
	{
		// The panel is fetched even when actionType is TYPE_NONE.
		DataPanel_Generic dp = controller.getDataPanel().getDataPanel();
		if (actionType == TYPE_NEW)
		{
			// The state is written before the press call, so the press handler runs with it
			// already in place: 1 for NEW, 0 for EDIT.
			dp.setNextButtonState(DataPanel_Generic.NEW_INSTANCE_STATE);
			dp.newManyButtonPressed(null, null);
		}
		else if (actionType == TYPE_EDIT)
		{
			dp.setNextButtonState(DataPanel_Generic.TRAVERSE_INSTANCES_STATE);
			dp.editManyButtonPressed();
		}
		return true;
	}

	/**
	 * @see fw.hotkey.IHotKeyAction#needWaitForResult()
	 */
	public boolean needWaitForResult()
	{
		return false;
	}

	/**
	 * @see fw.hotkey.IHotKeyAction#needToConsume()
	 */
	public boolean needToConsume()
	{
		return true;
	}
}
