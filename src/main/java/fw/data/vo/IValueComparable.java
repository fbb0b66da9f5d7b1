/*
 * Contract for objects that compare their values against another object.
 */
package fw.data.vo;

public interface IValueComparable {
  public boolean compareValues(Object vo) throws Exception;
}
