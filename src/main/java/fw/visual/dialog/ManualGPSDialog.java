package fw.visual.dialog;

import fw.gps.GPSAngle;
import fw.gps.GPSCapture;
import fw.gps.GPSLat;
import fw.gps.GPSLong;
import fw.gps.GPSPosition;
import fw.gps.datum.IDatum;
import fw.hotkey.HotKeyManager;
import fw.util.Logger;

import java.util.Date;

/** This is a base class for a dialog that allows manual entry of GPS information.
 */
public abstract class ManualGPSDialog {

    /** decimal degrees. */
    public static final int MODE_DECIMAL_DEGREES = 1;
    /** degrees, minutes, seconds. */
    public static final int MODE_DMS = 2;
    /** UTM.*/
    public static final int MODE_UTM = 3;
    /** radians.*/
    public static final int MODE_RADIANS = 4;
	/** uninitialized mode. */
    public static final int MODE_INVALID = 0;

    /** the datum. */
    private IDatum datum;
    /** the GPSCapture. */
    private GPSCapture gpsCapture;
    /** the mode. */
    protected int mode;

    /** constructor
     * @param manager hotkey manager. 
     * @param parentFrame the parent frame.
     * @param name the name.
     * @param mode the mode.
     * @param datum the datum.
     */
    protected ManualGPSDialog(HotKeyManager manager, Object parentFrame, String name, int mode, IDatum datum) {
        // Starting from MODE_INVALID makes the setMode(mode) call at the end of _init see a
        // change, so _modeChanged always runs once for any valid starting mode. It also keeps the
        // first _updateCapture in _init from parsing fields that are not filled in yet.
        this.mode = MODE_INVALID;
        // _initVisual is called from here, before any subclass field initializers have run, so
        // subclass widgets must be created inside _initVisual and not in field declarations.
        _init(manager, parentFrame, name, mode, null, datum);
    }

    /** constructor
     * @param manager hotkey manager. 
     * @param parentFrame the parent frame.
     * @param name the name.
     * @param mode the mode.
     * @param cap the capture.
     * @param datum the datum.
     */
    protected ManualGPSDialog(HotKeyManager manager, Object parentFrame, String name, int mode, GPSCapture cap, IDatum datum) {
        this.mode = MODE_INVALID;
        _init(manager, parentFrame, name, mode, cap, datum);
    }

    /** initializer.
     * @param manager hotkey manager. 
     * @param parentFrame the parent frame.
     * @param name the name.
     * @param mode the mode.
     * @param cap the capture.
     * @param datum the datum.
     */
    private void _init(HotKeyManager manager, Object parentFrame, String name, int mode, GPSCapture cap, IDatum datum) {
        // The order matters. The datum and capture are stored first because the update methods
        // read them.
        this.datum = datum;
        gpsCapture = cap;
        _initVisual(manager, parentFrame, name);
        // The mode is still MODE_INVALID here, so this only returns the unknown-mode error and
        // leaves the passed capture as it is.
        _updateCapture();
        // This fills every mode's fields from the passed capture. With a null capture the fields
        // keep whatever _initVisual put in them.
        _updateDialogFieldText();
        setMode(mode);
    }

    /**
     * @param newMode new mode.
     */
    public void setMode(int newMode) {
        // Selecting the current mode again does nothing, and _modeChanged is not called.
        if(mode == newMode) {
            return;
        }
        // The fields of the old mode are parsed before switching, so the position typed there
        // carries over into the new mode's fields. The error string is dropped. If an empty or
        // unparsable value in decimal, radian or DMS mode set the capture to null, the fields keep
        // their old text.
        _updateCapture();
        _updateDialogFieldText();
        // The mode is assigned only after the old mode's fields have been read. Setting it first
        // would parse the new mode's fields instead.
        mode = newMode;
        _modeChanged();
    }

    /**
     * @return GPSCapture.
     */
    public GPSCapture getCapture() {
        // This is the capture built by the last parse. It is not refreshed from the fields until
        // validate() or a mode change runs.
        return gpsCapture;
    }

    /**
     * shows dialog.
     */
    public void showDialog() {
        _showDialog();
    }

    /**
     * disposes dialog.
     */
    public void disposeDialog() {
        _disposeDialog();
    }

    /** calls setMode with newMode. */
    protected void _modeSelected(int newMode) {
        setMode(newMode);
    }

