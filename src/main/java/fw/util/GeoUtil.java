package fw.util;

import fw.controller.gps.IWorldFileMetaData;
import fw.gps.GPSLat;
import fw.gps.GPSLong;
import fw.gps.GPSPosition;
import fw.gps.GPSVector;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Date;

/**
 * Contains helper functions for retrieving lat/long coordinates or a cartesian point on a map.
 */
public class GeoUtil
{
	/** Radius of earth in meters. */
	private static final double R = 6371000;
	
	/**
	 * Converts a lat/long into a cartesian point on the map as a reference of another lat/long.
	 * 
	 * @param point The point to get the cartesian point for.
	 * @param topLeftReference The top left position (lat/long) on the map. It is assumed to exist at cartesian point (0, 0)
	 * @param xScale The x axis scaling (meters per cartesian point).
	 * @param yScale The y axis scaling (meters per cartesian point).
	 * @return The point equivalent of the passed in lat/long.
	 */	
	public static Point getPointFromPosition(GPSPosition point, GPSPosition topLeftReference, double xScale, double yScale)
	{
		GPSVector vector = point.sub(topLeftReference);
		
		// Converts the vector direction into an angle counter-clockwise from the x axis before the
		// distance is split into x and y meters. For example, 0 becomes PI/2 and PI/2 becomes 0.
		double bearing = GeoUtil.angleCartToMath(vector.getDirection());
		double distance = vector.getMagnitude();
		
		double xMeters = Math.cos(bearing) * distance;
		double yMeters = Math.sin(bearing) * distance;
		double topX = xMeters / xScale;
		double topY = yMeters / yScale;
		
		// Math.round picks the nearest map point, so positions within half a point of each other
		// share a point.
		int pointX = (int) Math.round(topX);
		int pointY = (int) Math.round(topY);
		
		return new Point(pointX, pointY);
	}
	
	/**
	 * Converts a cartesian point into a lat/long, based on a reference lat/long. This is the opposite operation of 
	 * <code>getPointFromPosition</code>.
	 * 
	 * @param point The point in "map pixels".
	 * @param topLeftReference The top left position on the map.
	 * @param topX The absolute "map pixels" (cartesian points) for the top left position.
	 * @param topY The absolute "map pixels" (cartesian points) for the top left position.
	 * @param xScale The x axis scaling (meters per cartesian point).
	 * @param yScale The y axis scaling (meters per cartesian point).
	 * @return The converted lat/long position from the point.
	 */
	public static GPSPosition getPositionFromPoint(Point point, GPSPosition topLeftReference, int topX, int topY, double xScale, double yScale)
	{
		// Find delta distance x and y, then distance
		double distance = Math.sqrt(Math.pow((double)(topX - point.x) * xScale, 2.0) + Math.pow((double)(topY - point.y) * yScale, 2.0));
		
		// Absolute value, because math operations need be performed in the proper quadrant
		double y = Math.abs(topY - point.y) * yScale;
		
		// A point equal to the top-left reference has distance 0. Theta stays 0 to avoid dividing
		// by zero, and destination then returns the reference position.
		double theta = 0;		
		if(distance != 0)
			theta = GeoUtil.angleCartToMath(Math.asin(y / distance));
		
		return GeoUtil.destination(topLeftReference, distance, theta);
	}
	
	/**
	 * Returns the lat/long of a future point based on a lat/long, distance, and bearing of that future point.
	 * 
	 * @param start The current position.
	 * @param distance The distance in meters of the future position.
	 * @param bearing The bearing in radians of the future position relative to the current position.
	 * @return The GPSPosition of the future point.
	 */
	public static GPSPosition destination(GPSPosition start, double distance, double bearing)
	{
		double lat1 = start.getLatitude().getAngle().getRads();
		double lon1 = start.getLongitude().getAngle().getRads();
		
		// Great-circle destination on a sphere of radius R, where distance/R is the angular
		// distance in radians. With distance 0 the result equals the start.
		double lat2 = Math.asin(Math.sin(lat1) * Math.cos(distance/R) + Math.cos(lat1) * Math.sin(distance/R) * Math.cos(bearing));
		// The longitude is not wrapped, so it can fall outside -PI to PI.
		double lon2 = lon1 + Math.atan2(Math.sin(bearing) * Math.sin(distance/R) * Math.cos(lat1), Math.cos(distance/R) - Math.sin(lat1) * Math.sin(lat2));
		
		return new GPSPosition(new GPSLat(lat2), new GPSLong(lon2), new Date(), 0);
	}
	
