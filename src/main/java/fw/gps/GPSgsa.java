package fw.gps;

/**
 * This class stores data obtained from the GPS sentence $GPGSA
 * 
 */
public class GPSgsa {        
    // values of mode 1 and mode 2
    public static final int MODE_TYPE_1_AUTO = 1;
    /**
     * Mode 1 uses 1 to 2 and mode 2 uses 3 to 5, so the two share one numbering without overlap.
     */
    public static final int MODE_TYPE_1_FORCED = 2;
    public static final int MODE_TYPE_2_NOFIX = 3;
    public static final int MODE_TYPE_2_2DFIX = 4;
    public static final int MODE_TYPE_2_3DFIX = 5;
    
    private int mode1;
    private int mode2;
    private int satData[]; // array of satellites used for reception
    private double pdop;
    private double hdop;
    private double vdop;
    
    public GPSgsa( int mode1, int mode2, int satData[], double pdop, double hdop, double vdop ) {
        this.mode1 = mode1;
        this.mode2 = mode2;
        // The array is stored by reference, and getSatData() returns that same array.
        this.satData = satData;
        this.pdop = pdop;
        this.hdop = hdop;        
        this.vdop = vdop;
    }
    
    public int getMode1() {
        return mode1;
    }
    
    public int getMode2() {
        return mode2;
    }
    
    public int[] getSatData() {
        return satData;
    }
    
    // get satellite data for channel # channelNum, indexed starting at 1
    public int getSatData( int channelNum ) {
        // Channel 1 maps to index 0. Channels past the array length return -1. channelNum must be
        // at least 1.
        return channelNum > satData.length ? -1 : satData[channelNum-1];
    }
    
    public double getPDOP() {
        return pdop;
    }
    
    public double getHDOP() {
        return hdop;
    }
    
    public double getVDOP() {
        return vdop;
    }
}
