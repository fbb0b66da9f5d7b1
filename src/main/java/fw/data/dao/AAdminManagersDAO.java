/*
 * Adds no methods; every operation available is the one IDataAccessObject declares.
 */
package fw.data.dao;

public interface AAdminManagersDAO extends IDataAccessObject 
{
}
