/*
 * Turns GPS receiver output into positions, speed, course, satellite counts and dilution of
 * precision (DOP) values, stored in inherited fields and pushed to listeners. Raw bytes enter
 * through byteDataReady, which sends them down one of two paths. The TSIP path uses a circular
 * byte buffer, packet extraction and parse(TSIPPacket). The NMEA path uses a text buffer, sentence
 * splitting and comma-field parsing in parse(String). gpsDataReady takes already decoded positions
 * instead. Every parse resets the inherited change flags, sets the flags for values it updated and
 * then notifies status and/or manager listeners; isPositionValid later checks positions against
 * the configured limits using the stored values.
 */
package fw.gps;

import fw.action.gps.IGPSProperties;
import fw.object.container.GPSProperties;
import fw.util.Logger;
import fw.util.Tokenizer;

import java.util.Calendar;
import java.util.Date;
import java.util.NoSuchElementException;

public class GPSManagerImpl extends GPSManager {
 
	
    /**
     * Values of the GGA quality field: "0" means no fix and "2" a differential fix; any other
     * value is treated as a fix.
     */
    private static final String FIX_NO_FIX = "0";
    private static final String FIX_GPS = "1";
    private static final String FIX_DGPS = "2";    
    /**
     * Capacity of the circular byteBuf; the write and read indices wrap to 0 when they reach it.
     */
    private static final int BYTEBUF_SIZE = 2048;
    /**
     * Number of PRN slots in a GSA sentence; satData holds one entry per slot.
     */
    private static final int GSA_NUM_SAT_MAX = 12;
    /**
     * Multiplier from knots to km/h, used on the RMC speed field; 10 knots becomes 18.52 km/h.
     */
    private static final double KNOTS_TO_KMH = 1.852;

    /**
     * Supplies the switches and limits that isPositionValid applies.
     */
    private GPSProperties properties;
    
    /**
     * TSIP packet ids, compared with byte 1 of each packet in parse(TSIPPacket).
     */
    private static final byte TSIP_0x84_DP_LLA = (byte)0x84;
    private static final byte TSIP_0x44_SAT_PDOP = (byte)0x44;
    private static final byte TSIP_0x6D_SAT_PDOP = (byte)0x6d;
    private static final byte TSIP_0x56_VELOCITY = (byte)0x56;
        
    private static byte DATA_CR = 13;
    private static byte DATA_LF = 10;
    /**
     * Static, so every instance shares one lock; it guards nmeaBuf in nmeaDataReady and
     * _getNextNMEASent.
     */
    private static Object NMEA_MONITOR = new Object();
    /**
     * Created on first use by createUTCDate and reused for every later time value.
     */
    private Calendar calendar;
    
//
// storage for incoming bytes
//
    private byte[] byteBuf = new byte[BYTEBUF_SIZE];

    /**
     * Holds NMEA text not yet split into sentences; it is created on the first nmeaDataReady call,
     * and an incomplete trailing sentence stays here until more bytes arrive.
     */
    private StringBuffer nmeaBuf = null;

//
// rolling indices - circular buffer
//
    int byteBufStart = 0;
    /**
     * byteBufStart is the index of the oldest unconsumed byte, and byteBufEnd is the slot for the
     * next incoming byte; both wrap at BYTEBUF_SIZE.
     */
    int byteBufEnd = 0;
    /**
     * Count of unconsumed bytes from byteBufStart, passed to TSIPPacket.findNextPacket as the
     * length to search.
     */
    int byteBufSize = 0;
    /**
     * Counters of 0x84 packets seen and of those rejected for wrong length; they feed only the
     * drop-rate log line.
     */
    private int totalLLA = 0;
    private int droppedLLA = 0;

    /**
     * Passes the configured hardware type up to GPSManager and keeps the properties for
     * isPositionValid.
     */
    public GPSManagerImpl(GPSProperties properties) 
    {
        super(properties.getHardwareType());
        this.properties = properties;
    }

