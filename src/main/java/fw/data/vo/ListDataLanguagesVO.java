package fw.data.vo;

import java.util.Date;

/**
 * A row of LIST_DATA_LANGUAGES: the text of a list item in one language, its ten attributes
 * ATTR_0 to ATTR_9 and the list of further attributes (ATTR_OBJECT).
 */
public class ListDataLanguagesVO extends AValueObject {
	private int listDataId;
	private int languageId;
	private String value;
	private String description;
	private String[] attributes = new String[10];
	private Object attrObject;
	private Date timestampCreated;
	private Date timestampUpdated;

	/**
	 * lastModified and active have no column on the device and are not kept.
	 */
	public ListDataLanguagesVO(int listDataId, int languageId, String value, String description,
			Date timestampCreated, Date timestampUpdated, Date lastModified, boolean active) {
		this.listDataId = listDataId;
		this.languageId = languageId;
		this.value = value;
		this.description = description;
		this.timestampCreated = timestampCreated;
		this.timestampUpdated = timestampUpdated;
	}

	public ListDataLanguagesVO(int listDataId, int languageId, String value, String description,
			String attr0, String attr1, String attr2, String attr3, String attr4, String attr5,
			String attr6, String attr7, String attr8, String attr9, Object attrObject,
			Date timestampCreated, Date timestampUpdated, Date lastModified, boolean active) {
		this(listDataId, languageId, value, description, timestampCreated, timestampUpdated,
			lastModified, active);
		setAttributes(new String[] {attr0, attr1, attr2, attr3, attr4, attr5, attr6, attr7, attr8, attr9});
		this.attrObject = attrObject;
	}

	/**
	 * Key order is the list item id, then the language id.
	 */
	public Number[] getPrimaryKeyValue() {
		return new Number[] {new Integer(listDataId), new Integer(languageId)};
	}

	public int getListDataId() {
		return listDataId;
	}

	public int getLanguageId() {
		return languageId;
	}

	public String getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * A copy of ATTR_0 to ATTR_9, so changes to the array do not reach this row.
	 */
	public String[] getAttributes() {
		return attributes.clone();
	}

	/**
	 * Sets ATTR_0 to ATTR_9 from the first ten entries; missing entries (or a null array) clear
	 * the attributes they stand for.
	 */
	public void setAttributes(String[] values) {
		for (int i = 0; i < attributes.length; i++)
			attributes[i] = (values != null && i < values.length) ? values[i] : null;
	}

	public Object getAttrObject() {
		return attrObject;
	}

	public void setAttrObject(Object attrObject) {
		this.attrObject = attrObject;
	}

	public String getAttr0() {
		return attributes[0];
	}

	public void setAttr0(String attr0) {
		attributes[0] = attr0;
	}

	public String getAttr1() {
		return attributes[1];
	}

	public void setAttr1(String attr1) {
		attributes[1] = attr1;
	}

	public String getAttr2() {
		return attributes[2];
	}

	public void setAttr2(String attr2) {
		attributes[2] = attr2;
	}

	public String getAttr3() {
		return attributes[3];
	}

	public void setAttr3(String attr3) {
		attributes[3] = attr3;
	}

	public String getAttr4() {
		return attributes[4];
	}

	public void setAttr4(String attr4) {
		attributes[4] = attr4;
	}

	public String getAttr5() {
		return attributes[5];
	}

	public void setAttr5(String attr5) {
		attributes[5] = attr5;
	}

	public String getAttr6() {
		return attributes[6];
	}

	public void setAttr6(String attr6) {
		attributes[6] = attr6;
	}

	public String getAttr7() {
		return attributes[7];
	}

	public void setAttr7(String attr7) {
		attributes[7] = attr7;
	}

	public String getAttr8() {
		return attributes[8];
	}

	public void setAttr8(String attr8) {
		attributes[8] = attr8;
	}

	public String getAttr9() {
		return attributes[9];
	}

	public void setAttr9(String attr9) {
		attributes[9] = attr9;
	}
}
