package fw.gps;

import java.util.Calendar;
import java.util.Date;

/**
 * Base packet class provides a simple packet decoding class
 */
public class Packet {
    /**
     * Always a private copy made by _init. getBytes hands out this array itself, and unstuff may
     * replace it.
     */
    protected byte[] buf;

    public Packet(byte[] buf) {
        _init(buf, 0, buf.length);
    }

    public Packet(byte[] buf, int len) {
        _init(buf, 0, len);
    }

    public Packet(byte[] buf, int off, int len) {
        _init(buf, off, len);
    }

    /**
     * Copies len bytes starting at off and wraps to index 0 at the end of the source, so a packet
     * may span the end of a ring buffer. Example: source length 10, off 8, len 4 copies indexes 8,
     * 9, 0, 1. A len larger than the source repeats bytes.
     */
    private void _init(byte[] buf, int off, int len) {
        this.buf = new byte[len];
        int bufIndex = off;
        for (int x = 0; x < len; x++) {
            this.buf[x] = buf[bufIndex];
            bufIndex++;
            if (bufIndex == buf.length) {
                bufIndex = 0;
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return toHexString();
    }

    /**
     * Returns this packet as a human readable string
     * 
     * @return String
     */
    public String toHexString() {
        return toHexString(buf);
    }

    /**
     * Returns a byte array as a human readable string
     * 
     * @param b
     * @return String
     */
    public static String toHexString(byte[] b) {
        // Two-digit upper-case hex bytes separated by single spaces, e.g. {0x0A, 0xFF} gives "0A
        // FF". An empty array gives an empty string.
        int i, x;
        int len = b.length;
        String s, t;

        s = "";

        if (len > 0) {
            i = b[0] & 0x0ff;
            t = Integer.toHexString(i);
            if (t.length() < 2) {
                s += "0";
            }
            s += t;
        }

        for (x = 1; x < len; x++) {
            i = b[x] & 0x0ff;
            t = Integer.toHexString(i);
            s += " ";
            if (t.length() < 2) {
                s += "0";
            }
            s += t;
        }
        return s.toUpperCase();
    }

    /**
     * Returns the byte at offset off in this packet
     * 
     * @param off
     * @return byte
     */
    public byte getByte(int off) {
        return buf[off];
    }

    /**
     * Returns IP address at offset off
     * 
     * @param off
     * @return String
     */
    public String getIPAddress(int off) {
        int x;
        String s;

        // Each byte is masked so that 0xC0 prints as 192 rather than -64.
        s = "" + ((int) buf[off] & 0x00ff);
        for (x = 1; x < 4; x++) {
            s += "." + ((int) buf[off + x] & 0x00ff);
        }
        return s;
    }

    /**
     * Returns a two byte integer at offset off, MSB is first.
     * 
     * @param off
     * @return int
     */
    public int getWord(int off) {
        // Big-endian unsigned 16-bit value, always 0..65535. Example: bytes 0x01 0x02 give 258.
        int b1 = buf[off] & 0x000000ff;
        int b2 = buf[off + 1] & 0x000000ff;

        return ((b1 << 8) & 0x0000ff00) | ((b2) & 0x000000ff);
    }

    /**
     * Returns a four byte integer at offset off, MSB is first.
     * 
     * @param off
     * @return long
     */
    public long getDWord(int off) {
        // Masking each byte stops sign extension, so the result is unsigned 0..4294967295.
        // Example: FF FF FF FF gives 4294967295, not -1.
        long b1 = (long) (buf[off] & 0x000000ff);
        long b2 = (long) (buf[off + 1] & 0x000000ff);
        long b3 = (long) (buf[off + 2] & 0x000000ff);
        long b4 = (long) (buf[off + 3] & 0x000000ff);

        return ((b1 << 24) & 0xff000000) | ((b2 << 16) & 0x00ff0000) | ((b3 << 8) & 0x0000ff00) | ((0x000000ff) & (b4));
    }

    /**
     * Returns a Date object starting at offset off that represents a Date given
     * that we are using Jan 6 1980 as our epoch.
     * 
     * GMT Tue, 06 Jan 1980 00:00:00 -0000, is GPS Week 0: TOW 0
     * 
     * @param off
     * @return Date
     */
    public Date getDate(int off) {
        // convert seconds to milliseconds
        long s = getDWord(off) * 1000;

        // Set up calendar to starting GPS date
        Calendar cal = Calendar.getInstance();
        // Month is zero-based, so 0 is January. The epoch instant comes from the default calendar
        // and time zone.
        cal.set(1980, Calendar.JANUARY, 6, 0, 0, 0);

        // Compute date milliseconds
        long t = cal.getTime().getTime() + s;
        return new Date(t);
    }

    /**
     * Returns an array of bytes that represents this packet
     * 
     * @return byte[]
     */
    public byte[] getBytes() {
        return buf;
    }

    /**
     * Returns the number of bytes contained in this packet
     * 
     * @return int
     */
    public int size() {
        return buf.length;
    }
}
