/*
 * Holds one latitude/longitude fix with altitude, UTC time and a DGPS flag, and turns it into UTM
 * northing, easting and zones when asked. The UTM results are cached behind utmStateValid: the
 * latitude and longitude setters and copy clear it, and each UTM getter runs _calculateUTM only
 * while it is false. fromUTM runs the inverse series and returns a position whose cache is already
 * filled from its inputs. add, sub, _sub and harvesine treat the Earth as a sphere of radius R,
 * while the UTM series use the radii of the current IDatum.
 */
package fw.gps;

import fw.gps.datum.DatumWGS84;
import fw.gps.datum.IDatum;

import java.util.Date;

public class GPSPosition {    
    private GPSLat gpsLat;
    private GPSLong gpsLong;
    private double altitude;
    private Date utcTime;
    private IDatum utmDatum;     
    /**
     * Used only by the spherical methods (rhumbDistanceTo, harvesine, _sub), which multiply a
     * central angle in radians by it; the UTM series take their radii from utmDatum instead.
     */
    private static final double R = 6371000; // Earth's radius in meters
    /**
     * UTM scale factor on the central meridian, applied to the meridian arc in _calculateUTM and
     * divided out of the northing in fromUTM.
     */
    static final double k0 = 0.9996;
    // sin(1")
    static final double sin1pp =  4.84813681109536e-6;
    /**
     * Only stored and reported; the constructor sets it false and copy takes it from the source
     * position.
     */
    private boolean dgps;
    
    
    /**
     * The body is empty, so every trace call in this class produces no output, although each call
     * still builds its message string.
     */
    private static void debugprintln( String s ) {
    }
    
    /**
     * The UTM cache starts invalid and the datum defaults to WGS84, so the first UTM getter
     * computes against that ellipsoid unless setUTMDatum is called before it.
     */
    public GPSPosition(GPSLat lat, GPSLong lng, Date utc, double alt) {
        this.gpsLat = lat;
        this.gpsLong = lng;        
        this.utcTime = utc;
        setUTMStateValid( false );
        utmDatum = new DatumWGS84();        
        this.altitude = alt;    
        dgps = false;
    }
    
    public GPSLat getLatitude() {
        return gpsLat;
    }
    
    /**
     * Does not clear utmStateValid, so values already cached stay in place until a coordinate
     * setter, copy or setUTMStateValid(false) forces a recompute.
     */
    public void setUTMDatum( IDatum datum ) {
        utmDatum = datum;
    }
    
    public void setLatitude( GPSLat lat ) {
        this.gpsLat = lat;
        setUTMStateValid( false );
    }
    
    public GPSLong getLongitude() {
        return gpsLong;
    }
    
    public Date getUTCTime() {        
        return utcTime;
    }
    
    /**
     * Time and altitude play no part in the UTM values, so this and setAltitude leave the cache
     * flag alone.
     */
    public void setUTCTime( Date t ) {
        this.utcTime = t;
    }    
    
    public double getAltitude() {
        return altitude;
    }
    
    public void setAltitude( double d ) {
        altitude = d;
    }
        
    public void setLongitude( GPSLong lng ) {
        this.gpsLong = lng;
        setUTMStateValid( false );
    }
    
    // the UTM data is "stale", if the state of a GPS coordinate has changed
    // in a way that the UTM data should be re-calculated.
    private boolean utmStateValid;
    /**
     * Passing true makes the UTM getters return whatever northing, easting and zones are currently
     * stored, without recomputing them.
     */
    public void setUTMStateValid( boolean b ) {
        utmStateValid = b;
    }
 
         
    private static double acosh(final double x)
    {
    	return Math.log(Math.sqrt(1.0+x)+x);
    }
     
    /**
     * Six-degree zones numbered from 1 at -180 degrees; for example 2.35 gives floor(182.35/6) =
     * floor(30.39) = 30, plus 1, which is zone 31.
     */
    private static int _getLongZone( double lng ) {
        return (int)Math.floor( (180.0+lng)/6.0 )+1;
    }
    