    /** update GPSCapture for mode degrees.
     * @return error string, or null if no error.
     */
    private String _updateDegCap() {

        String s;
        String slat = _getDecLat();
        String slng = _getDecLong();

        // An empty or missing field clears the capture instead of keeping the previous one.
        if (slat == null || slat.length() <= 0 || slng == null || slng.length() <= 0) {
            gpsCapture = null;
            s = "Lat and Long must be filled in.";
        } else {
            try {
                double lat = Double.valueOf(slat).doubleValue();
                double lng = Double.valueOf(slng).doubleValue();
                // degrees to radians
                GPSLat gpsLat = new GPSLat(GPSAngle.DEG2RAD * lat);
                GPSLong gpsLong = new GPSLong(GPSAngle.DEG2RAD * lng);
                // Only the position and its timestamp are filled in. All other capture values are
                // zero.
                gpsCapture = new GPSCapture(
                    new GPSPosition(gpsLat, gpsLong, new Date(), 0.0),
                    0.0,
                    0.0,
                    0.0,
                    0,
                    0.0,
                    0,
                    0);
                s = null;
            } catch (NumberFormatException e) {
                gpsCapture = null;
                s = "Error in lat/long.";
            }
        }

        return s;
    }

    /** update GPSCapture for UTM.
     * @return error string, or null if no error.
     */
    private String _updateUTMCap() {
        String s;
        String szone = _getUTMZone();
        String snorth = _getUTMNorthing();
        String seast = _getUTMEasting();

        // Unlike the degree and radian modes, empty fields here leave the current capture
        // untouched.
        if (szone == null || szone.length() == 0 || snorth == null || snorth.length() == 0 || seast == null || seast.length() == 0) {
            s = "One or more fields incomplete.";
        } else {
            // The generic error is preset so that a NumberFormatException, caught silently below,
            // still returns it.
            s = "Error in zone/north/east.";
            try {
                int zone = Integer.parseInt(szone);
                // UTM longitude zones run from 1 to 60. Anything else is rejected, and the capture
                // is left unchanged.
                if (zone < 1 || zone > 60) {
                    s = "Zone is not valid.";
                } else {
                    double north = Double.valueOf(snorth).doubleValue();
                    double east = Double.valueOf(seast).doubleValue();

                    if (gpsCapture != null) {
                        GPSPosition p = gpsCapture.getPos();
                        // The comparison uses exact double equality, so a reconversion is skipped
                        // only when the fields still hold the values shown for the current
                        // capture. This keeps the existing capture, including its timestamp and
                        // other values, instead of a fresh round-tripped one.
                        if (p.getUTMLongZone() != zone || p.getUTMNorthing() != north || p.getUTMEasting() != east) {
                            Logger.finest("zone: " + zone + ", north: " + north + ", east: " + east);
                            // This is the only mode whose parsing uses the datum.
                            p = GPSPosition.fromUTM(north, east, zone, datum);
                            gpsCapture = new GPSCapture(p, 0.0, 0.0, 0.0, 0, 0.0, 0, 0);
                            s = null;
                        } else {
                            s = null;
                        }
                    } else {
                        Logger.finest("zone: " + zone + ", north: " + north + ", east: " + east);
                        GPSPosition p = GPSPosition.fromUTM(north, east, zone, datum);
                        gpsCapture = new GPSCapture(p, 0.0, 0.0, 0.0, 0, 0.0, 0, 0);
                        s = null;
                    }
                }
            } catch (NumberFormatException e) {}
        }
        return s;
    }

    /** update GPSCapture for mode rad.
     * @return error string, or null if no error.
     */
    private String _updateRadCap() {
        String slat = _getRadLat();
        String slng = _getRadLong();
        String s;
        if (slat == null || slat.length() <= 0 || slng == null || slng.length() <= 0) {
            gpsCapture = null;
            s = "Lat and Long must be filled in.";
        } else {
            try {
                double lat = Double.valueOf(slat).doubleValue();
                double lng = Double.valueOf(slng).doubleValue();
                // The values are taken as radians directly, with no conversion.
                GPSLat gpsLat = new GPSLat(lat);
                GPSLong gpsLong = new GPSLong(lng);
                gpsCapture = new GPSCapture(
                    new GPSPosition(gpsLat, gpsLong, new Date(), 0.0),
                    0.0,
                    0.0,
                    0.0,
                    0,
                    0.0,
                    0,
                    0);
                s = null;
            } catch (NumberFormatException e) {
                gpsCapture = null;
                s = "Error in lat/long.";
            }
        }
        return s;
    }

