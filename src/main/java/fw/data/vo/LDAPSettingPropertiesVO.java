/*
 * Stores one key/value setting with an int property ID as its single primary key value. The
 * no-argument constructor leaves the ID at 0 and the key and value null until the setters fill
 * them.
 */
package fw.data.vo;

public class LDAPSettingPropertiesVO extends AValueObject {

  private int propertyId;
  private String propertyKey;
  private String propertyValue;

  public LDAPSettingPropertiesVO() {
  }

  public LDAPSettingPropertiesVO(int id, String key, String value) {
    this.propertyId = id;
    this.propertyKey = key;
    this.propertyValue = value;
  }

  /**
   * For example, property ID 3 gives {3}.
   */
  public Number[] getPrimaryKeyValue() {
    return new Number[] {new Integer(propertyId)};
  }

  public int getPropertyId() {
    return this.propertyId;
  }

  public void setPropertyId(int id) {
    this.propertyId = id;
  }

  public String getPropertyKey() {
    return this.propertyKey;
  }

  public void setPropertyKey(String key) {
    this.propertyKey = key;
  }

  public String getPropertyValue() {
    return this.propertyValue;
  }

  public void setPropertyValue(String value) {
    this.propertyValue = value;
  }
}
