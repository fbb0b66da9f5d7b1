/*
 * Declares access to a data panel: its active screen, its fields and components, its instances,
 * selection and sorting, and the accepting or cancelling of instance editing. Fields are found by
 * numeric ID or backend ID. GridFieldWrapper keeps one of these panels and filters its fields to
 * find the children of a grid.
 */
package fw.action;

import java.util.Vector;

/**
 * Represents interface to access data panels of the application.
 */
public interface IDataPanel extends IPanel
{
	/**
	 * There are seven button IDs, 1000 through 1006, each used once. They are listed
	 * alphabetically, not in order of value.
	 */
	public static final int BUTTON_ACCEPT = 1002;
	public static final int BUTTON_CANCEL = 1003;
	public static final int BUTTON_CLOSE = 1006;
	public static final int BUTTON_DELETE = 1004;
	public static final int BUTTON_EDIT = 1001;
	public static final int BUTTON_NEW = 1000;
	public static final int BUTTON_NEXT = 1005;
	
	public boolean acceptInstanceEditing();
	public boolean acceptInstanceEditing(boolean direction);
	public boolean cancelInstanceEditing();
	public boolean collectFieldData(boolean showEvents);
	public IScreenDefinition getActiveScreen();
	/**
	 * Selection and sorting travel as raw Vectors, so callers must cast the elements.
	 */
	public Vector getAllSelectedInstances();
	public Object getComponent(int id);
	public IInstance getCurrentInstance();
	public IField getField(int id);
	public IField getField(String backendID);
	/**
	 * GridFieldWrapper.getFields scans this array for fields whose parent grid ID equals the
	 * grid's own ID. It accepts a null return as meaning no fields.
	 */
	public IField[] getFields();
	public long[] getInstanceIDs();
	public IInstance[] getInstances();
	public Object getPanelComponent();
	public IInstance getSelectedInstance();
	public Vector getSorting();
	public boolean isFormMode();
	public boolean isInstanceEditing();
	public boolean isMassUpdateMode();
	public boolean isPopup();
	public void scrollToField(int fieldID);
	public void scrollToField(String backendID);
	/**
	 * The active screen can be set by numeric ID, by backend ID, or by backend ID together with an
	 * instance. Each form reports its outcome as a boolean.
	 */
	public boolean setActiveScreen(int id);
	public boolean setActiveScreen(String backendID);
	public boolean setActiveScreen(String backendID, IInstance instance);
	public void setComponentEnabled(int id, boolean enable);
	public void setComponentVisible(int id, boolean visible);
	public boolean setCurrentInstance(IInstance instance);
	public void setSelectedInstance(IInstance instance);
	public void setSelectedInstances(Vector instances);
	public void setSorting(Vector sorting);
	public void updateFieldData();
}
