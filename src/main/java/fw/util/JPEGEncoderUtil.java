package fw.util;

/**
 * Gives access to the registered JPEG encoder implementation.
 */
public abstract class JPEGEncoderUtil {

    /**
     * Null until a subclass registers through setInstance, so callers of getInstance must handle
     * null.
     */
    private static JPEGEncoderUtil instance = null;

    protected static void setInstance(JPEGEncoderUtil newInstance) {
        instance = newInstance;
    }

    public static JPEGEncoderUtil getInstance() {
        return instance;
    }

    /**
     * Encodes the image to JPEG.
     *
     * @param source image to encode
     * @return encoded bytes
     */
    public abstract byte[] encode(Object source);
}
