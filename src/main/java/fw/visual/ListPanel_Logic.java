/*
 * Gives list panel views a base that keeps simple state flags, view links and the wrapper, and
 * leaves table display, selection, highlighting, labels and scrolling to subclasses. The locked,
 * initiator, editable and disposed flags are plain fields that the accessors read and write. The
 * controller is fixed at construction, while columns, the wrapper and the view state are set later
 * through their setters. refreshData reaches the subclass through refreshAll.
 */
package fw.visual;

import fw.action.IListPanel;
import fw.action.IPanel;
import fw.controller.IListPanelActionListener;
import fw.controller.IListPanelTableListener;
import fw.controller.ListPanelController_Common;
import fw.object.container.ViewState;
import fw.object.structure.RecordHeaderSO;

import java.util.List;

public abstract class ListPanel_Logic implements IScreenView {
	protected boolean isLocked = false;
	protected boolean isInitiator = false;
	protected boolean isEditable = true;
	protected boolean isDisposed = false;
	protected int isSelectedStatus = 0;
	protected ViewState viewState;
	private IScreenView nextView = null;
	private IScreenView prevView = null;
	protected List columns;
	protected ListPanelController_Common controller;
	protected IListPanel listWrapper;

	public ListPanel_Logic(ListPanelController_Common controller) {
		super();
		this.controller = controller;
	}

	public abstract void attach();

	public abstract void detach();

	public abstract void setSelectedMode(int mode);

	public abstract void setCurrentRecord(RecordHeaderSO rec);

	public abstract void setHighlighted(java.util.List list);

	public abstract java.util.List getHighlighted();

	public abstract void echoFieldValue(long recordId, int fieldId, Object fn);

	public abstract void refreshAll(boolean updateIndex);

	public abstract String getRecordLabel();

	public abstract String getRecordLabelPlural();

	public abstract java.util.List getHeaderColumns();

	public abstract int getSelectedMode();

	public boolean isLocked() {
		return isLocked;
	}

	public void setLocked(boolean b) {
		isLocked = b;
	}

	public boolean isInitiator() {
		return isInitiator;
	}

	public void setInitiator(boolean b) {
		isInitiator = b;
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setEditable(boolean b) {
		isEditable = b;
	}

	/**
	 * Only sets the flag; no listener or resource is released here.
	 */
	public void dispose() {
		isDisposed = true;
	}

	public boolean isDisposed() {
		return isDisposed;
	}

	public void setStateObject(ViewState state) {
		viewState = state;
	}

	/**
	 * Left empty, so viewState is not updated from the list unless a subclass overrides this.
	 */
	public void updateStateObject() {
	}

	public void setColumns(List list) {
		columns = list;
	}

	public List getColumns() {
		return columns;
	}

	/**
	 * On demand only
	 * 
	 */
	public void refreshData() {
		// Passes false, so refreshAll is told not to update its index.
		refreshAll(false);
	}

	public abstract int getVerticalScrollValue();

	public abstract int getHorizontalScrollValue();

	public abstract void setVerticalScrollValue(int x);

	public abstract void setHorizontalScrollValue(int y);

	/**
	 * The listener is ignored in this base class; the same holds for addTableListener and
	 * blockSorting below.
	 */
	public void addSelectedOnlyActionListener(
			IListPanelActionListener actionListener) {
	}

	public abstract void scrollToCurrent();

	public void addTableListener(IListPanelTableListener tableListener) {
	}

	public void resetState() {
		// Throws NullPointerException if setStateObject has not been called, because viewState
		// starts as null.
		viewState.reset();
	}

	/**
	 * Returns the wrapper as the broader IPanel type; it is null until setWrapper is called.
	 */
	public IPanel getWrapper() {
		return listWrapper;
	}

	/**
	 * @param panelWrapper
	 */
	public void setWrapper(IListPanel panelWrapper) {
		this.listWrapper = panelWrapper;
	}

	/**
	 * disable sorting
	 * 
	 * @param block
	 */
	public void blockSorting(boolean block) {
	}

	/**
	 * The link is one-way: setting this view's next view does not set the other view's previous
	 * view.
	 */
	public void setNextView(IScreenView view) {
		nextView = view;
	};

	public void setPrevView(IScreenView view) {
		prevView = view;
	};

	public IScreenView getNextView() {
		return nextView;
	};

	public IScreenView getPrevView() {
		return prevView;
	};
}
