/*
 * Declares the contract for one form field: a value held both natively and as a string, a label
 * and an optional note, dirty, locked, mandatory and read-only state, sizing, focus, and links to
 * neighbouring fields. Movement between fields goes through the left, right, next and previous
 * links. Inside grids or lists, canNavNext and canNavPrev mark where keyboard navigation ends,
 * while navNextComponent and navPrevComponent move within the component. The string constants name
 * field kinds and controls, and most come in pairs: a base name and the same name with '_dis'
 * appended.
 */
package fw.visual;

import fw.action.IFieldLabel;
import fw.object.structure.FieldSO;

/**
 * Extends ILockable, so every implementer also provides the initiator flag along with the lock
 * methods redeclared below.
 */
public interface IField extends ILockable, IEditable {
	/**
	 * An example of the pairing is 'alpha' and 'alpha_dis'; FIELD_FILE and FIELD_FILE_DIS follow
	 * it too, even though they are declared apart.
	 */
	public final static String FIELD_ALPHA_ICON = "alpha";
	public final static String FIELD_ALPHA_ICON_DIS = "alpha_dis";
	public final static String FIELD_NUMERIC_ICON = "number";
	public final static String FIELD_NUMERIC_ICON_DIS = "number_dis";
	public final static String FIELD_DATE_ICON = "date";
	public final static String FIELD_DATE_ICON_DIS = "date_dis";
	public final static String FIELD_FILE = "file";
	public final static String FIELD_FILE_OPEN = "file_open";
	public final static String FIELD_FILE_OPEN_DIS = "file_open_dis";
	public final static String FIELD_FILE_CLEAR = "file_clear";
	public final static String FIELD_FILE_CLEAR_DIS = "file_clear_dis";
	public final static String FIELD_FILE_DIS = "file_dis";
	public final static String FIELD_FILE_SAVE = "file_save";
	public final static String FIELD_FILE_SAVE_DIS = "file_save_dis";
	public final static String FIELD_LIST_ICON = "list";
	public final static String FIELD_LIST_ICON_DIS = "list_dis";
	public final static String FIELD_LIST_SEARCHABLE_ICON = "listsearch";
	public final static String FIELD_LIST_SEARCHABLE_ICON_DIS = "listsearch_dis";
	public final static String FIELD_LIST_MULTIPICK_ICON = "multipick";
	public final static String FIELD_LIST_MULTIPICK_ICON_DIS = "multipick_dis";
	public final static String FIELD_NOTE_ICON = "note";
	public final static String FIELD_NOTE_ICON_DIS = "note_dis";
	public final static String FIELD_SKETCH_ICON = "sketch";
	public final static String FIELD_SKETCH_ICON_DIS = "sketch_dis";
	public final static String FIELD_NUMERIC_COUNTER_UP_ICON = "menuUp";
	public final static String FIELD_NUMERIC_COUNTER_UP_ICON_DIS = "menuUp_dis";
	public final static String FIELD_NUMERIC_COUNTER_DOWN_ICON = "menuDown";
	public final static String FIELD_NUMERIC_COUNTER_DOWN_ICON_DIS = "menuDown_dis";
	/**
	 * FIELD_DEVICE_ICON, FIELD_CHECKBOX_ICON, FIELD_NUMERIC_SLIDER_ICON and FIELD_NOTE_INPUT_ICON
	 * have no '_dis' partner.
	 */
	public final static String FIELD_DEVICE_ICON = "device";
	public final static String FIELD_CALENDAR_ICON = "calendar";
	public final static String FIELD_CALENDAR_ICON_DIS = "calendar_dis";
	public final static String FIELD_TIME_ICON = "time";
	public final static String FIELD_TIME_ICON_DIS = "time_dis";
	public final static String FIELD_CHECKBOX_ICON = "checkbox";
	public final static String FIELD_RADIO_CLEAR_ICON = "delete";
	public final static String FIELD_RADIO_CLEAR_ICON_DIS = "delete_dis";
	public final static String FIELD_MANY_ICON = "manyfield";
	public final static String FIELD_MANY_ICON_DIS = "manyfield_dis";
	public final static String FIELD_NUMERIC_SLIDER_ICON = "slider";
	public final static String FIELD_NOTE_INPUT_ICON = "noteput";
	/**
	 * These aliases reuse other constants: DEFAULT_ICON is 'note' and the list menu arrows are
	 * 'menuUp' and 'menuDown', so editing the originals changes them too.
	 */
	public final static String DEFAULT_ICON = FIELD_NOTE_ICON;
	public final static String LIST_MENU_UP_ICON = FIELD_NUMERIC_COUNTER_UP_ICON;
	public final static String LIST_MENU_DOWN_ICON = FIELD_NUMERIC_COUNTER_DOWN_ICON;
	public final static String ASTERISK = "*";

