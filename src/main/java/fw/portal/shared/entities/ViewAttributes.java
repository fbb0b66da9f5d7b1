package fw.portal.shared.entities;

import java.io.Serializable;

/**
 * This class stores the attributes of view.<br>
 * <b>title: </b> ViewAttributes.java<br>
 * 
 */
public class ViewAttributes implements Serializable {

	static final long serialVersionUID = 1L;

	private boolean _showChangedOnly;
	private boolean _showRecordsInChangedOnlyMode;
	private SortPanelAttributes _sortPanelAttributes;

	/**
	 * This is the constructor with parameters.
	 * @param showChangedOnly whether to show changed records
	 * @param showRecordsInChangedOnlyMode whether records are shown in changed only mode
	 * @param sortPanelAttributes sort panel attributes 
	 */
	public ViewAttributes(final boolean showChangedOnly, 
			final boolean showRecordsInChangedOnlyMode,
			final SortPanelAttributes sortPanelAttributes) {
		super();

		this._showChangedOnly = showChangedOnly;
		this._showRecordsInChangedOnlyMode = showRecordsInChangedOnlyMode;
		this._sortPanelAttributes = sortPanelAttributes;
	}
	
	/**
	 * This method takes the show changed only value.
	 * @return true if show changed records
	 */
	public boolean showChangedOnly() {
		return _showChangedOnly;
	}

	/**
	 * This method sets the show changed only value.
	 * @param showChangedOnly what to show
	 */
	public void setShowChangedOnly(final boolean showChangedOnly) {
		this._showChangedOnly = showChangedOnly;
	}

	/**
	 * This method takes whether records show in changed mode.
	 * @return true if records show in changed mode
	 */
	public boolean showRecordsInChangedOnlyMode() {
		return _showRecordsInChangedOnlyMode;
	}

	/**
	 * This method sets whether records show in changed mode.
	 * @param showRecordsInChangedOnlyMode whether records show in changed mode
	 */
	public void setShowRecordsInChangedOnlyMode(final boolean showRecordsInChangedOnlyMode) {
		this._showRecordsInChangedOnlyMode = showRecordsInChangedOnlyMode;
	}

	/**
	 * This method takes sort panel attributes.
	 * @return sort panel attributes
	 */
	public SortPanelAttributes getSortPanelAttributes() {
		return _sortPanelAttributes;
	}

}
