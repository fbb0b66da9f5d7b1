/*
 * Describes a GPS feature as an ordered, index-addressed list of IGPSUnit points, together with a
 * geometry type code and the instance, field and record it belongs to. A fixed palette of named
 * colors is also declared, which callers pass to the GPS panel.
 */
package fw.action;

public interface IGPSFeature {

	/**
	 * Geometry codes for getType and setType; INVALID is 0.
	 */
	public static final int INVALID     = 0x00;
	public static final int POINT       = 0x01;
	public static final int LINE        = 0x02;
	public static final int POLYGON     = 0x03;
	
	/**
	 * Shared color constants, each wrapping a color name; they are created once when the interface
	 * is initialized.
	 */
	public static final IGPSFeatureColor COLOR_RED = new GPSFeatureColor("red");
	public static final IGPSFeatureColor COLOR_GREEN = new GPSFeatureColor("green");
	public static final IGPSFeatureColor COLOR_BLUE = new GPSFeatureColor("blue");
	public static final IGPSFeatureColor COLOR_YELLOW = new GPSFeatureColor("yellow");
	public static final IGPSFeatureColor COLOR_BROWN = new GPSFeatureColor("brown");
	public static final IGPSFeatureColor COLOR_PURPLE = new GPSFeatureColor("purple");
	public static final IGPSFeatureColor COLOR_PINK = new GPSFeatureColor("pink");
	public static final IGPSFeatureColor COLOR_ORANGE = new GPSFeatureColor("orange");
	public static final IGPSFeatureColor COLOR_WHITE = new GPSFeatureColor("white");
	public static final IGPSFeatureColor COLOR_BLACK = new GPSFeatureColor("black");

	/**
	 * Units are addressed by position; size gives the count, and units can be removed either by
	 * index or by object.
	 */
	public IGPSUnit getUnit(int index);

	public void setUnit(IGPSUnit unit, int index);

	public int getType();

	public void setType(int type);

	public int size();

	public IGPSUnit[] getUnits();

	public void addUnit(IGPSUnit unit);

	public IGPSUnit removeUnit(int index);

	public IGPSUnit removeUnit(IGPSUnit unit);

	public void removeAllUnits();

	public IGPSUnit newGPSUnit(boolean fromGPSDevice);
	
	public long getInstanceID();

	public int getFieldID();

	public long getRecordID();
	
	public interface IGPSFeatureColor {
		public String getColor();
	}
	
	/**
	 * Minimal holder behind the color constants; the constructor stores the given string, and
	 * getColor returns that same reference.
	 */
	static class GPSFeatureColor implements IGPSFeatureColor {
		private String color;
		
		public GPSFeatureColor(String color) {
			this.color = color;
		}

		public String getColor() {
			return this.color;
		}
	}
}
