package fw.data.dao;

/**
 * Used to retrieve all the records in ShapeFileAttributes Table
 */

public interface AShapeFileAttributesDAO extends IDataAccessObject {
}
