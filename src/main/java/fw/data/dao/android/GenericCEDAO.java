/*
 * Base for table-specific data access objects that run JDBC statements on the connection from
 * FWConnection.getInstance(). Public delete, insert and update throw SQLException until a subclass
 * overrides them, usually by passing its own SQL text to the protected overload of the same name.
 * The protected helpers bind key values themselves and hand value binding to setPreparedStatement
 * and row mapping to buildValueObject, which subclasses supply along with
 * getUpdatePrimaryKeyColumn. Each helper closes its statement and result set in finally blocks but
 * leaves the connection open.
 */
package fw.data.dao.android;

import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.vo.IValueObject;
import fw.util.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public abstract class GenericCEDAO {

    /**
     * Remove the row identified by the give primary key values
     * from the table.
     */
    public void delete(Number[] id) throws SQLException {
        throw new SQLException(getClass().getName() + ".delete() is not supported");
    }
    /**
     * Binds id[0] to parameter 1, id[1] to parameter 2 and so on through DataUtil.setValue, so the
     * statement needs one placeholder per key element in the same order; an empty array runs it
     * with no bindings.
     */
    protected void delete( String aSQLDeleteStatement, Number[] id)
                                                throws SQLException {
        Connection conn = FWConnection.getInstance().getConnection();
        PreparedStatement ps = conn.prepareStatement( aSQLDeleteStatement );
        try {
            for(int x=0;x<id.length;x++) {
                DataUtil.setValue( ps, x+1, id[x]);
            }
            ps.execute();
        } finally {
            ps.close();
        }
    }

    /**
     * Get a value object with its primary key values
     */
    protected IValueObject getByPrimaryKey( String aSQLSelectStatement,
                                            Number[] id)
                                        throws SQLException, Exception {
        // Only the first result row is mapped; later rows are ignored, and null is returned when
        // there is none.
        IValueObject vo = null;
        Connection conn = FWConnection.getInstance().getConnection();
        PreparedStatement ps = conn.prepareStatement( aSQLSelectStatement );
        try {
            for(int x=0;x<id.length;x++) {
                DataUtil.setValue( ps, x+1, id[x]);
            }
            ResultSet rs = ps.executeQuery();
            try {
                if(rs.next()) {
                    vo = buildValueObject( rs );
                }
            } finally {
                rs.close();
            }
        } finally {
            ps.close();
        }
        return vo;
    }
    /**
     * Get a value object with its primary key values
     */
    public abstract IValueObject getByPrimaryKey( Number[] id)
                                                 throws SQLException, Exception;

    /**
     * Insert the values in argument into the table
     */
    public Number[] insert( IValueObject vo) throws SQLException, Exception {
        throw new SQLException(getClass().getName() + ".insert() is not supported");
    }
    /**
     * Binds the value columns through setPreparedStatement, then reads the new key from the rows
     * that executeQuery returns into the array from vo.getPrimaryKeyValue().
     */
    protected Number[] insert( String aSQLInsertStatement, IValueObject vo)
                               throws SQLException, Exception {
        Connection conn = FWConnection.getInstance().getConnection();
        PreparedStatement ps = conn.prepareStatement( aSQLInsertStatement );
        try {
            setPreparedStatement( ps, vo );
            ResultSet rs = ps.executeQuery();
            try {
                Number[] key = vo.getPrimaryKeyValue();
                int x = 0;
                // Row x fills key[x] with column x+1 as an Integer: a one-row result puts its
                // column 1 into key[0], and with no rows the array is returned unchanged.
                while( rs.next() ) {
                    key[x] =  new Integer(rs.getInt(x+1));
                    x++;
                }
                return key;
            } finally {
                rs.close();
            }
        } finally {
            ps.close();
        }
    }

    /**
     * Update the table row with the values of the vo boject
     */
    public int update( IValueObject vo) throws SQLException, Exception {
        throw new SQLException(getClass().getName() + ".update() is not supported");
    }
    protected int update( String aSQLUpdateStatement,
                          IValueObject vo )  throws SQLException, Exception {
        Connection conn = FWConnection.getInstance().getConnection();
        PreparedStatement ps = conn.prepareStatement( aSQLUpdateStatement );
        try {
            // Value parameters come first and key elements follow, starting at
            // getUpdatePrimaryKeyColumn(); in GroupsDAO the three SET values take 1 to 3 and
            // GROUP_ID takes 4.
            setPreparedStatement( ps, vo );
            Number[] key = vo.getPrimaryKeyValue();
            for(int x=0;x<key.length;x++) {
                DataUtil.setValue( ps, getUpdatePrimaryKeyColumn()+x, key[x] );
            }
            return ps.executeUpdate();
        } finally {
            ps.close();
        }
    }
    /**
     * Update the rows with the values of the vo objects
     * returns the number of rows updated
     */
    public int update( Vector vect ) throws SQLException, Exception {
        int totalRows = 0;
        int size = vect.size();
        // Each element goes through the overridable update(vo), so a subclass without an override
        // fails on the first element; earlier elements have already run when a later one throws,
        // and an empty vector returns 0.
        for(int x=0;x<size;x++) {
            IValueObject vo = (IValueObject) vect.elementAt(x);
            totalRows += update( vo );
        }
        return totalRows;
    }

    /**
     * Update the row status to inactive
     */
    public int updateSetInactive( Number[] ids ) throws SQLException, Exception {
        // not supported by default; only logs an error
        Logger.error( new SQLException(getClass().getName() + ".updateSetInactive() is not supported"));
        // Callers see this as zero rows changed, with no exception.
        return 0;
    }

    /**
     * Parameter index of the first key placeholder in the update statement: the number of value
     * parameters bound by setPreparedStatement, plus one.
     */
    protected abstract int getUpdatePrimaryKeyColumn();
    public abstract IValueObject buildValueObject( ResultSet rs) throws SQLException, Exception;
    protected abstract void setPreparedStatement( PreparedStatement ps,
                                                  IValueObject vo)
                                                  throws SQLException, Exception;
}
