/*
 * Runs a GPS position capture: showDialog enables GPS through the component controller and
 * registers this object as a status listener, whose callbacks then feed it satellite counts, DOP
 * values, sentences and positions. Accepted positions are pooled, outliers are culled by a
 * distance-spread test, and once enough points lie within one spread of the mean, and any minimum
 * capture time has passed, ok is set, GPS is switched off and the dialog disposed. Subclasses
 * supply the panels and window through the abstract hooks, and callers read isOk, getPosition and
 * getGPSCapture afterwards. Every listener callback returns early once ok is set.
 */
package fw.visual.gps;

import fw.FwResources_Common;
import fw.controller.ComponentController_Common;
import fw.gps.GPSCapture;
import fw.gps.GPSLat;
import fw.gps.GPSLong;
import fw.gps.GPSManager;
import fw.gps.GPSPosition;
import fw.gps.GPSVector;
import fw.gps.IGPSStatusListener;
import fw.object.container.GPSProperties;
import fw.util.Logger;
import fw.util.MainContainer;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Vector;

public abstract class GPSCaptureDialog implements IGPSStatusListener {

    // Current best coordinates
    private GPSPosition lastPos;

    // Title that is displayed
    protected String title;

    // Properties for the Wizard
    protected GPSProperties props;

    // Custom fields for the GPSWizardPanel
    // to display.
    protected double hdop;
    /**
     * pdop and vdop start at 0.0 and numSat at -1 until first reported; _getPercentDone adds
     * nothing for a DOP of 0.0 but still counts that criterion in the average.
     */
    protected double pdop;
    protected double vdop;
    protected int numSat;
    protected String lastSentence;
    protected Date lastDate;
    protected Date lastCapDate;

    /**
     * Set at construction, not in showDialog, so elapsed capture time includes anything before GPS
     * starts.
     */
    private Date startDate = new Date();

    // Flag indicating if this has completed successfully
    private boolean ok;

    // Sum of all hdop, pdops and numSats.
    protected double hdopTotal;
    /**
     * Each total gains the latest reported hdop, vdop, pdop and numSat once per accepted position,
     * so getGPSCapture averages quality over accepted fixes.
     */
    protected double vdopTotal;
    protected double pdopTotal;
    protected int numSatTotal;

    /**
     * Good-point count from the latest _checkValidCap; _getPercentDone and the status panel read
     * it, so between checks they show the previous count.
     */
    private int lastNumGoodPoints;

    // Cull all points that are > that
    // STDDEV number of stddevs from the mean.
    private final static double CULL_STDDEV_MIN = 3.0;

    // After culling, find only points <= STDDEV std devs
    // from the mean and consider that "good", and
    // return a capturey structure with that.
    //
    private final static double GOOD_STDDEV_MAX = 1.0;

    // Vector of all points
    private Vector allPoints;

    // Vector of current points
    private Vector currentPoints;

    // Vector of final collection of points
    // that will be used for the capture.
    private Vector capPoints;

    // Number of points to take in a batch
    private final static int POINT_BATCH_SIZE = 1;

    // Status panels
    protected IGPSStatusPanel statusPanel;
    protected ISimpleGPSStatusPanel simpleStatusPanel;

    /**
     * Shared by all instances and fixed at exactly three decimals, so 1.5 is shown as 1.500 in a
     * locale using a dot.
     */
    private static NumberFormat nfDOP = NumberFormat.getInstance();

    // What type of correction being used?
    protected int correctionStatus;

    // Static
    static {
        nfDOP.setMaximumFractionDigits(3);
        nfDOP.setMinimumFractionDigits(3);
    }

    // Modes
    protected static final int MODE_SIMPLE = 0;
    protected static final int MODE_ADVANCED = 1;

    // Mode
    protected int mode;