    // the 20 UTM latitude bands from south to north, without the letters I and O
    final private static char[] UTM_LAT_ZONE = { 'C', 'D', 'E', 'F', 'G', 
                                            'H', 'J', 'K', 'L', 'M', 'N', 
                                            'P', 'Q', 'R', 'S', 'T', 'U', 
                                            'V', 'W', 'X' };
    
    /**
     * Northern latitudes count up from index 10 ('N') by floor(lat/8); southern ones count down
     * from index 9 ('M') by floor(|lat|/8). For example, 48.85 gives 10+6 = 16 ('U') and -33.9
     * gives 9-4 = 5 ('H').
     */
    private static char _getLatZone( double lat ) {
        // is it south?        
        double mult = 1;
        int base_index = 10;
        if( lat < 0 ) {
            lat = Math.abs(lat);
            mult = -1.0;
            base_index = 9;
        }
        double floornum = lat/8.0;
        int index = base_index+(int)(Math.floor(floornum)*mult);
        debugprintln( "floornum: " +floornum +", index; " +index );
        // Only the top is clamped: 80 degrees gives index 20, which becomes 19 ('X'). A latitude
        // of -80 or further south gives -1, and the array access then throws
        // ArrayIndexOutOfBoundsException.
        if( index > UTM_LAT_ZONE.length-1 ) index = UTM_LAT_ZONE.length-1;
        
        return UTM_LAT_ZONE[ index ];
    }
    
    // return the central meridian of a longitude zone in degrees
    private static double _getCentralMeridian( int zone ) {
        // Midpoint of the zone in degrees; zone 31 gives 186-180-3 = 3.
        return zone*6.0 -180.0-3.0;
    }
    
