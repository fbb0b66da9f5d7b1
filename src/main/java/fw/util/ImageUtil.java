package fw.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Extends Component only to act as the ImageObserver for MediaTracker and for the getWidth and
 * getHeight calls.
 */
public class ImageUtil extends Component {

	/**
	 * Filled by the first getInstance call; isDrawingColor reads it.
	 */
	private static int[] colors;

	private static ImageUtil instance = null;

	/**
	 * Constructs a new Image Utility class.
	 */
	protected ImageUtil() {

	}

	public static ImageUtil getInstance() {
		if (null == instance) {
			instance = new ImageUtil();
			// A foreground pixel counts as drawn only if its ARGB value exactly equals one of
			// these red, blue, black or green shades.
			colors = new int[] { Color.red.getRGB(), Color.red.darker().getRGB(), Color.red.brighter().getRGB(), Color.blue.getRGB(),
					Color.blue.darker().getRGB(), Color.blue.brighter().getRGB(), Color.black.getRGB(), Color.black.darker().getRGB(),
					Color.black.brighter().getRGB(), Color.green.getRGB(), Color.green.darker().getRGB(),
					Color.green.brighter().getRGB() };
		}
		return instance;
	}

	/**
	 * Merges the two passed images, with the passed image on top of the one in
	 * the background.
	 * 
	 * @param image
	 *            image to display on top.
	 * @param bgImage
	 *            image to display at background.
	 * @return the merged images as an image.
	 * @throws InterruptedException
	 */
	public Image mergeImage(Image image, Image bgImage) throws InterruptedException {

		MediaTracker mt = new MediaTracker(this);

		mt.addImage(image, 1);
		mt.addImage(bgImage, 2);
		// Waits for both images, because getWidth and getHeight return -1 while an image is still
		// loading.
		mt.waitForAll();

		int w = image.getWidth(this);
		int h = image.getHeight(this);

		// The background is clipped to the foreground size so the loop stays inside both arrays.
		// For example, a 100x50 foreground over a 120x40 background gives 100x40.
		int bgW = Math.min(bgImage.getWidth(this), w);
		int bgH = Math.min(bgImage.getHeight(this), h);

		int[] rgbPixels = new int[w * h];
		int[] rgbBGPixels = new int[bgW * bgH];

		Color.white.getRGB();

		PixelGrabber pixelGrabber1 = new PixelGrabber(bgImage, 0, 0, bgW, bgH, rgbBGPixels, 0, bgW);
		pixelGrabber1.setColorModel(ColorModel.getRGBdefault());

		// The int-array grabber delivers default-RGB ARGB values, which are what the colors table
		// is compared against.
		PixelGrabber pixelGrabber = new PixelGrabber(image, 0, 0, w, h, rgbPixels, 0, w);
		pixelGrabber.setColorModel(ColorModel.getRGBdefault());

		// A failed grab is only logged; the merge goes on with the arrays as far as they were
		// filled.
		try {
			pixelGrabber1.grabPixels();
			pixelGrabber.grabPixels();

		} catch (Exception e) {
			Logger.error(e.toString());
		}

		for (int i = 0; i < bgH; i++) {
			for (int j = 0; j < bgW; j++) {
				// Each array uses its own row stride. For w=100, bgW=80, i=2, j=5: pix=205,
				// bgPix=165.
				int pix = i * w + j;
				int bgPix = i * bgW + j;

				// Undrawn pixels take the background; pixels outside the clipped background area
				// keep the foreground.
				if (isDrawingColor(rgbPixels[pix]) == false) {
					rgbPixels[pix] = rgbBGPixels[bgPix];
				}
			}
		}

		MemoryImageSource memoryImageSource = new MemoryImageSource(w, h, pixelGrabber.getColorModel(), rgbPixels, 0, w);
		return Toolkit.getDefaultToolkit().createImage(memoryImageSource);
	}

