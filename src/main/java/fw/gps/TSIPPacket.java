/*
 * Locates TSIP frames (a DLE, then a non-DLE byte, up to DLE ETX) in a byte array read as a ring
 * buffer, and decodes them. findNextPacket gives a frame's start and end indices. The offset
 * constructor copies the frame, wrapping to index 0 just as the scan does. unstuff must then drop
 * the doubled DLEs before any field getter runs, because each doubled byte shifts every later
 * offset.
 */
package fw.gps;

/**
 * This class decodes a TSIP packet
 */
public class TSIPPacket extends Packet {
    public final static byte TSIP_DLE = 0x10;
    public final static byte TSIP_ETX = 0x03;
    /**
     * NONE follows a data byte, DLE_ODD follows an odd run of DLEs (a control DLE), and DLE_EVEN
     * follows an even run (escaped data).
     */
    private static int PARSE_STATE_NONE = 0;
    private static int PARSE_STATE_DLE_ODD = 1;
    private static int PARSE_STATE_DLE_EVEN = 2;

    public TSIPPacket(byte[] buf) {
        super(buf);
    }

    public TSIPPacket(byte[] buf, int len) {
        super(buf, len);
    }

    public TSIPPacket(byte[] buf, int off, int len) {
        super(buf, off, len);
    }

    /**
     * Returns {start, end} of the first complete frame within buflen bytes from startPos, wrapping
     * at buf.length, or null if there is none. Example: for 10 8F 10 10 05 10 03, the byte 8F sets
     * start 0, the pair 10 10 leaves state EVEN so 05 stays data, and the final DLE ETX returns
     * {0, 6}.
     */
    public static int[] findNextPacket(byte[] buf, int startPos, int buflen) {
        int retVal[] = null;
        int currentStartPos, x, curPos, state, lastPos;

        currentStartPos = -1;
        state = PARSE_STATE_NONE;
        curPos = startPos;
        lastPos = startPos;
        for (x = 0; (x < buflen) && (retVal == null); x++) {
            byte nextByte = buf[curPos];
            if (nextByte == TSIP_DLE) {
                if ((state == PARSE_STATE_NONE)
                        || (state == PARSE_STATE_DLE_EVEN)) {
                    state = PARSE_STATE_DLE_ODD;
                } else if (state == PARSE_STATE_DLE_ODD) {
                    state = PARSE_STATE_DLE_EVEN;
                }
            } else if (nextByte == TSIP_ETX) {
                if (state == PARSE_STATE_DLE_ODD) {
                    // An ETX after an odd DLE ends a frame only once a start has been seen; before
                    // that it is ignored.
                    if (currentStartPos >= 0) {
                        retVal = new int[] { currentStartPos, curPos };
                    }
                }
            } else {
                // A non-DLE byte after an odd DLE is a frame header, so the start moves to the DLE
                // before it. A later header seen before any ETX restarts the frame there.
                if ((state == PARSE_STATE_DLE_ODD)
                        || ((state == PARSE_STATE_DLE_EVEN) && (currentStartPos < 0))) {
                    currentStartPos = lastPos;
                    state = PARSE_STATE_NONE;
                }
            }
            lastPos = curPos;
            curPos++;
            if (curPos == buf.length) {
                curPos = 0;
            }
        }
        return retVal;
    }

    /**
     * Reads four bytes MSB first as an IEEE single and widens it to double.
     */
    public double getSinglePrecision(int off) {
        byte a = buf[off];
        byte b = buf[off + 1];
        byte c = buf[off + 2];
        byte d = buf[off + 3];
        int num = ((a & 0x000000ff) << 24) | ((b & 0x000000ff) << 16)
                | ((c & 0x000000ff) << 8) | (d & 0x000000ff);
        return Float.intBitsToFloat(num);
    }

    /**
     * Works like getSinglePrecision, for an eight-byte IEEE double.
     */
    public double getDoublePrecision(int off) {
        byte a = buf[off];
        byte b = buf[off + 1];
        byte c = buf[off + 2];
        byte d = buf[off + 3];
        byte e = buf[off + 4];
        byte f = buf[off + 5];
        byte g = buf[off + 6];
        byte h = buf[off + 7];
        long num = (((long) a & 0x00000000000000ffL) << 56)
                | (((long) b & 0x00000000000000ffL) << 48)
                | (((long) c & 0x00000000000000ffL) << 40)
                | (((long) d & 0x00000000000000ffL) << 32)
                | (((long) e & 0x00000000000000ffL) << 24)
                | (((long) f & 0x00000000000000ffL) << 16)
                | (((long) g & 0x00000000000000ffL) << 8)
                | ((long) h & 0x00000000000000ffL);
        return Double.longBitsToDouble(num);
    }

    public void unstuff() {
        buf = _doByteUnStuffing(buf);
    }

    /**
     * The first pass counts DLE pairs between the two header bytes and the two trailer bytes; with
     * none, the same array is returned uncopied. Otherwise the second pass copies the bytes,
     * skipping the second DLE of each pair, so 10 8F 10 10 05 10 03 becomes 10 8F 10 05 10 03.
     */
    private static byte[] _doByteUnStuffing(byte[] packet) {
        // Go though the packet and adjust for the doubled
        // DLE's that are included.
        boolean wasDLE;
        int stuffCount, skipCount;
        byte[] theBytes;

        stuffCount = 0;
        wasDLE = false;
        for (int x = 2; x < (packet.length - 2); x++) {
            byte nextByte = packet[x];
            if (nextByte == TSIP_DLE) {
                if (wasDLE) {
                    wasDLE = false;
                    stuffCount++;
                } else {
                    wasDLE = true;
                }
            }
        }
        if (stuffCount > 0) {
            theBytes = new byte[packet.length - stuffCount];
            skipCount = 0;
            theBytes[0] = packet[0];
            theBytes[1] = packet[1];
            theBytes[theBytes.length - 1] = packet[packet.length - 1];
            theBytes[theBytes.length - 2] = packet[packet.length - 2];
            wasDLE = false;
            for (int x = 2; x < (theBytes.length - 2); x++) {
                byte nextByte = packet[x + skipCount];
                if (nextByte == TSIP_DLE) {
                    if (wasDLE) {
                        wasDLE = false;
                        skipCount++;
                    } else {
                        wasDLE = true;
                    }
                }
                theBytes[x] = packet[x + skipCount];
            }
        } else {
            theBytes = packet;
        }
        return theBytes;
    }
}
