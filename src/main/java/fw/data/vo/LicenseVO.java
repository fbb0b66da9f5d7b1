/*
 * Holds one license record keyed by site number. It stores license and support expiry dates, an
 * untyped license data payload, creation and update dates, and a boolean licenseExpires flag that
 * is kept apart from the licenseExpiry date. The site number is the single primary key value, and
 * getFK always returns null. Nothing in this class relates the flag to the date, so each is set
 * and read on its own.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;

import java.util.Date;

public class LicenseVO extends AValueObject {
  private int siteNumber;
  private Date licenseExpiry;
  private Date supportExpiry;
  /**
   * Typed Object, so the payload passes through the constructor, getter and setter with no copying
   * or type check.
   */
  private Object licenseData;
  private Date created;
  private Date updated;
  private boolean licenseExpires;

  public LicenseVO(int siteNumber, Date licenseExpiry, Date supportExpiry,
                   Object licenseData, Date created, Date updated, boolean licenseExpires) {
    this.siteNumber = siteNumber;
    this.licenseExpiry = licenseExpiry;
    this.supportExpiry = supportExpiry;
    this.licenseData = licenseData;
    this.created = created;
    this.updated = updated;
    this.licenseExpires = licenseExpires;
  }

  /**
   * getFK
   *
   * @return IForeignKey
   */
  public IForeignKey getFK() {
    // value object does not have a foreign key parameter
    return null;
  }

  public void setCreated(Date created) {
    this.created = created;
  }

  public void setLicenseData(Object licenseData) {
    this.licenseData = licenseData;
  }

  public void setSiteNumber(int siteNumber) {
    this.siteNumber = siteNumber;
  }

  public void setUpdated(Date updated) {
    this.updated = updated;
  }

  public Date getUpdated() {
    return updated;
  }

  public int getSiteNumber() {
    return siteNumber;
  }

  /**
   * Because the key is siteNumber, setSiteNumber also changes the value returned here; for
   * example, site 5 gives {5}.
   */
  public Number[] getPrimaryKeyValue() {
    return new Number[]{new Integer(siteNumber)};
  }

  public Object getLicenseData() {
    return licenseData;
  }

  public Date getCreated() {
    return created;
  }

  public Date getLicenseExpiry() {
    return licenseExpiry;
  }

  public void setLicenseExpiry(Date expiry) {
    this.licenseExpiry = expiry;
  }

  public Date getSupportExpiry() {
    return supportExpiry;
  }

  public void setSupportExpiry(Date supportExpiry) {
    this.supportExpiry = supportExpiry;
  }

  public boolean isLicenseExpires() {
    return licenseExpires;
  }

  public void setLicenseExpires(boolean licenseExpires) {
    this.licenseExpires = licenseExpires;
  }
}
