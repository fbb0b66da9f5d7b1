/*
 * Serializes AWT insets, a dimension, a font and a color with a plain ObjectOutputStream. It then
 * reads them back through ObjectInputStreamTransformer, which must hand out the app's own Margins,
 * Size, Font and Color with the same values.
 */
package fw.connection;

import static org.junit.Assert.assertEquals;

import fw.action.visual.Color;
import fw.action.visual.Font;
import fw.action.visual.Margins;
import fw.action.visual.Size;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class ObjectInputStreamTransformerTest {

	@Test
	public void turnsStoredAwtValuesIntoVisualValues() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(new Object[] { new java.awt.Insets(1, 2, 3, 4), new java.awt.Dimension(640, 480),
				new java.awt.Font("Serif", java.awt.Font.BOLD, 12), new java.awt.Color(10, 20, 30) });
		out.close();

		Object[] values = (Object[]) new ObjectInputStreamTransformer(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		Margins margins = (Margins) values[0];
		// Insets(1, 2, 3, 4) takes top, left, bottom and right in that order, and Margins must
		// keep the same fields.
		assertEquals("1 2 3 4", margins.top + " " + margins.left + " " + margins.bottom + " " + margins.right);
		Size size = (Size) values[1];
		assertEquals("640x480", size.getWidth() + "x" + size.getHeight());
		Font font = (Font) values[2];
		// Font.BOLD is 1, so the style carries over as that number.
		assertEquals("Serif 1 12", font.getName() + " " + font.getStyle() + " " + font.getSize());
		Color color = (Color) values[3];
		// The AWT color was built without alpha, so 255, fully opaque, is expected.
		assertEquals("10 20 30 255", color.getRed() + " " + color.getGreen() + " " + color.getBlue() + " " + color.getAlpha());
	}
}
