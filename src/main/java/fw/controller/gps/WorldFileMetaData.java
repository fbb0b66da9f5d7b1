/*
 * Holds the georeferencing values of a world file, set one at a time through setters, and derives
 * the bottom right corner from them. The corner is recomputed each time width or height is set and
 * computed lazily on first request if still missing. It also depends on the top left point,
 * northing, easting and scales, so set those before width and height; otherwise a corner already
 * computed keeps the older values.
 */
package fw.controller.gps;

import fw.gps.GPSPosition;

/**
 * Provides an implementation of the IWorldFileMetaData interface
 */
public class WorldFileMetaData implements IWorldFileMetaData {
	
	private GPSPosition topLeftPoint;
	private GPSPosition bottomRightPoint;
	private double xScale;
	private double yScale;
	private double northing;
	private double easting;
	private int width;
	private int height;
	private String fileName;
	private String imageName;	

	public GPSPosition getTopLeftPoint() {
		return topLeftPoint;
	}

	public double getXScale() {
		return xScale;
	}

	public double getYScale() {
		return yScale;
	}

	public double getNorthing() {
		return northing;
	}

	public double getEasting() {
		return easting;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setYScale(double yScale) {
		this.yScale = yScale;
	}

	public void setXScale(double scale) {
		this.xScale = scale;
	}

	public void setPoint(GPSPosition point) {
		topLeftPoint = point;
	}

	public void setNorthing(double northing) {
		this.northing = northing;
	}

	public void setEasting(double easting) {
		this.easting = easting;
	}

	public void setWidth(int width) {
		this.width = width;
		calculateBottomRightPoint();
	}

	public void setHeight(int height) {
		this.height = height;
		calculateBottomRightPoint();
	}

	public String getFileName() {
		return fileName;
	}

	public String getImageName() {
		return imageName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	/**
	 *  Get the bottom right point
	 *  
	 *  @return the bottom right GPSPoint of the world file
	 */
	public GPSPosition getBottomRightPoint() {
		if(bottomRightPoint == null) {
			calculateBottomRightPoint();
		}
		// Still null when width or height is not positive or no top left point has been set.
		return bottomRightPoint;
	}

	private void calculateBottomRightPoint() {
		//bottom right point can only be calculated when the width and height
		//and top left point are known
		if(width > 0 && height > 0 && topLeftPoint != null) {
			// For example, northing 5000 with height 100 and yScale -2 gives 4800; easting 300000
			// with width 200 and xScale 2 gives 300400.
			double bNorthing = northing + (height * yScale);
			double bEasting = easting + (width * xScale);
			// Reuses the top left point's UTM zone and datum, so both corners are taken to lie in
			// one zone.
			bottomRightPoint = GPSPosition.fromUTM(bNorthing, bEasting,
				topLeftPoint.getUTMLongZone(), topLeftPoint.getUTMDatum());
		}
	}
}
