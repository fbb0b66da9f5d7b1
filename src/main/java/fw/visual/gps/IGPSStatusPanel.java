/*
 * Extends IGPSPanel with setters that each take ready-formatted text: capture time, last activity,
 * latitude and longitude, point and satellite counts, PDOP, HDOP and VDOP values, and a sentence.
 */
package fw.visual.gps;

public abstract interface IGPSStatusPanel extends IGPSPanel
{
	public abstract void setCapTime(String s);

	public abstract void setLastActivity(String s);

	public abstract void setLat(String s);

	public abstract void setLong(String s);

	public abstract void setNumPoints(String s);

	public abstract void setNumSat(String s);

	public abstract void setPDOP(String s);

	public abstract void setHDOP(String s);

	public abstract void setVDOP(String s);

	public abstract void setSentence(String s);
}
