package fw.controller.gps;

import fw.gps.GPSPosition;
import fw.visual.IImage;

/**
 * Provides an interface to receive results from a request to retrieve a world
 * file
 */
public interface IWorldFileListener {

	/**
	 * A world file image has been fetched
	 * 
	 * @param image the image for the world file
	 * @param position the position
	 * @param metaData the meta data
	 */
	public void imageFetched(IImage image, GPSPosition position, IWorldFileMetaData metaData);
	
	/** 
	 * There is no world file image available for the specified position
	 * 
	 * @param position the incorrect position
	 */
	public void imageNotFound(GPSPosition position);
}
