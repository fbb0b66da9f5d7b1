/*
 * Carries an int event type; GPS_DISCONNECTED, value 0, is the only type constant declared here.
 */
package fw.action.gps;

/**
 * The <code>GPSConnectionEvent</code> class.
 *
 */
public class GPSConnectionEvent
{

   static public final int GPS_DISCONNECTED = 0;
   private int eventType;

   public GPSConnectionEvent(int eventType)
   {
      this.eventType = eventType;
   }

   public int getEventType()
   {
      return eventType;
   }

}
