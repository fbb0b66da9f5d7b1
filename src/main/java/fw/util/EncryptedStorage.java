/*
 * Keeps Storage contents encrypted with Blowfish on disk. Loading reads the whole input stream,
 * decrypts it and passes the plain bytes to Storage.load. Saving lets Storage.save write into a
 * buffer, then encrypts that buffer and writes it out. The key must be set before load or save,
 * because both build a cipher from it.
 */
package fw.util;

import fw.util.encrypt.Blowfish;
import fw.util.logging.LogLevel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EncryptedStorage extends Storage {

    protected byte[] key;

    public EncryptedStorage(byte[] key) {
        setKey(key);
    }

    /**
     * The key is set before load() because load decrypts with it.
     */
    public EncryptedStorage(String fileName, byte[] key) throws IOException {
        setKey(key);
        setFileName(fileName);
        load();
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public byte[] getKey() {
        return (key);
    }

    @Override
    public void load(InputStream is) throws IOException {
        // The contents are cleared first, so empty input, or input that fails to decrypt, leaves
        // the storage empty.
        clear();
        int nextByte;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while ((nextByte = is.read()) != -1) {
            out.write(nextByte);
        }
        out.flush();

        byte buffer[] = out.toByteArray();

        out.close();

        if (buffer != null && buffer.length > 0) {
            try {
                Blowfish cipher = new Blowfish();
                cipher.init(key, 0, key.length, false);
                byte decrypted[] = cipher.decrypt(buffer);
                cipher.destroy();
                ByteArrayInputStream baIn = new ByteArrayInputStream(decrypted);
                super.load(baIn);
                baIn.close();
            } catch (Exception ex) {
                Logger.throwing(LogLevel.FINE, ex); 
            }
        }
    }

    @Override
    public void save(OutputStream os) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            super.save(out);
            out.flush();
            byte buffer[] = out.toByteArray();
            out.close();
            // When Storage writes nothing, nothing is encrypted, and the stream is only flushed.
            if (buffer != null && buffer.length > 0) {
                Blowfish cipher = new Blowfish();
                cipher.init(key, 0, key.length, false);
                byte encrypted[] = cipher.encrypt(buffer);
                cipher.destroy();
                os.write(encrypted);
            }
            os.flush();
        } catch (Exception ex) {
            Logger.throwing(LogLevel.FINE, ex);
        }
    }
    
    /**
     * Keeps the low 8 bits of each char, so "ab" gives {97, 98} and any char above 255 loses its
     * high bits.
     */
    public static byte[] stringToBytes(String key) {
    	byte[] keyB = new byte[key.length()];
    	for (int i=0; i<key.length(); i++) {
    		keyB[i] = (byte) key.charAt(i);
    	}
    	return keyB;
    }

}
