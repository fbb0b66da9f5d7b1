package fw.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptPWUtil {
	static Class cachedClass;
	private static EncryptPWUtil instance;
	private MessageDigest md = null;

	/**
	 * This method is a constructor for EncryptPWUtil class.
	 */
	private EncryptPWUtil() {
		try {
			md = MessageDigest.getInstance("SHA");
		} catch (NoSuchAlgorithmException e) {
			Logger.error(e);
		}
	}

	/**
	 * This method returns a instance. 
	 * <p>
	 * @return
	 */
	public static EncryptPWUtil getInstance() {
		if (null == instance) {
			Class lockClass;
			if (null == cachedClass) {
				lockClass = loadClass("fw.util.EncryptPWUtil");
				cachedClass = lockClass;
			} else {
				lockClass = cachedClass;
			}
			synchronized (lockClass) {
				if (null == instance) {
					instance = new EncryptPWUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * This method returns the class with the given name.
	 * <p>
	 * @param className
	 * @return the class
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

	/**
	 * This method encrypts plain password text.
	 * <p>
	 * @param plainPwd
	 * @return SHA1 hash string of plain password text.
	 */
	public synchronized String encrypt(String plainPwd) {
		String hash = null;
		try {
			md.reset();
			md.update(plainPwd.getBytes("UTF-8"));
			byte[] raw = md.digest();
			hash = convertBytesToHex(raw);
		} catch (UnsupportedEncodingException e) {
			Logger.error(e);
		}
		return hash;
	}

	/**
	 * This method encrypts plain password text.
	 * <p>
	 * @param plainPwd
	 * @return SHA1 hash string of plain password text.
	 * 
	 * Usage example: 
	 * 
	 * String salt = "1234abdae";
	 * String hashedPassword = EncryptPWUtil.getInstance().encrypt( "mypwd", salt );
	 * 
	 * To check password then:  
	 * 
	 * EncryptPWUtil.getInstance().encrypt( enteredPassword, salt ).equals( hashedPassword )
	 * 
	 * The salt can be anything. You will want to make it at least 6 characters 
	 * and should not use the same for every entry in your database. 
	 */
	public synchronized String encrypt(String plainPwd, String salt) {
		String hash = null;
		if( plainPwd != null ) {
			try {
				md.reset();
				md.update(plainPwd.getBytes("UTF-8"));
				byte[] bsalt = salt.getBytes("UTF-8");
				md.update(bsalt);
				byte[] raw = md.digest();
				hash = convertBytesToHex(raw);			
			}
			catch( UnsupportedEncodingException e ) {
				Logger.error( "Unable to hash password", e );			
			}
		}
		return( hash );
	}

	/**
	 *	This method converts byte array to the hexadecimal values.
	 * <p>
	 * @param data
	 * @return String hex value
	 */
	public static String convertBytesToHex(byte[] data) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			buf.append(byteToHex(data[i]));
		}
		return buf.toString();
	}

	/**
	 * This method converts byte to Hex value
	 * <p>
	 * @param data
	 * @return Hex value for byte value
	 */
	public static String byteToHex(byte data) {
		StringBuffer buf = new StringBuffer();
		buf.append(toHexChar((data >>> 4) & 0x0F));
		buf.append(toHexChar(data & 0x0F));
		return buf.toString();
	}

	/**
	 * This method converts a value from 0 to 15 to its lower case hex digit.
	 * <p>
	 * @param i
	 * @return hex digit for the value
	 */
	public static char toHexChar(int i) {
		if ((0 <= i) && (i <= 9)) {
			return (char) ('0' + i);
		} else {
			return (char) ('a' + (i - 10));
		}
	}
}
