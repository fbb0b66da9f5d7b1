/*
 * Sends static image loads to one registered subclass instance; until a subclass calls
 * setInstance, loadImage returns null without loading anything.
 */
package fw.util;

import fw.visual.IImage;

/**
 * Responsible for loading of images.
 * 
 */
public abstract class ImageLoader {

	private static ImageLoader instance = null;

	protected void setInstance(ImageLoader newInstance) {
		instance = newInstance;
	}

	public static IImage loadImage(String url) {
		IImage result = null;
		if (null != instance) {
			result = instance._loadImage(url);
		}
		return result;
	}

	/**
	 * Loads image by url.
	 */
	protected abstract IImage _loadImage(String url);
}