	/**
	 * Component for this field
	 */
	public abstract Object getFieldComponent();

	/**
	 * The value of this field
	 */
	public abstract Object getFieldNativeValue();

	/**
	 * Counterpart of getFieldNativeValue; it takes a plain Object, so which value types are
	 * accepted is up to the implementing field.
	 */
	public abstract void setFieldNativeValue(Object obj);

	/**
	 * Set String value of field
	 */
	public abstract void setFieldStringValue(String value);

	/**
	 * Get String value of field
	 */
	public abstract String getFieldStringValue();

	/**
	 * Pairs with getNoteText; whether a note is enabled is a separate flag, kept by setNoteEnabled
	 * and isNoteEnabled.
	 */
	public abstract void setNoteText(String noteText);

	public abstract IFieldLabel getFieldLabel();

	public abstract void setFieldLabel(IFieldLabel fp);

	/**
	 * Written fully qualified because fw.action.IField shares its simple name with this interface,
	 * so an import would clash.
	 */
	public abstract fw.action.IField getWrapper();

	public abstract FieldSO getFieldSO();

	public abstract boolean isFocusableType();

	public abstract void updateState();

	public abstract boolean isDirty();

	public abstract void setDirty(boolean b);

	/**
	 * canNavNext and canNavPrev are used to
	 * mark the end of keyboard navigation inside a
	 * navigation enabled component (for example
	 * a grid or a list).
	 * They determine whether or not to move focus
	 * to the next or prev field.
	 */
	public abstract boolean canNavNext(Object o);

	public abstract boolean canNavPrev(Object o);

	/**
	 * navNextComponent is used to move focus
	 * forward inside a keyboard navigation enabled
	 * component (for example a grid or a list).
	 */
	public abstract boolean navNextComponent(Object o);

	/**
	 * navPrevComponent is used to move focus
	 * backward inside a keyboard navigation enabled
	 * component (for example a grid or a list).
	 */
	public abstract boolean navPrevComponent(Object o);

	public abstract void revalidate();

	/**
	 * Left/right and next/prev are declared as two independent pairs of links, each with its own
	 * setter and getter.
	 */
	public abstract void setRightField(IField fw);

	public abstract IField getRightField();

	public abstract void setLeftField(IField fw);

	public abstract IField getLeftField();

	public abstract void setNextField(IField fw);

	public abstract IField getNextField();

	public abstract void setPrevField(IField fw);

	public abstract IField getPrevField();

	public abstract int getFieldType();

	public abstract int fitFieldToWidth(int w, double minWidthPercent);

	public abstract int fitLabelToWidth(int width);

	public abstract boolean isEmpty();

	public abstract boolean isAlignLabel();

	public abstract boolean isEnterOnce();

	public abstract boolean isMandatory();

	public abstract boolean isReadOnly();

	public abstract String getName();

	public abstract boolean isHidden();

	/**
	 * Required by ILockable
	 */
	public abstract void setLocked(boolean locked);

	/**
	 * Redeclared from ILockable, like setLocked above; it adds no requirement beyond that
	 * interface.
	 */
	public abstract boolean isLocked();

	public abstract boolean isSame();

	public abstract void build();

	/**
	 * Components are typed as Object here and in getFieldComponent, so this contract does not bind
	 * to any widget library.
	 */
	public abstract boolean isOwnerOfComponent(Object comp);

	public abstract int getID();

	public abstract void setNoteEnabled(boolean enableNote);

	public abstract boolean isNoteEnabled();

	public abstract void applyTheme();

	public abstract int getMaxLabelWidth();

	public abstract int getMinLabelWidth();

	public abstract int getMinWidth();

	public abstract int getColspan();

	public abstract void showTip();

	public abstract boolean hasToolTip();

	public abstract String getTip();

	public abstract void setFocus();

	/**
	 * @return a string if there is a note attached to the field
	 */
	public abstract String getNoteText();

	public abstract boolean setFocusOnFirstComponent();

	public abstract boolean setFocusOnLastComponent();
}
