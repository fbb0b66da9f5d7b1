/*
 * Shows a screen as either a single-record form or, for many-to-one screens, a list of instances
 * plus a form for editing one of them. Panels are created lazily and cached per screen and mode,
 * and the field set of each screen is built once and linked for focus navigation. Toolbar handlers
 * (edit, delete, accept, cancel, next) move between list and form mode, lock and unlock the main
 * frame, and report to the many-panel listener. Editable, locked and initiator flags are pushed to
 * whichever toolbars and panels exist at the time. Subclasses supply the concrete panels,
 * toolbars, scrolling and screen navigation.
 */
package fw.visual;

import fw.action.IFieldLabel;
import fw.controller.ApplicationController_Common;
import fw.controller.IDataPanelListener;
import fw.controller.IDataPanelScreenComboBoxListener;
import fw.controller.IFieldListener;
import fw.controller.IManyPanelListener;
import fw.object.container.ManyToOneInstance;
import fw.object.container.OneToOneInstance;
import fw.object.container.ViewState;
import fw.object.structure.FieldSO;
import fw.object.structure.ScreenSO;
import fw.util.ApplicationConstants;
import fw.util.MainContainer;
import fw.visual.fields.FieldsContainer;
import fw.visual.fields.GridField_Generic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class DataPanel_Generic 
implements IScrollable {

	//  those there (2) strings are used for DataPanel panels caching
	private static final String LIST = "LIST_";
	/**
	 * Each prefix is joined with a screen id in _getPanelHashKey, so one screen's list and form
	 * panels are cached apart, for example "LIST_5" and "FORM_5".
	 */
	private static final String FORM = "FORM_";

	/**
	 * Values of nextButtonState: in the new-instance state Next asks the listener for another new
	 * instance; in the traverse state it steps through the existing list instances.
	 */
	public static final int NEW_INSTANCE_STATE = 1;
	public static final int TRAVERSE_INSTANCES_STATE = 0;
	protected ViewState viewState;
	protected ICustomScreenDialog closeButtonListener;

	protected IFieldListener fieldListener;
	protected IDataPanelListener dpListener;

	/**
	 * Used without null checks by the new, accept, cancel, delete and next handlers, so it must be
	 * set whenever those handlers can run.
	 */
	IManyPanelListener manyPanelListener;


	/**
	 * Set by _setCurrentScreen; getCurrentPanelToolbar, setFocus, getCurrentScrollable and
	 * getCurrentPanel dereference it, so a screen must be shown before they are called.
	 */
	ScreenSO currentScreen;
	/**
	 * True while a form panel is current (editing an instance of a many screen); false while the
	 * instance list is current.
	 */
	private boolean manyFormMode;
	/**
	 * Tells the accept listener whether the form holds a new instance, and sets the form toolbar's
	 * button state.
	 */
	private boolean creatingNewInstance;

	protected IDataPanelToolbar manyListToolBar;
	protected IManyToOneFormToolbar manyFormToolBar;

	protected boolean hasCloseButton;

	/**
	 * Panel cache: key string from _getPanelHashKey mapped to a PanelCacheObject; mapFields maps
	 * an Integer screen id to that screen's FieldsContainer. clearScreenCache empties both.
	 */
	private HashMap mapPanels;
	private HashMap mapFields;

	/**
	 * Fields of the current screen; replaced on every screen switch and empty until the first one.
	 */
	private  List fields;

	protected boolean editable = true;
	protected boolean locked = false;
	protected boolean isInitiator = false;

	OneToOneInstance currentInstance;
	/**
	 * List index of the instance last opened by Edit or Next, used by nextManyButtonPressed to
	 * find the following one; -1 after traversal reaches the last instance.
	 */
	private int lastInstanceIndex = -1;
	private int nextButtonState = NEW_INSTANCE_STATE;

	/**
	 * Right after _setCurrentScreen exactly one of these two is non-null; getManyListPanel can
	 * later restore the list panel from the cache while a form is current.
	 */
	IOnePanel currentFormPanel;
	IManyPanel manyListPanel;

	protected boolean isPopup = false;
	
	protected GenericManyToolbarButtonActionAdapter editButtonListener;
	protected GenericManyToolbarButtonActionAdapter deleteButtonListener;
	protected GenericManyToolbarButtonActionAdapter nextButtonListener;
	/**
	 * Set only while closeButtonPressed runs, so a nested closePopup call made from that listener
	 * returns without calling it again.
	 */
	private boolean closingPopupTransactionActive = false;
	protected boolean closeAfterEditing = false;
	
	List screens;

	protected DataPanel_Generic(
			Object parentPanel,
			IFieldListener fieldListener,
			ScreenSO currentScreenSO,
			List screens,
			IDataPanelListener dataPanelListener,
			IManyPanelListener listener,
			boolean hasCloseButton,
			ViewState viewState) {

		// Both constructors go through _init.
		_init(parentPanel, fieldListener, currentScreenSO, screens, 
				dataPanelListener, listener, hasCloseButton, viewState);

	}

	protected DataPanel_Generic(
			Object parentPanel,
			IFieldListener fieldListener,
			ScreenSO currentScreenSO,
			List screens,
			OneToOneInstance instance,
			IDataPanelListener dataPanelListener,
			IManyPanelListener listener,
			boolean hasCloseButton,
			ViewState viewState) {
		_init(parentPanel, fieldListener, currentScreenSO, screens, 
				dataPanelListener, listener, hasCloseButton, viewState);
	}

	/**
	 * Resets the mode state and creates empty caches before calling the subclass hook _initVisual.
	 * The hook therefore runs before either toolbar exists. The toolbars come from the abstract
	 * factories and may be null, which is why later code checks them.
	 */
	private void _init(
			Object parentPanel,
			IFieldListener fieldListener,
			ScreenSO currentScreenSO,
			List screens,
			IDataPanelListener dataPanelListener,
			IManyPanelListener listener,
			boolean hasCloseButton,
			ViewState viewState) {
		currentScreen = null;
		this.screens = screens;
		manyFormMode = false;
		creatingNewInstance = false;
		currentFormPanel = null;
		currentInstance = null;
		this.dpListener = dataPanelListener;
		this.fieldListener = fieldListener;
		manyPanelListener = listener;
		this.hasCloseButton = hasCloseButton;
		mapPanels = new HashMap();
		mapFields = new HashMap();
		fields = new ArrayList();
		this.viewState = viewState;

		_initVisual(parentPanel);
		_createManyToolbars(currentScreenSO);

	}

	private void _createManyToolbars(ScreenSO so) {
		// The list toolbar starts with New enabled and Edit disabled because nothing is selected
		// yet; both toolbars receive the close-button flag as their button state.
		manyListToolBar = createManyToOneListToolbar(this, screens, so);
		if (manyListToolBar != null) {
			manyListToolBar.setButtonState(hasCloseButton);
			manyListToolBar.setNewButtonEnabled(true);
			manyListToolBar.setEditButtonEnabled(false);
		}

		manyFormToolBar = createManyToOneFormToolbar(this);
		if (manyFormToolBar != null) {
			manyFormToolBar.setButtonState(hasCloseButton);
		}

	}

	/**
	 * Kept for closePopup as well as passed on; only the list toolbar receives it.
	 */
	public void setManyCloseButtonListener(ICustomScreenDialog listener) {
		closeButtonListener = listener;
		if (manyListToolBar != null) {
			manyListToolBar.setCloseButtonListener(listener);
		}
	}

	public void setDeleteButtonListener(GenericManyToolbarButtonActionAdapter listener) {
		deleteButtonListener = listener;
	}

	public void setEditButtonListener(GenericManyToolbarButtonActionAdapter listener) {
		editButtonListener = listener;
	}

	public void setNextButtonListener(GenericManyToolbarButtonActionAdapter listener) {
		nextButtonListener = listener;
	}
	
	/**
	 * Get List or Form Many Toolbar
	 */
	public IDataPanelToolbar getCurrentPanelToolbar() {
		// One-to-one screens use the list toolbar in non-list mode. A many screen showing its list
		// uses the list toolbar in list mode. A many screen showing its form uses the form
		// toolbar, with its button state set from creatingNewInstance. The chosen toolbar is
		// assumed to exist.
		IDataPanelToolbar ret;
		if (currentScreen.getTypeId()==ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) {
			manyListToolBar.setCurrentScreen(currentScreen);
			manyListToolBar.setManyToOneListMode(false);
			ret = manyListToolBar;
		} else {
			if (!manyFormMode) {
				manyListToolBar.setCurrentScreen(currentScreen);
				manyListToolBar.setManyToOneListMode(true);
				ret = manyListToolBar;
			} else {
				manyFormToolBar.setButtonState(creatingNewInstance);
				ret = manyFormToolBar;
			}
		}
		return ret;
	}

	public final boolean isManyFormMode() {
		return manyFormMode;
	}

	/**
	 * For screen id 7 this gives "LIST_7" in list mode and "FORM_7" in form mode.
	 */
	private String _getPanelHashKey(ScreenSO so, boolean formMode) {
		String hashKey;
		if (!formMode) {
			hashKey = LIST;
			hashKey+=so.getId();
		} else {
			hashKey = FORM;
			hashKey+=so.getId();
		}
		return hashKey;
	}

	///**********************
	//     FORM PANEL
	///**********************

	public void setCurrentScreenForm(ScreenSO so, OneToOneInstance instance, boolean showScreen) {
		// A null instance keeps the previous currentInstance, so re-showing a form without an
		// instance keeps what it was editing.
		if (instance != null) {
			currentInstance = instance;
		}
		_setCurrentScreen(so, true, showScreen);
	}

	/**
	 * Runs in two phases. First it creates an IField for each top-level FieldSO (parent id -1) and
	 * expands grids into their children, building focusFields as a mix of single fields and grid
	 * rows (lists). Then it links those entries with prev, next, left and right neighbours for
	 * keyboard navigation. The returned list has every created field, hidden ones included.
	 */
	private List buildFields(ScreenSO so) {

		List focusFields = new ArrayList();

		ApplicationController_Common ac = MainContainer.getInstance().getApplicationController();
		List fields = new ArrayList();
		Collection childFields = so.getFields(true, true);

		Iterator i = childFields.iterator();
		while (i.hasNext()) {
			FieldSO fieldSO = (FieldSO) i.next();
			if (fieldSO.getParentFieldId()==-1) {
				// Grids get a label even when hidden; other fields get one only when visible.
				// Either way no label is made if the build properties hide it.
				boolean createLabel = (fieldSO.getTypeId()==ApplicationConstants.FIELD_TYPE_GRID||!fieldSO.isHidden())&&(!fieldSO.getBuildProperties().isHideLabel());
				IField newField = ac.newField(fieldSO, dpListener, fieldListener,createLabel);
				fields.add(newField);
				// A grid's children follow the grid in the returned list. Only visible non-grid
				// top-level fields join the focus sequence directly; a grid contributes its rows
				// instead.
				if (newField.getFieldType()==ApplicationConstants.FIELD_TYPE_GRID) {
					GridField_Generic gridField = (GridField_Generic)newField;
					buildGridFields(gridField, dpListener, fieldListener, fields,focusFields);
				} else {
					if (!newField.getFieldSO().isHidden()) {
						focusFields.add(newField);
					}
				}
			}
		}

		// build sequence - 'rows'
		List prevRow = null;
		IField prevField = null;
		IField nextField;
		IField leftField;
		IField rightField;
		IField field;
		IField prevFieldInRow;
		// process all 'prepared for screen' components - mixed
		// fields and list of fields (grid rows)
		for (int row = 0; row < focusFields.size(); row++) {
			// Worked example with focus entries A, [B,C], [D], E. A links nothing and becomes
			// prevField. B gets prev A and A gets next B; C also gets prev A, and B and C become
			// left and right of each other. D maps to column 0 of [B,C], so B.next=D and D.prev=B,
			// while C keeps no next. E follows the row [D], so D.next=E and E.prev=D.
			Object next = focusFields.get(row);
			List nextRow = null;
			if (next instanceof List) {
				// row
				nextRow = (List)next;
				for (int col = 0; col < nextRow.size(); col++) {
					field = (IField)nextRow.get(col);
					if (prevRow!=null) {
						// Clamps the column to the last column of the row above. Only when the
						// columns match does the upper field point down. For [D] followed by
						// [F,G], G gets prev D but D.next stays F.
						int col2 = Math.min(prevRow.size()-1, col);
						prevFieldInRow = (IField)prevRow.get(col2);
						if (col2==col) {
							prevFieldInRow.setNextField(field);
						}
						field.setPrevField(prevFieldInRow);
					} else if (prevField!=null) {
						field.setPrevField(prevField);
						if (col==0) {
							prevField.setNextField(field);
						}
					}
					if (col>0) {
						leftField = (IField)nextRow.get(col-1);
						field.setLeftField(leftField);
						leftField.setRightField(field);
					}
					if ((col+1)<nextRow.size()) {
						rightField = (IField)nextRow.get(col+1);
						field.setRightField(rightField);
						rightField.setLeftField(field);
					}
				}
				prevRow = nextRow;
				prevField = null;
			} else
				if (next instanceof IField) {
					// After a grid row, every column of that row points down to this field, but
					// only the row's first column becomes its prev.
					nextField = (IField)next;
					if (prevRow!=null) {
						for (int col = 0; col < prevRow.size(); col++) {
							prevFieldInRow = (IField)prevRow.get(col);
							if (col==0) {
								nextField.setPrevField(prevFieldInRow);
							}
							prevFieldInRow.setNextField(nextField);
						}
					} else if (prevField!=null) {
						nextField.setPrevField(prevField);
						prevField.setNextField(nextField);
					}
					// Clears the row context so the next entry links to this single field instead.
					prevRow = null;
					prevField = nextField;
				}
		}

		return fields;

	}

	/**
	 * Places the grid's children in row-major order, with gridField.getColumns() cells per row.
	 * For example, 5 children in 3 columns fill row 0 columns 0–2 and row 1 columns 0–1. Hidden
	 * children still use up a column position but are neither placed nor added to focus. Each row
	 * takes its label from its first visible field. A row is added to focusFields only if it has
	 * at least one visible field.
	 */
	private void buildGridFields(GridField_Generic gridField, IDataPanelListener listener, IFieldListener fieldListener, List allFields, List focusFields) {
		ApplicationController_Common ac = MainContainer.getInstance().getApplicationController();

		Iterator it = gridField.getFieldSO().children();
		int row = 0;
		int column = 0;
		List rowFocusField = new ArrayList();
		IFieldLabel rowLabel = null;
		while (it.hasNext()) {
			FieldSO childSO = (FieldSO)it.next();
			// display label in first column only
			boolean createLabel = column==0 && !childSO.isHidden() && !childSO.getBuildProperties().isHideLabel();
			IField newField = ac.newField(childSO, dpListener, this.fieldListener, createLabel);
			allFields.add(newField);
			if (!childSO.isHidden()) {
				if (rowLabel==null) {
					rowLabel = newField.getFieldLabel();
					gridField.setFieldLabelAt(row, rowLabel);
				}
				gridField.setFieldAt(row,column,newField);
				rowFocusField.add(newField);
			}
			column++;
			// Row wrap: the finished row goes into the focus list and the column and label reset
			// for the next row.
			if (column>=gridField.getColumns()) {
				if (rowFocusField.size()>0) {
					focusFields.add(rowFocusField);
					rowFocusField = new ArrayList();
				}
				column = 0;
				rowLabel = null;
				row++;
			}
		}

		// put 'prepared for buffer' fields into output collection
		if (rowFocusField.size()>0) {
			// Flushes a last row that did not fill every column, such as the 2-field second row in
			// the 5-children, 3-column case.
			focusFields.add(rowFocusField);
		}

		// force grid box layout
		gridField.build();

	}

	///**********************
	//     MANY LIST PANEL
	///**********************

	public void setCurrentScreenList(ScreenSO so) {
		// Clears the instance so a later form shown with a null instance does not keep a stale
		// one.
		currentInstance = null;
		_setCurrentScreen(so, false, true);
	}

	/**
	 * Creates a panel only when none is cached for this screen and mode. Form panels are built
	 * from the screen's cached field set with an initial width of 0. List panels receive the edit
	 * and delete listeners as they are at creation, so those listeners must be set before the
	 * first list panel for a screen is built.
	 */
	protected Object getPanelForScreen(ScreenSO screen, boolean formMode) {
		String key = _getPanelHashKey(screen, formMode);
		PanelCacheObject obj = (PanelCacheObject)mapPanels.get(key);
		Object o;
		if (obj==null) {
			// Builds and caches the screen's fields even when only a list panel is needed.
			FieldsContainer fieldContainer = getFieldContainer(screen);
			if (formMode) {
				int initialWidth = 0;
				o = createFormPanel(fieldContainer, screen,initialWidth);
			} else {
				o = createManyListPanel(manyPanelListener);
				((ManyListPanel_Generic)o).setEditButtonListener(editButtonListener);
				((ManyListPanel_Generic)o).setDeleteButtonListener(deleteButtonListener);
			}
			obj = new PanelCacheObject(o);
			mapPanels.put(key, obj);
		} else {
			o = obj.getPanel();
		}
		return o;
	}

	/**
	 * Updates screen and mode first, then fetches the panel and switches fields to that screen's
	 * set. The panel then gets the current instance, editable and locked flags, and the other
	 * panel reference is cleared. The casts need the factories to return FormPanel_Generic and
	 * ManyListPanel_Generic. With showScreen false the state changes but the subclass is not told
	 * and focus does not move.
	 */
	private void _setCurrentScreen(ScreenSO so, boolean formMode, boolean showScreen) {
		currentScreen = so;
		manyFormMode = formMode;

		Object panel = getPanelForScreen(so, formMode);
		fields = getFieldContainer(so).getFields();
		if (formMode) {
			currentFormPanel = (FormPanel_Generic)panel;
			currentFormPanel.setInstance(currentInstance);
			currentFormPanel.setEditable(editable);
			currentFormPanel.setLocked(locked);
			manyListPanel = null;
		} else {
			manyListPanel = (ManyListPanel_Generic)panel;
			manyListPanel.setEditable(editable);
			manyListPanel.setLocked(locked);
			currentFormPanel = null;
		}
		if (showScreen){
			screenChanged(so, formMode);
			setFocus();
		}
	}

	/**
	 * Gives handlers that run in form mode, when manyListPanel is null, access to the current
	 * screen's list panel, creating and caching it the same way getPanelForScreen does.
	 */
	private IManyPanel getManyListPanel() {
		if (manyListPanel==null) {
			String key = _getPanelHashKey(currentScreen, false);
			PanelCacheObject panelObject = (PanelCacheObject)mapPanels.get(key);
			if (panelObject==null) {
				manyListPanel = createManyListPanel(manyPanelListener);
				manyListPanel.setEditButtonListener(editButtonListener);
				manyListPanel.setDeleteButtonListener(deleteButtonListener);
				mapPanels.put(key, new PanelCacheObject(manyListPanel));
			} else {
				manyListPanel = (IManyPanel)panelObject.getPanel();
			}
		}
		return manyListPanel;
	}

	public ScreenSO getCurrentScreen() {
		return currentScreen;
	}

	public void setLocked(boolean value) {
		// Propagates only on an actual change, unlike setInitiator and setEditable, which always
		// push the value.
		if (locked!=value) {
			locked = value;
			if (manyListToolBar!=null) {
				manyListToolBar.setLocked(value);
			}
			if (manyFormToolBar!=null) {
				manyFormToolBar.setLocked(value);
			}
			if (currentFormPanel!=null) {
				currentFormPanel.setLocked(value);
			}
			if (manyListPanel!=null) {
				manyListPanel.setLocked(value);
			}
		}
	}

	public void setInitiator(boolean value) {
		isInitiator = value;
		if (manyListToolBar != null) {
			manyListToolBar.setInitiator(value);
		}
		if (manyFormToolBar != null) {
			manyFormToolBar.setInitiator(value);
		}
		if (currentFormPanel != null) {
			currentFormPanel.setInitiator(value);
		}
		if (manyListPanel != null) {
			manyListPanel.setInitiator(value);
		}
	}

	public void setDataPanelScreenComboBoxListener(IDataPanelScreenComboBoxListener listener) {
		if (manyListToolBar != null) {
			manyListToolBar.setDataPanelScreenComboBoxListener(listener);
		}
	}

	public void newManyButtonPressed(FieldSO so, OneToOneInstance newInstance) {
		if (!manyPanelListener.newManyInstancePressed(so)) {
			// canceled
		}
	}

	public void editManyButtonPressed() {
		// Records the edited index before opening the form so Next can continue from it, and
		// switches Next to traversing existing instances.
		lastInstanceIndex = getManyListPanel().getSelectedInstanceIndex();
		getManyListPanel().editSelectedInstance();
		setNextButtonState(DataPanel_Generic.TRAVERSE_INSTANCES_STATE);
	}

	/**
	 * Called when delete button is pressed in Form in Many uiscreen
	 *
	 */
	public void deleteManyButtonPressed() {
		getManyListPanel().deleteSelectedInstance();
	}

	public void cancelManyButtonPressed() {
		// Captured before the switch back to the list so the same instances can be selected again
		// afterwards.
		Collection selected = getManyListPanel().getSelectedInstances();

		// cancel in panel listener
		manyPanelListener.cancelButtonPressed();
		// Undoes the frame lock that instanceSelected applies to non-popup many screens.
		if (MainContainer.getInstance().getFrame().isLocked() && !isPopup()) {
			MainContainer.getInstance().getFrame().setLocked(false);
		}
		// cancel in panel
		setInitiator(false);
		manyFormMode = false;
		setCurrentScreenList(currentScreen);
		if (selected != null && selected.size() > 0) {
			getManyListPanel().setSelectedInstances(selected);
		}

		// cancel in panel listener
		manyPanelListener.switchedToList();
		manyPanelListener.instanceSelectedInList(getManyListPanel().getSelectedInstance());
	}

	public void deleteManyButtonPressedConfirm() {
		// The listener decides on deletion (for example after asking the user) and reports through
		// this callback; only a true result returns the panel to list mode.
		IManyPanelListener.IDeleteInstanceCallback deleteCallback 
		= new IManyPanelListener.IDeleteInstanceCallback(){
			public void onDelete(boolean result){
				if (result) {
					if (MainContainer.getInstance().getFrame().isLocked() && !isPopup()) {
						MainContainer.getInstance().getFrame().setLocked(false);
					}
					// cancel in panel
					setInitiator(false);
					manyFormMode = false;
					setCurrentScreenList(currentScreen);
					// An emptied list leaves nothing to edit or delete, so both button listeners
					// are disabled; they must be set for this path.
					if (!getManyListPanel().hasData()) {
						editButtonListener.buttonDisabled();
						deleteButtonListener.buttonDisabled();
					}

					// delete in panel listener
					manyPanelListener.switchedToList();
				}
			}
		};
		manyPanelListener.deleteButtonPressed(deleteCallback);
	}

	public boolean verifyFormData (boolean showError) {
		// Valid when no form is shown, or when validateFields returns null, meaning it found no
		// failing field.
		return (currentFormPanel == null) || (currentFormPanel.validateFields(showError) == null);
	}

	/**
	 *
	 * @return the first field marked as mandatory which does not have an
	 *  input value, or null if no such field is found
	 */
	public String checkMandatoryFields () {
		// Since && binds tighter than ||, this is ((no instance or a ManyToOneInstance) and not
		// form mode) or no form panel. In form mode, or with a plain OneToOneInstance, the form
		// panel does the check.
		return (((currentInstance == null) || (currentInstance instanceof ManyToOneInstance)) && !isManyFormMode() || (currentFormPanel == null))? 
				null: currentFormPanel.checkMandatoryFields(); // return null if user is navigating among existing instances of many-type
	}

	/**
	 *
	 * @return true if first mandatory field will get focus (there must be at least one)
	 */
	public boolean setFocusMandatoryField () {
		return (currentFormPanel == null)? true: currentFormPanel.setFocusMandatoryField();
	}

	/**
	 * Called when 'Accept' button is pressed in Many UiScreen.
	 *
	 * @return true if list mode will be revoked
	 */
	public boolean acceptManyButtonPressed() {
		return acceptManyButtonPressed(true);
	}

	/**
	 * Validates with errors shown, then lets the listener accept. When switching to the list,
	 * selection is captured after the list is shown but before refreshData, then restored. The
	 * result is true whenever the listener accepted, even without switching.
	 */
	public boolean acceptManyButtonPressed(boolean switchToList) {
		boolean accepted = false;
		if (verifyFormData (true)) {
			if (manyPanelListener.acceptButtonPressed(creatingNewInstance, switchToList)) {
				if (switchToList) {
					if (MainContainer.getInstance().getFrame().isLocked() && !isPopup()) {
						MainContainer.getInstance().getFrame().setLocked(false);
					}
					//edytujemy w panelu
					setInitiator(false);
					manyFormMode = false;
					setCurrentScreenList(currentScreen);
					Collection selected = getManyListPanel().getSelectedInstances();
					getManyListPanel().refreshData();
					if (selected != null && selected.size() > 0) {
						getManyListPanel().setSelectedInstances(selected);
					}
					manyPanelListener.switchedToList();
				}
				accepted = true;
			}
		}
		return accepted;
	}

	public void setNextButtonState(int state) {
		// The Next button listener is enabled for either state.
		nextButtonState = state;
		if (nextButtonListener != null) {
			nextButtonListener.buttonEnabled();
		}
	}

	/**
	 * New-instance state: the listener gets true when the form held an existing instance and false
	 * when it already held a new one, after which the form counts as creating. Traverse state,
	 * with 4 instances: from index 1 Next opens index 2. The next press sees 2 == 4-2, so it opens
	 * index 3 and resets to -1. A further press raises -1 to the selection 3, which passes neither
	 * test, so traversal stops at the last instance.
	 */
	public void nextManyButtonPressed() {
		if (verifyFormData (true)) {
			if (nextButtonState == NEW_INSTANCE_STATE) {
				manyPanelListener.nextButtonPressed(!creatingNewInstance);
				creatingNewInstance = true;
			} else {
				if (lastInstanceIndex<getManyListPanel().getSelectedInstanceIndex()) {
					lastInstanceIndex = getManyListPanel().getSelectedInstanceIndex();
				}
				if (lastInstanceIndex == getManyListPanel().getManyInstances().size() - 2) {
					getManyListPanel().selectInstance(++lastInstanceIndex);
					getManyListPanel().editSelectedInstance();
					lastInstanceIndex = -1;
				} else
					if (lastInstanceIndex<getManyListPanel().getManyInstances().size()-1) {
						getManyListPanel().selectInstance(++lastInstanceIndex);
						getManyListPanel().editSelectedInstance();
					}
			}
		}
	}

	public void setManyInstances(List instances) {
		// Goes through getManyListPanel so the list is filled even while a form is current.
		getManyListPanel().setManyInstances(instances);
	}

	/**
	 * Puts the panel into form mode on currentScreen before showing it. When shown, the panel
	 * becomes initiator and non-popup many screens lock the main frame; accept, cancel and
	 * confirmed delete undo both.
	 */
	public void instanceSelected(ManyToOneInstance instance, boolean manyScreen, boolean showScreen, boolean isNewInstance) {
		currentInstance = instance;
		manyFormMode = true;
		creatingNewInstance = isNewInstance;
		setCurrentScreenForm(currentScreen, instance, showScreen);
		if (showScreen) {
			setInitiator(true);

			if (manyScreen && !isPopup()) {
				MainContainer.getInstance().getFrame().setLocked(true);
			}
		}
	}

	public void setInstance(OneToOneInstance instance) {
		currentInstance = instance;
		if (currentFormPanel != null) {
			currentFormPanel.setInstance(instance);
		}
	}

	public void refreshInstance(OneToOneInstance instance) {
		currentInstance = instance;
		if (currentFormPanel != null) {
			currentFormPanel.refreshInstance(instance);
		}
	}

	public void collectFormData() {
		if (currentFormPanel != null) {
			currentFormPanel.collectFormData();
		}
	}

	/**
	 *
	 * @return false if fieldSO data could not be updated into the screen view
	 */
	public boolean updateFormData() {
		return (currentFormPanel == null)? true:currentFormPanel.updateFormData();
	}

	/**
	 * Works on all fields of the current screen, skipping hidden ones. Many and GPS fields are
	 * locked during a mass update or while the panel is locked, and Field_Logic fields are told
	 * whether the panel is editable.
	 */
	public void onFieldsDisplay(boolean massUpdate) {
		Collection fields = getFields();
		Iterator i = fields.iterator();
		while (i.hasNext()) {
			IField field = (IField) i.next();
			if (!field.isHidden()) {

				int type = field.getFieldSO().getTypeId();
				if (type==ApplicationConstants.FIELD_TYPE_MANY||type==ApplicationConstants.FIELD_TYPE_GPS) {
					field.setLocked((massUpdate)||locked);
				}
				if (field instanceof Field_Logic) {
					((Field_Logic) field).onFieldDisplay(isEditable());
				}
			}
		}
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean value) {
		editable = value;
		if (manyListToolBar != null) {
			manyListToolBar.setEditable(value);
		}
		if (manyFormToolBar != null) {
			manyFormToolBar.setEditable(value);
		}
		if (currentFormPanel != null) {
			currentFormPanel.setEditable(value);
		}
		if (manyListPanel != null) {
			manyListPanel.setEditable(value);
		}
	}

	public List getFields() {
		return fields;
	}

	public List getVisibleFields() {
		// Outside a form there are no visible fields, so a new empty list is returned.
		return (currentFormPanel!=null) ? currentFormPanel.getVisibleFields() : new ArrayList();
	}

	public void updateStateObject() {
		if (manyListPanel != null) {
			manyListPanel.updateStateObject();
		}
		if (currentFormPanel != null) {
			currentFormPanel.updateStateObject();
		}
	}

	public void resetState() {
		getManyListPanel().resetState();
	}

	public void updateStatus() {
		if (manyListToolBar != null) {
			manyListToolBar.updateStatus();
		}
		if (manyFormToolBar != null) {
			manyFormToolBar.updateStatus();
		}
		if (currentFormPanel != null) {
			currentFormPanel.updateStatus();
		}
		if (manyListPanel != null) {
			manyListPanel.updateStatus();
		}
	}

	public void updateInstance(ManyToOneInstance instance) {
		// Only an existing list panel is updated; none is created for this.
		if (manyListPanel!=null) {
			manyListPanel.updateInstance(instance, true);
		}
	}

	public void instanceDeleted(long instanceID) {
		if (manyListPanel != null) {
			manyListPanel.instanceDeleted(instanceID);
		}
	}

	public void instanceAdded(ManyToOneInstance instance) {
		if (manyListPanel != null) {
			manyListPanel.instanceAdded(instance);
		}
	}

	public void instanceChanged(ManyToOneInstance instance) {
		if (manyListPanel != null) {
			manyListPanel.updateInstance(instance, true);
		}
	}

	public void setScreenNavigationButtonsVisible(boolean visible) {
		if (manyListToolBar != null) {
			manyListToolBar.setScreenNavigationButtonsVisible(visible);
		}
	}

	/**
	 * Sets if a Many Panel forms part of a popup screen
	 */
	public void setPopup(boolean popup) {
		isPopup = popup;
	}

	public boolean isPopup() {
		return isPopup;
	}

	/**
	 * Sets Next button in the form toolbar to be visible or not
	 * @param visible
	 */
	public void setNextButtonVisible(boolean visible) {
		if (manyFormToolBar != null) {
			manyFormToolBar.setNextButtonVisible(visible);
		}
	}

	/**
	 * Should be called when a Data Panel is used as Popup.
	 * This data Panel could have a Close button assigned then.
	 */
	public void closePopup() {
		if (closeButtonListener!=null && !closingPopupTransactionActive) {
			closingPopupTransactionActive = true;
			closeButtonListener.closeButtonPressed();
			closingPopupTransactionActive = false;
		}
	}

	/**
	 * Refreshes all data in this Data Panel
	 */
	public void refreshData() {
		if (currentFormPanel != null) {
			currentFormPanel.refreshData();
		}
		updateStatus();
	}

	/**
	 * Sets a specified field value to a specfifed by setter value
	 */
	public void fieldValueChanged(FieldSO fieldSO, Object value) {
		IField field = findField(fieldSO.getId());
		if (field != null) {
			field.setFieldNativeValue(value);
		}
	}

	/**
	 * Updates value of a field with ID specified by a fieldSO and with instance
	 * with ID specified by instanceId (expected in many to one field)
	 */
	public void updateInstance(final FieldSO fieldSO, Object value, long instanceID) {
		// Searches the list panel's instances for the given id and redraws the first match.
		// Nothing happens if no list panel exists or no instance has that id.
		if (manyListPanel != null) {
			Collection instances = manyListPanel.getManyInstances();
			if (instances != null) {
				for (Iterator i = instances.iterator(); i.hasNext();) {
					final ManyToOneInstance manyToOneInstance = (ManyToOneInstance) i.next();
					if (manyToOneInstance.getInstanceId() == instanceID) {
						manyListPanel.updateInstance(manyToOneInstance, false);
						break;
					}
				}
			}
		}
	}

	/**
	 * Gets the default 'same' value for a specified field
	 */
	public Object getDefaultSameVal(FieldSO fieldSO) {
		return getManyListPanel().getDefaultSameValue(fieldSO);
	}

	/**
	 * Gets the default 'next' value for a specified field
	 */
	public int getDefaultNextVal(FieldSO fieldSO) {
		return getManyListPanel().getDefaultNextValue(fieldSO);
	}

	/**
	* Sets focus for a first editable field in view
	* @return true if focus has been set
	*/
	public boolean setFocusOnFirstField()  {
		// Only form views qualify. Takes the first field, in field-list order, that is editable,
		// unlocked and neither a separator nor a grid, and scrolls it into view before focusing
		// it.
		if (currentScreen!=null && (currentScreen.getTypeId()==ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE || manyFormMode)) {
			List fields = getFields();
			if (fields != null) {
				for (int i = 0; fields != null && i < fields.size(); i++) {
					IField field = (IField) fields.get(i);
					if (field.isEditable()&& !field.isLocked() && field.getFieldType()!=ApplicationConstants.FIELD_TYPE_SEPARATOR && field.getFieldType()!=ApplicationConstants.FIELD_TYPE_GRID) {
						ensureFieldVisible(field);
						field.setFocus();
						return true;
					}
				}
			}
		}
		return false;
	}

	public void clear() {

		if (manyListPanel != null) {
			manyListPanel.clear();
		}
		if (currentFormPanel != null) {
			currentFormPanel.clear();
		}

	}

	public ManyToOneInstance getSelectedInstance() {
		return (manyListPanel != null)?manyListPanel.getSelectedInstance():null;
	}

	public List getSelectedInstances() {
		return (manyListPanel!=null)?manyListPanel.getSelectedInstances():null;
	}

	public void setSelectedInstance(ManyToOneInstance instance) {
		if (manyListPanel != null) {
			manyListPanel.setSelectedInstance(instance);
		}

	}

	public void setSelectedInstances(Collection instances) {
		if (manyListPanel != null) {
			manyListPanel.setSelectedInstances(instances);
		}

	}


	/**
	 * Passes the Delete button setting to the ManyFormToolBar
	 * @param value
	 */
	public void setEnableDelete(boolean value) {
		if (manyFormToolBar != null) {
			manyFormToolBar.setEnableDelete(value);
		}
	}

	/**
	 * Moves to the next screen.
	 */
	public void action_nextScreen() {
		_action_nextScreen();
	}

	/**
	 * Moves to the previous screen.
	 */
	public void action_prevScreen() {
		_action_prevScreen();
	}

	/**
	 * Scans every field without stopping early, so with duplicate ids the last match is returned;
	 * null if none match.
	 */
	public IField findField(int id) {
		IField field = null;
		List fields = getFields();
		if (fields!=null) {
			for (int i=0;i<fields.size();i++) {
				IField nextField = (IField)fields.get(i);
				if (nextField.getID()==id) {
					field = nextField;
				}
			}
		}
		return field;
	}

	/**
	 * Uses visible fields only, which are empty outside a form, so this finds nothing in list
	 * mode; the last owning field wins.
	 */
	public IField findField(Object component) {
		IField field = null;
		List fields = getVisibleFields();
		if (fields!=null) {
			for (int i=0;i<fields.size();i++) {
				IField nextField = (IField)fields.get(i);
				if (nextField.isOwnerOfComponent(component)) {
					field = nextField;
				}
			}
		}
		return field;
	}

	public void ensureFieldVisible(IField field) {
		_ensureFieldVisible(field);
	}

	/**
	 * List mode relies on manyListPanel being set, as it is after _setCurrentScreen in list mode.
	 */
	void setFocus() {
		if (currentScreen.getTypeId()==ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE) {
			setFocusOnFirstField();
		} else if (isManyFormMode()) {
			setFocusOnFirstField();
		} else {
			manyListPanel.setFocus();
		}
	}


	public abstract IViewComponent getPanel();

	public abstract void screenChanged(ScreenSO screen, boolean formMode);

	protected abstract void _ensureFieldVisible(IField field);

	protected abstract void _action_nextScreen();

	protected abstract void _action_prevScreen();

	protected abstract void _initVisual(Object parentPanel);

	/**
	 * Returns the first screen with the id, or null when the list is null or has no match.
	 */
	public ScreenSO findScreen(int id) {
		ScreenSO retVal = null;
		if (screens != null) {
			Iterator i = screens.iterator();
			while (i.hasNext() && retVal == null) {
				ScreenSO nextSO = (ScreenSO) i.next();
				if (nextSO.getId() == id) {
					retVal = nextSO;
				}
			}
		}
		return retVal;
	}

	/**
	 * First toggles the toolbar component directly, then fires the toolbar's matching event.
	 * Accept, cancel, delete and next events are fired only when the current toolbar is the form
	 * toolbar. Other ids get the direct toggle alone. Both getComponent and getCurrentPanelToolbar
	 * also re-set the list toolbar's screen and mode.
	 */
	public void setComponentEnabled(int componentID, boolean enabled) {
		Object component = getComponent(componentID);
		if (component != null) {
			ComponentHandler.instance().setEnabled(component, enabled);
		}
		IDataPanelToolbar currentToolBar = getCurrentPanelToolbar();
		if (currentToolBar != null) {
			switch (componentID) {
			case fw.action.IDataPanel.BUTTON_EDIT : {
				currentToolBar.setEditButtonEnabledEvent(enabled);
				break;
			}
			case fw.action.IDataPanel.BUTTON_NEW : {
				currentToolBar.setNewButtonEnabledEvent(enabled);
				break;
			}
			case fw.action.IDataPanel.BUTTON_ACCEPT : {
				if (currentToolBar instanceof IManyToOneFormToolbar) {
					((IManyToOneFormToolbar)currentToolBar).setAcceptButtonEnabledEvent(enabled);
				}
				break;
			}
			case fw.action.IDataPanel.BUTTON_CANCEL : {
				if (currentToolBar instanceof IManyToOneFormToolbar) {
					((IManyToOneFormToolbar)currentToolBar).setCancelButtonEnabledEvent(enabled);
				}
				break;
			}			
			case fw.action.IDataPanel.BUTTON_DELETE : {
				if (currentToolBar instanceof IManyToOneFormToolbar) {
					((IManyToOneFormToolbar)currentToolBar).setDeleteButtonEnabledEvent(enabled);
				}
				break;
			}			
			case fw.action.IDataPanel.BUTTON_NEXT : {
				if (currentToolBar instanceof IManyToOneFormToolbar) {
					((IManyToOneFormToolbar)currentToolBar).setNextButtonEnabledEvent(enabled);
				}
				break;
			}			
			default: {
				;
			}
			}
		}
	}

	public void setComponentVisible(int componentID, boolean visible) {
		Object component = getComponent(componentID);
		if (component != null) {
			ComponentHandler.instance().setVisible(component, visible);
		}
		IDataPanelToolbar currentToolBar = getCurrentPanelToolbar();
		if (currentToolBar != null) {
			switch (componentID) {
			case fw.action.IDataPanel.BUTTON_EDIT : {
				currentToolBar.setEditButtonVisibleEvent(visible);
				break;
			}
			case fw.action.IDataPanel.BUTTON_NEW : {
				currentToolBar.setNewButtonVisibleEvent(visible);
				break;
			}
			case fw.action.IDataPanel.BUTTON_ACCEPT : {
				if (currentToolBar instanceof IManyToOneFormToolbar) {
					((IManyToOneFormToolbar)currentToolBar).setAcceptButtonVisibleEvent(visible);
				}
				break;
			}	
			case fw.action.IDataPanel.BUTTON_CANCEL : {
				if (currentToolBar instanceof IManyToOneFormToolbar) {
					((IManyToOneFormToolbar)currentToolBar).setCancelButtonVisibleEvent(visible);
				}
				break;
			}	
			case fw.action.IDataPanel.BUTTON_DELETE : {
					// Unlike the enable path, the delete visibility event goes to whichever
					// toolbar is current.
					currentToolBar.setDeleteButtonVisibleEvent(visible);
				break;
			}	
			case fw.action.IDataPanel.BUTTON_NEXT : {
				if (currentToolBar instanceof IManyToOneFormToolbar) {
					((IManyToOneFormToolbar)currentToolBar).setNextButtonVisibleEvent(visible);
				}
				break;
			}	
			default: {
				;
			}
			}
		}
	}

	public Object getComponent(int componentID) {
		IDataPanelToolbar currentToolBar = getCurrentPanelToolbar();
		return(currentToolBar != null) ? currentToolBar.getToolbarComponent(componentID) : null;
	}

	/**
	 * Later screen switches rebuild panels and fields from scratch; the panels and fields
	 * currently referenced stay in use until then.
	 */
	public void clearScreenCache() {
		if (mapPanels != null) {
			mapPanels.clear();
		}
		if (mapFields != null) {
			mapFields.clear();
		}
	}

	/**
	 * Form views scroll the form panel, which may be null. List views scroll the list panel's
	 * view, creating the panel if needed.
	 */
	private IScrollable getCurrentScrollable() {
		IScrollable panel;
		if (currentScreen.getTypeId()==ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE
				|| isManyFormMode()) {
			panel = currentFormPanel;
		} else {
			panel = getManyListPanel().getView();
		}
		return panel;
	}

	public int getHorizontalScrollValue() {
		IScrollable panel  = getCurrentScrollable();		
		return  (panel == null)? 0: panel.getHorizontalScrollValue();
	}

	public int getVerticalScrollValue() {
		IScrollable panel = getCurrentScrollable();
		return (panel == null)? 0: panel.getVerticalScrollValue();
	}

	public void setHorizontalScrollValue(int value) {
		IScrollable panel = getCurrentScrollable();
		if (panel != null) { 
			panel.setHorizontalScrollValue(value);
		}
	}

	public void setVerticalScrollValue(int value) {
		IScrollable panel = getCurrentScrollable();
		if (panel != null) { 
			panel.setVerticalScrollValue(value);
		}
	}
	
	public List getSorting() {
		return (manyListPanel != null)? manyListPanel.getSorting(): new Vector();
	}
	
	public void setSorting(List sorting) {
		if (manyListPanel != null) {
			manyListPanel.setSorting(sorting);
		}
	}	

	/**
	 * Revalidates the form panel (only in Form mode)
	 */
	public void revalidate(){
		if (currentFormPanel != null) {
			currentFormPanel.revalidate(true);
		}
	}
	
	public List getScreens() {
		return screens;
	}

	protected abstract IManyPanel createManyListPanel(IManyPanelListener listener);

	protected abstract IOnePanel createFormPanel(FieldsContainer fieldContainer, ScreenSO screen, int initialWidth);

	protected abstract IManyToOneFormToolbar createManyToOneFormToolbar(DataPanel_Generic dataPanel);
	
	protected abstract IDataPanelToolbar createManyToOneListToolbar(DataPanel_Generic dataPanel, List screens, ScreenSO screen);

	///**********************
	//     PRIVATES
	///**********************

	private FieldsContainer getFieldContainer(ScreenSO screen) {
		// Fields are built once per screen id and reused on later visits until clearScreenCache.
		FieldsContainer fieldContainer = (FieldsContainer) mapFields.get(new Integer(screen.getId()));
		if (fieldContainer == null) {
			List fields = buildFields(screen);
			fieldContainer = new FieldsContainer(screen.getId(), fields);
			mapFields.put(new Integer(screen.getId()), fieldContainer);
		}
		return fieldContainer;
	}

	public Object getCurrentPanel() {
		// Same choice as getCurrentScrollable: the form panel in form views, otherwise the list
		// panel's view.
		return currentScreen.getTypeId()==ApplicationConstants.SCREEN_TYPE_ONE_TO_ONE
		|| isManyFormMode() ? currentFormPanel: getManyListPanel().getView();
	}

	public boolean isInitiator() {
		return isInitiator;
	}


	///**********************
	//     INNERS
	///**********************

	class PanelCacheObject  {
		/**
		 * Holds one cached panel, either a form panel or a list panel, stored in mapPanels.
		 */
		private Object panel;

		public PanelCacheObject(Object panel) {
			this.panel = panel;
		}

		public Object getPanel() {
			return panel;
		}
	}

}
