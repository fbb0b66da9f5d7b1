/*
 * Common contract for turning a field value of any type into display text.
 */
package fw.object.format;

public interface IFormatter {

    public String formatValue(Object value);

}
