package fw.gps;

/**
 * This listener contains all available gps data from the gps. You will see
 * all data from the gps driver.
 */
public interface IGPSStatusListener {
    void newGPSPosition (GPSPosition gpsPosition);
    /**
     * The three dilution of precision values arrive through separate calls, never together.
     */
    void newPDOP (double pdop);
    void newHDOP (double hdop);
    void newVDOP (double vdop);
    void newGPSNumSat (int numSat);
    void newGPSSentence (String nmea);
}
