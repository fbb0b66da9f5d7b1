/*
 * Records named start times in a shared static map and reports the milliseconds since each. It is
 * active only when the fw.stats property is "yes" in any case; otherwise every method returns 0 or
 * does nothing.
 */
package fw.util;

import java.util.HashMap;

public class StatsUtil
{
  private static final String ENABLE_STATS = "fw.stats";
  private static HashMap timeMap = new HashMap();
  private static boolean statsEnabled;

  /**
   * Read once at class load, so later changes to the property have no effect.
   */
  static
  {
    String prop = System.getProperty(ENABLE_STATS);
    
    statsEnabled = ((prop != null) && prop.equalsIgnoreCase("yes"));
  }

  public static long setStartTime(String stat)
  {
    long currentTimeMillis = 0;
    
    if (statsEnabled)
    {
      currentTimeMillis = System.currentTimeMillis();
      timeMap.put(stat, new Long(currentTimeMillis));
    }
    
    return currentTimeMillis;
  }

  public static long getElapsedTime(String stat)
  {
    long elapsedTime = 0;
    if (statsEnabled)
    {
      Long startTime = (Long)timeMap.get(stat);
  
      elapsedTime = 0;
      
      // A name with no recorded start time yields 0.
      if (startTime != null)
      {
        elapsedTime = System.currentTimeMillis() - startTime.longValue();
      }
    }
    
    return elapsedTime;
  }

  public static void printElapsedTime(String stat)
  {
    if (statsEnabled)
    {
      Logger.finest("[STATS] " + stat + ": " + getElapsedTime(stat) + " ms");
    }
  }
}
