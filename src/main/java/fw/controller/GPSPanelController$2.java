/*
 * Confirmation-dialog callback for GPSPanelController. Declining does nothing; confirming runs a
 * fixed sequence of accessor calls on the outer controller.
 */
package fw.controller;

import fw.action.IFramework;

class GPSPanelController$2 
  implements IFramework.IConfirmDialogListener
{
  private final GPSPanelController outer;

  GPSPanelController$2(GPSPanelController outer)
  {
    this.outer = outer;
  }

  public void onClose(boolean result)
  {
    if (result) {
      GPSPanelController._access$100(this.outer, GPSPanelController._access$000(this.outer));
      GPSPanelController._access$200(this.outer).removeAttribute(GPSPanelController._access$000(this.outer));
      GPSPanelController._access$200(this.outer).resetAttributeSeq();

      GPSPanelController._access$300(this.outer, true);
      // After the attribute from _access$000 is removed and the sequence reset, _access$002
      // receives the first feature of the _access$200 object, or null when its size is 0.
      GPSPanelController._access$002(this.outer, GPSPanelController._access$200(this.outer).size() > 0 ? 
        GPSPanelController._access$200(this.outer).getFeature(0) : null);

      GPSPanelController._access$400(this.outer, GPSPanelController._access$000(this.outer));
      GPSPanelController._access$500(this.outer, GPSPanelController._access$200(this.outer), false);
    }
  }
}
