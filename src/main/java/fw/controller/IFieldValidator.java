package fw.controller;

/**
 * Hooks around field, note, button and display events, each returning a boolean. The before-hooks
 * run ahead of a change and the after-hooks once it has happened. onFieldDisplay runs before a
 * value is shown, including when the field is reused for another record.
 */
public interface IFieldValidator {
	/**
	 * What to do when a field is changing its value
	 */
	public boolean onFieldUpdateBefore();
	/**
	 * What to doe when a field has already changed its value
	 */
	public boolean onFieldUpdateAfter();
	/**
	 * What to do when the note button of a field is about to be handled
	 */
	public boolean onNoteButtonBefore();
	/**
	 * What to do when the note button of a field has been handled
	 */
	public boolean onNoteButtonAfter();
	/**
	 * What to do when a field is about to display a note
	 */
	public boolean onNoteDisplay();
	/**
	 * What to do when a field is about to change note data
	 */
	public boolean onNoteUpdateBefore();
	/**
	 * What to do when a field has just changed note data
	 */
	public boolean onNoteUpdateAfter();
	/**
	 * What to do when a field is about to proceed with additional action
	 * associated with field button (e.g. edit button)
	 */
	public boolean onFieldButtonBefore();
	/**
	 * What to do when the field has already performed the
	 * field button action
	 */
	public boolean onFieldButtonAfter();
	/**
	 * What to do when a field is about to display a new field value
	 * (just before a record is loaded and just before the previous
	 * value is first set or unset, e.g. when the field is being
	 * recycled for use with another record)
	 * The value can originate from different sources be it ListItemVO,
	 * ManyToOneInstance, a snapshot in case of orSQL (where don't want to set a field value at all) etc.
	 * You can use getCurrentDataPanelObject() for this purpose!
	 */
	public boolean onFieldDisplay();
	
}
