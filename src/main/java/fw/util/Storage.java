/*
 * Keeps string properties in memory and loads or saves them as a properties file. The file
 * constructor loads at once; the no-argument one needs setFileName before load or save. Typed
 * getters parse stored strings and fall back to the given default, or to null for dates, when a
 * key is missing or unparsable.
 */
package fw.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

public class Storage
{
  private Properties properties;
  private String fileName;

  public Storage()
  {
    properties = new Properties();
  }

  public Storage(String fileName) throws IOException
  {
    properties = new Properties();
    this.fileName = fileName;
    load();
  }

  public String getFileName()
  {
    return fileName;
  }

  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }

  public void clear()
  {
    properties.clear();
  }  

  /**
   * A missing file or a null name leaves the properties untouched, and read errors are only
   * logged. Loading merges into existing entries, so call clear first for a fresh reload.
   */
  public void load() throws IOException
  {
    if (fileName != null)
    {
      File propFile = new File(fileName);
      if (propFile.exists())
      {
        try
        {
          FileInputStream is = new FileInputStream(propFile);
          load(is);
          is.close();
        }
        catch (Exception ex)
        {
          Logger.error(ex);
        }
      }
    }
  }

  public void load(InputStream is) throws IOException
  {
    properties.load(is);
  }

  /**
   * Overwrites the file; write errors are only logged, never thrown.
   */
  public void save()
  {
    if (fileName != null)
    {
      File propFile = new File(fileName);
      try
      {
        FileOutputStream os = new FileOutputStream(propFile);
        save(os);
        os.close();
      }
      catch (Exception ex)
      {
        Logger.error(ex);
      }
    }
  }

  public void save(OutputStream os) throws IOException
  {
    properties.store(os, "");
  }

  public String getProperty(String name)
  {
    return properties.getProperty(name);
  }
  
  public Enumeration propertyNames()
  {
    return properties.propertyNames();
  }
  
  public String getProperty(String name, String defValue)
  {
    return properties.getProperty(name, defValue);
  }

  /**
   * A missing key makes parseInt fail as well, so both a missing key and a value like "abc" return
   * defValue.
   */
  public int getIntProperty(String name, int defValue)
  {
    try
    {
      defValue = Integer.parseInt(getProperty(name));
    }
    catch (Exception ex) {}
    return defValue;
  }

  /**
   * A null value removes the key, so a later getProperty returns null or the default.
   */
  public void setProperty(String name, String value)
  {
    if (value == null)
    {
      removeProperty(name);
    }
    else
    {
      properties.put(name, value);
    }
  }

  public void setIntProperty(String name, int value)
  {
    setProperty(name, String.valueOf(value));
  }

  public void removeProperty(String name)
  {
    properties.remove(name);
  }

  /**
   * Any value other than "true" in any case reads as false, so "yes" gives false rather than
   * defValue.
   */
  public boolean getBooleanProperty(String name, boolean defValue)
  {
    try
    {
      String value = getProperty(name);
      if (value != null)
      {
        defValue = Boolean.valueOf(value).booleanValue();
      }
    }
    catch (Exception ex) {}

    return defValue;
  }
  
  public void setBooleanProperty(String name, boolean value)
  {
    setProperty(name, String.valueOf(value));
  }

  /**
   * Dates are stored as epoch milliseconds; "0" gives the epoch, and a missing or unparsable value
   * gives null.
   */
  public Date getDateProperty(String name)
  {
    Date date = null;
    String dateStr = getProperty(name);
    if (dateStr != null)
    {
      try
      {
        long dateLong = Long.parseLong(dateStr);
        date = new Date(dateLong);
      }
      catch (Exception ex) {}
    }
    
    return date;
  }

  public void setDateProperty(String name, Date value)
  {
    if (value == null)
    {
      removeProperty(name);
    }
    else
    {
      setProperty(name, String.valueOf(value.getTime()));
    }
  }

  public double getDoubleProperty(String name, double defValue)
  {
    String valStr = getProperty(name);
    if (valStr != null)
    {
      try
      {
        defValue = Double.parseDouble(valStr);
      }
      catch (Exception ex) {}
    }
    return defValue;
  }

  public void setDoubleProperty(String name, double value)
  {
    setProperty(name, String.valueOf(value));
  }
}
