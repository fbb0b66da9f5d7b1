/*
 * Base for message DAOs that run SQL scripts through CallableStatement on a connection supplied by
 * the subclass. Subclasses give the connection, the insert, update, delete and key-lookup scripts,
 * the key's SQL type, and setPreparedStatement, which binds a value object's fields. The shared
 * methods then prepare the call, bind, run and close it. Keys travel as Number[] and are bound by
 * position: first parameters for lookup and delete, last parameters for update. Parameter counts
 * come from counting '?' marks in the script text.
 */
package fw.data.dao.msg;

import fw.connection.AConnection;
import fw.data.DataUtil;
import fw.data.dao.IDataAccessObject;
import fw.data.vo.IValueObject;
import fw.util.Logger;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;
import java.util.Vector;

public abstract class AbstractMSGDAO implements IDataAccessObject, IAbstractMSGDAO
{

    protected abstract AConnection getConnection();
    protected abstract String getDeleteScript();
    protected abstract String getInsertScript();
    protected abstract String getPrimaryKeyScript();
    protected abstract int getPrimaryKeyType();
    protected abstract String getUpdateScript();
    public abstract void setConnection(AConnection pConnection);
    public abstract void setPreparedStatement(PreparedStatement pPS, IValueObject pVO) throws SQLException, Exception;

    /**
     * NEWID() is the SQL Server function that returns a new unique identifier.
     */
    private static final String NEW_UUID_SQL = "select NEWID()";

    /**
     * pSQL does the binding, so one DAO's binding can be paired with another script. The new key
     * is read from the result set via DataUtil.makePrimaryKey. It stays null when there is no
     * result set or when building the key fails, which is only logged.
     */
    public Number[] insertRecord(AConnection pConnection, IValueObject pVO, AbstractMSGDAO pSQL, String pScript, int pKeyType) throws SQLException
    {
        Connection pc = pConnection.getConnection();
        CallableStatement cs = pc.prepareCall(pScript);
        Number[] newID = null;

        try
        {
            // Types.NULL means the script has no out key parameter. Otherwise the last '?' is
            // registered: a script with four marks and Types.INTEGER registers parameter 4.
            if (pKeyType != Types.NULL)
            {
                int nParams = this.getNumberOfParameters(pScript);
                cs.registerOutParameter(nParams, pKeyType);
            }

            pSQL.setPreparedStatement(cs, pVO);

            ResultSet rs = cs.executeQuery();
            if (rs != null)
            {
                try
                {
                    newID = DataUtil.makePrimaryKey(rs);
                }
                catch (Exception e)
                {
                    Logger.error(e);
                }
            }            
        }
        catch (SQLException ex)
        {
            // The rollback undoes work on this connection before the exception goes on to the
            // caller. Errors that are not SQLException are logged and go on as SQLException.
            pc.rollback();
            Logger.error(ex);
            throw ex;
        }
        catch (Exception e)
        {
            Logger.error(e);
            cs.close();
            throw new SQLException(e);
        }

        cs.close();

        return newID;
    }


    /**
     * Binds the value object first, then overwrites the last pKey.length parameters with the key
     * parts. It returns the executeUpdate row count and rolls back the connection if execution
     * fails.
     */
    public static int updateRecord(AConnection pConnection, AbstractMSGDAO pSQL, Number[] pKey, IValueObject pVO, String pScript) throws SQLException
    {
        Connection pc = pConnection.getConnection();
        CallableStatement cs = pc.prepareCall(pScript);
        int recordsUpdated;
        // Counted from the raw text, so any '?' inside a literal or comment in the script shifts
        // where the key parts land.
        int nParams = getNumberOfParameters(pScript);

        try
        {
            pSQL.setPreparedStatement(cs, pVO);
        }
        catch (Exception e)
        {
            Logger.error(e);
            cs.close();
            throw new SQLException(e);
        }

        // Key parts fill the trailing slots in order: with six marks and key {a, b}, x=0 puts b at
        // 6 and x=1 puts a at 5.
        for (int x = 0; x < pKey.length; x++)
        {
            DataUtil.setValue(cs, nParams - x, pKey[pKey.length - x - 1]);
        }

        try
        {
            recordsUpdated = cs.executeUpdate();
        }
        catch (SQLException ex)
        {
            pc.rollback();
            throw ex;
        }

        cs.close();
        return recordsUpdated;
    }