    /**
     * These four cached UTM fields are meaningful only while utmStateValid is true.
     */
    private int longZone;
    private char latZone;
    private double northing = 0.0; 
    private double easting = 0.0;    
    /**
     * Evaluates a power series in p, the longitude offset from the zone's central meridian in
     * units of 10^4 arc-seconds: northing = K1 + K2 p^2 + K3 p^4 and easting = 500000 + K4 p + K5
     * p^3, with 10,000,000 added to the northing south of the equator.
     */
    private void _calculateUTM() {
        // lat long/zone XX/YYYYYY
        double lat = gpsLat.getAngle().getRads()*(180/Math.PI);        
        double lng = gpsLong.getAngle().getRads()*(180/Math.PI);
        double lng0 = _getCentralMeridian( _getLongZone( gpsLong.getAngle().getRads()*(180/Math.PI)) );
        debugprintln( "lat (deg): " +lat );
        debugprintln( "lng: " +lng );
        debugprintln( "lng0: " +lng0 );
        
        // In degrees; for example, longitude 2.35 in zone 31 (meridian 3) gives -0.65, so p = 3600
        // * -0.65 / 10000 = -0.234.
        double delta_long = lng-lng0;
        // p in units of 10^4 arc-seconds
        double p = 3600.0*delta_long/10000;
        
        // The zones are found from the degree values before the conversion to radians below.
        longZone = _getLongZone(lng);
        latZone = _getLatZone(lat);
        double base_northing = 0.0;
        if( lat < 0 ) {            
            base_northing = 10000000;
        }
        // convert back to rads
        lat *= Math.PI/180.0;
        // All trigonometry below needs radians.
        lng *= Math.PI/180.0;
        lng0 = lng*(Math.PI/180.0);
        debugprintln( "lat (rad): " +lat );
        debugprintln( "lng: " +lng );
        debugprintln( "lng0: " +lng0 );
        debugprintln( "p: " +p );        
                        
        // Constants
        double a = utmDatum.getEquatorialRadius();
        double b = utmDatum.getPolarRadius();
        // e is the first eccentricity, ep2 the second eccentricity squared, and n = (a-b)/(a+b)
        // the expansion parameter used by the arc-length series.
        double e = Math.sqrt(1-Math.pow(b/a, 2));
        double ep2;
        double n;
        
        debugprintln( "e: " + e );
        ep2 = (e*e)/(1-e*e);
        debugprintln( "ep2: " + ep2 );
        n = (a-b)/(a+b);
        debugprintln( "n: " + n );
        double rho;
        double nu;
        
        rho = (1-e*e)*a/Math.pow( 1-e*e*Math.sin(lat)*Math.sin(lat),1.5 );        
        debugprintln( "rho: " + rho );
        // Of rho and nu, only nu (the prime-vertical radius) feeds the K terms below.
        nu = a/Math.sqrt(1-e*e*Math.sin(lat)*Math.sin(lat));                
        debugprintln( "nu: " +nu );
        
        // Index 0 is unused; entries 1 to 5 are the coefficients of the meridian-arc series, each
        // built from a and powers of n.
        double Bi[] = new double[6];        
        double term_pow2 = n*n-n*n*n;
        double term_pow4 = n*n*n*n-n*n*n*n*n;
        Bi[1] = a* (1-n+(5.0/4.0)*term_pow2 +(81.0/64.0)*term_pow4);        
        debugprintln( "Ap: " +Bi[1] );
        Bi[2] = 3.0*a*n/2 *( 1-n+(7.0/8.0)*term_pow2+(55.0/64.0)*term_pow4 );
        debugprintln( "Bp: " +Bi[2] );
        Bi[3] = 15.0*a*n*n/16 *( 1-n+(3.0/4.0)*term_pow2 );
        debugprintln( "Cp: " +Bi[3] );
        Bi[4] = 35.0*a*n*n*n/48 *( 1-n+(11.0/16.0)*term_pow2 );
        debugprintln( "Dp: " +Bi[4] );
        Bi[5] = 315.0*a*n*n*n*n/51 *( 1-n );
        debugprintln( "Ep: " +Bi[5] );
            
        // S is the meridian arc length in meters from the equator to lat, so K1 = k0*S is the
        // northing of a point on the central meridian.
        double S = Bi[1]*lat - Math.sin(2.0*lat)*Bi[2] + Math.sin(4.0*lat) * Bi[3]
                        - Math.sin(6.0*lat) * Bi[4] + Math.sin(8.0*lat)*Bi[5] ;
        debugprintln( "S: " +S );
        double cosLat = Math.cos(lat);
        double K1 = S*k0;
        debugprintln( "K1: " +K1 );
        
        // K2 is too small, need to multiply by 10^8 to get to the same scale
        // and thus avoid worrying about loss of precision
        double K2 = k0*sin1pp*sin1pp*nu*Math.sin(lat)*cosLat/2*100000000.0;
        debugprintln( "K2: " +K2 );
        double K3 = ((k0*sin1pp*sin1pp*sin1pp*sin1pp*nu*Math.sin(lat)*cosLat*cosLat*cosLat)/24);
        K3 = K3*(5-Math.tan(lat)*Math.tan(lat)+9*ep2*cosLat*cosLat+4*ep2*ep2*cosLat*cosLat*cosLat*cosLat);
        
        // 10^16 equals (10^4)^4, matching the p^4 term.
        K3 *= 10000000000000000.;
        debugprintln( "K3: " +K3 );
        
        double y = K2*p*p + K1 + K3*p*p*p*p;        
        northing = y + base_northing;
        
        // x/easting        
        double K4 = k0*sin1pp*nu*cosLat;
        // 10^4 restores arc-seconds for the linear p term.
        K4 *= 10000.0;
        debugprintln( "K4: " +K4 );
        // K5 needs to be multiplied by 10^12
        double K5 = k0*sin1pp*sin1pp*sin1pp*nu*cosLat*cosLat*cosLat/6;
        K5 *= (1-Math.tan(lat)*Math.tan(lat) + ep2*cosLat*cosLat );
        // 10^12 equals (10^4)^3, matching the p^3 term.
        K5 *= 1000000000000.0;
        debugprintln( "K5: " +K5 );
        double x = K4*p +K5*p*p*p;        
        // Places the central meridian at 500 km, so points on either side of it within the zone
        // have positive eastings.
        double false_easting = 500000.0;
        easting = false_easting + x;        
        
        utmStateValid = true;
    }
    