    /** update GPSCapture for mode DMS.
     * @return error string, or null if no error.
     */
    private String _updateDMSCap() {
        String sLatDeg = _getDMSLatDeg();
        String sLatMin = _getDMSLatMin();
        String sLatSec = _getDMSLatSec();
        String sLongDeg = _getDMSLongDeg();
        String sLongMin = _getDMSLongMin();
        String sLongSec = _getDMSLongSec();
        String slatBearing = _getLatBearing();
        String slongBearing = _getLongBearing();

        String s;
        if (sLatDeg == null
            || sLatDeg.length() == 0
            || sLatMin == null
            || sLatMin.length() == 0
            || sLatSec == null
            || sLatSec.length() == 0
            || sLongDeg == null
            || sLongDeg.length() == 0
            || sLongMin == null
            || sLongMin.length() == 0
            || sLongSec == null
            || sLongSec.length() == 0
            || slongBearing == null
            || slongBearing.length() <= 0
            || slatBearing == null
            || slatBearing.length() <= 0) {
            s = "One or more fields incomplete.";
        } else {
            try {
                // Degrees and minutes must be whole numbers; input such as "12.5" lands in the
                // NumberFormatException branch. Only seconds may have a fraction.
                int latDeg = Integer.parseInt(sLatDeg);
                int latMin = Integer.parseInt(sLatMin);
                double latSec = Double.valueOf(sLatSec).doubleValue();
                int longDeg = Integer.parseInt(sLongDeg);
                int longMin = Integer.parseInt(sLongMin);
                double longSec = Double.valueOf(sLongSec).doubleValue();
                // Only the first character counts, in either case, so "n" and "North" both mean
                // north.
                char c = (slatBearing.toUpperCase()).charAt(0);
                GPSLat lat = null;
                GPSLong lng = null;
                // bearing codes: 4 = north, 3 = south, 2 = east, 1 = west
                if (c == 'N') {
                    lat = new GPSLat(latDeg, latMin, latSec, GPSLat.BEARING_N);
                } else if (c == 'S') {
                    lat = new GPSLat(latDeg, latMin, latSec, GPSLat.BEARING_S);
                } else {
                    // A bad bearing returns early and leaves the previous capture in place,
                    // whereas a number error clears it.
                    return "Lat must be N or S.";
                }

                c = (slongBearing.toUpperCase()).charAt(0);
                if (c == 'E') {
                    lng = new GPSLong(longDeg, longMin, longSec, GPSLong.BEARING_E);
                } else if (c == 'W') {
                    lng = new GPSLong(longDeg, longMin, longSec, GPSLong.BEARING_W);
                } else {
                    return "Long must be E or W.";
                }

                gpsCapture = new GPSCapture(new GPSPosition(lat, lng, new Date(), 0.0), 0.0, 0.0, 0.0, 0, 0.0, 0, 0);
                s = null;

            } catch (NumberFormatException e) {
                gpsCapture = null;
                s = "Error in field(s).";
            }
        }

        return s;
    }

    /** call current update mode update GPSCapture
     * @return error string, or null if no error.
     */
    private String _updateCapture() {
        String s;
        // MODE_INVALID and any unknown value fall through to the default, which does not touch the
        // capture.
        switch (mode) {
            case MODE_DMS : {
                s = _updateDMSCap();
                break;
            }
            case MODE_RADIANS : {
                s = _updateRadCap();
                break;
            }
            case MODE_UTM : {
                s = _updateUTMCap();
                break;
            }
            case MODE_DECIMAL_DEGREES : {
                s = _updateDegCap();
                break;
            }
            default : {
                s = "ERROR: unknown mode";
                break;
            }
        }
        return s;
    }

    /** updates the dialog fields to reflect the current GPSCapture. */
    private void _updateDialogFieldText() {
        // With no capture the fields keep their current text.
        if (gpsCapture != null) {
            GPSPosition pos = gpsCapture.getPos();
            GPSLat lat = pos.getLatitude();
            GPSLong lng = pos.getLongitude();

            // String concatenation uses Double.toString, so small values may appear in exponent
            // form such as 1.0E-5, which Double.valueOf reads back.
            _setDecLat("" + lat.getDecimalDegrees());
            _setDecLong("" + lng.getDecimalDegrees());

            _setRadLat("" + lat.getAngle().getRads());
            _setRadLong("" + lng.getAngle().getRads());

            _setUTMZone("" + pos.getUTMLongZone());
            _setUTMNorthing("" + pos.getUTMNorthing());
            _setUTMEasting("" + pos.getUTMEasting());

            GPSAngle a = lat.getAngle();
            _setDMSLatDeg("" + a.getDegrees());
            _setDMSLatMin("" + a.getMinutes());
            double s = a.getSeconds();
            // Seconds below 1e-10 are shown as 0, so rounding residue such as 3.0E-12 does not
            // appear in the field.
            if (s < 1e-10) {
                s = 0;
            }
            _setDMSLatSec("" + s);
            // Exactly zero radians is shown as S.
            if (a.getRads() > 0) {
                _setLatBearing("N");
            } else {
                _setLatBearing("S");
            }

            a = lng.getAngle();
            // Longitude shows magnitudes only, and the E/W bearing carries the sign. Exactly zero
            // radians is shown as W.
            _setDMSLongDeg("" + Math.abs(a.getDegrees()));
            _setDMSLongMin("" + Math.abs(a.getMinutes()));
            s = Math.abs(a.getSeconds());
            if (s < 1e-10) {
                s = 0;
            }
            _setDMSLongSec("" + s);
            if (a.getRads() > 0) {
                _setLongBearing("E");
            } else {
                _setLongBearing("W");
            }

        }
    }

