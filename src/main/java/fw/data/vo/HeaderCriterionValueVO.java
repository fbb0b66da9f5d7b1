/*
 * Holds one value attached to a header criterion: its own ID as primary key, an untyped value
 * object and the owning header criterion ID. getFK wraps that owning ID, which links each value
 * back to its criterion record.
 */
package fw.data.vo;

import fw.data.fk.HeaderCriterionValueFK;
import fw.data.fk.IForeignKey;

import java.io.Serializable;

public class HeaderCriterionValueVO extends AValueObject implements Serializable {
  private int _headerCriterionValueId;
  /**
   * Typed Object, so any value, including null, is stored and returned as given with no
   * conversion.
   */
  private Object _value;
  private int _headerCriterionId;


  public HeaderCriterionValueVO(int headerCriterionValueId, Object value, int headerCriterionId) {
    _headerCriterionValueId = headerCriterionValueId;
    _value = value;
    _headerCriterionId = headerCriterionId;
  }

  public IForeignKey getFK() {
    return new HeaderCriterionValueFK(_headerCriterionId);
  }

  public Number[] getPrimaryKeyValue() {
    return new Number[]{new Integer(_headerCriterionValueId)};
  }

  public int getHeaderCriteionValueId() {
    return _headerCriterionValueId;
  }

  public void setHeaderCriteionValueId(int headerCriteionValueId) {
    _headerCriterionValueId = headerCriteionValueId;
  }

  public Object getValue() {
    return _value;
  }

  public void setValue(Object value) {
    _value = value;
  }

  public int getHeaderCriterionId() {
    return _headerCriterionId;
  }

  public void setHeaderCriteionId(int headerCriterionId) {
    _headerCriterionId = headerCriterionId;
  }


}
