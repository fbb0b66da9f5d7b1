/*
 * Declares no members; it is the common supertype that IRecordDataProvider extends.
 */
package fw.util.db;

public interface IDataProvider {

}
