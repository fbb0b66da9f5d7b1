package fw.serial;

/**
 * An interface for serial port listening.
 */
public interface ISerialListener {
    /**
     * Generated when data is ready on the serial port.
     */
    public void serialDataReady();

    /**
     * Generated when inactivity has occurred for longer than the inactive
     * timeout of the port.
     */
    public void inactivityTimeout();
}
