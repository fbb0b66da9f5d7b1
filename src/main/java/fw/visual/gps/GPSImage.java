package fw.visual.gps;

import fw.gps.GPSPosition;

/**
 * Base class for GPSImages. There will be renderer specific subclasses of these.
 */

public abstract class GPSImage {
    private GPSPosition topLeft;
    private GPSPosition centre;
    private double xscale;
    private double yscale;
    protected int xsize;
    protected int ysize;
    private boolean centreIsSet;

    protected int dstx1;
    protected int dsty1;
    protected int dstx2;
    protected int dsty2;
    protected int srcx1;
    protected int srcy1;
    protected int srcx2;
    protected int srcy2;

    public GPSImage(GPSPosition topLeft, double xscale, double yscale) {
        this.topLeft = topLeft;
        this.centre = null;
        this.xscale = xscale;
        this.yscale = yscale;
        // -1 means unknown until a subclass sets the size.
        this.xsize = -1;
        this.ysize = -1;
        this.centreIsSet = false;
    }

    public abstract void drawImage();

    /**
     * Return the coordinates of the top-left of the image
     */
    public GPSPosition getTopLeft() {
        return this.topLeft;
    }

    /**
     * Return the scale of the pixels in the x-dimension
     */
    public double getXScale() {
        return this.xscale;
    }

    /**
     * Return the scale of the pixels in the y-dimension
     */
    public double getYScale() {
        return this.yscale;
    }

    /**
     * Return the width of the image
     */
    public int getXSize() {
        return this.xsize;
    }

    /**
     * Return the height of the image
     */
    public int getYSize() {
        return this.ysize;
    }

    /**
     * Stores destination and source rectangle corners for drawImage to use. Nothing is checked or
     * ordered here.
     */
    public void setImage(int dstx1, int dsty1, int dstx2, int dsty2, int srcx1, int srcy1, int srcx2, int srcy2) {
        this.dstx1 = dstx1;
        this.dsty1 = dsty1;
        this.dstx2 = dstx2;
        this.dsty2 = dsty2;

        this.srcx1 = srcx1;
        this.srcy1 = srcy1;
        this.srcx2 = srcx2;
        this.srcy2 = srcy2;
    }

    /**
     * Get the angle from x, y pointing out from the origin
     */
    private double getAngle(double x, double y) {
        double angle;

        // Avoids dividing by zero. The origin (0, 0) yields π/2.
        if (x == 0) {
            if (y < 0) {
                angle = -Math.PI / 2;
            } else {
                angle = Math.PI / 2;
            }
        } else {
            angle = Math.atan(y / x);
        }

        if (x < 0) {
            angle += Math.PI;
        }

        return angle;
    }
}