    /** @return true if OK button processed ok. */
    public boolean isOk() {
        return _dialogOk();
    }

    /** @return error string if there's error in text fields, null if ok. */
    public String validate() {
        // Validating also rebuilds the capture from the current mode's fields, so getCapture
        // afterwards returns the new result. That result may be null or the previous capture,
        // depending on the error.
        return _updateCapture();
    }

    /** 
     * @return dialog was ok. */
    protected abstract boolean _dialogOk();

    /** shows the dialog. */
    protected abstract void _showDialog();

    /** disposes of the dialog. */
    protected abstract void _disposeDialog();

    /** inits the visual components of the dialog.
     * @param manager hotkey manager.
     * @param parentFrame the parent frame.
     * @param name the name.
     */
    protected abstract void _initVisual(HotKeyManager manager, Object parentFrame, String name);

    /** called after mode changed, can be used to set dialog components. */
    protected abstract void _modeChanged();

    /**
     * @return text from dec lat field. */
    protected abstract String _getDecLat();

    /**
     * @return text from dec long field. */
    protected abstract String _getDecLong();

    /**
     * @return UTM zone. */
    protected abstract String _getUTMZone();

    /**
     * @return UTM northing. */
    protected abstract String _getUTMNorthing();

    /**
     * @return UTM easting. */
    protected abstract String _getUTMEasting();

    /**
     * @return DMS lat deg. */
    protected abstract String _getDMSLatDeg();

    /**
     * @return DMS lat min. */
    protected abstract String _getDMSLatMin();

    /**
     * @return DMS lat sec. */
    protected abstract String _getDMSLatSec();

    /**
     * @return DMS long deg. */
    protected abstract String _getDMSLongDeg();

    /**
     * @return DMS long min. */
    protected abstract String _getDMSLongMin();

    /**
     * @return DMS long sec. */
    protected abstract String _getDMSLongSec();

    /**
     * @return Rad lat. */
    protected abstract String _getRadLat();

    /**
     * @return Rad long. */
    protected abstract String _getRadLong();

    /**
     * @return DMS lat bearing. */
    protected abstract String _getLatBearing();

    /**
     * @return DMS long bearing. */
    protected abstract String _getLongBearing();

    /**
     * @param string new rad lat. */
    protected abstract void _setRadLat(String string);

    /**
     * @param string new rad long. */
    protected abstract void _setRadLong(String string);

    /**
     * @param string new UTM zone. */
    protected abstract void _setUTMZone(String string);

    /**
     * @param string new UTM northing. */
    protected abstract void _setUTMNorthing(String string);

    /**
     * @param string new UTM easting. */
    protected abstract void _setUTMEasting(String string);

    /**
     * @param string new dec lat. */
    protected abstract void _setDecLat(String string);

    /**
     * @param string new dec long. */
    protected abstract void _setDecLong(String string);

    /**
     * @param string new DMS lat deg. */
    protected abstract void _setDMSLatDeg(String string);

    /**
     * @param string new DMS lat min. */
    protected abstract void _setDMSLatMin(String string);

    /**
     * @param string new DMS lat sec. */
    protected abstract void _setDMSLatSec(String string);

    /**
     * @param string new DMS long deg. */
    protected abstract void _setDMSLongDeg(String string);

    /**
     * @param string new DMS long min. */
    protected abstract void _setDMSLongMin(String string);

    /**
     * @param string new DMS long sec. */
    protected abstract void _setDMSLongSec(String string);

    /**
     * @param string new lat bearing. */
    protected abstract void _setLatBearing(String string);

    /**
     * @param string new long bearing. */
    protected abstract void _setLongBearing(String string);
}
