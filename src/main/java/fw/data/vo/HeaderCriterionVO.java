/*
 * Carries one header criterion row: its own ID as the single primary key, an optional join
 * condition, and header, criterion and view IDs. The foreign key it reports is built from the view
 * ID alone, so changing viewId through its setter changes what getFK returns next.
 */
package fw.data.vo;

import fw.data.fk.HeaderCriterionFK;
import fw.data.fk.IForeignKey;

import java.io.Serializable;

public class HeaderCriterionVO extends AValueObject implements Serializable {
  private int _headerCriterionId;
  /**
   * A boxed Integer, unlike the other fields, so it can hold null, which the constructor and
   * setter store unchanged.
   */
  private Integer _joinCondition;
  private int _headerId;
  private int _criterion;
  private int _viewId;

  public HeaderCriterionVO(int headerCriterionId, Integer joinCondition, int headerId, int criterion, int viewId) {
    _headerCriterionId = headerCriterionId;
    _joinCondition = joinCondition;
    _headerId = headerId;
    _criterion = criterion;
    _viewId = viewId;
  }

  public IForeignKey getFK() {
    return new HeaderCriterionFK(_viewId);
  }

  public Number[] getPrimaryKeyValue() {
    return new Number[]{new Integer(_headerCriterionId)};
  }

  public int getHeaderCriterionId() {
    return _headerCriterionId;
  }

  public void setHeaderCriterionId(int headerCriterionId) {
    _headerCriterionId = headerCriterionId;
  }

  public Integer getJoinCondition() {
    return _joinCondition;
  }

  public void setJoinCondition(Integer joinCondition) {
    _joinCondition = joinCondition;
  }

  public int getHeaderId() {
    return _headerId;
  }

  public void setHeaderId(int headerId) {
    _headerId = headerId;
  }

  public int getCriterion() {
    return _criterion;
  }

  public void setCriterion(int criterion) {
    _criterion = criterion;
  }

  public int getViewId() {
    return _viewId;
  }

  public void setViewId(int viewId) {
    _viewId = viewId;
  }
}
