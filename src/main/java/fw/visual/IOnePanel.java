package fw.visual;

import fw.object.container.OneToOneInstance;

import java.util.List;

/**
 * An IOnePanel always implements IScrollable
 */
public interface IOnePanel extends IDataPanel, ILockable, IEditable, IScrollable {
	/**
	 * setInstance and refreshInstance both take an instance; refreshInstance replaces the one
	 * currently held.
	 */
	public void setInstance(OneToOneInstance info);

	/**
	 * Replace current instance info with passed-in info.
	 * 
	 * @param info
	 */
	public void refreshInstance(OneToOneInstance info);

	public void updateStateObject();

	/**
	 * @return true if focus was set on a mandatory field.
	 */
	public boolean setFocusMandatoryField();

	/**
	 * For new records
	 */
	public void clear();

	/**
	 * 
	 * @param showErrors
	 *            - Set to true if the errors should be shown to the user
	 * @return String - A concatenation of all the field errors.
	 */
	public String validateFields(boolean showErrors);

	/**
	 * getVisibleFields is a separate call, so the list returned here can also hold fields that are
	 * not visible.
	 */
	public abstract List getFields();

	public void collectFormData();

	public boolean updateFormData();

	public abstract void updateInstanceWithFormData();

	public abstract void revalidate(boolean redisplay);

	/**
	 * Returns a String, like validateFields.
	 */
	public abstract String checkMandatoryFields();

	public abstract void ensureFieldVisible(IField fw);

	public abstract List getVisibleFields();

}
