package fw.controller.gps;

import fw.gps.GPSPosition;

/**
 * Provides an interface to the GPS metadata in a world file
 */
public interface IWorldFileMetaData {

	/**
	 * Get the top left point
	 * 
	 * @return the point
	 */
	public GPSPosition getTopLeftPoint();

	/**
	 * Get the xscale
	 * 
	 * @return the value
	 */
	public double getXScale();

	/**
	 * Get the yscale
	 * 
	 * @return the value
	 */
	public double getYScale();

	/**
	 * Get the northing value
	 * 
	 * @return the value
	 */
	public double getNorthing();

	/**
	 * Get the easting
	 * 
	 * @return the value
	 */
	public double getEasting();

	/**
	 * Get the width
	 * 
	 * @return the width of the image
	 */
	public int getWidth();

	/**
	 * Get the height of the image
	 * 
	 * @return the height
	 */
	public int getHeight();

	/**
	 * Get the file name
	 * 
	 * @return the full path of the file
	 */
	public String getFileName();

	/**
	 * Get the image name relating to the world file
	 * 
	 * @return the image name without an extension
	 */
	public String getImageName();

	/**
	 * Get the bottom right point
	 * 
	 * @return the GPSPoint at the bottom right of the world file
	 */
	public GPSPosition getBottomRightPoint();
}
