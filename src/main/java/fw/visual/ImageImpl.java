/*
 * Wraps an AWT Image so it can be passed around as an IImage.
 */
package fw.visual;

public class ImageImpl implements IImage {
	private java.awt.Image image;

	public ImageImpl(java.awt.Image image) {
		this.image = image;
	}

	public java.awt.Image getImage() {
		return image;
	}
}
