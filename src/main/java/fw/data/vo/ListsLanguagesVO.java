package fw.data.vo;

import java.util.Date;

/**
 * A row of LISTS_LANGUAGES: a language a list is offered in, and whether it is the list's default.
 */
public class ListsLanguagesVO extends AValueObject {
	private int listID;
	private int languageID;
	private boolean defaultFlag;
	private Date timestampCreated;
	private Date timestampUpdated;

	public ListsLanguagesVO() {
	}

	/**
	 * Key order is the list id, then the language id.
	 */
	public Number[] getPrimaryKeyValue() {
		return new Number[] {new Integer(listID), new Integer(languageID)};
	}

	public void setListID(int listID) {
		this.listID = listID;
	}

	public int getLanguageID() {
		return languageID;
	}

	public void setLanguageID(int languageID) {
		this.languageID = languageID;
	}

	public boolean isDefaultFlag() {
		return defaultFlag;
	}

	public void setDefaultFlag(boolean defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public void setTimestampCreated(Date timestampCreated) {
		this.timestampCreated = timestampCreated;
	}

	public void setTimestampUpdated(Date timestampUpdated) {
		this.timestampUpdated = timestampUpdated;
	}
}
