/*
 * On confirmation, calls _access$100 for each feature of the _access$200 object, then clears its
 * attributes, sets its type to 1 and passes null to _access$002.
 */
package fw.controller;

import fw.action.IFramework;

class GPSPanelController$4
  implements IFramework.IConfirmDialogListener
{
  private final GPSPanelController outer;

  GPSPanelController$4(GPSPanelController outer)
  {
    this.outer = outer;
  }

  public void onClose(boolean result)
  {
    if (result) {

      for (int i = 0; i < GPSPanelController._access$200(this.outer).size(); i++) {
        GPSPanelController._access$100(this.outer, GPSPanelController._access$200(this.outer).getFeature(i));
      }
      // Attributes are cleared only after the loop, which reads the features by index.
      GPSPanelController._access$200(this.outer).clearAttributes();
      GPSPanelController._access$200(this.outer).setType(1);
      GPSPanelController._access$300(this.outer, true);
      GPSPanelController._access$002(this.outer, null);
      GPSPanelController._access$500(this.outer, GPSPanelController._access$200(this.outer), false);
    }
  }
}
