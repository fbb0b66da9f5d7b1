/*
 * Holds one client version record: major, minor, build and patch numbers, an upgrade type, a
 * message and a link, optional patch bytes and patch name, three timestamps and an active flag.
 * The id alone is the primary key, and no foreign key is built. getFullVersionString always turns
 * the numbers into text as major.minor.build. toString adds the patch number in brackets when it
 * is not zero.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;

import java.util.Date;

/**
 * This class represents a row in the ClientVersions database table.
 */

public class ClientVersionsVO extends AValueObject {

    /**
     * -1 marks an unassigned id; the no-argument constructor keeps it.
     */
    private int clientVersionID = -1;
    private int upgradeType = 0;
    private String message;
    private String link;

    private int majorVer;
    private int minorVer;
    private int patchNum;
    private int buildNum;

    private byte[] patchBytes;
    private Date created;
    private Date updated;
    private Date modified;
    private String patchName;
    /**
     * Starts true, and neither constructor changes it.
     */
    private boolean active = true;

    public ClientVersionsVO() {
    }

    /**
     * Sets the id, the upgrade fields and the four version numbers. The patch bytes, the patch
     * name and all three dates stay null, and active stays true.
     */
    public ClientVersionsVO(int clientVersionID, int upgradeType, String message, String link,
                            int majorVer, int minorVer, int patchNum, int buildNum) {
        this.clientVersionID = clientVersionID;
        this.upgradeType = upgradeType;
        this.message = message;
        this.link = link;

        this.majorVer = majorVer;
        this.minorVer = minorVer;
        this.patchNum = patchNum;
        this.buildNum = buildNum;
    }

    public IForeignKey getFK() {
        return null;
    }

    public Number[] getPrimaryKeyValue() {
        // A single-element key, for example {-1} for a version whose id is unassigned.
        return new Number[]{new Integer(clientVersionID)};
    }

    public void setClientVersionID(int clientVersionID) {
        this.clientVersionID = clientVersionID;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMajorVer(int majorVer) {
        this.majorVer = majorVer;
    }

    public void setMinorVer(int minorVer) {
        this.minorVer = minorVer;
    }

    public void setPatchNum(int patchNum) {
        this.patchNum = patchNum;
    }

    public void setBuildNum(int buildNum) {
        this.buildNum = buildNum;
    }

    public void setPatchBytes(byte[] patchBytes) {
        this.patchBytes = patchBytes;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public void setPatchName(String patchName) {
        this.patchName = patchName;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getClientVersionID() {
        return clientVersionID;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }

    public int getMajorVer() {
        return majorVer;
    }

    public int getMinorVer() {
        return minorVer;
    }

    public int getPatchNum() {
        return patchNum;
    }

    public int getBuildNum() {
        return buildNum;
    }

    /**
     * Returns the held array itself, not a copy, so changes to it change this object.
     */
    public byte[] getPatchBytes() {
        return patchBytes;
    }

    public Date getCreated() {
        return created;
    }

    public Date getUpdated() {
        return updated;
    }

    public Date getModified() {
        return modified;
    }

    public String getPatchName() {
        return patchName;
    }

    public boolean isActive() {
        return active;
    }

    public String toString() {
        String str = getFullVersionString();
        // Patch 0 adds nothing. Major 2, minor 5 and build 130 give 2.5.130 with patch 0, and
        // 2.5.130[3] with patch 3.
        if (patchNum != 0) {
            str = new StringBuffer().append(str).append("[").append(patchNum).append("]").toString();
        }
        return str;
    }

    public String getFullVersionString() {
        // The order is major, minor, build, and the patch number is left out. For example, 3, 1
        // and 42 give 3.1.42.
        return new StringBuffer().append(majorVer).append(".").append(minorVer).append(".").append(buildNum).toString();
    }

}
