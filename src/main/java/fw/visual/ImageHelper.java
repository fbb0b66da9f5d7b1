/*
 * Keeps a single shared ImageHelper, which a subclass registers through setInstance, and declares
 * image creation, sizing, pixel access and pixel array conversions.
 */
package fw.visual;

public abstract class ImageHelper {
	private static ImageHelper instance;

	protected void setInstance(ImageHelper h) {
		instance = h;
	}

	/**
	 * Returns null until a subclass calls setInstance; a later call replaces the earlier helper.
	 */
	public static ImageHelper instance() {
		return instance;
	}

	public abstract Object createImage(byte[] data);

	public abstract Object createImage(int w, int h, byte[] data);

	public abstract Object createImage(int w, int h, int[] data);

	public abstract int getWidth(Object obj);

	public abstract int getHeight(Object obj);

	public abstract int[] getPixels(Object obj);

	public abstract byte[] convertIntArrayToByteArray(int[] pixels);

	public abstract int[] convertByteArray4ToIntArray(byte[] pixels);

	public abstract void loadImage(Object obj);

}
