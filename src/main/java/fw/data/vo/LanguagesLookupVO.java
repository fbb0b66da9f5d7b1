/*
 * Holds one language lookup entry: an int ID used as the single primary key, a short name, a
 * description and a flag property name. It has no foreign key, so getFK always returns null, and
 * all four fields can be replaced through setters after construction.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;

public class LanguagesLookupVO extends AValueObject {

  private int id;
  private String shortName;
  private String description;
  private String flagPropName;

  public LanguagesLookupVO(int id, String shortName, String description, String flagPropName) {
    this.id = id;
    this.shortName = shortName;
    this.description = description;
    this.flagPropName = flagPropName;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getShortName() {
    return shortName;
  }

  public void setShortName(String s) {
    this.shortName = s;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String s) {
    this.description = s;
  }

  public String getFlagPropName() {
    return flagPropName;
  }

  public void setFlagPropName(String s) {
    this.flagPropName = s;
  }

  /**
   * Boxes id into a one-element array.
   */
  public Number[] getPrimaryKeyValue() {
    return new Number[] {
        new Integer(id)
    };
  }

  public IForeignKey getFK() {
    // value object does not have a foreign key parameter
    return null;
  }


}