    /**
     * Builds a Date from a time of day by setting only hour, minute, second and millisecond on the
     * reused calendar, so the year, month and day are whatever the calendar already holds. For
     * example, sec 19.5 sets second 19 and millisecond 500.
     */
    private Date createUTCDate(int hour, int min, double sec) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, (int)sec);
        // fractional part of the seconds as milliseconds
        calendar.set(Calendar.MILLISECOND, (int)((sec - (int)sec) * 1000));
        return calendar.getTime();
    }

    /**
     * Reads two tokens, ddmm.mmmm and then N or S. The number needs at least nine characters:
     * "4807.0380" gives 48 degrees and 7.0380 minutes. An empty number returns null without
     * consuming the bearing token. A shorter number, bad digits, a missing bearing or a bearing
     * other than N or S also give null, because any exception is logged and swallowed.
     */
    private GPSLat _parseLat(Tokenizer st) 
    {
        GPSLat gpsLat = null;
        String number, bearing;
        double min;
        int degs;
        
        try
        {
            number = st.next();
            if (number == null || number.length() == 0) {
                gpsLat = null;   
            }
            else {
                bearing = st.next();

                degs = Integer.parseInt(number.substring(0,2));

                min = Double.valueOf(number.substring(2,9)).doubleValue();

                if (bearing.equalsIgnoreCase("N"))
                    gpsLat = new GPSLat(degs, min, GPSLat.BEARING_N);
                else if (bearing.equalsIgnoreCase("S"))
                    gpsLat = new GPSLat(degs, min, GPSLat.BEARING_S);
                else     
                    gpsLat = null;        //Invalid latitude
            }
        }
        catch (Exception e)
        {
            Logger.finest("Invalid lattitude");
        }
        return gpsLat;
    }
    
    /**
     * Uses the same scheme as _parseLat, with a three-digit degree field and E or W: "01131.0000"
     * gives 11 degrees and 31.0000 minutes, and the number needs at least ten characters.
     */
    private GPSLong _parseLong(Tokenizer st) 
    {
        GPSLong gpsLong = null;
        String number, bearing;
        double min;
        int degs;
        
        try
        {

            number = st.next();
            if (number == null || number.length() == 0)
                gpsLong = null;
            else {
                bearing = st.next();
                degs = Integer.parseInt(number.substring(0,3));

                min = Double.valueOf(number.substring(3,10)).doubleValue();

                if (bearing.equalsIgnoreCase("E"))
                    gpsLong = new GPSLong(degs, min, GPSLong.BEARING_E);
                else if (bearing.equalsIgnoreCase("W"))
                    gpsLong = new GPSLong(degs, min, GPSLong.BEARING_W);
                else     
                    gpsLong = null;        //Invalid longitude
            }

        }
        catch (Exception e)
        {
            Logger.finest("Invalid longitude");
        }
        
        return gpsLong;
    }
    
    /**
     * Reads an hhmmss[.sss] token: "123519.50" gives 12:35 and 19.5 seconds. Tokens shorter than
     * five characters give null, while bad digits throw NumberFormatException, which parse(String)
     * catches.
     */
    private Date _parseUTCTime(Tokenizer st) 
    {
        Date date = null;
        int hour, min;
        double sec;
        
        String token = st.next();
//
// need to have 5 characters at least (minimum input is 2 hours, 2 minutes, 1 second)
//
        if (token == null || token.length() < 5)
            date = null; 

        else 
        {
            hour = Integer.valueOf(token.substring(0,2)).intValue();
            min = Integer.valueOf(token.substring(2,4)).intValue();
            sec = Double.valueOf(token.substring(4,token.length())).doubleValue();
            date = createUTCDate(hour, min, sec);
        }
        
        return date;
    }
    
    /**
     * Returns null only when the tokenizer has no token left; an empty field throws
     * NumberFormatException to the caller.
     */
    private Double _parseNextDouble(Tokenizer st) 
    {
        Double d = null;
        String token = st.next();
        if (token != null)
            d = Double.valueOf(token);
        
        return d;
    }
    
    /**
     * Decodes one unstuffed TSIP packet whose id sits at byte 1, and ignores packets under five
     * bytes. Flags are reset first, so listeners see only what this packet changed.
     */
    private void parse(TSIPPacket pack) 
    {
        int packSize = pack.size();
        if (packSize < 5)
            return;
        double alt, lat, lng;
        double velEast, velNorth;
        double pdop, hdop, vdop;
        int numSat, index;
        byte id, satByte;

        resetFlags();

        id = pack.getByte(1);
        
        Logger.finest("TSIP id byte: 0x"+Packet.toHexString(new byte[] {id})+", size: "+packSize);
        
        switch (id) 
        {
        case TSIP_0x84_DP_LLA: 
            totalLLA++;
            Logger.finest("Processing TSIP_0x84_DP_LLA (total LLA = "+totalLLA+")");
            // Accepts only a 40-byte packet, which holds three doubles (latitude, longitude,
            // altitude) starting at byte 2, each 8 bytes apart.
            if (packSize != 40) 
            {
                droppedLLA++;
                Logger.finest("TSIP_0x84_DP_LLA packet is not the correct length ("+packSize+", should be 40), skipping (dropped LLA = "+droppedLLA+")");
            }
            else {
                newSent = true;
                lastSentence = "TSIP_0x84_DP_LLA";
//
// parse position
//
                index = 2;
                try 
                {
                    lat = pack.getDoublePrecision(index);
                    index += 8;
                    lng = pack.getDoublePrecision(index);
                    index += 8;
                    alt = pack.getDoublePrecision(index);
                    Logger.finest("lat: "+lat+", lng: "+lng+", alt: "+alt);
                    double abslat = Math.abs(lat);
                    double abslng = Math.abs(lng);
                    // Takes the fix as is only when altitude lies strictly between 0.01 and 50000
                    // and both angles, treated as radians, have a magnitude above 0.01 and at most
                    // 2π.
                    if ((alt > 0.01 && alt < 50000) &&
                        (abslat > 0.01 && abslng > 0.01) &&
                        (abslat <= 2 * Math.PI && abslng <= 2 * Math.PI)) {
                        lastPos = new GPSPosition(new GPSLat(lat), new GPSLong(lng), new Date(), alt);
                        newPos = true;
                        _notifyStatusListeners();
                        _notifyManagerListeners();
                    }
                    else if (lastPos != null) {
                        // Replaces each out-of-range value with the matching one from lastPos. For
                        // example, altitude 0 with good angles keeps the old altitude. Without an
                        // earlier position the packet changes nothing.
                        if (alt <= 0.01 || alt >= 50000)
                            alt = lastPos.getAltitude();
                        if (abslat <= 0.01 || abslat > 2*Math.PI)
                            lat = lastPos.getLatitude().getAngle().getRads();
                        if (abslng <= 0.01 || abslng > 2*Math.PI)
                            lng = lastPos.getLongitude().getAngle().getRads();
                        lastPos = new GPSPosition(new GPSLat(lat), new GPSLong(lng), new Date(), alt);
                        newPos = true;
                        _notifyStatusListeners();
                        _notifyManagerListeners();
                    }
                } 
                catch (ArrayIndexOutOfBoundsException ex) 
                {
                    // caught exception, this packet is too small to have this info, skip packet
                }
            }
            // Logs the share of rejected 0x84 packets; 3 dropped out of 60 logs 0.05.
            if (totalLLA > 0)
                Logger.finest("LLA drop rate: "+droppedLLA+"/"+totalLLA+" : "+((double)droppedLLA/(double)totalLLA));
            break;

        // Recorded as a received sentence, but no values are taken from it.
        case TSIP_0x44_SAT_PDOP:
            Logger.finest("Processing TSIP_0x44_SAT_PDOP (ignored - only using 0x6D)");
            newSent = true;
            lastSentence = "TSIP_0x44_SAT_PDOP";
            break;
                
        case TSIP_0x6D_SAT_PDOP:
            Logger.finest("Processing TSIP_0x6D_SAT_PDOP");
            newSent = true;
            lastSentence = "TSIP_0x6D_SAT_PDOP";
//
// upper four bits are # of sats used - lets see if we should update the GPS manager about this
//
            satByte = pack.getByte(2);
            numSat = satByte >> 4;
            try 
            {
                // Stores and flags the satellite count and each DOP only when it changed; a DOP of
                // 0.01 or less leaves the stored value unchanged.
                if (lastNumSat != numSat)
                {
                    lastNumSat = numSat;
                    newNumSat = true;
                }
                // PDOP, HDOP and VDOP are single-precision floats at bytes 3, 7 and 11.
                pdop = pack.getSinglePrecision(3);
                if (pdop != lastPDOP && pdop > 0.01)
                {
                    lastPDOP = pdop;
                    newPDOP = true;
                }
                hdop = pack.getSinglePrecision(7);
                if (hdop != lastHDOP && hdop > 0.01)
                {
                    lastHDOP = hdop;
                    newHDOP = true;
                }
                vdop = pack.getSinglePrecision(11);            
                if (vdop != lastVDOP && vdop > 0.01)
                {
                    lastVDOP = vdop;
                    newVDOP = true;
                }
                // Notifies only status listeners; this packet does not touch the position.
                _notifyStatusListeners();
            }
            catch (ArrayIndexOutOfBoundsException ex) 
            {
                // caught exception, this packet is too small to have this info, skip packet
            }
            
            break;

        case TSIP_0x56_VELOCITY:
            Logger.finest("Processing TSIP_0x56_VELOCITY");

            // With the velocity filter on, each velocity packet discards the stored position and
            // flags newPos.
            if (lastPos != null && velocityFilterOn) {
                lastPos = null;
                newPos = true;
            }

                

            // Accepts only a velocity packet of exactly 24 bytes.
            if (packSize != 24) 
            {
                Logger.finest("TSIP_0x56_VELOCITY packet is not the correct length ("+packSize+", should be 24), skipping");
            }
            else {
//
// speed: root of the summed squares of the east and north velocities (m/s), converted to km/h
// course: direction in degrees (N=0,E=90,S=180,W=270)
//
                velEast = pack.getSinglePrecision(2);
                velNorth = pack.getSinglePrecision(6);
                // The float at byte 10 is read but its value is not kept.
                pack.getSinglePrecision(10);
                // Converts m/s to km/h by multiplying by 3.6: east 3 and north 4 give 5 m/s, which
                // is 18 km/h.
                lastSpeed =  Math.sqrt((velEast * velEast) + (velNorth * velNorth)) * 3.6;
                // The atan of |north/east| is the angle from the east-west axis, and the branches
                // below turn it into a compass bearing. With east 3 and north 4 the angle is
                // 53.13, so the course is 90 - 53.13 = 36.87. When east is 0 the ratio is
                // infinite, atan gives 90, and the course becomes 0 or 180.
                lastCourse = 180.0 * Math.atan(Math.abs(velNorth/velEast))/Math.PI;
                if (velNorth > 0)
                    if (velEast < 0)
                        lastCourse = 270.0 + lastCourse;
                    else
                        lastCourse = 90.0 - lastCourse;
                else
                    if (velEast < 0)
                        lastCourse = 270.0 - lastCourse;
                    else
                        lastCourse = 90.0 + lastCourse;
                newCourse = true;
                newSpeed = true;
                newSent = true;
                lastSentence = "TSIP_0x56_VELOCITY";
                // Notifies only manager listeners of the new speed and course.
                _notifyManagerListeners();
            }
            break;

        default:
            Logger.finest("unknown TSIP packet");
            break;
        }        
    }

    /**
     * Parses one NMEA sentence, choosing the branch from its first comma-separated token. Flags
     * are reset first. Every sentence, recognized or not, is recorded as lastSentence with the
     * time it arrived.
     */
    protected void parse(String s) {
      Tokenizer st;
      String token, tempstr = null;
      Date utc;
      GPSLat gpsLat;
      GPSLong gpsLong;

      resetFlags();
      
      // For example, "xx$GPGGA,..." is cut to start at index 2. Because lastIndexOf is used, text
      // holding two '$' keeps only the last sentence.
      int i = s.lastIndexOf('$');
      if (i > 0) {
          // strip off any bogus data in case we start part way through an NMEA sentence
          s = s.substring(i, s.length());
      }
      

      lastSentence = s;
      lastSentenceTime = new Date();
      newSent = true;

      st = new Tokenizer(s, ",");
      token = st.next();

      if (token != null)
      {
      try
        {
            if (token.equalsIgnoreCase("$GPGGA")) 
            {
                // token = "$GPGGA"
                // token[1] = UTC	
                // token[2] = Lattitude
                // token[3] = N or S (North or South)
                // token[4] = Longitude
                // token[5] = E or W (East or West)
                // token[6] = GPS quality indicator (0=invalid; 1=GPS fix; 2=Diff. GPS fix)
                // token[7] = Number of satellites in use [not those in view]
                // token[8] = Horizontal dilution of position
                // token[9] = Antenna altitude above/below mean sea level (geoid)
                // token[10] = Meters  (Antenna height unit)
                // token[11] = Geoidal separation (Diff. between WGS-84 earth ellipsoid and mean sea level.  -=geoid is below WGS-84 ellipsoid)
                // token[12] = Meters  (Units of geoidal separation)
                // token[13] = Age in seconds since last update from diff. reference station
                // token[14] = Diff. reference station ID#
                // token[15] = Checksum
                Logger.finest("Parsing GGA: "+s);

                // Reads the fields in this order: time, latitude, longitude, quality, satellites,
                // HDOP, altitude. If latitude or longitude is missing, nothing later is read and
                // no listener is told.
                utc = _parseUTCTime(st);
                gpsLat = _parseLat(st);
                if (gpsLat != null)
                {
                    gpsLong = _parseLong(st);
                    if (gpsLong != null)
                    {
                        // token = quality indicator (2=dgps; 1=gps fix; 0=invalid)
                        token = st.next();

                        boolean validPosFix, dgps;

                        // Any quality other than "0" counts as a fix, and only "2" marks it as
                        // differential.
                        validPosFix = (token.equalsIgnoreCase(FIX_NO_FIX)) ? false : true;
                        dgps = token.equalsIgnoreCase(FIX_DGPS) ? true : false;
                     
                        // token = # sats used
                        int numSat = Integer.valueOf(st.next()).intValue();

                        // token = HDOP
                        double hdop = Double.valueOf(st.next()).doubleValue();
                        // Stores HDOP from GGA whenever it changes, with no lower bound, unlike
                        // the TSIP path.
                        if (hdop != lastHDOP) {
                            lastHDOP = hdop;
                            newHDOP = true;
                        }
                        
                        // token = altitude
                        double alt = Double.valueOf(st.next()).doubleValue();
                        // Keeps altitude in lastAlt even without a fix; the GLL branch reuses it,
                        // since that sentence has no altitude field.
                        lastAlt = alt;
                        
                        if (validPosFix) 
                        {
                        	GPSPosition position = new GPSPosition(gpsLat, gpsLong, utc, alt);
                        	position.setDGPS(dgps);
                            GPSgga objGGA = new GPSgga(utc, position, validPosFix, numSat, hdop, alt);
                            // setLastPos pushes the position to each manager listener before
                            // newPos is flagged and the notifications below run.
                            setLastPos(objGGA.getPosition());
                            newPos = true;
                        }

                        _notifyStatusListeners();
                        _notifyManagerListeners();
                    }
                }
              }

              else if (token.equalsIgnoreCase("$GPGLL")) 
              {
                // token = "$GPGLL"
                // token[1] = Latitude
                // token[2] = N or S (North or South)
                // token[3] = Longitude
                // token[4] = E or W (East or West)
                // token[5] = UTC
                // token[6] = Status (A = data valid, V = data not valid)
                // token[7] = checksum
                Logger.finest("Parsing GLL: "+s);

                // Uses the same latitude and longitude scheme as GGA, and stops quietly when
                // either is missing; the position takes lastAlt as its altitude.
                utc = _parseUTCTime(st);
                gpsLat = _parseLat(st);
                if (gpsLat != null)
                {
                    gpsLong = _parseLong(st);
                    if (gpsLong != null)
                    {
                        token = st.next();

                        boolean validPosFix;
                        validPosFix = (token.equalsIgnoreCase("A")) ? false : true;

                        if (validPosFix)
                        {
                            GPSgll objGLL = new GPSgll(utc, new GPSPosition(gpsLat,gpsLong,utc,lastAlt), validPosFix);
                            setLastPos(objGLL.getPosition());
                            newPos = true;
                        }

                        _notifyStatusListeners();
                        _notifyManagerListeners();
                    }
                }
              }


              else if (token.equalsIgnoreCase("$GPGSA")) 
              {
                // token = "$GPGSA"
                // token[1] = Mode (M = manual; A = automatic)
                // token[2] = Fix Mode (1 = fix not available; 2 = 2D; 3 = 3D)
                // token[3] = PRN # of all 12 available channel slots - null for those not used
                // If mode === M, then the PRN #'s in token[3] refer to channel numbers 1-12
                // If mode === A, then the PRN #'s in token[3] refer to ANY satellite PRN #
                // token[15] = PDOP
                // token[16] = HDOP
                // token[17] = VDOP = vertical dilution of precision
                // token[18] = Checksum

                Logger.finest("Parsing GSA: "+s);

                // A value of -1 marks a field the sentence did not supply; the DOPs are stored
                // only when all three are non-negative.
                int mode1 = -1;
                int mode2 = -1;
                double hdop = -1.0;
                double vdop = -1.0;
                double pdop = -1.0;

                Double doub = null;

                // A slot left at -1 means an empty channel.
                int[] satData = new int[GSA_NUM_SAT_MAX];      // PRN #'s in each channel of GPS receiver

                        // mode1
                token = st.next();
                if (token != null)
                {
                    if (token.equalsIgnoreCase("A"))
                        mode1 = GPSgsa.MODE_TYPE_1_AUTO;
                    else if (token.equalsIgnoreCase("M"))
                        mode1 = GPSgsa.MODE_TYPE_1_FORCED;
                }

                        // mode2
                token = st.next();
                        // initialize satData array at the same time, since we're here already...
                satData[0] = -1;
                satData[1] = -1;
                satData[2] = -1;
                satData[3] = -1;
                satData[4] = -1;
                satData[5] = -1;
                satData[6] = -1;
                satData[7] = -1;
                satData[8] = -1;
                satData[9] = -1;
                satData[10] = -1;
                satData[11] = -1;

                if (token != null)
                {
                    if (token.equalsIgnoreCase("1"))
                        mode2 = GPSgsa.MODE_TYPE_2_NOFIX;
                    else if (token.equalsIgnoreCase("2"))
                        mode2 = GPSgsa.MODE_TYPE_2_2DFIX;
                    else if (token.equalsIgnoreCase("3"))
                        mode2 = GPSgsa.MODE_TYPE_2_3DFIX;

                        // store PRN #'s
                    int numSat = 0;
                    // Reads all twelve slot fields, empty or not, so the tokenizer next reaches
                    // the PDOP field; numSat counts the non-empty ones, from 0 to 12.
                    for (int x = 0 ; x < GSA_NUM_SAT_MAX ; x++)
                    {
                        token = st.next();
                        if (token != null && token.length() > 0)
                        {
                            satData[x] = Integer.parseInt(token);
                            numSat++;
                        }
                    }
//
// lets see if we should update the GPS manager about numSat
//
                    if (lastNumSat != numSat && numSat >= 0)
                    {
                        lastNumSat = numSat;
                        newNumSat = true;
                    }
                }

                        // pdop
                token = st.next();
                if (token != null && token.length() > 0)
                {
                    doub = Double.valueOf(token);
                    if (doub != null)
                        pdop = doub.doubleValue();
                }
    
                        // hdop
                token = st.next();
                if (token != null && token.length() > 0)
                {
                    doub = Double.valueOf(token);
                    if (doub != null)
                        hdop = doub.doubleValue();
                }

                        // vdop
                token = st.next();
                if (token != null && token.length() > 0)
                {
                    // The last field carries the checksum, as in "2.1*39", which is cut to "2.1".
                    // VDOP is parsed only when a '*' is present.
                    int index = token.indexOf("*");
                    if (index != -1)
                    {
                        token = token.substring(0,index);   // get rid of checksum character

                        if (token.length() > 0)
                        {
                            doub = Double.valueOf(token);
                            if (doub != null)
                                vdop = doub.doubleValue();
                        }
                    }
                }

                // Requires all three DOPs to be present; each is then stored and flagged, even if
                // unchanged.
                if (pdop >= 0 && hdop >= 0 && vdop >= 0)
                {
                    GPSgsa objGSA = new GPSgsa(mode1, mode2, satData, pdop, hdop, vdop);
//
// now let the GPS Manager know what these values are
//
                    lastHDOP = hdop;
                    newHDOP = true;
                    lastPDOP = pdop;
                    newPDOP = true;
                    lastVDOP = vdop;
                    newVDOP = true;
                }
                // Notifies status listeners even when the DOPs were incomplete, so the sentence
                // itself is still reported.
                _notifyStatusListeners();
              } 
              else if (token.equalsIgnoreCase("$GPRMC")) 
              {
                // token = "$GPRMC"
                // token[1] = UTC	
                // token[2] = Status (A = valid data; V = invalid data)
                // token[3] = Latitude
                // token[4] = N or S (North or South)
                // token[5] = Longitude
                // token[6] = E or W (East or West)
                // token[7] = Speed over ground in knots
                // token[8] = Direction over ground
                // token[9] = UTC Date of Fix
                // token[10] = Magnetic Variation value
                // token[11] = E or W (direction of variation)
                // token[12] = Checksum
                
                
                Logger.finest("Parsing RMC: "+s);

                // The status field follows the time; latitude, longitude, speed and course are
                // read only when it is "A".
                utc = _parseUTCTime(st);
                token = st.next();
                boolean validPosFix = false;
                if (token != null)
                    validPosFix = token.equalsIgnoreCase("A") ? true : false;

                if (validPosFix)
                {
                    gpsLat = _parseLat(st);
                    gpsLong = _parseLong(st);
                    // Built with no time and zero altitude; it only goes to course listeners
                    // together with the new course.
                    GPSPosition curPos = new GPSPosition(gpsLat, gpsLong, null, 0);

                    
//
// get speed: knots, times KNOTS_TO_KMH gives km/h
//
                    Double temp = _parseNextDouble(st);
                    // Compares speed after conversion; 10 knots gives 18.52 km/h, passed on only
                    // if lastSpeed differs.
                    if (temp != null && temp.doubleValue() * KNOTS_TO_KMH != lastSpeed) {
                        Logger.finest(" magintude: "+temp.doubleValue());
                        setLastSpeed(temp.doubleValue() * KNOTS_TO_KMH);
                    }

//
// get direction
//
                    temp = _parseNextDouble(st);
                    // Takes course as sent, in degrees.
                    if (temp != null && temp.doubleValue() != lastCourse) {
                        Logger.finest(" direct: "+temp.doubleValue());
                        setLastCourse(temp.doubleValue(), curPos);
                    }
                }
                
                // Notifies listeners whether or not the fix was valid.
                _notifyStatusListeners();
                _notifyManagerListeners();
            }
        }
        catch (StringIndexOutOfBoundsException ex)
        {
            // Each handler below logs the error and still notifies status listeners, so a
            // malformed sentence is reported as received, with whatever flags were set before the
            // failure.
            Logger.finest("string index error parsing sentence: "+s+", tempstr is: '"+tempstr+"'");
            ex.printStackTrace();
            _notifyStatusListeners();
        }
        catch (NumberFormatException nfe)
        {
            Logger.finest("number format error parsing sentence: "+s+", tempstr is: '"+tempstr+"'");
            _notifyStatusListeners();
        }
        catch (NoSuchElementException nsee)
        {
            Logger.finest("no such element error parsing sentence: "+s);
            _notifyStatusListeners();
        }
        catch (ArrayIndexOutOfBoundsException aioobe)
        {
            Logger.finest("ArrayIndexOutOfBounds parsing sentence: "+s);
			_notifyStatusListeners();
        }
      }
    }

    /**
     * Takes an already decoded position; a null argument does nothing. Each field is used only
     * when its bit is set in getValidFields, and latitude and longitude arrive in degrees and are
     * converted to radians.
     */
    private synchronized void parse(fw.gpsid.GPSPosition gpsPosition) 
    {
    	if (gpsPosition != null) {
    		GPSLat gpsLat = null;
    		GPSLong gpsLong = null;
    		Date utcTime = null;
    		double altitude = 0;

    		resetFlags();

    		if ((gpsPosition.getValidFields() & fw.gpsid.GPSPosition.GPS_VALID_LATITUDE) == fw.gpsid.GPSPosition.GPS_VALID_LATITUDE) {
    			gpsLat = new GPSLat(gpsPosition.getLattitude() * GPSAngle.DEG2RAD);
    		}
    		if ((gpsPosition.getValidFields() & fw.gpsid.GPSPosition.GPS_VALID_LONGITUDE) == fw.gpsid.GPSPosition.GPS_VALID_LONGITUDE) {
    			gpsLong = new GPSLong(gpsPosition.getLongitude() * GPSAngle.DEG2RAD);
    		}
    		if ((gpsPosition.getValidFields() & fw.gpsid.GPSPosition.GPS_VALID_UTC_TIME) == fw.gpsid.GPSPosition.GPS_VALID_UTC_TIME) {
    			try {
    				utcTime = new Date(gpsPosition.getUTCTime());
    			} catch(Exception e) {
    				Logger.error("Unable to parse GPS UTC time", e);
    			}
    		}
    		if ((gpsPosition.getValidFields() & fw.gpsid.GPSPosition.GPS_VALID_ALTITUDE_WRT_ELLIPSOID) == fw.gpsid.GPSPosition.GPS_VALID_ALTITUDE_WRT_ELLIPSOID) {
    			altitude = gpsPosition.getAltitudeWRTEllipsoid();
    		}
    		// Flags each DOP and the satellite count only when it differs from the stored value.
    		if ((gpsPosition.getValidFields() & fw.gpsid.GPSPosition.GPS_VALID_HORIZONTAL_DILUTION_OF_PRECISION) == fw.gpsid.GPSPosition.GPS_VALID_HORIZONTAL_DILUTION_OF_PRECISION &&
    				lastHDOP != gpsPosition.getHDOP()) {
    			lastHDOP = gpsPosition.getHDOP();
    			newHDOP = true;
    		}
    		if ((gpsPosition.getValidFields() & fw.gpsid.GPSPosition.GPS_VALID_POSITION_DILUTION_OF_PRECISION) == fw.gpsid.GPSPosition.GPS_VALID_POSITION_DILUTION_OF_PRECISION && 
    				lastPDOP != gpsPosition.getPDOP()) {
    			lastPDOP = gpsPosition.getPDOP();
    			newPDOP = true;
    		}
    		if ((gpsPosition.getValidFields() & fw.gpsid.GPSPosition.GPS_VALID_VERTICAL_DILUTION_OF_PRECISION) == fw.gpsid.GPSPosition.GPS_VALID_VERTICAL_DILUTION_OF_PRECISION &&
    				lastVDOP != gpsPosition.getVDOP()) {
    			lastVDOP = gpsPosition.getVDOP();
    			newVDOP = true;
    		}
    		if ((gpsPosition.getValidFields() & fw.gpsid.GPSPosition.GPS_VALID_SATELLITE_COUNT) == fw.gpsid.GPSPosition.GPS_VALID_SATELLITE_COUNT &&
    				lastNumSat != gpsPosition.getSatelliteCount()) {
    			lastNumSat = gpsPosition.getSatelliteCount();
    			newNumSat = true;
    		}
    		// Any fix quality other than unknown counts as a fix; the DGPS flag on the new
    		// position comes from the fix quality.
    		boolean valid = gpsPosition.getGPSFixQuality()==fw.gpsid.GPSPosition.GPS_FIX_QUALITY_UNKNOWN?false:true;
    		boolean dgps = gpsPosition.getGPSFixType()==2; 
    		// Needs both coordinates and a fix; otherwise position, speed and course stay as they
    		// were, but the sentence is still reported.
    		if (gpsLat != null && gpsLong != null && valid){
    			GPSPosition curPos = new GPSPosition(gpsLat, gpsLong, utcTime, altitude);
    			curPos.setDGPS(gpsPosition.getGPSFixQuality()==fw.gpsid.GPSPosition.GPS_FIX_QUALITY_DGPS?true:false);

    			Logger.finest("lastPos: "+lastPos);
    			// The vector from the previous position gives speed and course, so this must run
    			// before setLastPos replaces lastPos. Its direction is in radians and is passed on
    			// in degrees.
    			if (lastPos != null) {
    				// vect from curPos to lastPos...
    				GPSVector vect = curPos.sub(lastPos);
    				if (vect != null) {
    					if (vect.getMagnitude() != lastSpeed) {
    						Logger.finest("vect magintude: "+vect.getMagnitude());
    						setLastSpeed(vect.getMagnitude());
    					}
    					if (vect.getDirection() != lastCourse) {
    						Logger.finest("vect direct: "+vect.getDirection()*GPSAngle.RAD2DEG);
    						setLastCourse(vect.getDirection()*GPSAngle.RAD2DEG, curPos);
                        }
    				}
    			}
    			setLastPos(curPos);
    			newPos = true;
    		}
    		// Records the decoded position's toString as the last sentence.
    		lastSentence = gpsPosition.toString();
    		newSent = true;

    		_notifyStatusListeners();
    		_notifyManagerListeners();
    	}
    }
    
    /**
     * Stores a position and passes it to each manager listener in order; null is ignored and
     * leaves lastPos untouched.
     */
    private void setLastPos(GPSPosition pos)
    {
        if (pos != null) {
            lastPos = pos;
            int size = listeners.size();
            for (int x = 0 ; x < size ; x++)
                ((IGPSManagerListener)listeners.elementAt(x)).newGPSPosition(pos);
        }
    }
    
    /**
     * Stores and broadcasts only when the value changed; an equal speed produces no listener call.
     */
    private void setLastSpeed(double speed)
    {
        if (lastSpeed != speed) {
            lastSpeed = speed;
            int size = listeners.size();
            for (int x = 0 ; x < size ; x++)
                ((IGPSManagerListener)listeners.elementAt(x)).newSpeed(speed);
        }
    }    
    
    /**
     * Uses the same change check as setLastSpeed, passing curPos along with the course.
     */
    private void setLastCourse(double course, GPSPosition curPos)
    {
        if (lastCourse != course) {
            lastCourse = course;
            int size = listeners.size();
            for (int x = 0 ; x < size ; x++)
                ((IGPSManagerListener)listeners.elementAt(x)).newCourse(course, curPos);
        }
    }
    
    // will be called by nmeaDataReady
    // responsible for monitoring the NMEA buffer and parsing out sentences
    private String _getNextNMEASent() 
    {
        // Returns the text from the first '$' up to, but not including, whichever comes first: the
        // next newline or the next '$'. It then deletes the buffer up to and including that end
        // character, together with any bytes before the '$'. For example, "xx$GPGLL,..\r\n$GP"
        // returns "$GPGLL,..\r" and leaves "$GP". With no '$', or no end after it, it returns null
        // and changes nothing.
        String s = null;
        
        synchronized (NMEA_MONITOR)
        {
            if (nmeaBuf != null) {
                int startIndex = nmeaBuf.indexOf("$");
                if (startIndex >= 0) {
                    int crIndex = nmeaBuf.indexOf("\n", startIndex+1);
                    int dollarIndex = nmeaBuf.indexOf("$", startIndex+1);
                    int endIndex;
                    if (crIndex == -1 && dollarIndex == -1)
                        endIndex = -1;
                    else if (crIndex == -1)
                        endIndex = dollarIndex;
                    else if (dollarIndex == -1)
                        endIndex = crIndex;
                    else if (crIndex < dollarIndex)
                        endIndex = crIndex;
                    else
                        endIndex = dollarIndex;
                    
                    if (endIndex >= 0) {    
                        s = nmeaBuf.substring(startIndex, endIndex);
                        nmeaBuf.delete(0, endIndex+1);
                    }
                }
            }
            
            return s;
        }
    }   
    
    /**
     * Appends the bytes as text decoded with the platform default charset, then parses every
     * complete sentence now in the buffer, all while holding NMEA_MONITOR; _getNextNMEASent
     * re-enters the same monitor.
     */
    public void nmeaDataReady(byte[] buf) {
        synchronized (NMEA_MONITOR)
        {
            if (nmeaBuf == null)
                nmeaBuf = new StringBuffer();
                
            nmeaBuf.append(new String(buf));
            Logger.finest("NMEA buffer:\n"+nmeaBuf);

            String nextSent = _getNextNMEASent();
            while (nextSent != null) {
                parse(nextSent);    
                nextSent = _getNextNMEASent();
            }
        }
    }
   
    /**
     * Writes bytes at byteBufEnd, wrapping to 0 at BYTEBUF_SIZE, and grows byteBufSize by their
     * count. When the buffer is empty, the indices are first reset to 0 so unread data starts at
     * the front.
     */
    private void _addToByteBuf(byte[] toAppend) {
        int len = toAppend.length;
        int insertPos;
        if (byteBufStart == byteBufEnd || byteBufSize == 0) {
            byteBufStart = 0;
            byteBufEnd = 0;
            byteBufSize = 0;
        }
            
        for (int x = 0 ; x < len ; x++) {
            insertPos = byteBufEnd;
            byteBufEnd++;
            if (byteBufEnd == BYTEBUF_SIZE)
                byteBufEnd = 0;
            
            byteBuf[insertPos] = toAppend[x];
        }
        
        byteBufSize += toAppend.length;
    }
    
    // will be called by tsipDataReady
    // responsible for monitoring the bytebuffer and parsing out packets
    private TSIPPacket _getNextPacket() {
        TSIPPacket packet = null;

        // The returned pair is the start and end index of the next packet, both treated as
        // inclusive here, or null when none is found.
        int[] nextPackPos = TSIPPacket.findNextPacket(byteBuf, byteBufStart, byteBufSize); 
            
        if (nextPackPos == null) 
            packet = null;
        else {

        //
        // next packet found, create packet (unstuff), and return packet.  Then adjust byteBufStart and byteBufSize 
        // so that they now reflect the new packet
        //
            int packetStart = nextPackPos[0];
            int packetEnd = nextPackPos[1];
            int len;
            // Example of a wrapped packet: start 2040 and end 5 give 2048 - 2040 + 5 + 1 = 14
            // bytes.
            if (packetEnd > packetStart) {
                len = packetEnd - packetStart + 1;
            }
            else {
                len = byteBuf.length - packetStart + packetEnd + 1;
            }
            
Logger.finest("_getNextPacket(): the packet length is: "+len);
                    
            packet = new TSIPPacket(byteBuf, packetStart, len);
            packet.unstuff();
            
            Logger.finest("next packet: "+packet.toHexString());

//
// update byteBufSize and start
//
            byteBufSize -= len;
            // Also drops the bytes skipped between byteBufStart and the packet start. Example:
            // start 100, a packet from 110 to 139 and size 50 leave 50 - 30 - 10 = 10 bytes from
            // index 140.
            if (packetStart >= byteBufStart)
                byteBufSize -= (packetStart - byteBufStart);
            else 
                byteBufSize -= (byteBuf.length - byteBufStart + packetStart);

            // Reading resumes right after the packet, wrapping to 0.
            byteBufStart = packetEnd+1;
            if (byteBufStart == byteBuf.length)
                byteBufStart = 0;
            
            if (byteBufSize < 0 || byteBufSize > byteBuf.length)
                Logger.error("********* GPSManager._getNextPacket(): byteBufSize is bad: "+byteBufSize);
        }
        
        return packet;
    }    
   
    /**
     * Routes raw bytes by the inherited protocol value; any other protocol is logged and its bytes
     * dropped.
     */
    public void byteDataReady(byte[] buf) {
        if (protocol == IGPSProperties.HARDWARE_TYPE_TSIP) {
            tsipDataReady(buf);
        }else if (protocol == IGPSProperties.HARDWARE_TYPE_NMEA) {
            nmeaDataReady(buf);
        } else {
            Logger.error("Invalid GPS protocol: "+protocol);
        }
    }
    
    /**
     * Buffers the bytes, then parses packets until _getNextPacket finds none; a partial packet
     * stays in byteBuf for the next call.
     */
    public void tsipDataReady(byte[] recvBuf) {
        _addToByteBuf(recvBuf);
        
        TSIPPacket nextPack = _getNextPacket();
        while (nextPack != null) {
            parse(nextPack);
            nextPack = _getNextPacket();    
        }
    }
    
    /**
     * Decoded positions go straight to the synchronized parse overload.
     */
    @Override
    public void gpsDataReady(fw.gpsid.GPSPosition pos) {
    	parse(pos);
    }
    
    @Override
    protected boolean isPositionValid(GPSPosition position) {
    	// Judges a position by the most recently stored satellite count and DOPs, not by fields of
    	// the position itself; only the DGPS test reads the argument. Each test applies only when
    	// its switch is set: with a minimum of 4 satellites and lastNumSat 3 the result is false.
    	boolean ret = !properties.getUseMinSat() || lastNumSat >= properties.getMinimumSatellites();

        // PDOP: We don't want to use the position if its PDOP value is:
        //   - Not a number; or
        //   - zero or negative; or
        //   - greater than the allowed limit.
        ret = ret && (!properties.getUseMaxPDOP() ||
               (!Double.isNaN(lastPDOP) && !(lastPDOP <= 0.0) && (lastPDOP <= properties.getMaxPDOP())));

        // HDOP: We don't want to use the position if its HDOP value is:
        //   - Not a number; or
        //   - zero or negative; or
        //   - greater than the allowed limit.
        ret = ret && (!properties.getUseMaxHDOP() ||
               (!Double.isNaN(lastHDOP) && !(lastHDOP <= 0.0) && (lastHDOP <= properties.getMaxHDOP())));

        // VDOP: We don't want to use the position if its VDOP value is:
        //   - Not a number; or
        //   - zero or negative; or
        //   - greater than the allowed limit.
        ret = ret && (!properties.getUseMaxVDOP() ||
               (!Double.isNaN(lastVDOP) && !(lastVDOP <= 0.0) && (lastVDOP <= properties.getMaxVDOP())));

        // DGPS: If the useDGPS property was set, then we don't want non-DGPS positions.
        ret = ret && ((properties.getUseDGPS() != IGPSProperties.USE_DGPS_ALWAYS) || position.isDGPS());

        return ret;
     }
}