    /**
     * The abstract factories and _initVisual run inside this constructor, before a subclass's own
     * field initialisers, so overrides cannot rely on subclass fields. Both panels are needed
     * because the listener callbacks use them without null checks.
     */
    public GPSCaptureDialog(String title, GPSProperties props) {
        this.title = title;
        this.ok = false;
        this.lastPos = null;
        this.props = props;

        this.statusPanel = this._createGPSStatusPanel(this.props);
        this.simpleStatusPanel = this._createSimpleGPSStatusPanel();
        this.numSat = -1;

        this.hdop = 99; // High hdop means bad
        this.hdopTotal = 0;
        this.vdopTotal = 0;
        this.pdopTotal = 0;
        this.numSatTotal = 0;

        this.lastSentence = null;
        this.lastDate = null;
        this.lastCapDate = null;
        this.mode = MODE_SIMPLE;

        this.correctionStatus = 0;

        this.allPoints = new Vector();
        this.currentPoints = new Vector();
        this.capPoints = null;
        this.lastNumGoodPoints = 0;

        this._initVisual();
    }

    abstract protected ISimpleGPSStatusPanel _createSimpleGPSStatusPanel();

    abstract protected IGPSStatusPanel _createGPSStatusPanel(GPSProperties props);

    abstract protected void _showDialog();

    abstract protected void _disposeDialog();

    abstract protected void _initVisual();

    abstract protected void _setMode(int mode);

    /**
     * Nothing is shown if GPS cannot be enabled, as _initGPS has already reported the error.
     * _setMode follows _showDialog so the stored mode is applied to the visible dialog.
     */
    public void showDialog() {
        if (this._initGPS()) {
            this._showDialog();
            this._setMode(this.mode);
        }
    }

    public boolean isOk() {
        return this.ok;
    }

    public void setMode(int m) {
        this.mode = m;
        this._setMode(m);
    }

    /**
     * Scores a DOP reading against its limit: below the limit scores 1.0, otherwise the score
     * drops by the overshoot as a fraction of the limit. E.g. limit 2 and reading 3 give 1 - 1/2 =
     * 0.5; a reading equal to the limit also gives 1.0; above twice the limit the score is
     * negative.
     */
    private static double _percentDiff(double wanted, double actual) {
        if (actual < wanted) {
            // If it's within accuracy, say 100%
            return 1.0;
        } else {
            return 1.0 - (Math.abs(wanted - actual) / wanted);
        }
    }

    /**
     * With neither multiple points nor a minimum capture time, the result is the mean score of the
     * enabled criteria, with the satellite ratio capped at 1. E.g. 3 of 6 satellites and hdop 3
     * against a limit of 2 give (0.5 + 0.5) / 2 = 0.5; with no criterion enabled it is 1.0.
     */
    private double _getPercentDone() {
        double total = 0;
        int count = 0;
        double returnVal;

        if (this.props.getUseMultiplePoints() == false && this.props.getUseMinCaptureTime() == false) {

            if (this.props.getUseMinSat()) {
                count++;
                total += Math.min(1.0, ((double) this.numSat / this.props.getMinimumSatellites()));
            }

            if (this.props.getUseMaxHDOP()) {
                count++;

                if ((!Double.isNaN(this.hdop)) && (this.hdop != 0.0)) {
                    total += _percentDiff(this.props.getMaxHDOP(), this.hdop);
                }
            }

            if (this.props.getUseMaxPDOP()) {
                count++;

                if ((!Double.isNaN(this.pdop)) && (this.pdop != 0.0)) {
                    total += _percentDiff(this.props.getMaxPDOP(), this.pdop);
                }
            }

            if (this.props.getUseMaxVDOP()) {
                count++;

                if ((!Double.isNaN(this.vdop)) && (this.vdop != 0.0)) {
                    total += _percentDiff(this.props.getMaxVDOP(), this.vdop);
                }
            }

            if (count > 0) {
                returnVal = total / count;
            } else {
                returnVal = 1.0;
            }
        } else { // Multiple points

            // Otherwise progress is the good-point ratio capped at 1, scaled by elapsed over
            // minimum time until that time passes: 5 of 10 good points after 30 of 60 seconds give
            // 0.5 * 0.5 = 0.25.
            int numPoints = this.lastNumGoodPoints;

            Logger.finest("this.props.getNumPoints(): " + this.props.getNumPoints());
            Logger.finest("numPoints: " + numPoints);

            double pointPercent;

            if (numPoints < this.props.getNumPoints()) {
                pointPercent = (double) numPoints / this.props.getNumPoints();
            } else {
                pointPercent = 1.0;
            }

            Logger.finest("1. pointpercent: " + pointPercent);
            if (this.props.getUseMinCaptureTime()) {
                Date now = new Date();
                double capDuration = ((now.getTime() - this.startDate.getTime()) / 1000.0);

                if (capDuration <= this.props.getMinCaptureTime()) {
                    pointPercent *= (capDuration / this.props.getMinCaptureTime());
                }
            }

            returnVal = pointPercent;
        }

        Logger.finest("getpercentdone: returning: " + returnVal);
        return returnVal;
    }

