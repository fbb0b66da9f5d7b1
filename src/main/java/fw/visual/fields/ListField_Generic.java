/*
 * Base for list-valued fields: it keeps the chosen list items, shows their labels as the field
 * text and stores their ids as a Vector of Integer native value. showMenu opens either a menu or,
 * for searchable navigation, a search dialog, and registers this object as the selection listener.
 * It fills the display asynchronously: loadListItems asks for a count, then loadListItemsRecursive
 * fetches pages one after another, and each page is filtered and appended. The selection callbacks
 * update the chosen items and, in nested navigation, drill into items with children by making them
 * the header, while createQuery narrows each fetch by header, parent field value or level.
 */
package fw.visual.fields;

import fw.action.ApplicationWrapper;
import fw.action.IDataObject;
import fw.action.IDataPanel;
import fw.action.IFieldLabel;
import fw.action.ListItemWrapper;
import fw.action.filter.ListItemFilter_Common;
import fw.action.visual.IListItemFilter;
import fw.controller.ApplicationController_Common;
import fw.controller.DataPanelController_Common;
import fw.controller.IFieldListener;
import fw.controller.IProgressMonitor;
import fw.controller.NullProgressMonitor;
import fw.object.attribute.ListAttribute;
import fw.object.fielddata.ListFieldDO;
import fw.object.structure.FieldSO;
import fw.object.structure.ListItemSO;
import fw.object.structure.ListSO;
import fw.object.structure.NodeType;
import fw.object.structure.RecordSO;
import fw.util.ApplicationConstants;
import fw.util.AsyncCallback;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.list.ListQuery;
import fw.visual.Field_Logic;
import fw.visual.dialog.IListSearchDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class ListField_Generic extends Field_Logic implements IListFieldDisplay.IListFieldDisplaySelectionListener {

	protected FieldSO parentFieldSO; // the parent FieldSO

	/**
	 * Stays 0 when the field's effective list is not found, and createQuery then adds no criteria.
	 */
	private int listId; // effective list id of this field

	/**
	 * -1 means the field has no parent field; otherwise parentFieldSO is looked up from this id.
	 */
	protected int parentID; // field's parent id

	protected int fieldEffectiveLevel; // level of display for this field (if it's one level)

	/**
	 * Current drill-down parent; null means the display starts at the top of the list or at the
	 * field's level.
	 */
	protected ListItemSO header; // used for drill-down

	protected int navigationType;

	protected ListAttribute _attribute;

	/**
	 * Chosen ListItemSO objects in selection order; both the field text and the native value are
	 * rebuilt from this collection.
	 */
	protected Collection _selectedListItems;

	protected boolean _multipleSelection;

	protected String _valueSeparator;

	protected boolean _simple;

	protected ApplicationController_Common appController;

	/**
	 * Inputs of the last pick made in a search dialog: entry 0 is restored as the search value and
	 * entry 1 as the description.
	 */
	protected List _previousSearchValues;

	protected String DELIMITER;

	/**
	 * When set, this per-item filter takes precedence over listItemFilter in filterListItems.
	 */
	private IListItemFilter filter;
	private fw.action.filter.IListItemFilter listItemFilter;

	/**
	 * When the parent field has no value, this lets createQuery fall back to listing every item of
	 * this field's level.
	 */
	protected boolean showAllLevelChildrenAllowed = true;

	public ListField_Generic(FieldSO field, IFieldListener fieldListener,IFieldLabel valueLabel) {
		super(field, fieldListener, valueLabel);
		this.listId = 0;
		this.parentID = -1;
		this.fieldEffectiveLevel = 0; // assume zero (root children) until we
		// know different
		init();
	}

	/**
	 * Reads the list attribute into fields and resolves the list and the parent field, then calls
	 * build and updateNoteButton once that state is set. With a parent field the level comes from
	 * the FieldSO; otherwise it comes from the attribute.
	 */
	private void init() {
		_attribute = (ListAttribute)fieldSO.getBuildProperties();
		DELIMITER = _attribute.getSeparator();
		_multipleSelection = _attribute.getSelectionType() == ApplicationConstants.LISTFIELD_SELECTION_TYPE_MULTI;
		_selectedListItems = new Vector();
		_valueSeparator = _attribute.getSeparator();
		_simple = _attribute.getNavigationType() == ApplicationConstants.LISTFIELD_NAVIGATION_TYPE_SIMPLE;
		_previousSearchValues = new Vector();
		appController =
			MainContainer.getInstance().getApplicationController();

		// now fetch the effective listId and parentId
		ListSO listSO = appController.getList(fieldSO.getEffectiveListId());
		if (listSO != null) {
			listId = listSO.getId();
		}
		parentID = _attribute.getParentId();
		if (parentID != -1) {
			parentFieldSO = (FieldSO)appController.getCurrentApp().findNode(parentID, NodeType.TYPE_FIELD);
			fieldEffectiveLevel = fieldSO.getListFieldEffectiveLevel();
		} else {
			fieldEffectiveLevel = _attribute.getLevel();
		}
		navigationType = _attribute.getNavigationType();
		build();
		updateNoteButton();
	}

	protected void loadListItem(int listId) {
		appController.getListChildren(listId);
	}

	protected void loadListItem(ListItemSO listItemSO) {
		appController
				.getListItemChildren(listItemSO.getListId(), listItemSO.getId());
	}

	/**
	 * Restarts navigation at the top before opening the menu; the menu opens only if
	 * onFieldButtonBefore returns true.
	 */
	protected void button_clicked() {
		header = null;
		if (onFieldButtonBefore()) {
			onFieldButtonAfter();
			showMenu();
		}
	}

	/**
	 * Instance id of the parent field currently visible in the workspace; 0 makes
	 * getParentFieldValue read the current record instead of a data panel.
	 */
	protected long getParentFieldInstanceId() {
		return MainContainer.getInstance().getWorkspaceController()
				.getVisibleInstanceId(parentID);
	}

	public boolean showAllLevelChildrenAllowed() {
		return showAllLevelChildrenAllowed;
	}

	public void setShowAllLevelChildrenAllowed(boolean value) {
		this.showAllLevelChildrenAllowed = value;
	}

	public Collection getListItemsByLevel(ListSO list, int lOfD) {
		return appController.getListItemsByLevel(list.getId(), lOfD);
	}

	protected abstract int getDisplayItemCount();

	/**
	 * Joins item labels with the separator, placing it only between items: labels A, B and C with
	 * separator ", " give "A, B, C", and no items give an empty text.
	 */
	protected void populateValueField() {
		int size = _selectedListItems.size();
		Iterator i = _selectedListItems.iterator();
		StringBuffer valueSelection = new StringBuffer();
		ListItemSO nextSO;
		int x = 0;
		String text;
		while (i.hasNext()) {
			nextSO = (ListItemSO)i.next();
			text = getItemLabel(nextSO);
			valueSelection.append(text);
			if (x + 1 < size) {
				valueSelection.append(_valueSeparator);
			}
			x++;
		}
		setFieldText(valueSelection.toString());
	}

	protected abstract String getFieldText();

	/**
	 * In nested navigation, children are requested first if they are not yet loaded. An item with
	 * children, or with children state 1, becomes the header and the menu reopens one level down;
	 * any other item is selected.
	 */
	protected void itemSelected(ListItemSO listItem) {
		if(_attribute.getNavigationType() == ApplicationConstants.LISTFIELD_NAVIGATION_TYPE_NESTED
				&& !listItem.getChildrenLoaded() 
				&& !listItem.isLeaf()) {
			loadListItem(listItem);
		}
		if (_attribute.getNavigationType() == ApplicationConstants.LISTFIELD_NAVIGATION_TYPE_NESTED
				&& (listItem.hasChildren() || listItem.getChildrenState() == 1)) {
			header = listItem;
			showMenu();
		} else {
			selectItem(listItem);
			setFocus();
		}
	}

	/**
	 * Moves the header up one level; a parent id of 0 or less means the header was at the top, so
	 * it becomes null.
	 */
	protected void backUp() {
		if (header != null) {
			if (header.getParentId() <= 0) {
				header = null;
			} else {
				header = findListItemSO(header.getParentId());
			}
		}
	}

	protected abstract void errorNoItems();

	protected void removeItem(ListItemSO item) {
		_selectedListItems.remove(item);
		populateValueField();
		setDirty(true);
		updateFieldValue();
		showMenu();
	}

	/**
	 * Items already chosen are ignored. Single selection replaces the previous item and returns
	 * focus; multiple selection appends and reopens the menu so that more items can be picked.
	 */
	protected void selectItem(ListItemSO item) {
		if (!_multipleSelection) {
			if (!_selectedListItems.contains(item)) {
				_selectedListItems.clear();
				_selectedListItems.add(item);
				populateValueField();
				setDirty(true);
				updateFieldValue();
			}
			setFocus();
		} else {
			if (!_selectedListItems.contains(item)) {
				_selectedListItems.add(item);
				populateValueField();
				setDirty(true);
				updateFieldValue();
			}
			showMenu();
		}
	}

	protected abstract IListSearchDialog buildListSearchDialog(ListAttribute attribute);

	/**
	 * Restores the last search inputs; a non-empty saved list is read at indexes 0 and 1.
	 */
	protected IListFieldDisplay createSearchDialog() {
		IListSearchDialog dialog = buildListSearchDialog(_attribute);

		if (_previousSearchValues.size() > 0) {
			dialog.setPreviousSearchValue((String)_previousSearchValues.get(0));
			dialog.setPreviousSearchDescription((String)_previousSearchValues.get(1));
		}

		return dialog;
	}
	
	protected abstract IListFieldDisplay createMenu();
	
	protected abstract void errorSelectParent(String parent);
	
	/**
	 * The display is configured and shown in its loading state before any items arrive; items are
	 * then added page by page through the callback.
	 */
	public void showMenu() {
		IListFieldDisplay display;
		if (navigationType != ApplicationConstants.LISTFIELD_NAVIGATION_TYPE_SEARCHABLE) {
			display = createMenu();
		} else {
			display = createSearchDialog();
		}
		display.setRoot(header);
		display.setSelectedItems(_selectedListItems);
		display.setLoading(true);
		display.setSelectionListener(this);
		display.show();
		AsyncCallback callback = new AsyncCallback() {
			private boolean firstRun = true;
			public void onResult(Object result) {
				// Only an empty first page means there is nothing to show, and a zero or null
				// count also arrives here as null. The error is then reported, any stored value is
				// cleared and the display closes; later pages are simply appended.
				if(firstRun && (result == null || ((List)result).isEmpty())) {
					errorNoItems();
					if(getFieldNativeValue() != null) {
						setFieldNativeValue(null, true);
						setDirty(true);
						updateFieldValue(false);
					}
					display.hide();
				} else {
					display.setLoading(false);
					display.addListItems(filterListItems((List)result));
					firstRun = false;
				}
			}
			public boolean isCanceled() {
				return display.isCanceled();
			}
		};
		IProgressMonitor monitor = new NullProgressMonitor();
		loadListItems(monitor, callback);
	}

	private ListItemSO findListItemSO(int id) {
		return 
			MainContainer.getInstance()
				.getApplicationController()
					.getListItem(id);
	}

	/**
	 * Rebuilds the selection from the native value, a Vector of Integer item ids; an id with no
	 * matching item is logged and skipped.
	 */
	protected void fieldValueChanged() {
		// need to fill in _selectedListItems from our Vector version of internal
		// value
		_selectedListItems.clear();
		if (fieldDO.getNativeValue() != null) {
			Vector values = (Vector)fieldDO.getNativeValue();
			int size = values.size();
			int id;
			ListItemSO so;
			for (int x = 0; x < size; x++) {
				id = ((Integer)values.elementAt(x)).intValue();
				so = findListItemSO(id);
				if ( so == null) {
					Exception ex = new Exception("ListField_Generic.fieldValueChanged(): so is null!, id: " + id);
					Logger.error(ex);
				} else {
					_selectedListItems.add( so);
				}
			}
		}
		populateValueField();
	}

	/**
	 * An empty selection stores null rather than an empty Vector.
	 */
	protected void collectFieldData() {
		Vector v = null;
		int size = _selectedListItems.size();
		if (size > 0) {
			v = new Vector();
			Iterator i = _selectedListItems.iterator();
			ListItemSO nextSO;
			while (i.hasNext()) {
				nextSO = (ListItemSO)i.next();
				v.add(new Integer(nextSO.getId()));
			}
		}
		fieldDO.setNativeValue(v);
	}

	/**
	 * Falls back when the name is blank: description "Red" gives "[Red]"; with no description, id
	 * 7 gives "[7]"; a null item gives an empty string.
	 */
	public static String getItemLabel(ListItemSO so) {
		String name;
		if (so == null) {
			name = "";
		} else {
			name = so.getName();
			if (name == null || name.trim().length() == 0) {
				if (so.getDescription() != null
						&& so.getDescription().trim().length() > 0) {
					name = "[" + so.getDescription() + "]";
				} else {
					name = "[" + so.getId() + "]";
				}
			}
		}
		return name;
	}

	public ListSO getListNode() {
		return appController.getList(listId);
	}

	public void setListNode(ListSO listSO) {
		if (listSO.getId() != this.listId) {
			listId = listSO.getId();
		}
	}

	public int getParentID() {
		return this.parentID;
	}

	public void setParentID(int newParentID) {
		if (parentID != newParentID) {
			this.parentID = newParentID;
			this.parentFieldSO = (FieldSO)appController.getCurrentApp().findNode(parentID, NodeType.TYPE_FIELD);
		}
	}

	public int getLevel() {
		return this.fieldEffectiveLevel;
	}

	public void setLevel(int newLevel) {
		if (newLevel != fieldEffectiveLevel)
			this.fieldEffectiveLevel = newLevel;
	}

	public void setHeader(ListItemSO listItem) {
		header = listItem;
	}

	public ListItemSO getHeader() {
		return header;
	}

	public int getNavigationType() {
		return navigationType;
	}

	/**
	 * Keeps _simple in step with the navigation type.
	 */
	public void setNavigationType(int navigation) {
		navigationType = navigation;
		_simple = navigation == ApplicationConstants.LISTFIELD_NAVIGATION_TYPE_SIMPLE;
	}

	public void invokeDefaultFieldAction() {
		button_clicked();
	}
	
	public void setFilter(fw.action.filter.IListItemFilter filter) {
		listItemFilter = filter;
	}

	/**
	 * The per-item filter drops null items and any item whose check throws, logging the error;
	 * null or empty input is returned as it is. Without that filter, listItemFilter is used, cast
	 * to ListItemFilter_Common.
	 */
	protected Collection filterListItems(Collection items) {
		Collection filteredItems = items;

		if (filter != null) {
			if (items != null && !items.isEmpty()) {
				filteredItems = new ArrayList();
				for (Iterator itemsIterator = items.iterator(); itemsIterator.hasNext();) {
					ListItemSO listItem = (ListItemSO)itemsIterator.next();
					if (listItem != null) {
						try {
							if(filter.accept(ListItemWrapper.getItem(listItem))) {
								filteredItems.add(listItem);
							}
						} catch (Exception e) {
							Logger.error("Exception while filtering item: " + listItem, e);
						}
					}
				}
			}
		} else if(listItemFilter != null) {
			filteredItems = ((ListItemFilter_Common)listItemFilter).doFilter(items);
		}

		return filteredItems;
	}
	
	
	/**
	 * A dialog or a single selection replaces the earlier choice, while a multi-select menu adds
	 * to it and reopens. In nested navigation an item with children becomes the header instead of
	 * being selected.
	 */
	public void onItemSelected(IListFieldDisplay display, ListItemSO[] items) {
		boolean showMenu = _multipleSelection && display.getDisplayType() == IListFieldDisplay.DISPLAY_TYPE_MENU;

		if (items != null) {
			if(!_multipleSelection || display.getDisplayType() == IListFieldDisplay.DISPLAY_TYPE_DIALOG) {
				_selectedListItems.clear(); // With search, replace previous selection
			}
			
			for (int i = 0; i < items.length; i++) {
				ListItemSO listItem = items[i];
	
				if (_attribute.getNavigationType() == ApplicationConstants.LISTFIELD_NAVIGATION_TYPE_NESTED
						&& (listItem.hasChildren() || listItem.getChildrenState() == 1)) {
					header = listItem;
					showMenu = true;
				} else if (!_selectedListItems.contains(listItem)) {
					_selectedListItems.add(listItem);
				}
			}
			populateValueField();
			setDirty(true);
			updateFieldValue();
			setFocus();
			
			if (showMenu) {
				showMenu();
			} else if(display instanceof IListSearchDialog) {
				_previousSearchValues = ((IListSearchDialog)display).getSearchInputValues();
			}
		}
	}

	/**
	 * Removing the current header steps it up one level and reopens the menu. The field text and
	 * value are rebuilt even when no items are passed.
	 */
	public void onItemUnselected(IListFieldDisplay display, ListItemSO[] items) {
		boolean showMenu = _multipleSelection && display.getDisplayType() == IListFieldDisplay.DISPLAY_TYPE_MENU;
		
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				ListItemSO listItem = items[i];
				_selectedListItems.remove(listItem);
				
				if(listItem == header) {
					backUp();
					showMenu = true;
				}
			}
		}
		populateValueField();
		setDirty(true);
		updateFieldValue();
		setFocus();
		
		if (showMenu) {
			showMenu();
		}
	}
	
	/**
	 * Asks for the item count first; a null or zero count yields onResult(null), which showMenu's
	 * callback treats as no items. Otherwise the monitor spans 0 to count, and the first page
	 * holds at most getDisplayItemCount items.
	 */
	protected void loadListItems(final IProgressMonitor monitor, final AsyncCallback callback) {
		final ListQuery query = createQuery();
		
		AsyncCallback countCallback = new AsyncCallback() {
			public void onResult(Object result) {
				if(result != null) {
					int count = (Integer)result;
					int startCount = Math.min(getDisplayItemCount(), count); 
					if(count == 0) {
						callback.onResult(null);
					} else {
						monitor.setMinimumValue(0);
						monitor.setMaximumValue(count);
						monitor.setIntermediate(false);
						monitor.setValue(0);
						loadListItemsRecursive(query, 0, startCount, count, monitor, callback);
					}
				} else {
					callback.onResult(null);
				}
			}
			public void onError(Throwable throwable) {
				callback.onError(throwable);
			}
			public boolean isCanceled() {
				return callback.isCanceled();
			}
		};
		
		appController.getListItemsCount(query, countCallback);
	}
	
	/**
	 * Fetches one page, delivers it, then requests the next, so pages arrive in order and
	 * cancellation is checked between them.
	 */
	protected void loadListItemsRecursive(final ListQuery query, final int start, final int top, final int total, final IProgressMonitor monitor, final AsyncCallback callback) {
		AsyncCallback internalCallback = new AsyncCallback() {
			public void onResult(Object result) {
				int size = 0;
				if(result != null) {
					size = ((Collection)result).size();
				}
				if(size > 0 && navigationType == ApplicationConstants.LISTFIELD_NAVIGATION_TYPE_NESTED) {
					ListItemSO item = (ListItemSO)((Collection)result).iterator().next(); 
					// In hierarchical drilldown we need to determine if items have children to 
					// display the proper nav arrow
					appController.loadListItemsHasChildByLevel(listId, (List)result, item.getLevel()+1);
				}
				callback.onResult(result);
				
				// Example with total 25 and top 10: pages start at 0, 10 and 20, the last with top
				// 5, and then newStart 25 stops the loop. Using max(top, size) advances by top
				// even when a page comes back short or empty.
				int newStart = start + Math.max(top, size);
				int newTop =  Math.min(top,(total - newStart));
				if(!isCanceled() && newStart < total) {
					monitor.setValue(monitor.getValue() + size);
					loadListItemsRecursive(query, newStart, newTop, total, monitor, callback);
				}
			}
			public void onError(Throwable ex) {
				callback.onError(ex);
			}
			public boolean isCanceled() {
				return callback.isCanceled();
			}
		};

		if (!callback.isCanceled() && start < total) {
			appController.getListItems(query, start, top, internalCallback);
		}
	}
	/**
	 * With listId 0 no criteria are added. Otherwise a header limits the query to its children,
	 * and a parent field limits it to children of the parent's chosen ids. If the parent has no
	 * value, this field's level is used when allowed, else there is no criterion; with no parent
	 * the level is used, and a level of 0 or below becomes 0.
	 */
	protected ListQuery createQuery() {
		ListQuery query = new ListQuery(listId);
		if(listId != 0) {
			if(header != null) {
				query.addCriteria(ListQuery.IQueryCriteriaType.PARENT_ID, new Integer(header.getId()));
			} else if (parentID != -1) {
				List parentFieldValue = getParentFieldValue();
				if(parentFieldValue != null && !parentFieldValue.isEmpty()) {
					query.addCriteria(ListQuery.IQueryCriteriaType.PARENT_ID, new ArrayList(parentFieldValue));
				} else if (showAllLevelChildrenAllowed()) {
					query.addCriteria(ListQuery.IQueryCriteriaType.LEVEL, new Integer(fieldEffectiveLevel));
				}
			} else {
				if(fieldEffectiveLevel > 0) {
					query.addCriteria(ListQuery.IQueryCriteriaType.LEVEL, new Integer(fieldEffectiveLevel));
				} else {
					query.addCriteria(ListQuery.IQueryCriteriaType.LEVEL, new Integer(0));
				}
			}
		}
		return query;
	}
	
	/**
	 * Instance id 0 reads the current record's data object; any other id uses the data panel for
	 * the parent's screen and instance. If that finds nothing or throws, the record's stored
	 * string value is parsed with this field's ListFieldDO.
	 */
	public List getParentFieldValue() {
		RecordSO record = MainContainer.getInstance().getApplicationController().getCurrentRecord();
		List parentValue = null;
		long instanceId = getParentFieldInstanceId();
		boolean found = false;
		try {
			if (instanceId == 0) {
				IDataObject dataObject = ApplicationWrapper.getCurrentInstance().getCurrentRecord().getFieldDataObject(
						parentFieldSO.getId(), false);
				parentValue = (List) dataObject.getNativeValue();
				found = true;
			} else {
				DataPanelController_Common dpC = MainContainer.getInstance()
						.getWorkspaceController().findDataPanelController(parentFieldSO.getScreenId(),
								instanceId, true);
				if (dpC != null) {
					IDataPanel dataPanel = (IDataPanel) dpC.getDataPanel()
							.getWrapper();
					IDataObject dataObject = dataPanel.getCurrentInstance().getFieldDataObject(
							parentFieldSO.getId());
					parentValue = (List) dataObject.getNativeValue();
					found = true;
				}
			}
		} catch (Exception e) {
			/* Ignore */
		}
		if (!found) {
			String strValue = (String) record.getFieldValue(parentFieldSO.getId(), instanceId);
			parentValue = (List) ((ListFieldDO) getFieldDO())
					._buildNativeObject(strValue);
		}
		return parentValue;
	}
	
	/**
	 * Overload taking the visual filter, which filterListItems applies ahead of the filter set by
	 * the other overload.
	 */
	public void setFilter(IListItemFilter filter) {
		this.filter = filter;
	}
	
	protected abstract void setFieldText(String text);
	
}
