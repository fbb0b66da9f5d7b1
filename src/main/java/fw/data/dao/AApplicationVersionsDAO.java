/*
 * Declares nothing itself and combines the contracts of IDataAccessObject and IDataAccessObjectEx.
 */
package fw.data.dao;

public interface AApplicationVersionsDAO extends IDataAccessObject, IDataAccessObjectEx 
{
}
