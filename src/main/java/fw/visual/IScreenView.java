package fw.visual;

import fw.action.IPanel;
import fw.object.container.ViewState;

public interface IScreenView extends ILockable, IEditable, IScrollable {

	public abstract void setFocus();

	public abstract IPanel getWrapper();

	public abstract IViewComponent getComponent();

	public abstract void setStateObject(ViewState state);

	public abstract void updateStateObject();

	/**
	 * Views form a chain in both directions. Setting one link does not set the matching back link,
	 * so callers must set both sides.
	 */
	public abstract void setNextView(IScreenView view);

	public abstract void setPrevView(IScreenView view);

	public abstract IScreenView getNextView();

	public abstract IScreenView getPrevView();

	/**
	 * Marks the view as no longer valid
	 */
	public abstract void dispose();

	/**
	 * @return true once dispose has been called
	 */
	public abstract boolean isDisposed();

}
