/*
 * Moves Java objects and raw bytes into and out of binary columns through JDBC streams.
 * setObject() turns an object into bytes with objectToBytes() and binds them with setBytes().
 * getObject() reads the column stream and rebuilds the object with bytesToObject(), which uses
 * ObjectInputStreamTransformer. The JSON helpers read bytes with getBytes() and decode them as
 * UTF-8 text. Two static helpers shift epoch milliseconds by a calendar's zone and daylight
 * offset.
 */
package fw.connection;

import fw.util.json.IJSONSerializer;
import fw.util.json.JSON;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PushbackInputStream;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SQLUtil 
{
    public SQLUtil() {
    }

    /**
     * A null object becomes SQL NULL, because objectToBytes() returns null and setBytes() then
     * binds NULL.
     */
    public void setObject(PreparedStatement pstmt, int col, Object obj) throws Exception {
        byte[] bytes = this.objectToBytes(obj);
        this.setBytes(pstmt, col, bytes);
    }

    public void setBytes(PreparedStatement pstmt, int col, byte[] bytes) throws SQLException {
        if(bytes != null) {
            ByteArrayInputStream ois = new ByteArrayInputStream(bytes);
            // The stream is closed right after binding; closing a ByteArrayInputStream has no
            // effect, so the driver can still read it when the statement runs.
            pstmt.setBinaryStream(col, ois, bytes.length);

            try {
                ois.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            pstmt.setNull(col, Types.BINARY);
        }

    }

    public void setBytes(CallableStatement cstmt, String col, byte[] bytes) throws SQLException {
        // There is no null check here, so bytes must be non-null, or building the stream throws
        // NullPointerException.
        ByteArrayInputStream ois = new ByteArrayInputStream(bytes);
        cstmt.setBinaryStream(col, ois, bytes.length);

        try {
            ois.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Chooses an encoding: a byte array is returned as it is, a class with a registered JSON
     * serializer becomes its serialized text in UTF-8, and anything else goes through Java
     * serialization; null yields null.
     */
    public byte[] objectToBytes(Object obj) throws IOException {
        byte[] content = null;
        if(obj != null) {
            if(obj instanceof byte[]) {
                content = (byte[])obj;
            } else {
                IJSONSerializer serializer = JSON.getRegisteredSerializer(obj.getClass());
                if(serializer != null) {
                    try {
                        content = serializer.serialize(obj).getBytes("UTF-8");
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } else {
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    ObjectOutputStream out = new ObjectOutputStream(bao);

                    try {
                        out.writeObject(obj);
                        content = bao.toByteArray();
                    } catch (Exception e) {
                        throw new IOException(e.getMessage());
                    } finally {
                        bao.close();
                        out.close();
                    }
                }
            }
        }

        return content;
    }

    /**
     * wasNull() reports on the last getter call, so the stream is fetched first; SQL NULL returns
     * null, and any other value is read to its end.
     */
    public byte[] getBytes(ResultSet rs, int col) throws IOException, SQLException {
        InputStream bai = rs.getBinaryStream(col);
        byte[] buff = null;
        if(rs.wasNull()) {
            buff = null;
        } else {
            try {
                buff = readFully(bai);
            } catch (IOException e) {
                throw new IOException(e.getMessage());
            } finally {
                bai.close();
            }
        }

        return buff;
    }

    public byte[] getBytes(ResultSet rs, String colName) throws IOException, SQLException {
        InputStream bai = rs.getBinaryStream(colName);
        byte[] buff = null;
        if(rs.wasNull()) {
            buff = null;
        } else {
            try {
                buff = readFully(bai);
            } catch (IOException e) {
                throw new IOException(e.getMessage());
            } finally {
                bai.close();
            }
        }

        return buff;
    }

    /**
     * Copies the stream in 8192-byte chunks until read() returns -1; an empty stream yields an
     * empty array.
     */
    private static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while((n = in.read(chunk)) != -1) {
            bao.write(chunk, 0, n);
        }
        return bao.toByteArray();
    }

    /**
     * SQL NULL gives null; otherwise bytesToObject() deserializes the stream and closes it.
     */
    public Object getObject(ResultSet rs, int col) throws Exception {
        InputStream is = rs.getBinaryStream(col);
        Object o = null;
        if(rs.wasNull()) {
            if(is != null) {
                is.close();
            }
        } else {
            o = this.bytesToObject(is);
        }

        return o;
    }

    public Object getObject(ResultSet rs, String colName) throws Exception {
        InputStream is = rs.getBinaryStream(colName);
        Object o = null;
        if(rs.wasNull()) {
            if(is != null) {
                is.close();
            }
        } else {
            o = this.bytesToObject(is);
        }

        return o;
    }

    /**
     * Peeks at one byte through a pushback stream, so an empty column returns null instead of
     * failing when the object stream reads its header; the byte is pushed back before
     * deserializing. Both streams are closed in finally, also on the early return.
     */
    public Object bytesToObject(InputStream bai) throws Exception {
        Object o = null;
        ObjectInputStream obj_in = null;

        try {
            if(bai != null) {
                PushbackInputStream in = new PushbackInputStream(bai);
                int first = in.read();
                if(first == -1) {
                    return null;
                }
                in.unread(first);

                obj_in = new ObjectInputStreamTransformer(in);

                try {
                    o = obj_in.readObject();
                } catch (Exception e) {
                    throw e;
                }
            }
        } finally {
            if(obj_in != null) {
                obj_in.close();
            }

            if(bai != null) {
                bai.close();
            }

        }

        return o;
    }

    /**
     * Subtracts the zone offset from the given time, plus the daylight offset when it applies at
     * that instant; cal supplies the zone and is left set to the result.
     */
    public static long convertLocalToUTCTime(Calendar cal, long utcMiliseconds) {
        cal.setTimeInMillis(utcMiliseconds);
        int offset = getTimeZoneOffset(cal);
        int offsetHrs = getHoursOffset(offset);
        int offsetMins = getMinutesOffset(offset);
        cal.add(Calendar.HOUR_OF_DAY, -offsetHrs);
        cal.add(Calendar.MINUTE, -offsetMins);
        return cal.getTimeInMillis();
    }

    public static long convertUTCToLocalTime(Calendar cal, long utcMiliseconds) {
        cal.setTimeInMillis(utcMiliseconds);
        int offset = getTimeZoneOffset(cal);
        int offsetHrs = getHoursOffset(offset);
        int offsetMins = getMinutesOffset(offset);
        cal.add(Calendar.HOUR_OF_DAY, offsetHrs);
        cal.add(Calendar.MINUTE, offsetMins);
        return cal.getTimeInMillis();
    }

    private static int getTimeZoneOffset(Calendar cal) {
        TimeZone z = cal.getTimeZone();
        int offset = cal.get(Calendar.ZONE_OFFSET);
        // DST_OFFSET is added only when the zone observes daylight time and the instant falls
        // inside it.
        if(z.useDaylightTime() && z.inDaylightTime(cal.getTime())) {
            offset += cal.get(Calendar.DST_OFFSET);
        }

        return offset;
    }

    private static int getHoursOffset(int offset) {
        // Integer division truncates toward zero: an offset of +5:30 is 19,800,000 ms and gives 5
        // hours, while -3:30 gives -3.
        return offset / 1000 / 60 / 60;
    }

    private static int getMinutesOffset(int offset) {
        // The remainder keeps the sign: +5:30 gives 330 % 60 = 30 and -3:30 gives -210 % 60 = -30,
        // so hours and minutes add up to the full offset.
        return offset / 1000 / 60 % 60;
    }

    public Object getObjectFromJSON(ResultSet rs, String colName, Class objectClass) throws Exception {
        byte[] json = this.getBytes(rs, colName);
        return json != null?this.jsonToObject(new String(json, "UTF-8"), objectClass):null;
    }

    public Object getObjectFromJSON(ResultSet rs, int col, Class objectClass) throws Exception {
        byte[] json = this.getBytes(rs, col);
        return json != null?this.jsonToObject(new String(json, "UTF-8"), objectClass):null;
    }

    public Object jsonToObject(String json, Class objectClass) throws Exception {
        // Null, empty or whitespace-only text gives null without calling the deserializer.
        return json != null && json.trim().length() > 0 ?JSON.deserialize(json, objectClass):null;
    }
}
