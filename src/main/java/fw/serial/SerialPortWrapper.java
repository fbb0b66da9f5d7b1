package fw.serial;

import fw.controller.IActivityListener;
import fw.controller.InactivityTimeoutThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base implementation of {@link ISerialPort} that keeps the serial
 * parameters, the listeners and the inactivity timer.
 */
public abstract class SerialPortWrapper implements ISerialPort, IActivityListener {
    /**
     * Constructor.
     */
    public SerialPortWrapper() {
        super();
    }

    /**
     * Constructor that takes serial parameters.
     * @param port com port
     * @param speed the port speed
     * @param data databits (use the ISerialPort.DATABITS... constants
     * @param stop stop bits (use the ISerialPort.STOPBITS... constants
     * @param parity parity bits (use the ISerialPort.PARITY... constants
     */
    public SerialPortWrapper(String port, int speed, int data, int stop, int parity) {
        this();
        // Subclass overrides of the setters run here, before that subclass's own field
        // initializers have run.
        setParams(port, speed, data, stop, parity);
    }

    /**
     * Closes the port. No I/O objects are available after this.
     */
    public abstract void close();

    /**
     * Returns an InputStream for reading from the serial port.
     * @return an InputStream
     * @throws IOException when it's unable to open the port
     */
    public abstract InputStream getInputStream() throws IOException;

    /**
     * Returns an OutputStream for writing to the serial port.
     * @return an OutputStream
     * @throws IOException when it's unable to open the port
     */
    public abstract OutputStream getOutputStream() throws IOException;

    /*
     * @see fw.serial.ISerialPort#setParams(java.lang.String, int, int, int, int)
     */
    public void setParams(String port, int speed, int data, int stop, int parity) {
        // Values are stored as given, with no range check. Each setter may be overridden, and they
        // run in this order.
        setPort(port);
        setSpeed(speed);
        setDatabits(data);
        setStopbits(stop);
        setParity(parity);
    }

    /**
     * Opens the port.
     * @return <tt>true</tt> if the port was opened successfully
     */
    public abstract boolean open();

    /**
     * Returns the data bits for the port. The value is an integer
     * representing the number of data bits.
     * @return the data bits
     */
    public int getDatabits() {
        return data;
    }

    /**
     * Returns the parity for the port. The value is an integer
     * representing one of the ISerialPort.PARITY_XXX constants.
     * @return the parity
     */
    public int getParity() {
        return parity;
    }

    /**
     * Returns the com port name.
     * @return the com port name
     */
    public String getPort() {
        return portName;
    }

    /**
     * Returns the speed for the port as an integer. Use one of the
     * ISerialPort.SPEED_XXXX constants.
     * @return the speed
     */
    public int getSpeed() {
        return speed;
    }

    /**
     * Returns the stop bits for the port. The value is an integer
     * representing one of the ISerialPort.STOPBITS_XXX constants.
     * @return the stop bits
     */
    public int getStopbits() {
        return stop;
    }

    /**
     * Sets the data bits for the port. The value is an integer
     * representing the number of data bits.
     * @param i the data
     */
    public void setDatabits(int i) {
        data = i;
    }

    /**
     * Sets the parity for the port. The value is an integer
     * representing one of the ISerialPort.PARITY_XXX constants.
     * @param i the parity
     */
    public void setParity(int i) {
        parity = i;
    }

    /**
     * Sets the name of the com port.
     * @param string
     */
    public void setPort(String string) {
        portName = string;
    }

    /**
     * Sets the speed for the port as an integer. Use one of the
     * ISerialPort.SPEED_XXXX constants.
     * @param i the speed
     */
    public void setSpeed(int i) {
        speed = i;
    }

    /**
     * Sets the stop bits for the port. The value is an integer
     * representing one of the ISerialPort.STOPBITS_XXX constants.
     * @param i the stop bits
     */
    public void setStopbits(int i) {
        stop = i;
    }

    /**
     * Help debugging the serial connection.
     *
     * @return last exception encountered in the serial connection
     */
    public Exception getLastError() {
        return lastError;
    }

