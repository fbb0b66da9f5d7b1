package fw.data.util;

import java.math.BigInteger;
import java.util.Locale;

/**
 * A UUID used as a message or header id. The database hands it over as 16 bytes (most significant
 * byte first) and takes it back as text, so both forms convert to one text form: 36 lower-case
 * characters with dashes, e.g. "0a1b2c3d-4e5f-6071-8293-a4b5c6d7e8f9". Text that is no UUID (null,
 * "" or "unknown") is kept as given. As a Number it gives the 128-bit value (0 for text that is no
 * UUID), of which intValue and longValue keep the low bits.
 */
public class UUIDNumber extends Number {
	private static final long serialVersionUID = 1L;

	private final String text;
	private final BigInteger value;

	public UUIDNumber(String uuid) {
		String hex = uuid == null ? null : uuid.replace("-", "");
		if (hex != null && hex.length() == 32 && hex.matches("[0-9a-fA-F]+")) {
			value = new BigInteger(hex, 16);
			text = format(hex.toLowerCase(Locale.ENGLISH));
		} else {
			value = null;
			text = uuid;
		}
	}

	/**
	 * A null array gives a null id; any length other than 16 throws IllegalArgumentException.
	 */
	public UUIDNumber(byte[] bytes) {
		if (bytes == null) {
			value = null;
			text = null;
		} else {
			if (bytes.length != 16)
				throw new IllegalArgumentException("A UUID has 16 bytes, not " + bytes.length);
			value = new BigInteger(1, bytes);
			String hex = value.toString(16);
			while (hex.length() < 32)
				hex = "0" + hex;
			text = format(hex);
		}
	}

	private static String format(String hex) {
		return hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-"
			+ hex.substring(16, 20) + "-" + hex.substring(20);
	}

	public String stringValue() {
		return text;
	}

	/**
	 * The same text as stringValue, so the DAOs can bind id.toString().
	 */
	public String toString() {
		return text;
	}

	public int intValue() {
		return value == null ? 0 : value.intValue();
	}

	public long longValue() {
		return value == null ? 0L : value.longValue();
	}

	public float floatValue() {
		return value == null ? 0f : value.floatValue();
	}

	public double doubleValue() {
		return value == null ? 0d : value.doubleValue();
	}

	public boolean equals(Object o) {
		return o instanceof UUIDNumber && (text == null ? ((UUIDNumber) o).text == null : text.equals(((UUIDNumber) o).text));
	}

	public int hashCode() {
		return text == null ? 0 : text.hashCode();
	}
}
