package fw.gps;

import java.util.Vector;

/**
 * The GPSFeature class represents either a GPS point, line, or polygon. It can
 * get and return point information; it can also be tell the type of feature it
 * is.
 * 
 * It is made up of a collection of GPSPosition objects
 * 
 **/

public class GPSFeature {

	private Vector<GPSPosition> points = new Vector<GPSPosition>();

	/**
	 * Kept next to points; addPoint is the only method that changes either, so it matches
	 * points.size().
	 */
	private int size = 0;

	private boolean closed = false;

	/**
	 * Return a string indicating the type of the feature, either point, line,
	 * or polygon
	 * 
	 * 
	 */
	public String toString() {
		// Just based on size, closed

		return (size == 0 ? "empty" : (size == 1 ? "point" : (size > 2
				&& closed ? "polygon" : "line")));
	}

	private double _getLength(boolean circum) {
		double l = 0.0;
		// Fewer than two points give length 0, even for a circumference.
		if (size < 2) {
			l = 0;
		} else {
            GPSPosition curPoint = points.elementAt(0);
			for (int x = 1; x < size; x++) {
				GPSPosition lastPoint = curPoint;
				curPoint = points.elementAt(x);
				GPSVector vect = lastPoint.sub(curPoint);

				l += vect.getMagnitude();
			}
			// The closing segment from the last point back to the first is added only for the
			// circumference.
			if (circum) {
                GPSPosition firstPoint = points.elementAt(0);
				GPSVector vect = firstPoint.sub(curPoint);
				l += vect.getMagnitude();
			}
		}

		return l;
	}

	/**
	 * Returns the length of the line
	 * 
	 * @return length of the line
	 */
	public double getLength() {
		return _getLength(false);
	}

	/**
	 * Returns the length of the line of circumference
	 * 
	 * @return length or circumference of the polygon
	 */
	public double getCircumference() {
		return _getLength(true);
	}

	/**
	 * Area calculation is not implemented.
	 * 
	 * @return always 0
	 */
	public double getArea() {
		if (size < 3) {

		}
		return 0;
	}

	/**
	 * Adds a point to this feature
	 */
	public void addPoint (GPSPosition p)
	{
		points.addElement (p);
		size++;
	}

	/**
	 * Return the number of points in the feature
	 */
	public int size()
	{
		return points.size();
	}

	/**
	 * Returns the Nth point of the feature.
	 */
	public GPSPosition getPoint (int index)
	{
		// Vector throws ArrayIndexOutOfBoundsException for an index outside 0..size()-1.
		return points.elementAt (index);
	}
}
