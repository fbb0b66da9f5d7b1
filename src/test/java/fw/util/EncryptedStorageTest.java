/*
 * Checks that EncryptedStorage saves its properties as Blowfish ciphertext that a plain JCE cipher
 * with the same key can decrypt, and that a fresh instance reads the value back from the file.
 */
package fw.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class EncryptedStorageTest {

	@Test
	public void keepsAndReadsBackAPropertyThroughBlowfish() throws Exception {
		File file = File.createTempFile("client", ".ini");
		file.deleteOnExit();
		EncryptedStorage storage = new EncryptedStorage(ApplicationConstants.ABC);
		storage.setProperty("db.host", "127.0.0.1");
		storage.setFileName(file.getAbsolutePath());
		storage.save();

		byte[] stored = Files.readAllBytes(file.toPath());
		assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("db.host"));
		// Blowfish encrypts 8-byte blocks and PKCS5 padding always completes the last block, so
		// the file length is a multiple of 8.
		assertEquals(0, stored.length % 8);
		// the format other tools write: raw Blowfish/ECB/PKCS5Padding bytes of the properties text
		Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ApplicationConstants.ABC, "Blowfish"));
		assertTrue(new String(cipher.doFinal(stored), StandardCharsets.ISO_8859_1).contains("db.host=127.0.0.1"));

		// A second instance that loads the file through its constructor checks the whole round
		// trip, not just the cipher.
		assertEquals("127.0.0.1", new EncryptedStorage(file.getAbsolutePath(), ApplicationConstants.ABC).getProperty("db.host"));
	}
}
