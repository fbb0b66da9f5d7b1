package fw.data.dao;

/**
 * Used to retrieve all the records in ShapeFiles Table
 */

public interface AShapeFilesDAO extends IDataAccessObject {
}
