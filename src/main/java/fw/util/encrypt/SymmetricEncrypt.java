package fw.util.encrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Provider;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Abstract class for AES symmetric encryption/decription functions.
 * Subclass supplies the security Provider that is registered before use.
 */
public abstract class SymmetricEncrypt {
	
	/**
	 * Call this method to get OutputStream. Encryption
	 * if write to this OutputStream properly.
	 * @param file
	 * @param key
	 */
	public OutputStream getEncryptedOutputStream(File file, byte[] key) throws Exception {
		return getEncryptedOutputStream(new FileOutputStream(file), key);
	}
	
	/**
	 * Call this method to decorate OutputStream with encryption.
	 * Encryption is done if write to this OutputStream properly.
	 * @param out
	 * @param key
	 */
	public OutputStream getEncryptedOutputStream(OutputStream out, byte[] key) throws Exception {
        Security.addProvider(getProvider());
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        return new CipherOutputStream(out, cipher);
	}

	/**
	 * Call this method to get InputStream. Decryption
	 * happens before the contents are read.
	 * @param file
	 * @param key
	 */
	public InputStream getDecryptedInputStream(File file, byte[] key) throws Exception {
		return getDecryptedInputStream(new FileInputStream(file), key);
	}


	/**
	 * Call this method to decorate InputStream with decryption.
	 * Decryption happens before the contents are read.
	 * @param in
	 * @param key
	 */
	public InputStream getDecryptedInputStream(InputStream in, byte[] key) throws Exception {
        Security.addProvider(getProvider());
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding", "BC");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        return new CipherInputStream(in, cipher);
	}

	/**
	 * Encrypt string using key; the result is Base64 encoded.
	 * @param clearText
	 * @param key
	 */
	public String encrypt(String clearText, byte[] key) throws Exception {

		String encrypted = null;
        byte[] encryptedText =  clearText != null ? encrypt(clearText.getBytes("UTF-8"), key) : null;
        if (encryptedText != null) encrypted = new String(Base64.encodeBase64(encryptedText), "UTF-8");
        return encrypted;
	}

	/**
	 * Encrypt bytes.
	 * @param clearBytes
	 * @param key
	 */
	public byte[] encrypt(byte[] clearBytes, byte[] key) throws Exception {

        ByteArrayOutputStream encryptedByteStream = new ByteArrayOutputStream();
        OutputStream encryptedStream = getEncryptedOutputStream(encryptedByteStream, key);
        encryptedStream.write(clearBytes);
        encryptedStream.flush();
		encryptedStream.close();

		return encryptedByteStream.toByteArray();
	}

	/**
	 * Decrypt a Base64 encoded string
	 * @param encryptedText
	 * @param key
	 */
	public String decrypt(String encryptedText, byte[] key) throws Exception {

		String decrypted = null;
		byte[] decryptedBytes = encryptedText != null ? Base64.decodeBase64(encryptedText.getBytes("UTF-8")) : null;
        if (decryptedBytes != null) decrypted = new String(decrypt(decryptedBytes, key), "UTF-8");
        return decrypted;
	}


	/**
	 * Decrypt bytes
	 * @param encryptedBytes
	 * @param key
	 */
	public byte[] decrypt(byte[] encryptedBytes, byte[] key) throws Exception {

        ByteArrayOutputStream decryptedByteStream = new ByteArrayOutputStream();
        ByteArrayInputStream encryptedByteStream = new ByteArrayInputStream(encryptedBytes);
        InputStream decryptedStream = getDecryptedInputStream(encryptedByteStream, key);
        byte[] buffer = new byte[1024];
        int numRead = 0;

		while ( (numRead = decryptedStream.read(buffer)) != -1) {
			decryptedByteStream.write(buffer, 0, numRead);
		}
		encryptedByteStream.close();
		decryptedByteStream.close();
		return decryptedByteStream.toByteArray();
	}

	/**
	 * Subclass must implement this method to return Provider implementation
	 */
	protected abstract Provider getProvider();
}