    /**
     * Called if the "cancel" button is pressed
     */
    protected void _cancelPressed() {
        // Clearing lastPos makes getPosition return null after a cancel; GPS is disabled even when
        // no manager exists.
        this.lastPos = null;
        this.ok = false;
        ComponentController_Common cc = MainContainer.getInstance().getComponentController();
        GPSManager gpsManager = cc.getGPSManager();
        if (gpsManager != null) {
            gpsManager.removeStatusListener(this);
        }
        cc.setGPSEnabled(false);
        this._disposeDialog();
    }

    /**
     * After this is called, the caller may retrieve the position captured from this Wizard Dialog via the getPosition() method
     */
    public GPSPosition getPosition() {
        return this.lastPos;
    }

    /**
     * Starts the GPS Manager
     */
    private boolean _initGPS() {
        // An exception from enabling GPS is logged and handled like a false result, so the user
        // sees the same error message. The listener is registered only on success and only when a
        // manager exists.
        boolean result = false;
        try {
            result = MainContainer.getInstance().getComponentController().setGPSEnabled(true);
        } catch (Exception ex) {
            Logger.error(ex);
        }

        if (!result) {
            MainContainer
                    .getInstance()
                    .getComponentController()
                    .showErrorMsg(
                            FwResources_Common.getString("client.common.error.gps.init_failed"));
        } else {
            GPSManager mgr = MainContainer.getInstance().getComponentController().getGPSManager();
            if (mgr != null) {
                mgr.addStatusListener(this);
            }
        }

        return result;
    }

    /**
     * Culls bad points, keeping those less than CULL_STDDEV_MIN std devs away from the mean
     */
    private Vector _cullBadPoints(Vector points, double max_stddev) {
        // stddev is the spread of the points' distances from the mean position, and each distance
        // is divided by it. E.g. distances 1, 2 and 3 have mean 2 and spread sqrt((1+0+1)/2) = 1,
        // giving ratios 1, 2 and 3; the cut keeps ratios strictly below CULL_STDDEV_MIN, so the
        // point at 3 is dropped. max_stddev appears only in the log.
        Vector goodPoints = new Vector();

        // Average position
        GPSPosition avgPos = _getAveragePos(points);

        // Standard deviation
        double stddev = _getStddev(points, avgPos);

        for (int x = 0, size = points.size(); x < size; x++) {
            GPSPosition p = (GPSPosition) points.elementAt(x);
            double dist = p.sub(avgPos).getMagnitude();
            double stdDist = 0;

            // A zero spread, as with one point or equal distances, leaves every ratio at 0, so
            // every point is kept.
            if (stddev > 0) {
                stdDist = dist / stddev;
            }

            Logger.finest("Point: " + x + " is " + stdDist + " stddev " + "from the mean (max is " + max_stddev + ")");

            if (stdDist < CULL_STDDEV_MIN) {
                goodPoints.addElement(p);
            }
        }

        return goodPoints;
    }

