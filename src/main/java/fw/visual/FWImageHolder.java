/*
 * Serializable holder for a platform image kept as a plain Object, together with its width and
 * height; image creation and pixel access go through ImageHelper's shared instance. When written,
 * the image's pixels are turned into bytes, gzip-compressed and written after the two dimensions.
 * When read back, the remaining bytes are kept compressed and are rebuilt into an image only on
 * the first getImage() call. The compressed bytes are cached, so later serializations reuse them
 * instead of reading the pixels again.
 */
package fw.visual;

import fw.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FWImageHolder implements Serializable {

	/**
	 * Serialization Id
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Skipped by default serialization; after reading, it is rebuilt lazily from imageData.
	 */
	private transient Object image;
	// pixels of image converted to byte.
	private transient byte[] imageData;
	private int width;
	private int height;
	
	public FWImageHolder(int width, int height, Object image) {
		this.width = width;
		this.height = height;
		this.image = image;
	}
	
	public FWImageHolder(int width, int height, byte [] data) {
		this.width = width;
		this.height = height;
		// The image is built and loaded at once. imageData stays null here, so the first
		// serialization derives it from the image's pixels.
		this.image = createImage(width, height, data);
		this.loadImage(image);
	}
	
	public FWImageHolder(int width, int height, int [] pixels) {
		this.width = width;
		this.height = height;
		this.image = createImage(width, height ,pixels);
		this.loadImage(image);
	}
	
	protected Object createImage(int width, int height, int [] pixels) {
		return ImageHelper.instance().createImage(width, height ,pixels);
	}
	
	protected Object createImage(int width, int height, byte [] data) {
		return ImageHelper.instance().createImage(width, height, data);
	}
	
	private void loadImage(Object image) {
		ImageHelper.instance().loadImage(image);
	}
	
	public Object getImage() {
		// Decompresses the cached bytes, converts them back into int pixels, and builds and loads
		// the image. The result is kept so later calls skip this work, and imageData is kept too,
		// so a later writeObject reuses it.
		if ( ( image == null ) && ( imageData != null ) ) {
			
			byte[] uncompressedData = uncompressData(imageData);
			int [] pixels = ImageHelper.instance().convertByteArray4ToIntArray(uncompressedData);
			
			image = createImage(width, height ,pixels);
			loadImage(image);
		}
		return image;
	}
	
	/**
	 * @param out The ObjectOutputStream to write the class to.
	 * @throws IOException If error writing.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		if ( ( out != null) ) {
			out.writeInt(width);
			out.writeInt(height);

			// Compression happens only once and the cached bytes are reused afterwards. The log
			// line reports the raw size as pixels.length*4, so 10000 pixels are logged as 40000
			// bytes before compression.
			if (this.imageData == null) {
				// extract pixels from system image and transform to an array of byte.
				int [] pixels = ImageHelper.instance().getPixels(image);
				imageData = compressData(ImageHelper.instance().convertIntArrayToByteArray(pixels));
				Logger.info("Compressing image data: " + pixels.length*4 + " -> " + imageData.length +" bytes");
			}
			// No length is written before the bytes; readObject instead reads until the stream
			// reports -1 at the end of this object's data.
			out.write(imageData, 0, imageData.length);
			out.flush();
		}
	}
	
	/**
	 * @param in The ObjectInputStream to read the class from.
	 * @throws IOException If error reading.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		if ( ( in != null) ) {
			this.width = in.readInt();
			this.height = in.readInt();
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
		    byte[] buffer = new byte[256];

		    // Reads in 256-byte chunks, collecting all the compressed bytes written after the two
		    // dimensions.
		    for (int numRead; (numRead = in.read(buffer, 0, buffer.length)) != -1;) {
		       bos.write(buffer, 0, numRead);
		    }
		    bos.flush();
		    bos.close();
		    
		    // Only the compressed bytes are kept here; decompression waits for getImage().
		    this.imageData = bos.toByteArray();
		}
	}
	
	/**
	 * Returns null when data is null or compression fails, logging the failure in the second case.
	 */
	private byte[] compressData(byte[] data) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		GZIPOutputStream zipFile = null;
		byte[] compressedData = null;
		try {
			if (data != null) {
				zipFile = new GZIPOutputStream(stream);
				zipFile.write(data, 0, data.length);
				zipFile.flush();
				// Closing the gzip stream writes its trailer, so the byte array is complete only
				// after this call.
				zipFile.close();
				stream.flush();
				compressedData = stream.toByteArray();
			}
		} catch (Exception e) {
			Logger.error("Unable to compress image data", e);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				Logger.error(e);
			}
		}
		return compressedData;
	}
	
	/**
	 * Returns null, after logging, when the bytes are not valid gzip data or reading them fails.
	 */
	private byte[] uncompressData(byte[] data) {
		ByteArrayInputStream stream = new ByteArrayInputStream(data);
		ByteArrayOutputStream uncompressedData = new ByteArrayOutputStream();
		GZIPInputStream zipFile = null;
		try {
			if (data != null) {
				zipFile = new GZIPInputStream(stream);
				byte[] buffer = new byte[256];
		        for (int numRead; (numRead = zipFile.read(buffer, 0, buffer.length)) != -1;) {
		        	uncompressedData.write(buffer, 0, numRead);
		        }
			}
			return uncompressedData.toByteArray();
		} catch (Exception e) {
			Logger.error("Unable to uncompress image data", e);
			return null;
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				Logger.error(e);
			}
			try {
				uncompressedData.close();
			} catch (IOException e) {
				Logger.error(e);
			}
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					Logger.error(e);
				}
			}
		}
	}

	/**
	 * @return Returns the width.
	 */
	public int getWidth() {
		return this.width;
	}

	/**
	 * @param width The width to set.
	 */
	public void setWidth(int width) {
		// Changes only the stored dimension and does not recreate an existing image. Set before
		// the first getImage() after deserialization, it changes the width used to rebuild the
		// image.
		this.width = width;
	}
	
	/**
	 * @return Returns the height.
	 */
	public int getHeight() {
		return this.height;
	}

	/**
	 * @param height The height to set.
	 */
	public void setHeight(int height) {
		this.height = height;
	}
}
