package fw.data;

import fw.data.util.UUIDNumber;
import fw.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Static utilities for converting to/from SQL data types, etc.
 */
public class DataUtil {

  /**
   * Both calendars are created on first use and then shared by every caller.
   */
  private static Calendar calendar;
  private static Calendar utcCalendar;

  public final static String CACHE_DIRECTORY = "data" + File.separator
      + "cache" + File.separator;

  public static Timestamp javaDateToSQLTimestamp(Date date) {
    return date == null ? null : new Timestamp(date.getTime());
  }

  /**
   * Gets the UTC calendar
   * 
   * @return the calendar
   */
  public static Calendar getUTCCalendar() {
    if (utcCalendar == null) {
      utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    }
    return utcCalendar;
  }

  /**
   * Gets the calendar
   * 
   * @return the calendar
   */
  public static Calendar getCalendar() {
    if (calendar == null) {
      calendar = Calendar.getInstance();
    }
    return calendar;
  }

  /**
   * Converts UTC time to local time.
   * 
   * @param utc Date object representing UTC time.
   * @return Date object representing local time.
   */
  public static Date utcToLocal(Date utc) {
    if (utc == null) {
      return null;
    }
    else {
      // Adds the shared calendar's zone and daylight offsets in effect at the given time. In a
      // zone at UTC+1 with no daylight saving, 12:00 UTC becomes 13:00.
      long local = utc.getTime() + getCalendar().getTimeZone().getOffset(utc.getTime());
      return new Date(local);
    }
  }

  /**
   * Converts local time to UTC time.
   * 
   * @param local Date object representing local time.
   * @return Date object representing UTC time.
   */
  public static Date localToUTC(Date local) {
    if (local == null) {
      return null;
    }
    else {
      // Subtracts the same offsets that utcToLocal adds, so at UTC+1, 13:00 local becomes 12:00
      // UTC.
      long utc = local.getTime() - getCalendar().getTimeZone().getOffset(local.getTime());
      return new Date(utc);
    }
  }

  /**
   * Load the properties from the string into
   * property object.
   * @param strProps the string containing the properties.
   * @return a properties object.
   */
  public static Properties propertiesFromString(String strProps) {
    Properties props = new Properties();
    if (strProps != null) {
      try {
        // A null string gives empty properties. A failed load is logged, and whatever was read so
        // far is returned.
        StringReader is = new StringReader(strProps);
        props.load(is);
        is.close();
      }
      catch (Exception ex) {
        Logger.error(ex);
      }
    }
    return props;
  }

  /**
   * This method serializes properties objects to a string.  The string is
   * UTF-8 encoded,
   * 
   * @param props The properties object to be serialized.
   */
  public static String propertiesToString(Properties props) {
    // Stays null for null properties or when storing fails.
    String s = null;
    if (props != null) {
      try {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        props.store(out, "");
        out.flush();
        out.close();
        s = new String(out.toByteArray(), "UTF8");
      }
      catch (Exception ex) {
        Logger.error(ex);
      }
    }
    return s;
  }

  /**
   * Set a value to a variable, correctly interpreting the value
   * based on the type of object.
   * 
   * @param ps PreparedStatement to use.
   * @param column int column to set the value.
   * @param value Object the number containing the value.
   * @throws SQLException
   */
  public static void setValue(PreparedStatement ps, int column, Object value)
      throws SQLException {

    // Values of any type not listed below leave the parameter unset.
    if (value instanceof Integer) {
      ps.setInt(column, ((Integer) value).intValue());
    }
    else if (value instanceof Long) {
      ps.setLong(column, ((Long) value).longValue());
    }
    else if (value instanceof Double) {
      ps.setDouble(column, ((Double) value).doubleValue());
    }
    else if (value instanceof UUIDNumber) {
      ps.setString(column, ((UUIDNumber) value).stringValue());
    }
    else if (value instanceof String) {
      ps.setString(column, (String) value);
    }
    else if (value instanceof Date) {
      // Dates are bound as timestamps read in the UTC calendar.
      ps.setTimestamp(column, new Timestamp(((Date) value).getTime()),
          Calendar.getInstance(TimeZone.getTimeZone("GMT")));
    }
    else if (value == null) {
      // Null is bound as a NUMERIC SQL null and is also logged as an error.
      ps.setNull(column, Types.NUMERIC);
      Logger.error(new Exception("Primary key is null"));
    }
  }

