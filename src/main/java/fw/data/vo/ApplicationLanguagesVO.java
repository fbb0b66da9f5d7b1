/*
 * Holds one application-to-language pairing, with a flag marking the default language; the
 * application id and language id together form the primary key.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;

public class ApplicationLanguagesVO extends AValueObject {

	private int applicationId;
	private int languageId;
	private boolean defaultFlag;

	public ApplicationLanguagesVO(int appId, int langId, boolean defaultFlag) {
		applicationId = appId;
		languageId = langId;
		this.defaultFlag = defaultFlag;
	}

	public void setApplicationId(int id) {
		this.applicationId = id;
	}

	public int getApplicationId() {
		return applicationId;
	}

	public void setLanguageId(int id) {
		this.languageId = id;
	}

	public int getLanguageId() {
		return languageId;
	}

	public void setDefaultFlag(boolean b) {
		defaultFlag = b;
	}

	public boolean getDefaultFlag() {
		return this.defaultFlag;
	}

	public Number[] getPrimaryKeyValue() {
		// The application id comes first, then the language id, for example {4, 2}.
		return new Number[] {new Integer(applicationId), new Integer(languageId)};
	}

	/**
	 * Returns null, so no foreign key object is built for this row.
	 */
	public IForeignKey getFK() {
		return null;
	}
}
