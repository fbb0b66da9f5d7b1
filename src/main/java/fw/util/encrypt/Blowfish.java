package fw.util.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish cipher for stored data (EncryptedStorage). Hands the work on to the platform's
 * "Blowfish" cipher with PKCS5 padding; the result is the raw cipher bytes.
 */
public class Blowfish {

	private SecretKeySpec keySpec;
	private boolean cbc;

	/**
	 * @param key the key bytes
	 * @param off the offset of the key in the array
	 * @param len the key length (4 to 56 bytes)
	 * @param cbc true for CBC mode with a zero IV, false for ECB mode
	 */
	public void init(byte[] key, int off, int len, boolean cbc) {
		this.keySpec = new SecretKeySpec(key, off, len, "Blowfish");
		this.cbc = cbc;
	}

	public byte[] encrypt(byte[] data) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE).doFinal(data);
	}

	public byte[] decrypt(byte[] data) throws Exception {
		return cipher(Cipher.DECRYPT_MODE).doFinal(data);
	}

	/**
	 * Forgets the key. init must be called again before further use.
	 */
	public void destroy() {
		keySpec = null;
	}

	private Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance(cbc ? "Blowfish/CBC/PKCS5Padding" : "Blowfish/ECB/PKCS5Padding");
		cipher.init(mode, keySpec, cbc ? new IvParameterSpec(new byte[8]) : null);
		return cipher;
	}
}
