package fw.serial;

/**
 * This is a factory for {@link SerialPortWrapper}s.
 */
public abstract class SerialPortFactory {
    /**
     * Get the default instance of {@link SerialPortFactory}.
     *
     * @return the default instance
     */
    public static SerialPortFactory getInstance() {
        // Null until setInstance has been called. setInstance is package-private, so only code in
        // fw.serial can install the factory.
        return instance;
    }

    private static SerialPortFactory instance;

    /**
     * Attach a new instance of {@link SerialPortFactory}.
     *
     * @param aInstance
     */
    static void setInstance(SerialPortFactory aInstance) {
        // Replaces any earlier instance; passing null clears it.
        instance = aInstance;
    }

    /**
     * Obtain an array of names for available serial ports.
     *
     * @return available serial port names
     */
    public abstract String[] getAvailablePortNames();

    /**
     * Create a {@link SerialPortWrapper} for the specified
     * serial port parameters.
     *
     * @param port the name of the serial port
     * @param speed the speed
     * @param data the number of data bits
     * @param stop the number of stop bits
     * @param parity the parity bits
     * @return a newly constructed {@link SerialPortWrapper}
     * @see ISerialPort#setParams(String, int, int, int, int)
     */
    public abstract SerialPortWrapper newSerialPortWrapper(
        String port, int speed, int data, int stop, int parity);
}
