/*
 * Declares a DAO for user vehicles that adds nothing to the base IDataAccessObject operations.
 */
package fw.data.dao;

public interface AUserVehiclesDAO extends IDataAccessObject {

}
