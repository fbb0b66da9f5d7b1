/*
 * Holds one key/value setting as a mutable value object; the constructor and setters store their
 * arguments as given, with no null or empty checks.
 */
package fw.data.vo;

public class MailSettingPropertiesVO extends AValueObject
{
	
	private int propertyId;
	private String propertyKey;
	private String propertyValue;

	public MailSettingPropertiesVO(int id, String key, String value) {
		propertyId=id;
		propertyKey=key;
		propertyValue=value;
	}

	/**
	 * The key array has one element, the id boxed as an Integer.
	 */
	public Number[] getPrimaryKeyValue() {
		return new Number[]{new Integer(propertyId)};
	}

	public int getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(int id) {
		propertyId = id;
	}

	public String getPropertyKey() {
		return propertyKey;
	}

	public void setPropertyKey(String key){
		propertyKey=key;
	}

	public String getPropertyValue(){
		return propertyValue;
	}

	public void setPropertyValue(String value){
		propertyValue=value;
	}
}
