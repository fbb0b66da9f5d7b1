package fw.visual.fields;

import fw.action.IFieldLabel;
import fw.action.IList;
import fw.action.visual.IListDataModel;
import fw.controller.IFieldListener;
import fw.object.attribute.ListAttribute;
import fw.object.fielddata.CustomListFieldDO;
import fw.object.structure.FieldSO;
import fw.object.structure.ListItemLanguage;
import fw.object.structure.ListItemSO;
import fw.util.ApplicationConstants;
import fw.util.MainContainer;
import fw.visual.Field_Logic;
import fw.visual.dialog.IListSearchDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <h2>Proper Use</h2>
 * Must override abstract methods and search dialog (buildListSearchDialog.)
 * <h2>Useful Methods</h2>
 * setDataModel - changes model to be used by field<br/>
 * getDataModel - returns current used model<br/>
 * setMultiSelection - allows multi selection of items<br/>
 * getNavigationType - return navigation style.<br/>
 * setNavigationType - change navigation mode of field (from simple dropdown to search dialog and vice versa)<br/>
 * setHeader - sets parent item for list<br/>
 * getHeader - returns parent item that was set for list<br/>
 * clearItems - will allow field to pick up an update keylist.<br/>
 * setShowAllLevelChildrenAllowed - allows use of showallchildren option of dropdown field<br/>
 * setLevel - will set a specific level for keylist.<br/>
 * getLevel - returns keylist level.<br/>
 * setSeparator - sets value separator for field.<br/>
 * getSeparator - returns value separator of field.<br/>
 *
 */
public abstract class CustomListField_Generic extends Field_Logic implements IListFieldDisplay.IListFieldDisplaySelectionListener {

	protected String DELIMITER;
	protected boolean _simple;
	protected boolean _multipleSelection;
	protected String _valueSeparator;

	protected ListAttribute _attribute;
	protected List _listItems;
	protected List _selectedListItems;
	protected List _currentListItems;
	protected List _previousSearchValues;
	protected Object currentHeader;
	protected Object initialHeader;
	protected int navigationType;
	private final int DEFAULT_CHAR_LENGTH = 15;
	protected boolean showAllLevelChildrenAllowed = true;
	protected int parentID = -1;
	protected int fieldEffectiveLevel = 0;
	private int maxCharLength = DEFAULT_CHAR_LENGTH;
	
	protected IListDataModel dataModel;

	/**
	 * <h2>Purpose</h2>
	 * instatiates a custom list field
	 * 
	 * @param field Field Structure Object.
	 * @param fieldListener Field Listener
	 * @param fieldLabel Field Label
	 */
	public CustomListField_Generic(FieldSO field, IFieldListener fieldListener, fw.action.IFieldLabel fieldLabel) {
		this(field, fieldListener, null, fieldLabel);
	}
	
	/**
	 * <h2>Purpose</h2>
	 * instantiates a custom list field with a provided data model.
	 * 
	 * @param field Field Structure Object.
	 * @param fieldListener Field Listener
	 * @param dataModel Data Model for field.
	 * @param fieldLabel Field Label
	 */
	public CustomListField_Generic(FieldSO field, IFieldListener fieldListener, IListDataModel dataModel, fw.action.IFieldLabel fieldLabel) {
		super(field, fieldListener, fieldLabel);
		this.dataModel = dataModel;
		fieldDO = new CustomListFieldDO(field.getBuildProperties(), new Vector());
		init();
	}	

	private void init() {
		_attribute = (ListAttribute) fieldSO.getBuildProperties();
		DELIMITER = _attribute.getSeparator();
		_multipleSelection = _attribute.getSelectionType() == ApplicationConstants.LISTFIELD_SELECTION_TYPE_MULTI;
		_selectedListItems = new Vector();
		_valueSeparator = _attribute.getSeparator();
		_simple = _attribute.getNavigationType() == ApplicationConstants.LISTFIELD_NAVIGATION_TYPE_SIMPLE;
		_previousSearchValues = new Vector();
		_listItems = new Vector();
		fieldEffectiveLevel = _attribute.getLevel();
		navigationType = _attribute.getNavigationType();
		build();
	}

