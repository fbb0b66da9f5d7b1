/*
 * Reads and writes rows of CLIENT_VERSIONS as ClientVersionsVO objects, and delegates delete,
 * update and primary-key reads to GenericCEDAO helpers. Column 9 holds the patch bytes.
 * buildValueObject can skip that column, so getAll returns version metadata without the binary
 * patch, while the single-argument form loads it.
 */
package fw.data.dao.android;

import fw.connection.ultralitej.FWConnection;
import fw.data.DataUtil;
import fw.data.dao.AClientVersionsDAO;
import fw.data.vo.ClientVersionsVO;
import fw.data.vo.IValueObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ClientVersionsDAO extends GenericCEDAO implements AClientVersionsDAO {

    public IValueObject buildValueObject(ResultSet rs) throws SQLException, Exception {
        return buildValueObject(rs, true);
    }

    /**
     * Reads columns by position from a SELECT * row: ID, upgrade type, message, link, the four
     * version numbers, patch bytes and patch name, then the created and updated timestamps in
     * columns 11 and 12. When getPatchBytes is false, the VO's patch bytes are not set, but the
     * patch name is still read.
     */
    public IValueObject buildValueObject(ResultSet rs, boolean getPatchBytes) throws SQLException, Exception
    {

        int clientVersionsID = rs.getInt(1);
        int upgrageType = rs.getInt(2);
        String message = rs.getString(3);
        String link = rs.getString(4);
        int major = rs.getInt(5);
        int minor = rs.getInt(6);
        int patchNum = rs.getInt(7);
        int buildNum = rs.getInt(8);

        ClientVersionsVO vo = new ClientVersionsVO(clientVersionsID, upgrageType, message, link, major, minor, patchNum, buildNum);

        if (getPatchBytes){
            byte[] patchBytes = rs.getBytes(9);
            vo.setPatchBytes(patchBytes);
        }

        vo.setPatchName(rs.getString(10));

        Calendar cal = DataUtil.getCalendar();
        vo.setCreated(rs.getTimestamp(11,cal));
        vo.setUpdated(rs.getTimestamp(12,cal));

        return vo;
    }


    /**
     * Binds nine values in the order of the UPDATE SET list, so CLIENT_VERSION_ID lands at
     * position 10, the position getUpdatePrimaryKeyColumn reports.
     */
    protected void setPreparedStatement(PreparedStatement ps, IValueObject o) throws SQLException
    {
        ClientVersionsVO vo = (ClientVersionsVO) o;

        ps.setInt(1,vo.getUpgradeType());
        ps.setString(2,vo.getMessage());
        ps.setString(3,vo.getLink());
        ps.setInt(4,vo.getMajorVer());
        ps.setInt(5,vo.getMinorVer());
        ps.setInt(6,vo.getPatchNum());
        ps.setInt(7,vo.getBuildNum());
        ps.setBytes(8, vo.getPatchBytes());
        ps.setString(9, vo.getPatchName());
    }

    /**
     * Returns every version with its patch bytes unset, and an empty table gives an empty list.
     */
    public List getAll() throws SQLException, Exception {

        ArrayList all = new ArrayList();
        PreparedStatement ps = FWConnection.getInstance().getConnection().prepareStatement("SELECT * FROM CLIENT_VERSIONS");
        ResultSet rs = ps.executeQuery();

        // The patch bytes are left out when listing all versions
        while (rs.next()) {
            IValueObject vo = buildValueObject(rs, false);
            all.add(vo);
        }


        rs.close();
        ps.close();

        return all;
    }
    
    public void delete(Number [] id) throws SQLException{
    	delete("DELETE FROM CLIENT_VERSIONS WHERE CLIENT_VERSION_ID = ?",id);
    }

    public IValueObject getByPrimaryKey(Number [] id) throws SQLException,Exception{
    	return getByPrimaryKey("SELECT * FROM CLIENT_VERSIONS WHERE CLIENT_VERSION_ID = ?",id);
    }
    
    public int update(IValueObject vo) throws SQLException,Exception{
    	return update("UPDATE CLIENT_VERSIONS SET UPGRADE_TYPE = ?, MESSAGE_TEXT= ?, LINK = ?, MAJOR_VERSION = ?, MINOR_VERSION = ?, PATCH_NUMBER = ?, BUILD_NUMBER = ?, PATCH = ?, PATCH_NAME = ? WHERE CLIENT_VERSION_ID = ?",vo);
    }

    /**
     * Nine SET placeholders come before the WHERE clause, so the key sits at position 10.
     */
    @Override
    protected int getUpdatePrimaryKeyColumn() {
        return 10;
    }

}
