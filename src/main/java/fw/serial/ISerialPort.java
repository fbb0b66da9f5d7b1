package fw.serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

/**
 * An interface for accessing serial ports. SerialPortWrapper provides
 * a base implementation of this.
 */
public interface ISerialPort {
    /** Serial speed. */
    public static final int SPEED_DEFAULT    = 4800;
    /** Serial speed. */
    public static final int SPEED_1200  = 1200;
    /** Serial speed. */
    public static final int SPEED_2400  = 2400;
    /** Serial speed. */
    public static final int SPEED_4800  = 4800;
    /** Serial speed. */
    public static final int SPEED_9600  = 9600;
    /** Serial speed. */
    public static final int SPEED_19200 = 19200;
    /** Serial speed. */
    public static final int SPEED_38400 = 38400;
    /** Serial speed. */
    public static final int SPEED_57600 = 57600;

    /** Serial data bits. */
    public static final int DATABITS_DEFAULT = 8;
    /** Serial data bits. */
    public static final int DATABITS_5 = 5;
    /** Serial data bits. */
    public static final int DATABITS_6 = 6;
    /** Serial data bits. */
    public static final int DATABITS_7 = 7;
    /** Serial data bits. */
    public static final int DATABITS_8 = 8;

    /** Serial stop bits. */
    public static final int STOPBITS_DEFAULT = 1;
    /** Serial stop bits. */
    public static final int STOPBITS_2   = 2;
    /** Serial stop bits. */
    public static final int STOPBITS_1   = 1;
    /** Serial stop bits. */
    public static final int STOPBITS_1_5 = 3;

    /** Serial parity. */
    public static final int PARITY_DEFAULT = 0;
    /** Serial parity. */
    public static final int PARITY_NONE    = 0;
    /** Serial parity. */
    public static final int PARITY_EVEN    = 2;
    /** Serial parity. */
    public static final int PARITY_MARK    = 3;
    /** Serial parity. */
    public static final int PARITY_ODD     = 1;
    /** Serial parity. */
    public static final int PARITY_SPACE   = 4;

    /** Serial port name. */
    public static final String COM_DEFAULT = SerialPortConstants.COM_PORT_NAME_DESC[SerialPortConstants.COM_PORT_DEFAULT];
    /** Serial port name. */
    public static final String COM1        = SerialPortConstants.COM_PORT_NAME_DESC[SerialPortConstants.COM_PORT_COM1];
    /** Serial port name. */
    public static final String COM2        = SerialPortConstants.COM_PORT_NAME_DESC[SerialPortConstants.COM_PORT_COM2];
    /** Serial port name. */
    public static final String COM3        = SerialPortConstants.COM_PORT_NAME_DESC[SerialPortConstants.COM_PORT_COM3];
    /** Serial port name. */
    public static final String COM4        = SerialPortConstants.COM_PORT_NAME_DESC[SerialPortConstants.COM_PORT_COM4];
    /** Serial port name. */
    public static final String COM5        = SerialPortConstants.COM_PORT_NAME_DESC[SerialPortConstants.COM_PORT_COM5];
    /** Serial port name. */
    public static final String COM6        = SerialPortConstants.COM_PORT_NAME_DESC[SerialPortConstants.COM_PORT_COM6];
    /** Serial port name. */
    public static final String COM7        = SerialPortConstants.COM_PORT_NAME_DESC[SerialPortConstants.COM_PORT_COM7];
    /** Serial port name. */
    public static final String COM8        = SerialPortConstants.COM_PORT_NAME_DESC[SerialPortConstants.COM_PORT_COM8];

    /**
     * Adds a listener to this ISerialPort.
     * @param o
     * @throws TooManyListenersException
     */
    public void addEventListener(Object o) throws TooManyListenersException;

    /**
     * Add an ISerialListener.
     * @param l
     * @see #addEventListener
     */
    public void addISerialListener(ISerialListener l);

    /**
     * Closes the port. No I/O objects are available after this.
     */
    public void close();

    /**
     * Returns the data bits for the port. The value is an integer
     * representing the number of data bits.
     * @return the data bits
     */
    public int getDatabits();

    /**
     * Returns the inactivity timeout. If set to a positive number, an
     * inactivity timer is started. When the timer goes off, a
     * {@link ISerialListener#inactivityTimeout()} call is generated
     * if no activity to the port occurs for that amount of time.
     * @return the inactivity timeout
     */
    public int getInactiveTimeout();

    /**
     * Returns an InputStream for reading from the serial port.
     * @return an InputStream
     * @throws IOException when it's unable to open the port
     */
    public InputStream getInputStream() throws IOException;

    /**
     * The last exception thrown when opening the port.
     * @return an Exception
     */
    public Exception getLastError();

    /**
     * Returns an OutputStream for writing from the serial port.
     * @return an OutputStream
     * @throws IOException when it's unable to open the port
     */
    public OutputStream getOutputStream() throws IOException;

    /**
     * Returns the parity for the port. The value is an integer
     * representing one of the PARITY_XXX constants in this interface.
     * @return the parity
     */
    public int getParity();

    /**
     * Returns the name of the com port, such as one of the COM-prefixed
     * port names in this interface.
     * @return the com port name
     */
    public String getPort();

    /**
     * Returns the speed for the port as an integer. Use one of the
     * SPEED_XXXX constants from this interface.
     * @return the speed
     */
    public int getSpeed();

    /**
     * Returns the stop bits for the port. The value is an integer
     * representing one of the STOPBITS_XXX constants in this interface.
     * @return the stop bits
     */
    public int getStopbits();

    /**
     * Opens the port.
     * @return <tt>true</tt> if the port was opened successfully
     */
    public boolean open();

    /**
     * Removes the event listener.
     */
    public void removeEventListener();

    /**
     * Remove an ISerialListener.
     *
     * @param l
     * @see #addISerialListener
     */
    public void removeISerialListener(ISerialListener l);

    /**
     * Resets the port.
     */
    public void reset();

    /**
     * Sets the data bits for the port. The value is an integer
     * representing the number of data bits.
     * @param data the data bits
     */
    public void setDatabits(int data);

    /**
     * Sets the inactivity timeout. If set to a positive number, an
     * inactivity timer is started. When the timer goes off, a
     * {@link ISerialListener#inactivityTimeout()}
     * call is generated if no activity to the port occurs for that amount
     * of time.
     * @param millis the inactivity timeout.
     */
    public void setInactiveTimeout(int millis);

    /**
     * Sets all serial params at once.
     * @param port
     * @param speed
     * @param data
     * @param stop
     * @param parity
     */
    public void setParams(String port, int speed, int data, int stop, int parity);

    /**
     * Sets the parity for the port. The value is an integer
     * representing one of the PARITY_XXX constants in this interface.
     * @param parity the parity
     */
    public void setParity(int parity);

    /**
     * Sets the name of the com port, such as one of the COM-prefixed
     * port names in this interface.
     * @param port the com port name
     */
    public void setPort(String port);

    /**
     * Set whether the port should be quiet.
     * @param b
     */
    public void setQuiet(boolean b);

    /**
     * Sets the speed for the port as an integer. Use one of the
     * SPEED_XXXX constants from this interface.
     * @param speed the speed
     */
    public void setSpeed(int speed);

    /**
     * Sets the stop bits for the port. The value is an integer
     * representing one of the STOPBITS_XXX constants in this interface.
     * @param stop the stop bits
     */
    public void setStopbits(int stop);
}