	abstract protected IListSearchDialog buildListSearchDialog(ListAttribute attribute);

	/**
	 * button clicked to reveal items
	 */
	protected void button_clicked() {
		// Every opening starts at the top level rather than where the last browse stopped.
		currentHeader = null;
		if (dataModel != null) {
			// The top-level list is loaded only while it is empty. A level above 0 takes every
			// item at that level; otherwise it takes the children of the header given to
			// setHeader, which is null if none was set.
			if (_listItems.size() == 0) {
				if (fieldEffectiveLevel > 0) {
					_listItems = toList(dataModel.getChildrenByLevel(fieldEffectiveLevel));
				} else {
					_listItems = toList(dataModel.getChildren(initialHeader));
				}
			}
			
			// Navigation type 1 opens the search dialog, and any other value browses with the
			// menu. Nothing is shown when there are no items.
			if (navigationType != ApplicationConstants.LISTFIELD_NAVIGATION_TYPE_SEARCHABLE) {
				if (_listItems.size() > 0) {
					if (currentHeader == null) {
						_currentListItems = _listItems;
						showMenu();
					} else {
						itemSelected(currentHeader);
					}
				}
			} else {
				if (_listItems.size() > 0) {
					IListSearchDialog dialog = buildListSearchDialog(_attribute);
					// Index 0 holds the last search value and index 1 its description, so both
					// must be present before restoring either.
					if (_previousSearchValues != null && _previousSearchValues.size() > 1) {
						dialog.setPreviousSearchValue((String) _previousSearchValues.get(0));
						dialog.setPreviousSearchDescription((String) _previousSearchValues.get(1));
					}
					dialog.setSelectedItems(toListItemSOCollection(_selectedListItems));
					dialog.addListItems(toListItemSOCollection(_listItems));
					dialog.setSelectionListener(this);
					dialog.show();
				}
			}
		}
	}

	/**
	 * Null stays null, so callers must check. Otherwise the list is a fixed-size view backed by
	 * the array.
	 */
	public static List toList(Object[] items) {
		return items != null ? Arrays.asList(items) : null;
	};

	/**
	 * get parent field instance id
	 * 
	 * @return fieldInstanceId
	 */
	protected long getParentFieldInstanceId() {
		return MainContainer.getInstance().getWorkspaceController().getVisibleInstanceId(parentID);
	}

	public boolean showAllLevelChildrenAllowed() {
		return showAllLevelChildrenAllowed;
	}

	public void setShowAllLevelChildrenAllowed(boolean value) {
		showAllLevelChildrenAllowed = value;
	}

	/**
	 * populates value field with selected items
	 */
	protected void populateValueField() {
		// Labels are joined with the separator. For example, A, B and C with ", " give "A, B, C",
		// and an empty selection gives "".
		int size = _selectedListItems.size();
		StringBuffer selectionText = new StringBuffer();
		for (int x = 0; x < size; x++) {
			Object nextItem = _selectedListItems.get(x);
			selectionText.append(getItemLabel(nextItem));
			if (x < size - 1) {
				selectionText.append(_valueSeparator);
			}
		}
		setFieldText(selectionText.toString());
	}

	/**
	 * item selected.
	 * 
	 * @param listItem
	 *            selected list item
	 */
	protected void itemSelected(Object listItem) {
		// Outside simple navigation, an item with children drills down and becomes the header. A
		// leaf, or any item in simple mode, is selected instead.
		boolean showMenu = false;
		if (!_simple) {
			List children = toList(dataModel.getChildren(listItem));
			if (children != null && !children.isEmpty()) {
				_currentListItems = children;
				currentHeader = listItem;
				showMenu = true;
			}
		}
		if (showMenu) {
			showMenu();
		} else {
			selectItem(listItem);
		}
	}

	protected void backUp() {
		// A null parent, or one that is the list itself, means the top level, so the cached
		// top-level items are shown again.
		Object parent = dataModel.getParent(currentHeader);
		if (parent != null && !(parent instanceof IList)) {
			_currentListItems = toList(dataModel.getChildren(parent));
			currentHeader = parent;
		} else {
			_currentListItems = _listItems;
			currentHeader = null;
		}
		showMenu();
	}