    /**
     * Inverts the projection: it finds the rectifying latitude mu from the arc length, expands it
     * in e1 to the footpoint latitude fp, and then subtracts the Q1..Q4 corrections for latitude
     * and applies the Q5..Q7 corrections for the longitude offset. The northing is used directly,
     * with no false northing taken off.
     */
    public static GPSPosition fromUTM( double northing, double easting, int zoneLong, IDatum datum ) {
        double y = northing;
        // Signed opposite to the usual offset: an easting of 600000 gives x = -100000, so
        // delta_lng turns negative and lng0 - delta_lng lands east of the meridian.
        double x = 500000.0 - easting;
                
        double lat;
        double lng;
        
        double a = datum.getEquatorialRadius();
        double b = datum.getPolarRadius();
        // eccentricity
        double e = Math.sqrt(1-Math.pow(b/a,2));
        double ep2 = (e*e)/(1-e*e);
        
        debugprintln("northing: " +y +", easting: " +x +", zone: " +zoneLong );
        
        // M is the meridian arc length, and mu divides it by the arc-length factor to give the
        // rectifying latitude in radians.
        double M = y/k0;
        debugprintln( "M: " +M );
        double mu = 1-Math.pow(e,2)/4 - 3*Math.pow(e,4)/64 - 5*Math.pow(e,6)/256;
        mu = mu*a;
        mu = M/mu;
        debugprintln( "mu: " +mu );
        // foot pointlatitude
        double term1 = 1-Math.pow(1-Math.pow(e, 2),0.5);        
        debugprintln( "term1: " +term1 );
        double term2 = 1+Math.pow(1-Math.pow(e, 2),0.5);        
        debugprintln( "term2: " +term2 );
        double e1 = term1/term2;
        debugprintln( "e1: " +e1 );
        double J1 = 3*e1/2 - 27*Math.pow(e1,3)/32;
        double J2 = 21*Math.pow(e1,2)/16 - 55*Math.pow(e1,4)/32;
        double J3 = 151*Math.pow(e1,3)/96;
        double J4 = 1097*Math.pow(e1,4)/512;
        debugprintln( "J1: " +J1 +", J2: " +J2 +", J3: " +J3 +", J4: " +J4 );
        
        // Footpoint latitude in radians: the latitude whose meridian arc equals M.
        double fp = mu + J1*Math.sin(2*mu) + J2*Math.sin(4*mu) 
                    + J3*Math.sin(6*mu) + J4*Math.sin(8*mu);
        debugprintln( "fp: " +fp );
        
        debugprintln( "ep2: "+ ep2);
        double C1 = ep2*(Math.cos(fp)*Math.cos(fp));
        debugprintln( "C1: " +C1 );
        double T1 = Math.tan(fp)*Math.tan(fp);
        debugprintln( "T1: " +T1 );
        double R1 = Math.pow( 1-Math.pow(e,2)*Math.sin(fp)*Math.sin(fp), 1.5 );
        R1 = ((1-Math.pow(e,2))*a)/R1;
        debugprintln( "R1: " +R1 );
        double N1 = Math.pow(1-Math.pow(e,2)*Math.sin(fp)*Math.sin(fp), 0.5);
        N1 = a/N1;
        debugprintln( "N1: " +N1 );
        // D is the scaled distance from the central meridian that the Q terms expand in.
        double D = x/(k0*N1);
        debugprintln( "D: " +D );
        double Q1 = Math.tan(fp)*N1/R1;
        debugprintln( "Q1: " +Q1 );
        double Q2 =  Math.pow(D, 2)/2;
        debugprintln( "Q2: " +Q2 );
        double Q3 = (5+3*T1+10*C1-4*Math.pow(C1,2)-9*ep2)*Math.pow(D, 4)/24;
        debugprintln( "Q3: " +Q3 );
        double Q4 = (61 + 90*T1+298*C1 + 45*Math.pow(T1, 2) - 3*Math.pow(C1, 2) - 252*ep2)*Math.pow(D,6)/720;
        debugprintln( "Q4: " +Q4 );
        // Result in radians.
        lat = fp - Q1*(Q2+Q3+Q4);
        
        //for the longitude
        double lng0 = _getCentralMeridian(zoneLong);
        debugprintln( "lng0: " +lng0 );
        double Q5 = D;
        debugprintln( "Q5: " +Q5 );
        double Q6 = (1+2*T1 + C1)*Math.pow(D, 3)/6;
        debugprintln( "Q6: " +Q6 );
        double Q7 = (5 - 2*C1 + 28*T1 - 3*Math.pow(C1, 2) + 8*ep2 + 24*Math.pow(T1,2))*Math.pow(D, 5)/120;
        debugprintln( "Q7: " +Q7 );
        // Dividing by cos(fp) turns the distance along the parallel into an angle; it is then
        // converted to degrees to combine with lng0.
        double delta_lng = (Q5-Q6+Q7)/Math.cos(fp);
        debugprintln( "lng0: " +lng0);
        delta_lng *= 180/Math.PI;
        debugprintln( "delta_lng: " +delta_lng );
        
        lng = lng0 - delta_lng;
        debugprintln( "lng (deg): " +lng  );
        // lat is already in radians, so both angles reach GPSAngle in the same unit.
        lng *= Math.PI/180.0;
        debugprintln( "lat: " +lat +", lng: " +lng  );
        
        // The new position has a null UTC time and zero altitude, and its constructor clears the
        // cache. The fields below refill it from the inputs instead of recomputing, and then mark
        // it valid.
        GPSPosition p = new GPSPosition( new GPSLat(new GPSAngle(lat)), new GPSLong(new GPSAngle(lng)), null, 0 );
        p.longZone = zoneLong;
        p.northing = northing;
        p.easting = easting;
        p.latZone = _getLatZone((180/Math.PI)*lat);
        p.setUTMDatum(datum);
        p.utmStateValid = true;
        
        return p;
    }
    