    /*
     * @see fw.serial.ISerialPort#setInactiveTimeout(int)
     */
    public void setInactiveTimeout(int millis) {
        inactiveTimeout = millis;
        // Zero or a negative value only records the timeout; it neither starts nor stops a timer
        // thread.
        if (inactiveTimeout > 0) {
            startInactivityThread();
        }
    }

    private void startInactivityThread()
    {
        // A thread starts only when none exists or the last one has ended. A live thread just gets
        // the new timeout, so repeated calls do not start a second timer while one runs.
        if (inactivityThread == null || !inactivityThread.isAlive()) {
            inactivityThread = new InactivityTimeoutThread(getInactiveTimeout(), this);
            inactivityThread.start();
        } else {
            inactivityThread.setTimeout(inactiveTimeout);
        }
    }

    /*
     * @see fw.serial.ISerialPort#getInactiveTimeout()
     */
    public int getInactiveTimeout() {
        return inactiveTimeout;
    }

    /*
     * @see fw.serial.ISerialPort#addEventListener(java.lang.Object)
     */
    public void addEventListener(Object o) {
        // The cast throws ClassCastException for any object that is not an ISerialListener. Only
        // the latest non-null listener is remembered for removeEventListener; earlier ones stay
        // registered.
        ISerialListener l = (ISerialListener)o;
        if (l != null) {
            listener = l;
        }
        addISerialListener(l);
    }

    /*
     * @see fw.serial.ISerialPort#removeEventListener()
     */
    public void removeEventListener() {
        // Removes only the listener remembered by addEventListener; listeners added through
        // addISerialListener stay.
        removeISerialListener(listener);
        listener = null;
    }

    /*
     * @see fw.serial.ISerialPort#addISerialListener(fw.serial.ISerialListener)
     */
    public void addISerialListener(ISerialListener l) {
        // Duplicates, compared by equals, are ignored, so each listener is notified once per
        // event.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /*
     * @see fw.serial.ISerialPort#removeISerialListener(fw.serial.ISerialListener)
     */
    public void removeISerialListener(ISerialListener l) {
        // Removes the first equal entry; an unknown listener is a no-op.
        listeners.remove(l);
    }

    protected void processInactivityTimeoutEvent() {
        // Listeners are called in registration order, on the calling thread.
        for (int i = 0; i < listeners.size(); i++) {
            ISerialListener l = (ISerialListener)listeners.get(i);
            l.inactivityTimeout();
        }
    }

    protected void processDataReadyEvent() {
        for (int i = 0; i < listeners.size(); i++) {
            ISerialListener l = (ISerialListener)listeners.get(i);
            l.serialDataReady();
        }
    }

    /*
     * @see fw.controller.IActivityListener#getLastActivityTime()
     */
    public long getLastActivityTime() {
        return lastActivityTime;
    }

    /*
     * @see fw.controller.IActivityListener#lockComponent()
     */
    public void lockComponent() {
        // Locking is reported to the serial listeners as an inactivity timeout.
        processInactivityTimeoutEvent();
    }

    /*
     * @see fw.controller.IActivityListener#updateLastActivityTime()
     */
    public void updateLastActivityTime() {
        // Wall-clock milliseconds since the epoch.
        lastActivityTime = System.currentTimeMillis();
    }

    /*
     * @see fw.serial.ISerialPort#reset()
     */
    public abstract void reset();

    /*
     * @see fw.serial.ISerialPort#setQuiet(boolean)
     */
    public abstract void setQuiet(boolean b);

    /**
     * Defaults come from ISerialPort: COM1, 4800 baud, 8 data bits, 1 stop bit and no parity.
     */
    private String portName = COM_DEFAULT;

    protected int speed = SPEED_DEFAULT;
    protected int data = DATABITS_DEFAULT;
    protected int stop = STOPBITS_DEFAULT;
    protected int parity = PARITY_DEFAULT;

    /**
     * Zero until set; only a positive value starts the inactivity thread.
     */
    protected int inactiveTimeout;
    protected InactivityTimeoutThread inactivityThread;

    protected List listeners = new ArrayList();
    protected ISerialListener listener;

    /**
     * Stays 0 until updateLastActivityTime is first called.
     */
    protected long lastActivityTime;
    /**
     * Never assigned in this class; subclasses record open failures here.
     */
    protected Exception lastError;
}