    /**
     * Recomputes mean and spread on the culled points and keeps those whose ratio is at or below
     * stddev_max, the limit itself included. The count is stored in lastNumGoodPoints as a side
     * effect.
     */
    private Vector _getGoodPoints(Vector points, double stddev_max) {
        GPSPosition avgPos = _getAveragePos(points);
        double stddev = _getStddev(points, avgPos);
        Vector goodPos = new Vector();

        int size = points.size();

        for (int x = 0; x < size; x++) {
            GPSPosition p = (GPSPosition) points.elementAt(x);
            double dist = p.sub(avgPos).getMagnitude();
            double stdDist = 0;

            if (stddev > 0) {
                stdDist = dist / stddev;
            }

            Logger.finest("Point: " + x + " is " + stdDist + " stddev " + "from the mean (max is " + stddev_max + ")");

            if (stdDist <= stddev_max) {
                goodPos.addElement(p);
            }
        }

        size = goodPos.size();

        Logger.finest("there are " + size + " good points.");

        this.lastNumGoodPoints = size;

        return goodPos;
    }

    /**
     * Looks at all the current points for this capture and checks whether the criteria has been met to create a capture.
     */
    private void _checkValidCap() {
        // Validity depends only on the number of good points and the elapsed time; the satellite
        // and DOP limits affect only the progress display.
        Logger.finest("Checking capture validity");

        boolean validSoFar = true;

        Date now = new Date();
        double diff = (now.getTime() - this.startDate.getTime()) / 1000.0;

        int minPoints;
        // In single-point mode one good point suffices, even when a minimum capture time is set.
        if (this.props.getUseMultiplePoints()) {
            minPoints = this.props.getNumPoints();
        } else {
            minPoints = 1;
        }

        Logger.finest("Minimum # of points for capture: " + minPoints);

        // With POINT_BATCH_SIZE 1 each accepted position triggers a full check. allPoints keeps
        // every accepted point for the whole capture and culling reruns over all of it, so a point
        // culled earlier can count again as the mean shifts.
        if (this.currentPoints.size() >= POINT_BATCH_SIZE) {
            int size = this.currentPoints.size();

            for (int x = 0; x < size; x++) {
                GPSPosition p = (GPSPosition) this.currentPoints.elementAt(x);
                this.allPoints.addElement(p);
            }

            this.currentPoints.removeAllElements();

            Logger.finest("#of total points so far: " + this.allPoints.size());

            // Cull bad points from current selection
            Vector points = this._cullBadPoints(this.allPoints, CULL_STDDEV_MIN);

            // Get points that are good (<= GOOD_STDDEV_MAX)
            Vector goodPoints = this._getGoodPoints(points, GOOD_STDDEV_MAX);

            if (goodPoints.size() < minPoints) {
                Logger.finest("Invalid number of good points");

                // Invalid number of good points
                validSoFar = false;
            }

            // Check minimum capture time
            else if (this.props.getUseMinCaptureTime()) {
                // Reached only when there are enough good points; the elapsed seconds are measured
                // from startDate.
                if (diff < this.props.getMinCaptureTime()) {
                    Logger.finest("Minimum capture time is invalid");
                    validSoFar = false;
                }
            }

            // The good points become capPoints for getGPSCapture. GPS is switched off only when a
            // manager exists, but the dialog is disposed either way.
            if (validSoFar) {
                this.ok = true;
                this.capPoints = goodPoints;
                ComponentController_Common cc = MainContainer.getInstance().getComponentController();
                GPSManager mgr = cc.getGPSManager();
                if (mgr != null) {
                    cc.getGPSManager().removeStatusListener(this);
                    cc.setGPSEnabled(false);
                }
                this._disposeDialog();
            }
        }
    }

