/*
 * Base of a zoom dialog for a GPS panel: every zoom change is pushed straight to the controller.
 * When the dialog closes without changes, the controller is put back to the zoom it had when the
 * dialog opened. Subclasses build the visuals and report button presses through the protected
 * handlers.
 */
package fw.visual.dialog;

import fw.controller.GPSPanelController;
import fw.hotkey.HotKeyManager;

public abstract class GPSZoomDialog
{
	protected int zoom;
	protected int initialZoom;
	protected GPSPanelController controller;
	protected boolean auto;
	protected boolean initialAuto;

	private GPSZoomDialog()
	{
	}

	/**
	 * The abstract visual setup runs inside this constructor, before subclass field initializers.
	 */
	protected GPSZoomDialog(HotKeyManager manager, Object parentFrame,
			GPSPanelController parentController, int currentZoom, boolean isAuto)
	{
		zoom = currentZoom;
		initialZoom = currentZoom;
		controller = parentController;
		auto = isAuto;
		initialAuto = isAuto;

		_initVisual(manager, parentFrame);
		_setZoomLevel(String.valueOf(zoom));
		_setAutoZoomOn(isAuto);
	}

	private void _resetController()
	{
		controller.setZoom(initialZoom);
		controller.reset();
	}

	public void show()
	{
		// The subclass reports whether changes were made; false sets the controller back to
		// initialZoom and resets it.
		boolean changesMade = _showDialog();
		if (!changesMade)
		{
			_resetController();
		}
	}

	protected abstract void _initVisual(HotKeyManager manager, Object parentFrame);

	protected abstract void _setZoomLevel(String zoomLevel);

	protected abstract String _getZoomLevel();

	protected abstract void _setAutoZoomOn(boolean autoZoomOn);

	protected abstract boolean _showDialog();

	protected void _enterPressed()
	{
		String level = _getZoomLevel();

		if (level != null && level.length() > 0)
		{
			try
			{
				// Text that cannot be parsed leaves zoom unchanged, and the field is rewritten
				// with the last valid value: typing "abc" at zoom 3 shows "3" again.
				zoom = Integer.parseInt(level);
				controller.setZoom(zoom);
			}
			catch (NumberFormatException nfe)
			{
			}

			_setZoomLevel(String.valueOf(zoom));
		}
	}

	protected void _plusPressed()
	{
		zoom++;
		controller.setZoom(zoom);
		_setZoomLevel(String.valueOf(zoom));
	}

	protected void _minusPressed()
	{
		zoom--;
		controller.setZoom(zoom);
		_setZoomLevel(String.valueOf(zoom));
	}

	protected void _resetPressed()
	{
		zoom = 1;
		controller.setZoom(zoom);
		_setZoomLevel(String.valueOf(zoom));
	}

	protected void _zoomLevelChanged(String newZoom)
	{
		try
		{
			int nZ = Integer.parseInt(newZoom);
			// Negative values are ignored here, and so is text that cannot be parsed.
			if (nZ >= 0)
			{
				zoom = nZ;
				controller.setZoom(zoom);
				_setZoomLevel(String.valueOf(zoom));
			}
		}
		catch (Exception e)
		{
		}
	}

	protected void _checkAutoPressed(boolean newState)
	{

	}
}
