/*
 * An empty class with no fields or methods, so its instances carry no state.
 */
package fw.object.database;

public class ListItem
{
}