	private static boolean isDrawingColor(int rgbValue) {
		boolean result = false;

		for (int i = 0; i < ImageUtil.colors.length; i++) {
			if (rgbValue == ImageUtil.colors[i]) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the pixels of the given image as an array of integers, one int
	 * per pixel.
	 * 
	 * @param image
	 *            the image.
	 * @return array of integers.
	 */
	public int[] getImagePixels(Image image) {

		int[] aPixels = null;

		// The timing label is shared with the sketch field's own measurements.
		StatsUtil.setStartTime("SketchField.getImagePixels");

		// A null image yields null.
		if (image != null) {
			/*
			 * This ensures that the pixels we request are loaded.
			 */
			loadImage(image);

			// loadImage must run first so the width and height are known.
			int w = image.getWidth(this);
			int h = image.getHeight(this);

			aPixels = new int[w * h];

			PixelGrabber pg = new PixelGrabber(image, 0, 0, image.getWidth(this), image.getHeight(this), aPixels, 0, w);

			try {
				// False means not all pixels arrived; the array is still returned, possibly only
				// partly filled.
				if (pg.grabPixels()) {
					Logger.finest("Grabbed pixels from image");
					Logger.finest("RGB array size: " + aPixels.length);
				} else {
					Logger.finest("Unable to grab pixels from image");
				}
			} catch (Exception e) {
				Logger.error("Unable to grab pixels from image", e);
			}
		}

		StatsUtil.printElapsedTime("SketchField.getImagePixels");
		return aPixels;
	}

	/**
	 * Creates an image from the passed width, height, and pixel values
	 * represented by a byte array, one byte per pixel, interpreted with the
	 * default RGB color model.
	 * 
	 * @param w
	 *            image width.
	 * @param h
	 *            image height.
	 * @param aPixelRGBA
	 *            an array holding the pixel values.
	 * @return the image.
	 */
	public Image getImageFromBytes(int w, int h, byte[] aPixelRGBA) {

		// Scan width is w from offset 0, so the array must hold at least w*h entries.
		MemoryImageSource imageSource = new MemoryImageSource(w, h, ColorModel.getRGBdefault(), aPixelRGBA, 0, w);

		return Toolkit.getDefaultToolkit().createImage(imageSource);
	}

	/**
	 * Converts an array of integers representing RGB pixel data to a byte
	 * array.
	 * 
	 * @param integerArray
	 *            array of integers.
	 * @return converted byte array.
	 */
	public static byte[] convertIntArrayToByteArray(int[] integerArray) {

		// Four bytes per int, most significant first. For example, 0x11223344 gives 11 22 33 44.
		byte[] byteArray = new byte[integerArray.length * 4];

		for (int i = 0; i < integerArray.length; i++) {
			byte[] b = convertIntToByteArray(integerArray[i]);
			byteArray[i * 4] = b[0];
			byteArray[i * 4 + 1] = b[1];
			byteArray[i * 4 + 2] = b[2];
			byteArray[i * 4 + 3] = b[3];
		}

		return byteArray;

	}

	public static byte[] convertIntToByteArray(int value) {

		byte[] result = new byte[4];
		result[0] = (byte) (value >> 24);
		// The left shift drops the higher bytes and the right shift brings the wanted byte down;
		// the cast keeps its low 8 bits. For 0xAABBCCDD this gives 0xBB.
		result[1] = (byte) (value << 8 >> 24);
		result[2] = (byte) (value << 16 >> 24);
		result[3] = (byte) (value << 24 >> 24);
		return result;
	}

	public static final int convertIntFromByte4(byte[] b) {
		// Inverse of convertIntToByteArray. The top byte needs no mask because shifting by 24
		// pushes its sign bits out; the others are masked so negative bytes do not sign-extend.
		return (((int) b[0] << 24) + (((int) b[1] & 0xFF) << 16) + (((int) b[2] & 0xFF) << 8) + ((int) b[3] & 0xFF));
	}

	public static int[] convertByteArray4ToIntArray(byte[] byteArray) {
		// Trailing bytes beyond a multiple of four are ignored. For example, 10 bytes give 2 ints.
		int[] intArray = new int[byteArray.length / 4];
		for (int i = 0; i < intArray.length; i++) {
			int counter = i * 4;
			intArray[i] = (((int) byteArray[counter] << 24) + (((int) byteArray[counter + 1] & 0xFF) << 16)
					+ (((int) byteArray[counter + 2] & 0xFF) << 8) + ((int) byteArray[counter + 3] & 0xFF));
		}
		return intArray;
	}

	/**
	 * load the image.
	 */
	public void loadImage(Image image) {

		// Load failures and interruptions are only logged, so the caller may go on with an image
		// that is not fully loaded.
		try {
			/*
			 * This ensures that the pixels we request are loaded.
			 */
			MediaTracker mt = new MediaTracker(this);
			mt.addImage(image, 1);
			mt.waitForID(1);
		} catch (Exception e) {
			Logger.error("Unable to load image", e);
		}
	}
}
