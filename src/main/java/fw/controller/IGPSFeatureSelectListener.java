package fw.controller;

import fw.object.structure.GPSFeatureSO;

/**
 * Listener posluzujuci FeatureSelectDialog aby sa vedel
 * kedy dany vyber bol uspesny.
 */
public interface IGPSFeatureSelectListener {

	/**
	 * The boolean tells the dialog whether the selection succeeded.
	 */
	public boolean gpsFeatureSelected(GPSFeatureSO featureSelected);
	
	public void gpsBackButtonPressed();
}