    /**
     * Moves along a great circle on a sphere from this point, using the initial course tc in
     * radians and the distance in meters. One nautical mile (1852 m) is one arc-minute, which is
     * pi/10800 rad, so 1852 m gives about 2.909e-4 rad.
     */
    public GPSPosition add( GPSVector vect ) {
        double lat1 = this.getLatitude().getAngle().getRads();
        double lon1 = this.getLongitude().getAngle().getRads();        
        double d = vect.getMagnitude();
        // meters to nautical miles, one nautical mile being one arc-minute
        double d_rads = (Math.PI/10800.0)*d/1852.0;        
        double tc = vect.getDirection();
        
        double lat = Math.asin(Math.sin(lat1) * Math.cos(d_rads) +
                Math.cos(lat1) * Math.sin(d_rads) * Math.cos(tc));
        double dlon = Math.atan2(Math.sin(tc) * Math.sin(d_rads) * Math.cos(lat1),
                Math.cos(d_rads) - Math.sin(lat1) * Math.sin(lat));
        // A sum above pi wraps around; for example, 3.3 rad becomes (6.44 % 6.283) - pi = about
        // -2.98 rad. Java's % keeps the sign of the dividend.
        double lon = ((lon1 + dlon + Math.PI) % (Math.PI*2)) - Math.PI;
                       
        // The result carries a null time, zero altitude, the default datum and dgps false,
        // whatever this position holds.
        return new GPSPosition( new GPSLat(lat), new GPSLong(lon), null, 0 );
    }
    
