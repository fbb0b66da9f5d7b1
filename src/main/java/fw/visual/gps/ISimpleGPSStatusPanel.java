/*
 * Extends IGPSPanel with a single setter that takes progress as a double.
 */
package fw.visual.gps;

public abstract interface  ISimpleGPSStatusPanel extends IGPSPanel
{
	public void setPercentDone(double d);
}
