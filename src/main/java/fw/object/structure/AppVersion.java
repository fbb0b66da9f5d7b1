package fw.object.structure;

import fw.util.Logger;

import java.io.Serializable;

/**
 * <p>Description: Class representing application version. </p>
 */

public class AppVersion implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;

    /**
     * A version string that is empty or cannot be parsed leaves the default 1.0.
     */
    private int major = 1;

    private int minor = 0;

    public AppVersion() {
    }

    public AppVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public AppVersion(String version) {
        // "2.10" gives 2.10 and "3" gives 3.0. If the minor part fails, as in "2.x", major is
        // already set and minor stays 0, giving 2.0. A leading dot such as ".5" goes to the
        // whole-number branch and fails, leaving 1.0. A null string throws.
        int ind = version.indexOf('.');
        if (ind > 0) {
            try {
                major = Integer.parseInt(version.substring(0, ind));
                minor = Integer.parseInt(version.substring(ind + 1));
            } catch (Exception ex) {
                Logger.error(ex);
            }
        } else {
            try {
                major = Integer.parseInt(version);
                minor = 0;
            } catch (Exception ex) {
                Logger.error(ex);
            }
        }
    }

    /**
     *
     * @param major int
     */
    public void setMajor(int major) {
        this.major = major;
    }

    /**
     *
     * @return int
     */
    public int getMajor() {
        return major;
    }

    /**
     *
     * @param minor int
     */
    public void setMinor(int minor) {
        this.minor = minor;
    }

    /**
     *
     * @return int
     */
    public int getMinor() {
        return minor;
    }

    /**
     *
     * @param o Object - object to be compared
     * @return int - positive if greater, 0 if equal or not an AppVersion, negative if less
     */
    public int compareTo(Object o) {
        int i;
        if (o instanceof AppVersion) {
            AppVersion other = (AppVersion) o;
            // Each part is compared as a number, so 2.10 sorts after 2.9.
            i = major - other.getMajor();
            if (i == 0)
                i = minor - other.getMinor();
        } else {
            i = 0;
        }
        return i;
    }

    /**
     * The hash code depends only on the major number.
     * @return int  - major number
     */
    public int hashCode() {
        // Equal versions always share a major number, so this agrees with equals.
        return major;
    }

    /**
     * Compares the two appVersion objects
     * and returs true if they are equal.
     * Two appVersion objects are considered equal if the minor and
     * major numbers are both equal.
     * @param o Object - object to be compared
     * @return boolean - true if they are equl, fasle otherwise.
     */
    public boolean equals(Object o) {
        boolean z = false;
        if (o instanceof AppVersion) {
            AppVersion other = (AppVersion) o;
            if (getMajor() == other.getMajor() && getMinor() == other.getMinor())
                z = true;
        }
        return z;
    }

    public String toString() {
        // The result parses back to an equal AppVersion.
        return String.valueOf(major) + "." + String.valueOf(minor);
    }

    public static AppVersion parseVersion(String strVersion) {
        return new AppVersion(strVersion);
    }
}
