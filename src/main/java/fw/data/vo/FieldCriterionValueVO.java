/*
 * Holds one value of a field criterion as an untyped Object, keyed by its own ID. It is linked to
 * its criterion through a FieldCriterionValueFK that getFK builds from _fieldCriterionId on each
 * call.
 */
package fw.data.vo;

import fw.data.fk.FieldCriterionValueFK;
import fw.data.fk.IForeignKey;

import java.io.Serializable;

public class FieldCriterionValueVO extends AValueObject implements Serializable {

  private int _fieldCriterionValueId;
  /**
   * The value is stored and returned by reference with no type check, so callers must cast it back
   * to the type they stored.
   */
  private Object _value;
  private int _fieldCriterionId;

  public FieldCriterionValueVO(int fieldCriterionValueId, Object value,
                               int fieldCriterionId) {
    _fieldCriterionValueId = fieldCriterionValueId;
    _value =  value;
    _fieldCriterionId = fieldCriterionId;
  }

  @Override
  public IForeignKey getFK() {
    return new FieldCriterionValueFK(_fieldCriterionId);
  }

  @Override
  public Number[] getPrimaryKeyValue() {
    return new Number[] {new Integer(_fieldCriterionValueId)};
  }

  /**
   * getFieldCriteionValueId and setFieldCriteionValueId read and write _fieldCriterionValueId, the
   * same value that getPrimaryKeyValue wraps.
   */
  public int getFieldCriteionValueId() {
    return _fieldCriterionValueId;
  }

  public void setFieldCriteionValueId(int fieldCriteionValueId) {
    _fieldCriterionValueId = fieldCriteionValueId;
  }

  public Object getValue() {
    return _value;
  }

  public void setValue(Object value) {
    _value = value;
  }

  public int getFieldCriterionId() {
    return _fieldCriterionId;
  }

  public void setFieldCriteionId(int fieldCriterionId) {
    _fieldCriterionId = fieldCriterionId;
  }
}