	/**
	 * removes an item from the selected items
	 * 
	 * @param item list item 
	 */
	protected void removeItem(Object item) {
		_selectedListItems.remove(item);
		populateValueField();
		setDirty(true);
		updateFieldValue();
		showMenu();
	}

	/**
	 * select item (if multiple mode is true, more than one can be selected, else only one will be selected.
	 * 
	 * @param item list item
	 */
	protected void selectItem(Object item) {
		// Single selection replaces the current item, and re-picking the same item changes nothing
		// and sets no dirty flag. Multiple selection appends without duplicates and reopens the
		// menu so more items can be picked.
		if (!_multipleSelection) {
			if (!_selectedListItems.contains(item)) {
				_selectedListItems.clear();
				_selectedListItems.add(item);
				populateValueField();
				setDirty(true);
				updateFieldValue();
			}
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

	/**
	 * shows menu.
	 */
	public void showMenu() {
		// Selected items are listed first as checkboxes, then a separator only when any are
		// selected, then the items of the current level. Requires _currentListItems, which stays
		// null until an opening or a drill-down sets it.
		int size = _selectedListItems.size();

		menu_clearAll();
		menu_setHeader(currentHeader);

		for (int i = 0; i < size; i++) {
			Object listItem = _selectedListItems.get(i);
			menu_addCheckboxItem(listItem);
		}

		if (_selectedListItems.size() > 0) {
			menu_addSeparator();
		}

		size = _currentListItems.size();

		for (int i = 0; i < size; i++) {
			Object listItem = _currentListItems.get(i);
			menu_addMenuItem(listItem);
		}

		menu_show();
	}

	/**
	 * Sets the value with data from the field DO
	 */
	protected void fieldValueChanged() {
		_selectedListItems.clear();

		if (fieldDO.getNativeValue() != null) {
			// The stored value must be a Vector. It is cloned so that later selection edits do not
			// change the value held by the field data object.
			_selectedListItems = (Vector) ((Vector) fieldDO.getNativeValue()).clone();
		}

		populateValueField();
	}

	/**
	 * collect field data.
	 */
	protected void collectFieldData() {
		// An empty selection is stored as null rather than as an empty Vector.
		Vector v = null;
		int size = _selectedListItems.size();

		if (size > 0) {
			v = new Vector();
			for (int x = 0; x < size; x++) {
				Object nextSO = _selectedListItems.get(x);
				v.addElement(nextSO);
			}
		}
		fieldDO.setNativeValue(v);
	}

	abstract protected String getFieldText();
	abstract protected void setFieldText(String text);

	public String getItemLabel(Object item) {
		return dataModel.getName(item);
	}

	abstract protected void errorSelectParent(String parentName);

	abstract protected void errorNoItems();

	abstract protected void menu_addSeparator();

	abstract protected void menu_addMenuItem(Object listItem);

	abstract protected void menu_addCheckboxItem(Object listItem);

	abstract protected void menu_clearAll();

	abstract protected void menu_setHeader(Object listItem);

	abstract protected void menu_show();
	
	public int getLevel() {
		return fieldEffectiveLevel;
	}

	public void setLevel(int newLevel) {
		if (newLevel != fieldEffectiveLevel) {
			fieldEffectiveLevel = newLevel;
			_listItems.clear();
		}
	}

	public void setHeader(Object item) {
		initialHeader = item;
		clearItems();
	}
	
	/**
	 * Clears item list.
	 */
	public void clearItems() {
		if (_listItems != null) {
			_listItems.clear();
		}
	}

	public Object getHeader() {
		return initialHeader;
	}

	public int getNavigationType() {
		return navigationType;
	}

	public void setNavigationType(int navigation) {
		navigationType = navigation;
		_simple = navigation == ApplicationConstants.LISTFIELD_NAVIGATION_TYPE_SIMPLE;
	}
	
	public IListDataModel getDataModel() {
		return dataModel;
	} 
	
	public void setDataModel(IListDataModel dataModel) {
		this.dataModel = dataModel;
		clearItems();
	}

	public void setMultiSelection(boolean value) {
		_multipleSelection = value;
	}
	
	public String getSeparator() {
		return _valueSeparator;
	}
	
	public void setSeparator(String separator) {
		this._valueSeparator = separator;
		populateValueField();
	}

	/**
	 * Invokes the default action.
	 */
	public void invokeDefaultFieldAction() {
		button_clicked();
	}

	public int getMaxItemCharLength() {
		return maxCharLength;
	}
	
	public void setMaxItemCharLength(int chars) {
		// Zero or a negative count falls back to the default of 15.
		if (chars <= 0) {
			maxCharLength = DEFAULT_CHAR_LENGTH;
		} else {
			maxCharLength = chars;
		}
	}
	
	/**
	 * Dialog item selection event.
	 * 
	 * @param display display that raised the selection
	 * @param items selected list items
	 */
	public void onItemSelected(IListFieldDisplay display, ListItemSO[] items) {
		// Dialog items are mapped back to model objects through find(), and items with no match
		// are dropped. A null array leaves the selection and dirty flag untouched, but the search
		// inputs are still remembered and the text is still refreshed.
		if (items != null) {
			List dataModelItems = new ArrayList();
			for (int i = 0; i < items.length; i++) {
				ListItemSO item = items[i];
				Object modelItem = find(dataModel, item.getId(), item.getName());
				if (modelItem != null) {
					dataModelItems.add(modelItem);
				}								
			}
			
			_selectedListItems = dataModelItems;
		} 
		
		if (display instanceof IListSearchDialog) {
			_previousSearchValues = ((IListSearchDialog) display).getSearchInputValues();
		}
		populateValueField();
		if (items != null) {
			setDirty(true);
			updateFieldValue();
		}
	}
	
	public void onItemUnselected(IListFieldDisplay display, ListItemSO[] items) {
		// Ignored when nothing is currently selected.
		if ((items != null) && (_selectedListItems != null && !_selectedListItems.isEmpty())) {
			List dataModelItems = new ArrayList();
			for (int i = 0; i < items.length; i++) {
				ListItemSO item = items[i];
				Object modelItem = find(dataModel, item.getId(), item.getName());
				if (modelItem != null) {
					dataModelItems.add(modelItem);
				}								
			}
			_selectedListItems.removeAll(dataModelItems);
			populateValueField();
			setDirty(true);
			updateFieldValue();
		}
	}
	
	protected List toListItemSOCollection(Collection dataModelValues) {
		List items = new ArrayList();
		if (dataModelValues != null) {
			Iterator values = dataModelValues.iterator();
			while (values.hasNext()) {
				Object value = values.next();
				items.add(dataModelObjectToListItemSO(value));
			}
		}		
		
		return items;
	}
	
	protected ListItemSO dataModelObjectToListItemSO(Object value) {
		ListItemSO item = null;
		if (value != null) {
			// The item id is the model object's hash code, which is what find() later matches on
			// together with the name. Children state is 1 when the object has children and 2 when
			// it has none.
			item = new ListItemSO(value.hashCode());
			item.addListItemLanguage(new ListItemLanguage(0, item.getCurrentLanguageID(), dataModel != null ? dataModel.getName(value) : value.toString(), null));
			item.setChildrenState(dataModel.hasChildren(value) ? 1 : 2);
		}
		return item;
	}
	
	/**
	 * Breadth-first search of the whole tree from the root (getChildren(null)) for the object a
	 * dialog item came from. A match needs both the hash code and the name, because hash codes
	 * alone can collide. Returns null when nothing matches, and every miss costs a walk of the
	 * full tree.
	 */
	protected Object find(IListDataModel model, int hashcode, String value) {
		Object modelObject = null;
		List queue = new ArrayList();
		Object[] children = model.getChildren(null);
		if (children != null && children.length > 0) {
			queue.addAll(Arrays.asList(children));
		}
		
		while (modelObject == null && !queue.isEmpty()) {
			Object object = queue.remove(0);
			if ((object.hashCode() == hashcode) && model.getName(object).equals(value)) {
				modelObject = object;
			} else {
				children = model.getChildren(object);
				if (children != null && children.length > 0) {
					queue.addAll(Arrays.asList(children));
				}
			}
		}
		
		return modelObject;
	}
	
	protected boolean hasChildren(Object item) {
		return dataModel.hasChildren(item);
	}
}