    // return rhumb bearing in radians
    private double rhumbBearingTo( GPSPosition point ) {
        // The bearing runs from point to this one. dPhi is the difference of the
        // Mercator-stretched latitudes, and a dLon beyond pi is folded to take the shorter way
        // around. The degree step maps atan2's output into [0, 360); for example, -90 becomes 270,
        // which is 3*pi/2.
        double lat2 = this.getLatitude().getAngle().getRads();
        double lat1 = point.getLatitude().getAngle().getRads();
        double dLon = this.getLongitude().getAngle().getRads()-point.getLongitude().getAngle().getRads();
        double dPhi = Math.log( 
                Math.tan(lat2/2.0+Math.PI/4)/Math.tan(lat1/2.0+Math.PI/4)
            );
        
        if( Math.abs(dLon) > Math.PI ) { 
            if (dLon>0.0) {
                dLon = -(2.0*Math.PI-dLon);
            }
            else {
                dLon = 2.0*Math.PI+dLon;
            }
        }
        
        // return radians    
        double brng = Math.atan2(dLon,dPhi);
        brng = (brng*(180.0/Math.PI)+360.0) % 360;
        return brng*(Math.PI/180.0);
    }
    
    // return dist in meters
    private double rhumbDistanceTo( GPSPosition point ) {
        // Rhumb-line length on the sphere: q scales dLon so that sqrt(dLat^2 + q^2 dLon^2) is the
        // angle travelled. For a pure east-west course, dPhi is 0 and q falls back to cos(lat1) to
        // avoid dividing by zero.
        double lat1 = this.getLatitude().getAngle().getRads();
        double lat2 = point.getLatitude().getAngle().getRads();
        double dLat = point.getLatitude().getDecimalDegrees()-this.getLatitude().getDecimalDegrees();
        dLat = dLat*(Math.PI/180.0);
        // Taken as an absolute value, so the fold below only needs 2*pi - dLon.
        double dLon = Math.abs(point.getLongitude().getDecimalDegrees()-this.getLongitude().getDecimalDegrees());
        dLon = dLon*(Math.PI/180.0);
        double dPhi = Math.log( 
                Math.tan(lat2/2.0+Math.PI/4)/Math.tan(lat1/2.0+Math.PI/4)
            );
        double q;
        if( dPhi != 0 ) {
            q = dLat/dPhi;
        }
        else {
            q = Math.cos(lat1);
        }
        
        if( dLon > Math.PI ) 
            dLon = 2*Math.PI-dLon;
        
        return Math.sqrt( dLat*dLat+ q*q*dLon*dLon) *(R);
    }    
    
    // haversine distance in meters (same as above)
    private double harvesine( GPSPosition point ) {
        // Central angle from the haversine formula, scaled by R; it follows the great circle, not
        // the rhumb line.
        double lat1, lat2;
        double dLat = point.getLatitude().getAngle().getRads() - this.getLatitude().getAngle().getRads();
        double dLon = point.getLongitude().getAngle().getRads() - this.getLongitude().getAngle().getRads();
        lat1 = this.getLatitude().getAngle().getRads();
        lat2 = point.getLatitude().getAngle().getRads();
        
        double a = Math.sin(dLat/2)*Math.sin(dLat/2) +
                Math.sin(dLon/2) * Math.sin(dLon/2) * Math.cos(lat1) * Math.cos(lat2); 
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        return R * c;
    }
    
