package fw.controller.gps;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Provides an adapter class for the ImageObserver interface
 */
class ImageObserverAdapter implements ImageObserver {

	/**
	 * Called when the image observed has been loaded successfully
	 * 
	 * @param image the image loaded
	 */
	public void onImageLoaded(Image image) {
	}
	
	/**
	 * Called if an error occurs
	 *
	 */
	public void onError() {
	}

	/**
	 * Returns false once the image is fully loaded, aborted or failed, so AWT stops calling this
	 * observer. Any other update keeps it registered.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		boolean needsUpdate = true;
		if((infoflags & ImageObserver.ALLBITS) != 0) {
			onImageLoaded(img);
			needsUpdate = false;
		} else if((infoflags & (ImageObserver.ABORT | ImageObserver.ERROR)) != 0) {
			onError();
			needsUpdate = false;
		}
		return needsUpdate;
	}
}
