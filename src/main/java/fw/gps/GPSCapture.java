package fw.gps;

/**
 * This class is used to hold the GPS Position and GPS accuracy codes.
 */

public class GPSCapture {

	private GPSPosition pos;
	private double hdop;
    private double vdop;
    private double pdop;
	private int numsat;
    private int correctionStatus;
    private int numPoints;
    private double stddev;
    
	/**
	 * The argument order differs from the field order. pdop comes before vdop, and stddev and
	 * numPoints come before the correction status. All values are stored unchanged.
	 */
	public GPSCapture(GPSPosition pos, double hdop, double pdop, double vdop, int numSat, double stddev, int numPoints, int correctStat) {
		this.pos = pos;
		this.hdop = hdop;
        this.vdop = vdop;
        this.pdop = pdop;
		this.numsat = numSat;
        this.correctionStatus = correctStat;
        this.numPoints = numPoints;
        this.stddev = stddev;
	}

	/**
	 * @return the pos
	 */
	public GPSPosition getPos() {
		// Returns the stored reference itself, so changes to that position show here.
		return pos;
	}

	/**
	 * @return the hdop
	 */
	public double getHdop() {
		return hdop;
	}

    /**
     * @return the pdop
     */
    public double getPdop() {
        return pdop;
    }

    /**
     * @return the vdop
     */
    public double getVdop() {
        return vdop;
    }
	/**
	 * @return the numsat
	 */
	public int getNumsat() {
		return numsat;
	}

    /**
     * @return the correctionStatus
     */
    public int getCorrectionStatus() {
        return correctionStatus;
    }

	/**
	 * @param pos the pos to set
	 */
	public void setPos(GPSPosition pos) {
		this.pos = pos;
	}

	/**
	 * @param hdop the hdop to set
	 */
	public void setHdop(double hdop) {
		this.hdop = hdop;
	}

    /**
     * @param pdop the pdop to set
     */
    public void setPdop(double pdop) {
        this.pdop = pdop;
    }

    /**
     * @param vdop the vdop to set
     */
    public void setVdop(double vdop) {
        this.vdop = vdop;
    }
	
	/**
	 * @param numsat the numsat to set
	 */
	public void setNumsat(int numsat) {
		this.numsat = numsat;
	}

    /**
     * @param correctionStatus the correctionStatus to set
     */
    public void setCorrectionStatus(int correctionStatus) {
        this.correctionStatus = correctionStatus;
    }
    
    public int getNumPoints()
    {
        return numPoints;
    }
    
    public void setNumPoints( int count )
    {
        numPoints = count;
    }
    
    public double getStddev()
    {
        return stddev;
    }
    
    public void setStddev( double value )
    {
        stddev = value;
    }
}
