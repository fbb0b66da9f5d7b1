/*
 * Empty class with no members or behavior.
 */
package fw.object.container;

public class FieldData
{
}
