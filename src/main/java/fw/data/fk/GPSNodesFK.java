/*
 * Mutable IForeignKey holding one GPS header id, set through its setter.
 */
package fw.data.fk;


public class GPSNodesFK implements IForeignKey {
	private int gpsHeaderID;

	public GPSNodesFK(int pGpsHeaderID) {
		setGpsHeaderID(pGpsHeaderID);
	}

	public int getGpsHeaderID() {
		return gpsHeaderID;
	}
	
	public void setGpsHeaderID(int pGpsHeaderID) {
		gpsHeaderID = pGpsHeaderID;
	}
}
