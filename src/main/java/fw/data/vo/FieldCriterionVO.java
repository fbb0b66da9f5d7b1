/*
 * Holds one criterion record placed on a field. It has its own ID, a join condition that may be
 * null, an int criterion code, and the screen, field, field type, parent field and view it applies
 * to. getFK combines the field ID and view ID into a FieldCriterionFK built fresh on each call.
 * getPrimaryKeyValue wraps the criterion ID alone.
 */
package fw.data.vo;

import fw.data.fk.FieldCriterionFK;
import fw.data.fk.IForeignKey;

import java.io.Serializable;

public class FieldCriterionVO extends AValueObject implements Serializable {

  private int _fieldCriterionId;
  /**
   * This is a boxed Integer, unlike the other IDs, so it can hold null as well as a number, and
   * the getter and setter pass it through unchanged.
   */
  private Integer _joinCondition;
  private int _screenId;
  private int _fieldId;
  private int _fieldTypeId;
  private int _criterion;
  private int _fieldParentId;
  private int _viewId;

  public FieldCriterionVO(int criterionId, Integer joinCondition, int screenId, int fieldId,
                          int fieldTypeId, int criterion, int fieldParentId, int viewId) {
    _fieldCriterionId = criterionId;
    _joinCondition = joinCondition;
    _screenId = screenId;
    _fieldId = fieldId;
    _fieldTypeId = fieldTypeId;
    _criterion = criterion;
    _fieldParentId = fieldParentId;
    _viewId = viewId;
  }

  @Override
  public IForeignKey getFK() {
    // Only the field and view IDs form the foreign key, and the screen, field type and parent
    // field IDs play no part in it.
    return new FieldCriterionFK(_fieldId, _viewId);
  }

  @Override
  public Number[] getPrimaryKeyValue() {
    // A one-element array of _fieldCriterionId boxed as Integer.
    return new Number[] {new Integer(_fieldCriterionId)};
  }

  public int getFieldCriterionId() {
    return _fieldCriterionId;
  }

  public void setFieldCriterionId(int fieldCriterionId) {
    _fieldCriterionId = fieldCriterionId;
  }

  public Integer getJoinCondition() {
    return _joinCondition;
  }

  public void setJoinCondition(Integer joinCondition) {
    _joinCondition = joinCondition;
  }

  public int getScreenId() {
    return _screenId;
  }

  public void setScreenId(int screenId) {
    _screenId = screenId;
  }

  public int getFieldId() {
    return _fieldId;
  }

  public void setFieldId(int fieldId) {
    _fieldId = fieldId;
  }

  public int getFieldTypeId() {
    return _fieldTypeId;
  }

  public void setFieldTypeId(int fieldTypeId) {
    _fieldTypeId = fieldTypeId;
  }

  public int getCriterion() {
    return _criterion;
  }

  public void setCriterion(int criterion) {
    _criterion = criterion;
  }

  public int getFieldParentId() {
    return _fieldParentId;
  }

  public void setFieldParentId(int fieldParentId) {
    _fieldParentId = fieldParentId;
  }

  public int getViewId() {
    return _viewId;
  }

  public void setViewId(int viewId) {
    _viewId = viewId;
  }
}
