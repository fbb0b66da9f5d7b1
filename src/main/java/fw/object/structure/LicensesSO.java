package fw.object.structure;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Models the licenses located in the key file
 */
public class LicensesSO
	extends StructureObject {
   /**
    * the actual license objects
    */
   private Vector _licenses;
   /**
    *  the date the license expires on
    */
   private Date licenseExpiry;
   /**
    * maximum number of users, keyed by product ID
    */
   private Hashtable maxUsers;

   /**
    * The constructor replaces these nulls with an empty string and an empty list.
    */
   private String motherboardSerial = null;

	private List hardDriveSerials = null;

	/**
	 * -1 means the used client count has not been set.
	 */
	private int usedClient = -1;

	/**
    * Creates a new LicensesSO object
    */
   public LicensesSO() {
	   this._licenses = new Vector();
	   this.maxUsers = new Hashtable();
	   motherboardSerial = "";
	   hardDriveSerials = new ArrayList();
   }

   public String getMotherboardSerial() {
	   return motherboardSerial;
   }

   public void setMotherboardSerial(String motherboardSerial) {
	   this.motherboardSerial = motherboardSerial;
   }

   public List getHardDriveSerials() {
   	return hardDriveSerials;
   }

   public void setHardDriveSerials(List hardDriveSerials) {
   	this.hardDriveSerials = hardDriveSerials;
   }

   /**
    * returns a text config that details the list of licenses
    * @return a textual representation of this license list
    */
   public String toString() {
	   String toReturn = new String();
	   // Joins expiry, the maximum for product ID 204 and the license count with "; ".
	   toReturn = new StringBuffer().append(licenseExpiry).append("; ").append(get_maximumAllowableUsers()).append("; ").append(get_totalCurrentUsers()).toString()

	   ;

	   return toReturn;
   }

   /**
    * the total number of current users
    *  @return total current users
    *
    *  @see #get_maximumAllowableUsers()
    */
   public int get_totalCurrentUsers() {
      // Counts license entries, one per user. set_licenses(null) makes this and the other list
      // methods throw.
      return _licenses.size();
   }

   /**
    * Number of clients in use; -1 when not set.
    */
   public int getUsedClient() {
		return usedClient;
	}

	public void setUsedClient(int usedClient) {
		this.usedClient = usedClient;
	}

	/**
    * @return  the date the licenses expire on
    */
   public Date getLicenseExpiry() {
      return licenseExpiry;
   }

   /**
    * the maximum number of users allowed at a time
    * @return    the maxiumum allowable number of users at a time
    */
   public int get_maximumAllowableUsers(  ) {

   // Reads only the entry for product ID 204. A missing entry gives 0 here, while get_maxUsers
   // gives -1.
   Integer iClient = (Integer)maxUsers.get( new Integer( 204 ) );

   int numClient;

   if( iClient != null )
      numClient = iClient.intValue();
   else
      numClient = 0;

      return numClient;
   }

   /**
	  * set the date and time that the license expires on
	  *
	  * @param expiry - date when the license expires on
	  */
   public void setLicenseExpiry( Date expiry ) {
      this.licenseExpiry = expiry;
   }

   /**
    * remove the all of the licenses from the list
    */
   public void removeAll(  ) {
      // Clears only the license list. Max users, serials, site and expiry values stay as they are.
      _licenses.removeAllElements();
   }

   /**
    * get a list of the licenses
    * @return a list of the licenses
    */
   public Vector get_licenses() {
      // Returns the live vector, so changes made through it act on this object.
      return _licenses;
   }

   /**
    * let it set the licenses
    * @param _licenses - let it set the licenses
    */
   public void set_licenses( Vector _licenses ) {
      this._licenses = _licenses;
   }

   /**
    * add a license to the license list
    * @param licenseSO - a license to the structure object
    */
   public void add_license( LicenseSO licenseSO ) {
      _licenses.addElement( licenseSO );
   }

   /**
    * delete a license by the LicenseSO
    * @param licenseSO - the license structure object to use as a reference
    * to delete the object.
    */
   public void delete_license( LicenseSO licenseSO ) {
      // Removes the first element that equals the argument. Nothing happens if none matches.
      _licenses.removeElement( licenseSO );
   }

   /**
    * get the maximum users for all of the products.
    * @return the maximum users for all of the products.
    */
   public Hashtable getMaxUsers(  ) {
      // Returns the live table, so changes made through it show up in get_maxUsers and
      // get_maximumAllowableUsers.
      return maxUsers;
   }

   /**
    * set the maximum number of users for all of the products at once
    * @param maxUsers - the hashtable of max users by product
    */
   public void setMaxUsers( Hashtable maxUsers ) {
      this.maxUsers = maxUsers;
   }

   /**
    * add a maximum users to the specified product
    * @param productID - the product to add the user to
    * @param users - the number of users of this specified product.
    */
   public void add_maxUsers( int productID, int users ) {
      // Replaces any count already stored for the product.
      maxUsers.put( new Integer(productID), new Integer( users ) );
   }

   /**
    * delete the max users based on the product ID
    * @param productID - the product to delete the max users for
    */
   public void delete_maxUsers( int productID ) {
      maxUsers.remove( new Integer( productID ) );
   }

   /**
    * get the max users for a specific product, or -1 if none is set
    */
   public int get_maxUsers( int productID ) {
      // -1 marks "no entry", which keeps it apart from an explicit maximum of 0.
      int i = -1;
      Integer max = ( Integer )maxUsers.get( new Integer( productID ) );
      if ( max != null ) {
         return max.intValue(  );
      }

      return i;
   }

   /*
   sitename for product licenses
   */
   private String siteName;
   /**
    * -1 until a site number is set.
    */
   private int siteNumber = -1;

   public int getSiteNumber(  ) {
      return siteNumber;
   }

   public void setSiteNumber( int i ) {
      siteNumber = i;
   }

   public String getSiteName(  ) {
      return siteName;
   }

   public void setSiteName( String string ) {
      siteName = string;
   }

   /**
    * checks to see if the license list contains a
    * specific product for a manager or not.
    * @param productID - the product to check for
    * @param managerID - the manager to check for
    * @return found if in the list, not found if not
    */
   public boolean contains( int productID, int managerID ) {
      boolean found = false;

      // Scans the whole list rather than stopping at the first match.
      for ( int x = 0, size = _licenses.size(  ); x < size; x++ ) {
         LicenseSO licenseSO = ( LicenseSO )_licenses.elementAt( x );
         if ( 
        		 (licenseSO.get_productID(  ) == productID)
        		 && (licenseSO.get_managerID() == managerID)
         ) {
            found = true;
         }
      }

      return found;
   }

   /**
    * Deletes the license specified by the productID and managerID
    * @param productID - the product to delete
    * @param managerID - the manager of the license
    * @return true if a license was deleted
    */
   public boolean deleteLicense( int productID, int managerID ) {
      boolean found = false;
      LicenseSO foundSO = null;

      // If several licenses match, foundSO ends as the last one and only that one is passed to
      // delete_license.
      for ( int x = 0, size = _licenses.size(  ); x < size; x++ ) {
         LicenseSO licenseSO = ( LicenseSO )_licenses.elementAt( x );
         if (
        		 (licenseSO.get_productID(  ) == productID)
        		 && (licenseSO.get_managerID() == managerID)
         ) {
            found = true;
            foundSO = licenseSO;
         }
      }

      if ( found ) {
         delete_license( foundSO );
      }

      return found;
   }

   private Date supportExpiry;
	/**
	 * Licenses count as expiring unless this is set to false.
	 */
	private boolean licenseExpires = true;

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