    // Find the difference between two points
    // Calculate the vector for this point relative to point "point", the
    // return vector is the vector from point to this point..
    public GPSVector sub( GPSPosition point ) {
                
        // Both parts are measured from point toward this position, with the bearing in radians and
        // the distance in meters.
        double distance = rhumbDistanceTo( point );
        double bearing = rhumbBearingTo( point );
        
        return new GPSVector( bearing,distance );        
    }
    
    
    /**
     * The same rhumb-line computation as sub, done inline from one read of each coordinate, after
     * first printing the four coordinates in decimal degrees to standard output.
     */
    public GPSVector _sub( GPSPosition p ) {
        
        double lat2Deg = this.getLatitude().getDecimalDegrees();
        double lon2Deg = this.getLongitude().getDecimalDegrees();
        double lat1Deg = p.getLatitude().getDecimalDegrees();
        double lon1Deg = p.getLongitude().getDecimalDegrees();
        
        System.out.printf( "%f, %f, %f, %f\n", lat2Deg, lon2Deg, lat1Deg, lon1Deg );
        
        double lat2 = this.getLatitude().getAngle().getRads();
        double lon2 = this.getLongitude().getAngle().getRads();
        double lat1 = p.getLatitude().getAngle().getRads();
        double lon1 = p.getLongitude().getAngle().getRads();
                
        double dLat = lat2-lat1;
        double dLon = lon2-lon1;
        double dPhi = Math.log( 
                            Math.tan(lat2/2.0+Math.PI/4)/Math.tan(lat1/2.0+Math.PI/4) ); 
        
        double q;
        // An east-west course gives dPhi == 0, so cos(lat1) stands in for the ratio dLat/dPhi.
        if( dPhi == 0 ) 
            q = Math.cos(lat1);
        else 
            q = dLat/dPhi;
        
        if( Math.abs(dLon) > Math.PI ) {
            if (dLon>0.0)
                dLon = -(2.0*Math.PI-dLon);
            else
                dLon = (2.0*Math.PI+dLon);
        }
        
        double distance = Math.sqrt( dLat*dLat + q*q*dLon*dLon ) *(R);                
        double bearing = Math.atan2(dLon,dPhi);
        bearing = (bearing*(180.0/Math.PI) + 360.0) % 360.0;
        bearing = bearing*(Math.PI/180.0);
        
        // return distance in meters and bearing in radians
        return new GPSVector( bearing,distance );        
    }
    
    public String toString() {
        return gpsLat +", " +gpsLong +", " +altitude +"m, DGPS: " +dgps;
    }
    
    // return a string with the format: latitude,longitude in decimal degrees
    // example: -23.34534000,157.354305
    public String toStringDecimalDegrees() {
        // Relies on the string concatenation of the two decimal-degree values.
        return gpsLat.getDecimalDegrees() +"," +gpsLong.getDecimalDegrees();
    }

    /**
     * This getter and the three below compute lazily: the first call after an invalidation runs
     * the whole series, and later calls return the cached field.
     */
    public double getUTMNorthing() {
        if( !utmStateValid ) {
           this._calculateUTM();
           utmStateValid = true;
        }         
        return northing;
    }
    
    public double getUTMEasting() {
        if( !utmStateValid ) {
           this._calculateUTM();
           utmStateValid = true;
        }  
        return easting;
    }
    
    public char getUTMLatZone() {
        if( !utmStateValid ) {
           this._calculateUTM();
           utmStateValid = true;
        }  
        return latZone;
    }
    
    public int getUTMLongZone() {
        if( !utmStateValid ) {
           this._calculateUTM();
           utmStateValid = true;
        }  
        return longZone;
    }
    
    public IDatum getUTMDatum() {
        return utmDatum;
    }
    
    public void setDGPS( boolean dgps ) {
        this.dgps = dgps;
    }
    
    public boolean isDGPS() {
        return dgps;
    }
    
    /**
     * Rebuilds the latitude and longitude from radians, shares the source's datum reference,
     * copies the DGPS flag and clears the cache. Altitude and UTC time are not copied.
     */
    public void copy( GPSPosition p ) {
        gpsLat = new GPSLat( p.getLatitude().getAngle().getRads() );
        gpsLong = new GPSLong( p.getLongitude().getAngle().getRads() );
        utmDatum = p.getUTMDatum();
        utmStateValid = false;
        dgps = p.isDGPS();
    }
}
