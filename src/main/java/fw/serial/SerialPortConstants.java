package fw.serial;

/**
 * Constants describing serial port settings. Allows
 * SerialPort-related classes to use standard constants
 * and strings. In all cases, when defaulting and no data
 * exists, the matching COM_PORT_XXX_DEFAULT index is the
 * value used.
 */
public class SerialPortConstants {
    /** Index to desc that indicates the default. */
    public static final int COM_PORT_DEFAULT = 0;

    /** com port name */
    public static final int COM_PORT_COM1 = 0;
    /** com port name */
    public static final int COM_PORT_COM2 = 1;
    /** com port name */
    public static final int COM_PORT_COM3 = 2;
    /** com port name */
    public static final int COM_PORT_COM4 = 3;
    /** com port name */
    public static final int COM_PORT_COM5 = 4;
    /** com port name */
    public static final int COM_PORT_COM6 = 5;
    /** com port name */
    public static final int COM_PORT_COM7 = 6;
    /** com port name */
    public static final int COM_PORT_COM8 = 7;

    /** com port desc [may be either name or description] */
    public static final String[] COM_PORT_NAME_DESC =
        new String[]{"COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8"};

    /** com port name */
    public static final int[] COM_PORT =
        new int[]{0, 1, 2, 3, 4, 5, 6, 7};

    /** index to COM_PORT_SPEED indicating default speed */
    public static final int COM_PORT_SPEED_DEFAULT = 2;

    /** speed index */
    public static final int COM_PORT_1200 = 0;
    /** speed index */
    public static final int COM_PORT_2400 = 1;
    /** speed index */
    public static final int COM_PORT_4800 = 2;
    /** speed index */
    public static final int COM_PORT_9600 = 3;
    /** speed index */
    public static final int COM_PORT_19200 = 4;
    /** speed index */
    public static final int COM_PORT_38400 = 5;
    /** speed index */
    public static final int COM_PORT_57600 = 6;
    /** speed index */
    public static final int COM_PORT_14400 = 7;
    /** speed index */
    public static final int COM_PORT_115200 = 8;

    /** speed desc */
    public static final String[] COM_PORT_SPEED_DESC =
        new String[]{"1200", "2400", "4800", "9600", "19200", "38400", "57600", "14400", "115200"};

    /** speed index */
    public static final int[] COM_PORT_SPEED =
        new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8};

    /** stop index */
    public static final int COM_PORT_STOP_DEFAULT = 0;

    /** stop index/value */
    public static final int COM_PORT_STOP1 = 0;
    /** stop index/value */
    public static final int COM_PORT_STOP2 = 1;
    /** stop index/value */
    public static final int COM_PORT_STOP15 = 2;

    /** stop desc */
    public static final String[] COM_PORT_STOP_DESC =
        new String[]{"1", "2", "1.5"};

    /** stop index */
    public static final int[] COM_PORT_STOP =
        new int[]{0, 1, 2};

    /** parity index */
    public static final int COM_PORT_PARITY_DEFAULT = 0;

    /** parity indexes/values */
    public static final int COM_PORT_PARITYNONE = 0;
    /** parity indexes/values. */
    public static final int COM_PORT_PARITYODD = 1;
    /** parity indexes/values. */
    public static final int COM_PORT_PARITYEVEN = 2;
    /** parity indexes/values. */
    public static final int COM_PORT_PARITYMARK = 3;
    /** parity indexes/values. */
    public static final int COM_PORT_PARITYSPACE = 4;

    /** parity desc */
    public static final String[] COM_PORT_PARITY_DESC =
        new String[]{"None", "Odd", "Even"};

    /** parity index */
    public static final int[] COM_PORT_PARITY =
        new int[]{0, 1, 2};

    /** data bits index */
    public static final int COM_PORT_DATA_DEFAULT = 1;

    /** data bits indexes/values */
    public static final int COM_PORT_DATA7 = 0;
    /** data bits indexes/values. */
    public static final int COM_PORT_DATA8 = 1;
    /** data bits indexes/values. */
    public static final int COM_PORT_DATA9 = 2;

    /** data bits desc */
    public static final String[] COM_PORT_DATA_DESC =
        new String[]{"7", "8", "9"};

    /** data bits index */
    public static final int[] COM_PORT_DATA =
        new int[]{0, 1, 2};

}