    /**
     * Called when a new position is retrieved from the GPS source
     */
    public void newGPSPosition(GPSPosition p) {
        // Serialises positions against each other; the DOP and satellite callbacks do not lock
        // this object.
        synchronized (this) {
            Date curDate = new Date();

            boolean validSoFar = true;

            if (this.ok) {
                return;
            }

            // Set before the interval test, so getPosition returns the newest fix even when it is
            // not pooled, including a null one.
            this.lastPos = p;
            if (p != null) {

                // Update the UI with this info
                GPSLat lat = p.getLatitude();
                GPSLong lng = p.getLongitude();

                String strLat = lat.toString();
                String strLong = lng.toString();

                this.statusPanel.setLat(strLat);
                this.statusPanel.setLong(strLong);
            }

            // If there is an interval, make sure the last one is less
            // than that
            if (this.props.getUseInterval() && this.lastCapDate != null) {

                // Spacing is measured from the last accepted point, not the last received one:
                // with a 5 s interval, fixes 3 s after an acceptance are skipped and the first at
                // or after 5 s is taken.
                double diff = (curDate.getTime() - this.lastCapDate.getTime()) / 1000.0;
                if (diff < this.props.getInterval()) {
                    validSoFar = false;
                }
            }

            if (this.props.getUseMinCaptureTime()) {
                double time = ((curDate.getTime() - this.startDate.getTime()) / 1000.0);
                double totalTime = this.props.getMinCaptureTime();
                this.statusPanel.setCapTime("" + (int) time + " / " + (int) totalTime + "s");
            }

            if (validSoFar) {
                Logger.finest("Point is valid. Adding to collection");

                // The totals take the values last reported through the callbacks, not values
                // carried by this position.
                this.hdopTotal += this.hdop;
                this.pdopTotal += this.pdop;
                this.vdopTotal += this.vdop;
                this.numSatTotal += this.numSat;

                this.lastCapDate = curDate;
                this.currentPoints.addElement(p);
                if (this.props.getUseMultiplePoints()) {
                    // Shows the count from the previous check, since _checkValidCap runs after
                    // this line.
                    this.statusPanel.setNumPoints("" + this.lastNumGoodPoints + " / " + this.props.getNumPoints());
                }

                this._checkValidCap();
            }

            // Update percent done
            this.simpleStatusPanel.setPercentDone(this._getPercentDone());
        }
    }

    /**
     * An unchanged count returns early; a new one is stored even with the satellite limit off, so
     * numSatTotal still sees it.
     */
    public void newGPSNumSat(int numsat) {
        if (this.ok) {
            return;
        }

        if (numsat == this.numSat) {
            return;
        }

        this.numSat = numsat;
        if (this.props.getUseMinSat()) {
            this.lastDate = new Date();
            this.statusPanel.setNumSat("" + this.numSat + " / " + this.props.getMinimumSatellites());
            this.simpleStatusPanel.setPercentDone(this._getPercentDone());
        }
    }

    public void newGPSSentence(String s) {
        if (this.ok) {
            return;
        }

        this.lastSentence = s;
        this.lastDate = new Date();
        this.statusPanel.setSentence(s);
    }

    /**
     * The value is stored whatever getUseMaxHDOP says, so it still feeds hdopTotal; NaN or 0.0 is
     * shown as none beside the limit. newVDOP and newPDOP follow the same pattern.
     */
    public void newHDOP(double hdop) {
        if (this.ok) {
            return;
        }

        this.hdop = hdop;
        if (this.props.getUseMaxHDOP()) {
            if ((!Double.isNaN(hdop)) && (hdop != 0.0)) {
                this.statusPanel.setHDOP("" + nfDOP.format(hdop) + " (" + this.props.getMaxHDOP() + ")");
            } else {
                this.statusPanel.setHDOP("none (" + this.props.getMaxHDOP() + ")");
            }
            this.simpleStatusPanel.setPercentDone(this._getPercentDone());
        }
    }

    public void newVDOP(double vdop) {
        if (this.ok) {
            return;
        }

        this.vdop = vdop;
        if (this.props.getUseMaxVDOP()) {
            if ((!Double.isNaN(vdop)) && (vdop != 0.0)) {
                this.statusPanel.setVDOP("" + nfDOP.format(vdop) + " (" + this.props.getMaxVDOP() + ")");
            } else {
                this.statusPanel.setVDOP("none (" + this.props.getMaxVDOP() + ")");
            }
            this.simpleStatusPanel.setPercentDone(this._getPercentDone());
        }
    }

