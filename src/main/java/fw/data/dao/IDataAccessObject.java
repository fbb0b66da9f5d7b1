package fw.data.dao;

import fw.data.vo.IValueObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** Base interface for all DAOs */
public interface IDataAccessObject {
    /** Build IValueObject from a ResultSet */
    IValueObject buildValueObject(ResultSet rs) throws SQLException, Exception;

    /** Insert a row into the database from a IValueObject */
    Number[] insert(IValueObject vo) throws SQLException, Exception;

    /** update a row in the database from a IValueObject, given the object's key.  At least one field must be changed */
    int update(IValueObject vo) throws SQLException, Exception;

    /** update a row in the database from a IValueObject field by field, given the object's key.  At least one field must be changed */
    int update(Vector field) throws SQLException, Exception;

    /** Hard delete a row from the database, given the object's key to perform the query for deletion */
	void delete(Number [] key) throws SQLException, Exception;

    /** get an IValueObject from a row in the database, given its key */
	IValueObject getByPrimaryKey(Number [] key) throws SQLException, Exception;

    /**
     * Takes the same Number[] key as delete and getByPrimaryKey. Unlike delete, which returns
     * nothing, this returns an int.
     */
    public int updateSetInactive(Number[] key) throws SQLException, Exception;
}