    /**
     * Counts '?' characters by repeated indexOf, stepping one past each hit so the same mark is
     * never counted twice. Null gives 0, and "{call p(?, ?)}" gives 2.
     */
    public static int getNumberOfParameters(String pString)
    {
        int numFinds=0;

        if (pString != null)
        {
            int index = 0;
            while (index != -1)
            {
                index = pString.indexOf('?',index);
                if (index!=-1)
                {
                    numFinds++;
                    index++;
                }
            }
        }

        return numFinds;
    }


    /**
     * Binds key parts to parameters 1..n in array order and builds a value object from the first
     * row only. It returns null when no row matches, and the finally block closes the statement on
     * every path.
     */
    public IValueObject getByPrimaryKey(Number[] pID)
        throws SQLException, Exception
    {
        IValueObject valueObject = null;
        Connection pc = getConnection().getConnection();
        CallableStatement cs = pc.prepareCall(this.getPrimaryKeyScript());

        try
        {
            for (int i = 0; i < pID.length; i++)
            	DataUtil.setValue(cs, i + 1, pID[i]);

            ResultSet rs = cs.executeQuery();

            if (rs.next())
                valueObject = buildValueObject(rs);

            rs.close();
        }
        finally
        {
            cs.close();
        }

        return valueObject;
    }


    /**
     * Uses this DAO for the connection, script, key type and binding.
     */
    public Number[] insert(IValueObject pVO) throws SQLException
    {
        return insertRecord(getConnection(), pVO, this, this.getInsertScript(), this.getPrimaryKeyType());
    }

    /**
     * The key comes from the value object itself and is bound after its fields by updateRecord.
     */
    public int update(IValueObject pVO) throws SQLException, Exception
    {
        return updateRecord(getConnection(), this, pVO.getPrimaryKeyValue(), pVO, this.getUpdateScript());
    }

    /**
     * Each element must be an IValueObject or the cast throws ClassCastException. Row counts are
     * summed, so an empty vector gives 0, and the first failing update stops the loop.
     */
    public int update(Vector pCol) throws SQLException, Exception
    {
        IValueObject vo;
        int totalRows = 0;

        for (Iterator i = pCol.iterator(); i.hasNext();)
        {
            vo = (IValueObject) i.next();
            totalRows += this.update(vo);
        }

        return totalRows;
    }


    /**
     * Binds key parts to parameters 1..n like getByPrimaryKey; nothing is returned, so a key that
     * matches no row goes unreported.
     */
    public void delete(Number[] pID) throws SQLException
    {
        Connection pc = getConnection().getConnection();
        CallableStatement cs = pc.prepareCall(this.getDeleteScript());

        try
        {
            for (int i = 0; i < pID.length; i++)
            	DataUtil.setValue(cs, i + 1, pID[i]);

            cs.execute();
        }
        finally
        {
            cs.close();
        }
    }


    public int updateSetInactive(Number[] pID)
    {
        return 0;
    }


    /**
     * Static so it works on any connection. It returns the first column of the first row, or null
     * when no row comes back.
     */
    public static String newUUID(AConnection pConnection) throws SQLException
    {
        String newUUID = null;

        CallableStatement cs = pConnection.getConnection().prepareCall(NEW_UUID_SQL);
        try
        {
            ResultSet rs = cs.executeQuery();
            if (rs.next())
                newUUID = rs.getString(1);
            rs.close();
        }
        finally
        {
            cs.close();
        }

        return newUUID;
    }
}
