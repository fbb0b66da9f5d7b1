/*
 * Checks that UUIDNumber turns a UUID's 16 big-endian bytes back into its canonical lowercase
 * text, gives the same text for an uppercase input, and keeps text that is not a UUID unchanged.
 */
package fw.data.util;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.util.UUID;

import org.junit.Test;

public class UUIDNumberTest {

	/** The message DAOs read ids as 16 bytes and bind them back as text (toString). */
	@Test
	public void bytesReadFromTheDatabaseGiveTheTextTheIdWasWrittenWith() {
		UUID id = UUID.randomUUID();
		// The most significant long goes first, since ByteBuffer writes big-endian by default.
		byte[] bytes = ByteBuffer.allocate(16).putLong(id.getMostSignificantBits())
			.putLong(id.getLeastSignificantBits()).array();

		UUIDNumber fromBytes = new UUIDNumber(bytes);

		assertEquals(id.toString(), fromBytes.stringValue());
		assertEquals(id.toString(), fromBytes.toString());
		assertEquals(id.toString(), new UUIDNumber(id.toString().toUpperCase()).stringValue());
		// longValue gives the low 64 bits of the id, not the high ones.
		assertEquals(id.getLeastSignificantBits(), fromBytes.longValue());
	}

	@Test
	public void textThatIsNoUuidIsKept() {
		assertEquals("", new UUIDNumber("").stringValue());
		assertEquals("unknown", new UUIDNumber("unknown").toString());
	}
}