	/**
	 * Converts an angle that exists in cartesian form to an equivalent in <code>Math.atan()</code> form, having the range [0, 2*PI).
	 * 
	 * @param rads The angle in cartesian radians.
	 * @return The angle in <code>Math.atan()</code> radians in the range of [0, 2*PI).
	 */
	public static double angleCartToMath(double rads)
	{
		// Flip the coordinate system
		double newrads = 0.00 - rads + (Math.PI / 2);
		
		// Normalizes into [0, 2*PI). For example, rads = PI gives -PI/2 and then 3*PI/2. An
		// infinite input never leaves this loop.
		while(newrads < 0)
			newrads = newrads + (2 * Math.PI);
		
		while(newrads >= (2 * Math.PI))
			newrads = newrads - (2*Math.PI);
		
		return newrads;
	}
	
	/**
	 * Returns the distance from one lat/long to another, using the harvesine formula.
	 * 
	 * @param first The first lat/long location.
	 * @param second The second lat/long location.
	 * 
	 * @return The seperation distance between the two lat/longs coordinates, in meters.
	 */
	public static double harvesine(GPSPosition first, GPSPosition second)
	{
		double dLat = second.getLatitude().getAngle().getRads() - first.getLatitude().getAngle().getRads();
		double dLon = second.getLongitude().getAngle().getRads() - first.getLongitude().getAngle().getRads();
		
		double lat1 = first.getLatitude().getAngle().getRads();
		double lat2 = second.getLatitude().getAngle().getRads();
		
		double hav = Math.sin(dLat/2.0) * Math.sin(dLat/2.0) + Math.sin(dLon/2.0) * Math.sin(dLon/2.0) * Math.cos(lat1) * Math.cos(lat2);
		// atan2 of the two roots gives the central angle in radians, and multiplying by R gives
		// meters.
		double centralAngle = 2.0 * Math.atan2(Math.sqrt(hav), Math.sqrt(1.0 - hav));
		return R * centralAngle;
	}
	
	/**
	 * Get the rectangular intersection region for two GPS bounds when applied to a map's (meta-data). The first GPS position
	 * specifies the top left coordinates of the sub-map to extract from the map, while the second coordinates specify the bottom
	 * right of the sub-map region to extract.
	 * 
	 * @param topLeft The top-left point of the sub-map.
	 * @param bottomRight The bottom-right point of the sub-map.
	 * @param metaData The map meta-data of which to use.
	 * @return The geographic region for the sub-map.
	 */
	public static Rectangle getIntersection(GPSPosition topLeft, GPSPosition bottomRight, IWorldFileMetaData metaData) {
		
		Point topLeftPoint = getPointFromPosition(topLeft, metaData.getTopLeftPoint(), metaData.getXScale(), metaData.getYScale());
		Point bottomRightPoint = getPointFromPosition(bottomRight, metaData.getTopLeftPoint(), metaData.getXScale(), metaData.getYScale());
		
		// Take the intersection of the extraction region and the original region
		Rectangle original = new Rectangle(0, 0, metaData.getWidth(), metaData.getHeight());
		// Width and height use absolute differences, so the rectangle always starts at
		// topLeftPoint, whichever corner lies further out.
		Rectangle extraction = new Rectangle(topLeftPoint.x, topLeftPoint.y, Math.abs(topLeftPoint.x - bottomRightPoint.x), Math.abs(topLeftPoint.y - bottomRightPoint.y));
		// The map covers 0,0 to its width and height, so a region entirely outside it gives an
		// empty rectangle.
		return original.intersection(extraction);
	}

}
