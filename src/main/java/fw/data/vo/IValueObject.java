/*
 * Serializable records that expose their primary key values and foreign key.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;

import java.io.Serializable;

public interface IValueObject extends Serializable {
  public Number[] getPrimaryKeyValue();
  public IForeignKey getFK();
}
