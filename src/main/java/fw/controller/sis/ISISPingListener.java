/*
 * Single-method callback named for a ping finding SIS inactive.
 */
package fw.controller.sis;

public interface ISISPingListener {
	
	public void onPingSISInactive();

}
