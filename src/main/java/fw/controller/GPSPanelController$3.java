/*
 * On confirmation, removes the _access$200 object from the current record's GPS features, then
 * branches on the result of _access$600(outer, true).
 */
package fw.controller;

import fw.action.IFramework;
import fw.util.MainContainer;

class GPSPanelController$3 
  implements IFramework.IConfirmDialogListener
{
  private final GPSPanelController outer;

  GPSPanelController$3(GPSPanelController outer)
  {
    this.outer = outer;
  }

  public void onClose(boolean result)
  {
    if (result) {
      MainContainer.getInstance().getApplicationController().getCurrentRecord().removeGPSFeature(GPSPanelController._access$200(this.outer));
      // On true, the feature is also removed from the controller, cleared through _access$202 and
      // the mode set to 1; on false, it is added back to the current record.
      if (GPSPanelController._access$600(this.outer, true)) {
        this.outer.removeFeature(GPSPanelController._access$200(this.outer));
        GPSPanelController._access$202(this.outer, null);
        this.outer._setMode(1);
        GPSPanelController._access$500(this.outer, GPSPanelController._access$200(this.outer), false);
      } else {
        MainContainer.getInstance().getApplicationController().getCurrentRecord().addGPSFeatureSO(GPSPanelController._access$200(this.outer));
        GPSPanelController._access$500(this.outer, GPSPanelController._access$200(this.outer), false);
      }
      // In both branches _access$002 receives null afterwards.
      GPSPanelController._access$002(this.outer, null);
    }
  }
}