    public void newPDOP(double pdop) {
        if (this.ok) {
            return;
        }

        this.pdop = pdop;
        if (this.props.getUseMaxPDOP()) {
            if ((!Double.isNaN(pdop)) && (pdop != 0.0)) {
                this.statusPanel.setPDOP("" + nfDOP.format(pdop) + " (" + this.props.getMaxPDOP() + ")");
            } else {
                this.statusPanel.setPDOP("none (" + this.props.getMaxPDOP() + ")");
            }
            this.simpleStatusPanel.setPercentDone(this._getPercentDone());
        }
    }

    /**
     * Sample standard deviation, dividing by n - 1, of each point's distance from avgPos; with
     * zero or one point it is 0, which the callers treat as keep every point.
     */
    private double _getStddev(Vector points, GPSPosition avgPos) {
        double ret;

        int size = points.size();
        double[] dist = new double[size];
        double[] calc = new double[size];

        if (size > 1) { // Can't calculate on 1 point

            // Get the standard deviation. Can only do this
            // on 2 points or more
            double avgDist = 0;
            for (int x = 0; x < size; x++) {
                GPSPosition nextPos = (GPSPosition) points.elementAt(x);
                GPSVector v = avgPos.sub(nextPos);
                dist[x] = v.getMagnitude();
                avgDist += dist[x];
            }

            avgDist /= (double) size;

            // (x_0 - avg)^2 + (x_1 - avg)^2 + ...(x_n - avg)^2
            // ----------------------------------------------
            // size - 1

            double sum = 0;
            for (int x = 0; x < size; x++) {
                calc[x] = dist[x] - avgDist;
                calc[x] = calc[x] * calc[x];
                sum += calc[x];
            }

            ret = Math.sqrt(sum / (double) (size - 1));
        } else {
            // No stddev when there is only one point
            ret = 0;
        }
        return ret;
    }

    /**
     * Get the average position for the list of positions
     */
    private GPSPosition _getAveragePos(Vector points) {
        // Averages latitude and longitude in radians, and altitude, arithmetically. With zero or
        // one point it returns lastPos, the newest received fix, rather than the single element.
        GPSPosition pos;

        double avgLat = 0;
        double avgLong = 0;
        double avgAlt = 0;

        int size = points.size();

        if (size > 1) {
            for (int x = 0; x < size; x++) {
                GPSPosition nextPos = (GPSPosition) points.elementAt(x);
                double lat = nextPos.getLatitude().getAngle().getRads();
                double lng = nextPos.getLongitude().getAngle().getRads();
                double alt = nextPos.getAltitude();

                avgLat += lat;
                avgLong += lng;
                avgAlt += alt;
            }

            avgLat /= (double) size;
            avgLong /= (double) size;
            avgAlt /= (double) size;

            GPSLat lat = new GPSLat(avgLat);
            GPSLong gpsl = new GPSLong(avgLong);
            Date date = new Date();

            pos = new GPSPosition(lat, gpsl, date, avgAlt);
        } else {
            pos = this.lastPos;
        }
        return pos;
    }

    /**
     * Must be called after a capture is validated (ok = true) to get the correct capture.
     */
    public GPSCapture getGPSCapture() {
        // capPoints is set only when _checkValidCap accepts, so call this after isOk() is true.
        // numSatTotal uses integer division, e.g. 23 over 3 points gives 7. Position and spread
        // come from the good points only, and size is their count.
        int size = this.capPoints.size();

        // The totals hold one value for every accepted point, culled ones included.
        double avgHdop = this.hdopTotal / this.allPoints.size();
        double avgVdop = this.vdopTotal / this.allPoints.size();
        double avgPdop = this.pdopTotal / this.allPoints.size();
        int avgNumSat = this.numSatTotal / this.allPoints.size();
        GPSPosition pos = this._getAveragePos(this.capPoints);

        // Get the standard deviation
        double stddev = _getStddev(this.capPoints, pos);

        return new GPSCapture(pos, avgHdop, avgPdop, avgVdop, avgNumSat, stddev, size,
                this.correctionStatus);
    }
}
