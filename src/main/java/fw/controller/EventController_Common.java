/*
 * Builds, for the current application, lookup tables that map a system event and an item ID to the
 * ordered list of action class names bound to it, and loads the application's toolbar macros as
 * parent entries with child entries. The execute methods look up such a list, skip it when its
 * category is switched off or the same operation is already running, and otherwise pass each class
 * name in turn to ActionManager, stopping at the first one that returns false. Running operations
 * are counted by name in the operations map, so every startOperation must be paired with
 * endOperation, which the finally blocks guarantee. setCurrentApplication must come before any
 * loading, because both loaders read the application ID from _currentApp.
 */
package fw.controller;

import fw.action.ActionManager;
import fw.action.Framework;
import fw.action.IApplication;
import fw.action.IDataObject;
import fw.action.IDataPanel;
import fw.action.IFieldDefinition;
import fw.action.IInstance;
import fw.action.IRecord;
import fw.action.IScreenDefinition;
import fw.action.msg.IMessage;
import fw.command.ActionRelationshipsCommand_Generic;
import fw.command.CommandManager;
import fw.command.helper.UtilCommandHelper;
import fw.data.vo.ActionRelationshipsVOEx;
import fw.data.vo.MacrosVO;
import fw.hotkey.HotKeyManager;
import fw.hotkey.IHotKeyActionRunner;
import fw.hotkey.handlers.EventHandler;
import fw.object.container.ExecutionResult;
import fw.object.container.ToolbarEventContainer;
import fw.object.structure.ApplicationSO;
import fw.object.structure.EventSO;
import fw.object.structure.ToolbarEventSO;
import fw.services.ItemType;
import fw.util.MainContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class EventController_Common extends Controller {

	public static final String ACTION_CLASS_PACKAGE = "fw.action";

	/**
	 * Source of the application ID for both loaders. It is dereferenced without a check, so it
	 * must be set before any event map or toolbar list is loaded.
	 */
	protected ApplicationSO _currentApp;

	/**
	 * Keys are built by eventKey(systemEvent, itemID) and values are lists of class names in
	 * execution order. All three maps stay null until loadActionEvents runs and are filled lazily
	 * by their getters.
	 */
	protected Map appEventsMap;

	protected Map fieldEventsMap;

	protected Map screenEventsMap;

	/**
	 * Holds one ToolbarEventContainer per parent macro. It stays null, or keeps its earlier
	 * contents, when the helper returns no parents.
	 */
	protected List toolbarEvents;

	/**
	 * When false, application, message and toolbar events are skipped. Screen, record and field
	 * events have their own flags below.
	 */
	protected boolean appEventsEnabled = true;

	protected boolean recordEventsEnabled = true;

	protected boolean screenEventsEnabled = true;

	protected boolean fieldEventsEnabled = true;

	// key - name of operation;
	// value - instance of Counter
	protected Map operations = new HashMap();

	/**
	 * May be null, in which case operations run without registering the hotkey handler.
	 */
	private HotKeyManager manager;

	/**
	 * The same handler instance is added at every operation start and removed at every operation
	 * end.
	 */
	private EventHandler handler;

	public EventController_Common(HotKeyManager hotKeyManager, IHotKeyActionRunner actionRunner) {
		this.manager = hotKeyManager;
		this.handler = new EventHandler(actionRunner);
		initializeCommands();
	}

	public void initializeCommands() {
	}

	/**
	 * Clearing the counters stops guards left over from the previous application from blocking
	 * events. Both loads then run at once instead of waiting for the lazy getters.
	 */
	public void setCurrentApplication(ApplicationSO appSO) {
		_currentApp = appSO;
		operations.clear();
		loadActionEvents();

		loadToolbarEvents();
	}

	public ApplicationSO getCurrentApplication() {
		return _currentApp;
	}

	public void setupMenuListeners() {

	}

	/**
	 * Rebuilds all three maps from a single query. Each row's class name is appended to the list
	 * under its key, and the last list is cached so that consecutive rows with the same type, item
	 * and event skip the map lookup.
	 */
	protected void loadActionEvents() {

		ActionRelationshipsCommand_Generic command = (ActionRelationshipsCommand_Generic) CommandManager.Instance().getCommand("ACTION_RELATIONSHIPS_COMMAND");

		List allEvents = command.getAllApplicationEvents(_currentApp.getApplicationID());

		appEventsMap = new HashMap();
		screenEventsMap = new HashMap();
		fieldEventsMap = new HashMap();

		Map currentMap = appEventsMap;
		int currentItemType = ItemType.TYPE_APPLICATION;
		int currentItemID = -1;
		String currentEvent = null;
		List currentList = null;

		for (int i = 0; i < allEvents.size(); i++) {

			ActionRelationshipsVOEx eventVO = (ActionRelationshipsVOEx) allEvents.get(i);
			// On a type change the cached item and event are reset, so that, for example, a field
			// with ID 5 that follows a screen with ID 5 still gets its own key in the field map.
			if (eventVO.getItemType() != currentItemType) {
				// item type 1 - screen, 2 - field, anything else - application
				switch (eventVO.getItemType()) {
					case ItemType.TYPE_SCREEN:
						currentMap = screenEventsMap;
						break;
					case ItemType.TYPE_FIELD:
						currentMap = fieldEventsMap;
						break;
					default:
						currentMap = appEventsMap;
						break;
				}

				currentItemID = -1;
				currentEvent = null;
				currentItemType = eventVO.getItemType();
			}

			// The event comparison ignores case, but the key uses the raw name. Consecutive rows
			// whose event names differ only in case therefore go into the first row's list. A null
			// currentList forces a lookup on the first row.
			if (currentItemID != eventVO.getItemID() || currentEvent == null || !currentEvent.equalsIgnoreCase(eventVO.getSystemEvent()) || currentList == null) {
				String currentKey;
				currentItemID = eventVO.getItemID();
				currentEvent = eventVO.getSystemEvent();

				// item id -1 means the event belongs to the application itself
				if (currentItemID == -1) {
					// Application-level rows are keyed by the application ID, so event "ON_OPEN"
					// in application 7 becomes "ON_OPEN_7", which is the key
					// executeApplicationEvent builds from appID.
					currentKey = eventKey(eventVO.getSystemEvent(), _currentApp.getApplicationID());
				} else {
					currentKey = eventKey(eventVO.getSystemEvent(), eventVO.getItemID());
				}

				// Rows for a key that were not contiguous are still merged into the existing list
				// instead of replacing it.
				currentList = (List) currentMap.get(currentKey);
				if (currentList == null) {
					currentList = new ArrayList();
					currentMap.put(currentKey, currentList);
				}
			}

			// Rows are appended in the order the query returns them, and that order is the order
			// in which the execute methods run the classes.
			currentList.add(eventVO.getClassName());
		}
	}

	/**
	 * Fetches the parent macros first, then each parent's children with a separate query. A null
	 * child list gives that parent an empty children list.
	 */
	public void loadToolbarEvents() {
		Vector parents = UtilCommandHelper.getInstance().getAllToolbarEventParents(MainContainer.getInstance().getComponentController().getFWConnection(), _currentApp.getApplicationID());
		if (parents != null) {
			toolbarEvents = new Vector();
			for (int i = 0; i < parents.size(); i++) {
				MacrosVO parent = (MacrosVO) parents.elementAt(i);
				List childrenVOs = UtilCommandHelper.getInstance().getToolbarEventChildren(MainContainer.getInstance().getComponentController().getFWConnection(), _currentApp.getApplicationID(), parent.getId());
				List children = new ArrayList();
				if (childrenVOs != null) {
					for (int j = 0; j < childrenVOs.size(); j++) {
						children.add(buildSO((MacrosVO) childrenVOs.get(j)));
					}
				}
				toolbarEvents.add(new ToolbarEventContainer(buildSO(parent), children));
			}
		}
	}

	/**
	 * Copies the macro's fields into a structure object, passing null for the seventh constructor
	 * argument. getParams must return a Properties instance, or the cast throws
	 * ClassCastException.
	 */
	public static ToolbarEventSO buildSO(MacrosVO vo) {
		ToolbarEventSO so = new ToolbarEventSO(vo.getId(), vo.getApplicationId(),
				vo.getMacroName(), vo.getEventClassHeaderID(),
				vo.getClassName(), vo.isEnabled(), null, vo.getSortOrder(), vo.getParent(), vo.getImageFileName());
		so.setProperties((Properties) vo.getParams());
		so.setImageFile(vo.getImageFile());
		return so;
	}

	/**
	 * A single load fills all three maps, so calling any one of these getters also fills the other
	 * two.
	 */
	protected Map getAppEvents() {
		if (appEventsMap == null) {
			loadActionEvents();
		}
		return appEventsMap;
	}

	protected Map getFieldEvents() {
		if (fieldEventsMap == null) {
			loadActionEvents();
		}
		return fieldEventsMap;
	}

	protected Map getScreenEvents() {
		if (screenEventsMap == null) {
			loadActionEvents();
		}
		return screenEventsMap;
	}

	/**
	 * If the load leaves the list null because no parents came back, each later call queries
	 * again.
	 */
	public List getToolbarEvents() {
		if (toolbarEvents == null) {
			loadToolbarEvents();
		}
		return toolbarEvents;
	}

	/**
	 * Joins the event name and the ID with an underscore, so ("ON_SAVE", 12) gives "ON_SAVE_12".
	 */
	public String eventKey(String eventType, int objectID) {
		return new StringBuffer().append(eventType).append("_").append(objectID).toString();
	}

	/**
	 * Returns ExecutionResult(false, true) when nothing ran, which happens when no classes are
	 * bound, the category is off, or the operation is already running. It returns (true, false)
	 * when a class returns false, and the classes after it are skipped. It returns (true, true)
	 * when every class succeeds.
	 */
	public ExecutionResult executeApplicationEvent(int appID, String eventType, IRecord record) {
		String eventKey = eventKey(eventType, appID);
		IApplication application = Framework.getInstance().getApplication(appID);
		ExecutionResult result;
		List appEvents = (List) getAppEvents().get(eventKey);
		if (appEvents == null || appEvents.size() == 0) {
			result = new ExecutionResult(false, true);
		} else {
			// The operation name drops the last underscore segment of the event type and appends
			// the record ID, so "RECORD_SAVE_BEFORE" for record 42 gives "RECORD_SAVE_42". An
			// event type without an underscore makes substring throw. Variants that differ only in
			// that last segment share one guard.
			String operation = eventType.substring(0, eventType.lastIndexOf("_"));
			operation = new StringBuffer().append(operation).append("_").append(record == null ? "" : String.valueOf(record.getID())).toString();

			if (!appEventsEnabled || operationInProgress(operation)) {
				result = new ExecutionResult(false, true);
			} else {
				try {
					// startOperation sits inside the try, so the finally still decrements the
					// counter and removes the handler on the early return below or on an
					// exception.
					startOperation(operation);
					// execute the events
					for (int i = 0; i < appEvents.size(); i++) {
						String eventClassName = (String) appEvents.get(i);
						if (!ActionManager.instance().execute(eventType, eventClassName, application, record)) {
							result = new ExecutionResult(true, false);
							return result;
						}
					}
				} finally {
					endOperation(operation);
				}
				result = new ExecutionResult(true, true);
			}
		}
		return result;
	}

	/**
	 * Looks in the application map, as executeApplicationEvent does, and builds the same operation
	 * name. An application event in progress for the same base name and record therefore blocks
	 * this one, and the reverse is also true. Only the enabling flag differs.
	 */
	public ExecutionResult executeRecordEvent(int appID, String eventType, IRecord record) {
		String eventKey = eventKey(eventType, appID);
		ExecutionResult result;
		List appEvents = (List) getAppEvents().get(eventKey);
		if (appEvents == null || appEvents.size() == 0) {
			result = new ExecutionResult(false, true);
		} else {
			IApplication application = Framework.getInstance().getApplication(appID);
			String operation = eventType.substring(0, eventType.lastIndexOf("_"));
			operation = new StringBuffer().append(operation).append("_").append(record == null ? "" : String.valueOf(record.getID())).toString();

			if (!recordEventsEnabled || operationInProgress(operation)) {
				result = new ExecutionResult(false, true);
			} else {
				try {
					startOperation(operation);
					// execute the events
					for (int i = 0; i < appEvents.size(); i++) {
						String eventClassName = (String) appEvents.get(i);
						if (!ActionManager.instance().execute(eventType, eventClassName, application, record)) {
							result = new ExecutionResult(true, false);
							return result;
						}
					}
				} finally {
					endOperation(operation);
				}
				result = new ExecutionResult(true, true);
			}
		}
		return result;
	}

	public ExecutionResult executeScreenViewEvent(String eventType, IApplication application, IRecord record, IScreenDefinition screenDef, IDataPanel dataPanel) {
		String eventKey = eventKey(eventType, screenDef.getID());
		ExecutionResult result;
		List screenEvents = (List) getScreenEvents().get(eventKey);
		if (screenEvents == null || screenEvents.size() == 0) {
			result = new ExecutionResult(false, true);
		} else {
			// The screen ID is added to the name, so "SCREEN_LOAD_BEFORE" on screen 3 with no
			// record gives "SCREEN_LOAD_3_".
			String operation = eventType.substring(0, eventType.lastIndexOf("_"));
			operation = new StringBuffer().append(operation).append("_").append(screenDef.getID()).append("_").append(record == null ? "" : String.valueOf(record.getID())).toString();

			if (!screenEventsEnabled || operationInProgress(operation)) {
				result = new ExecutionResult(false, true);
			} else {
				// In form mode the panel's current instance is passed, otherwise its selected
				// instance. A null panel passes a null instance.
				IInstance currInstance = null;
				if (dataPanel != null) {
					if (dataPanel.isFormMode())
						currInstance = dataPanel.getCurrentInstance();
					else
						currInstance = dataPanel.getSelectedInstance();
				}
				try {
					startOperation(operation);
					// execute the events
					if (screenEvents != null) {
						for (int i = 0; i < screenEvents.size(); i++) {
							String eventClassName = (String) screenEvents.get(i);
							if (!ActionManager.instance().execute(eventType, eventClassName, application, record, screenDef, dataPanel, currInstance)) {
								result = new ExecutionResult(true, false);
								return result;
							}
						}
					}
				} finally {
					endOperation(operation);
				}
				result = new ExecutionResult(true, true);
			}
		}
		return result;
	}

	/**
	 * Uses the screen map and the same operation name as executeScreenViewEvent, so a screen-view
	 * event running for the same screen and record blocks instance events. The caller supplies the
	 * instance.
	 */
	public ExecutionResult executeInstanceEvent(String eventType, IApplication application, IRecord record, IScreenDefinition screenDef, IDataPanel dataPanel, IInstance instance) {
		String eventKey = eventKey(eventType, screenDef.getID());
		ExecutionResult result;
		List screenEvents = (List) getScreenEvents().get(eventKey);
		if (screenEvents == null || screenEvents.size() == 0) {
			result = new ExecutionResult(false, true);
		} else {
			String operation = eventType.substring(0, eventType.lastIndexOf("_"));
			operation = new StringBuffer().append(operation).append("_").append(screenDef.getID()).append("_").append(record == null ? "" : String.valueOf(record.getID())).toString();

			if (!screenEventsEnabled || operationInProgress(operation)) {
				result = new ExecutionResult(false, true);
			} else {
				try {
					startOperation(operation);
					// execute the events
					if (screenEvents != null) {
						for (int i = 0; i < screenEvents.size(); i++) {
							String eventClassName = (String) screenEvents.get(i);

							if (!ActionManager.instance().execute(eventType, eventClassName, application, record, screenDef, dataPanel, instance)) {
								result = new ExecutionResult(true, false);
								return result;
							}
						}
					}

				} finally {
					endOperation(operation);
				}
				result = new ExecutionResult(true, true);
			}
		}
		return result;
	}

	/**
	 * fieldDataObject and its field definition must be non-null, since the key and the operation
	 * name use the field ID.
	 */
	public ExecutionResult executeFieldEvent(String eventType, IApplication application, IRecord record, IDataObject fieldDataObject, IInstance instance) {
		IFieldDefinition fieldDef = fieldDataObject.getFieldDefinition();
		String eventKey = eventKey(eventType, fieldDef.getID());
		ExecutionResult result;
		List fieldsEvents = (List) getFieldEvents().get(eventKey);
		if (fieldsEvents == null || fieldsEvents.size() == 0) {
			result = new ExecutionResult(false, true);
		} else {
			String operation = eventType.substring(0, eventType.lastIndexOf("_"));
			operation = new StringBuffer().append(operation).append("_").append(fieldDef.getID()).append("_").append(record == null ? "" : String.valueOf(record.getID())).toString();

			if (!fieldEventsEnabled || operationInProgress(operation)) {
				result = new ExecutionResult(false, true);
			} else {
				try {
					startOperation(operation);
					// execute the events
					if (fieldsEvents != null) {
						for (int i = 0; i < fieldsEvents.size(); i++) {

							String eventClassName = (String) fieldsEvents.get(i);

							if (!ActionManager.instance().execute(eventType, eventClassName, application, record, fieldDataObject, instance)) {
								result = new ExecutionResult(true, false);
								return result;
							}
						}
					}
				} finally {
					endOperation(operation);
				}
				result = new ExecutionResult(true, true);
			}
		}
		return result;
	}

	public ExecutionResult executeMessageEvent(int appID, String eventType, IRecord record, IMessage message) {
		String eventKey = eventKey(eventType, appID);
		IApplication application = Framework.getInstance().getApplication(appID);

		ExecutionResult result;
		List appEvents = (List) getAppEvents().get(eventKey);
		if (appEvents == null || appEvents.size() == 0) {
			result = new ExecutionResult(false, true);
		} else {
			// With record 9 and message header 4, "MSG_RECEIVE_AFTER" gives "MSG_RECEIVE_9_4". If
			// both are null the name ends in two underscores. A non-null message must have a
			// header.
			String operation = eventType.substring(0, eventType.lastIndexOf("_"));
			operation = new StringBuffer().append(operation).append("_")

					.append(record == null ? "" : String.valueOf(record.getID())).append("_")

					.append(message == null ? "" : message.getMessageHeader().getHeaderID()).toString();

			if (!appEventsEnabled || operationInProgress(operation)) {
				result = new ExecutionResult(false, true);
			} else {
				try {
					startOperation(operation);
					// execute the events
					for (int i = 0; i < appEvents.size(); i++) {
						String eventClassName = (String) appEvents.get(i);
						if (!ActionManager.instance().execute(eventType, eventClassName, application, record, message)) {
							result = new ExecutionResult(true, false);
							return result;
						}
					}
				} finally {
					endOperation(operation);
				}
				result = new ExecutionResult(true, true);
			}
		}
		return result;
	}

	/**
	 * Returns the appEventsEnabled.
	 * 
	 * @return boolean
	 */
	public boolean isAppEventsEnabled() {
		return appEventsEnabled;
	}

	/**
	 * Sets the appEventsEnabled.
	 * 
	 * @param appEventsEnabled
	 *            The appEventsEnabled to set
	 */
	public boolean setAppEventsEnabled(boolean appEventsEnabled) {
		// Returning the previous value lets a caller switch a category off for a while and then
		// restore exactly what was set before. The other three setters work the same way.
		boolean old = this.appEventsEnabled;
		this.appEventsEnabled = appEventsEnabled;
		return old;
	}

	/**
	 * Returns the recordEventsEnabled.
	 * 
	 * @return boolean
	 */
	public boolean isRecordEventsEnabled() {
		return recordEventsEnabled;
	}

	/**
	 * Sets the recordEventsEnabled.
	 * 
	 * @param recordEventsEnabled
	 *            The recordEventsEnabled to set
	 */
	public boolean setRecordEventsEnabled(boolean recordEventsEnabled) {
		boolean old = this.recordEventsEnabled;
		this.recordEventsEnabled = recordEventsEnabled;
		return old;
	}

	/**
	 * Returns the screenEventsEnabled.
	 * 
	 * @return boolean
	 */
	public boolean isScreenEventsEnabled() {
		return screenEventsEnabled;
	}

	/**
	 * Sets the screenEventsEnabled.
	 * 
	 * @param screenEventsEnabled
	 *            The screenEventsEnabled to set
	 */
	public boolean setScreenEventsEnabled(boolean screenEventsEnabled) {
		boolean old = this.screenEventsEnabled;
		this.screenEventsEnabled = screenEventsEnabled;
		return old;
	}

	/**
	 * Returns the fieldEventsEnabled.
	 * 
	 * @return boolean
	 */
	public boolean isFieldEventsEnabled() {
		return fieldEventsEnabled;
	}

	/**
	 * Sets the fieldEventsEnabled.
	 * 
	 * @param fieldEventsEnabled
	 *            The fieldEventsEnabled to set
	 */
	public boolean setFieldEventsEnabled(boolean fieldEventsEnabled) {
		boolean old = this.fieldEventsEnabled;
		this.fieldEventsEnabled = fieldEventsEnabled;
		return old;
	}

	/**
	 * Counts nested runs of one operation name. munis stops at zero, so extra ends cannot make the
	 * count negative.
	 */
	private class Counter {

		int count = 0;

		Counter() {
		}

		Counter(int inilial) {
			this.count = inilial;
		}

		void plus() {
			count++;
		}

		void munis() {
			if (count > 0)
				count--;
		}

		int count() {
			return count;
		}

		boolean inProgress() {
			return count > 0;
		}
	}

	/**
	 * The first start creates a counter at 1, and nested starts increment it. The handler is added
	 * on every start, nested ones included, and removed on every matching end.
	 */
	protected void startOperation(String operationName) {
		Counter opCount = (Counter) operations.get(operationName);
		if (opCount == null) {
			opCount = new Counter(1);
			operations.put(operationName, opCount);
		} else {
			opCount.plus();
		}
		// register the hotkey handler while the operation runs
		if (manager != null) {
			manager.addHandler(handler);
		}
	}

	/**
	 * The entry is removed at zero, so the map does not keep one counter for every record ID it
	 * has seen. An unknown name leaves the counts unchanged but still removes the handler.
	 */
	protected void endOperation(String operationName) {
		Counter opCount = (Counter) operations.get(operationName);
		if (opCount != null) {
			opCount.munis();
			if (!opCount.inProgress()) {
				operations.remove(operationName);
			}
		}
		// unregister the hotkey handler once the operation is over
		if (manager != null) {
			manager.removeHandler(handler);
		}
	}

	protected boolean operationInProgress(String operationName) {
		Counter opCount = (Counter) operations.get(operationName);
		return (opCount != null && opCount.inProgress());
	}

	/**
	 * Unlike the other execute methods, this one never checks operationInProgress, so the same
	 * toolbar event can run inside itself. When application events are off it reports true without
	 * running anything.
	 */
	public boolean executeToolbarEvent(String eventName, String className) {
		String operation = eventName;
		boolean executed;
		if (!appEventsEnabled) {
			executed = true;
		} else {
			try {
				startOperation(operation);
				executed = ActionManager.instance().execute(eventName, className);
			} finally {
				endOperation(operation);
			}
		}
		return executed;
	}

	/**
	 * Only child entries are searched, and the first name match wins. It does not load the list
	 * itself, so it returns null until the toolbar events have been loaded.
	 */
	public EventSO getToolbarEventByName(String eventName) {
		if (eventName != null && toolbarEvents != null) {
			for (int i = 0; i < toolbarEvents.size(); i++) {
				ToolbarEventContainer next = (ToolbarEventContainer) toolbarEvents.get(i);
				List children = next.getChildrenEvents();
				if (children != null) {
					for (int j = 0; j < children.size(); j++) {
						EventSO so = (EventSO) children.get(j);
						if (eventName.equals(so.getName()))
							return so;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Searches child entries by ID, with the same limits as the lookup by name.
	 */
	public EventSO getToolbarEventById(int id) {
		if (toolbarEvents != null) {
			for (int i = 0; i < toolbarEvents.size(); i++) {
				ToolbarEventContainer next = (ToolbarEventContainer) toolbarEvents.get(i);
				List children = next.getChildrenEvents();
				if (children != null) {
					for (int j = 0; j < children.size(); j++) {
						EventSO so = (EventSO) children.get(j);
						if (so.getId() == id)
							return so;
					}
				}
			}
		}
		return null;
	}
}
