/*
 * Listener that, on each non-null GPS capture, adds the capture as a point on the outer controller
 * and recentres on its position unless the panel type is 1.
 */
package fw.controller;

import fw.gps.GPSCapture;
import fw.gps.GPSPosition;

class GPSPanelController$1
  implements ComponentController_Common.IGPSCaptureListener
{
  private final GPSPanelController outer;

  GPSPanelController$1(GPSPanelController outer)
  {
    this.outer = outer;
  }

  public void onGPSCapture(GPSCapture capture)
  {
    if (capture != null) {
      GPSPosition pos = capture.getPos();
      this.outer.addPoint(capture);

      if (this.outer.getPanel().getPanelType() != 1)
        this.outer.setCentre(pos);
    }
  }
}