  /**
   * Get a value from a callable statement, correctly interpreting the value
   * based on the column type.  An UUIDNumber is
   * returned for VARBINARY or VARCHAR columns.
   * 
   * @param cs CallableStatement to use.
   * @param column int column to get the value from.
   * @param columnType int value of columntype as specified by java.sql.Types.
   * @return Number the number containing the value.
   * @throws SQLException
   */
  public static Number getNumberValue(CallableStatement cs, int column,
      int columnType) throws SQLException {

    // Column types other than those below return null. Both VARBINARY and VARCHAR become a
    // UUIDNumber.
    Number value = null;
    if (columnType == Types.INTEGER) {
      value = new Integer(cs.getInt(column));
    }
    else if (columnType == Types.BIGINT) {
      value = new Long(cs.getLong(column));
    }
    else if (columnType == Types.DOUBLE) {
      value = new Double(cs.getDouble(column));
    }
    else if (columnType == Types.VARBINARY) {
      value = new UUIDNumber(cs.getBytes(column));
    }
    else if (columnType == Types.VARCHAR) {
      value = new UUIDNumber(cs.getString(column));
    }
    return value;
  }

  /**
   * Make a primary key from a result set.
   * This method should not be called twice for the same result set or
   * the result set will be exhausted!  This method calls 'rs.next()'
   * for you.
   * @param rs ResultSet from which to create primary key.
   * @return Number[] primary key object.
   */
  public static Number[] makePrimaryKey(ResultSet rs) throws SQLException {
    Number key[] = null;
    // Advances the cursor by one row. With no row left, null is returned.
    if (rs.next()) {
      ResultSetMetaData metaData = rs.getMetaData();
      key = new Number[metaData.getColumnCount()];
      for (int x = 0; x < key.length; x++) {
        // JDBC columns are 1-based, hence x + 1. Column types not matched here, VARCHAR included,
        // leave a null slot in the key.
        if (metaData.getColumnType(x + 1) == Types.INTEGER) {
          key[x] = new Integer(rs.getInt(x + 1));
        }
        else if (metaData.getColumnType(x + 1) == Types.BIGINT) {
          key[x] = new Long(rs.getLong(x + 1));
        }
        else if (metaData.getColumnType(x + 1) == Types.DOUBLE) {
          key[x] = new Double(rs.getDouble(x + 1));
        }
        else if (metaData.getColumnType(x + 1) == Types.VARBINARY) {
          key[x] = new UUIDNumber(rs.getBytes(x + 1));
        }
      }
    }
    return key;
  }

  /**
   * Load a cached object from disk, if a cached object is
   * found.
   * @param key Key value to name the file.
   * @param subDirectory The sub-directory of the cache directory where this 
   * file is stored.  The cache directory is CACHE_DIRECTORY.
   * @return the object, or null.
   */
  public static Object loadCachedObject(String key, String subDirectory) {
    Object o = null;
    // For key "abc" and subDirectory "forms" this is data/cache/forms/abc.cache with the platform
    // separator, relative to the working directory.
    File cacheFile = new File(CACHE_DIRECTORY + subDirectory + File.separator 
        + key + ".cache"); 
    ObjectInputStream ois = null;
    FileInputStream fis = null;
    try {
      // A missing or unreadable file returns null, and so does a failure to deserialize.
      if (!cacheFile.canRead()) {
        Logger.fine("Unable to read cached DOA object from disk, " +
          "read access denied or source not reachable");
      }
      else {
        fis = new FileInputStream(cacheFile);
        ois = new ObjectInputStream(fis);
        o = ois.readObject();
      }
    }
    catch (Exception e) {
      Logger.error("Unable to load cached field build properties from disk: "
          + e.toString(), e);
    }
    finally {
      if (ois != null) {
        try {
          ois.close();
        }
        catch (Exception e) {
        }
      }
      else if (fis != null) {
        try {
          fis.close();
        }
        catch (Exception e) {
        }
      }
    }
    return o;
  }

  /**
   * Save a cached object to disk.
   * @param key Key value to name the file.
   * @param obj Object to serialize and save.
   * @param subDirectory The sub-directory of the cache directory where this 
   * file should be stored.  The cache directory is CACHE_DIRECTORY.
   */
  public static void saveCachedObject(String key, Object obj, String subDirectory) {
    ObjectOutputStream oos = null;
    File cacheFile = new File(CACHE_DIRECTORY + subDirectory + File.separator 
        + key + ".cache");
    try {
      if (!cacheFile.getParentFile().exists()) {
        cacheFile.getParentFile().mkdirs();
      }
      // The result of mkdirs is not used, so the directory is checked again. If it still does not
      // exist, nothing is written.
      if (!cacheFile.getParentFile().exists()) {
        Logger.fine("Unable to write cached DOA object to disk, " +
          "write access denied or destination not reachable");
      }
      else {
        // Any existing cache file for the same key and subDirectory is overwritten.
        oos = new ObjectOutputStream(new FileOutputStream(cacheFile));
        oos.writeObject(obj);
      }
    }
    catch (Exception e) {
      Logger.error("Unable to save cached JSON object to disk: " + e.toString(),
          e);
    }
    finally {
      if (oos != null) {
        try {
          oos.close();
        }
        catch (Exception e) {
        }
      }
    }
  }
}
