package fw.object.structure;

import java.util.Date;

/**
 * Models a License
 */
public class LicenseSO
	extends StructureObject {
	/**
	 * the date the license was registered on
	 */
	private Date _dateRegistered;
	/**
	 * the date and time that the user last logged in
	 */
	private Date _lastLogin;
	/**
	 * the login of the manager that owns this license
	 */
	private String _manager;

	/**
	 * Product and manager IDs together are the key LicensesSO uses to find a license in contains
	 * and deleteLicense.
	 */
	private int _productID;
	private int _managerID;

	/**
	 * returns a text configuration from the license data.
	 * Used for debugging purposes.
	 */
	@Override
	public String toString() {

		// Joins manager, registration date and last login with "; ". Null values print as "null".
		return new String(

			new StringBuffer().append(

		_manager).append(
			"; ").append(

			_dateRegistered).append(
				"; ").append(

				_lastLogin).toString());

	}

	/**
	 * get the manager name for whom this license is
	 */
	public String get_manager() {
		return _manager;
	}

	/**
	 * get the date the user last logged in on
	 */
	public Date get_lastLogin() {
		// Returns the stored Date itself, so a caller that changes it also changes this license.
		return _lastLogin;
	}

	/**
	 * get the date this user was registered on
	 */
	public Date get_dateRegistered() {
		return _dateRegistered;
	}

	/**
	 * set the date this manager was registered on
	 */
	public void set_dateRegistered(Date _dateRegistered) {
		this._dateRegistered = _dateRegistered;
	}

	/**
	 *  set the date/time the user last logged in on
	 */
	public void set_lastLogin(Date _lastLogin) {
		this._lastLogin = _lastLogin;
	}

	/**
	 * set the manager name for whom this license is
	 */
	public void set_manager(String _manager) {
		this._manager = _manager;
	}

	public int get_managerID() {
		return _managerID;
	}

	public void set_managerID(int _managerID) {
		this._managerID = _managerID;
	}

	/**
	 * @return Returns the _productID.
	 *
	 * @uml.property name="_productID"
	 */
	public int get_productID() {
		return _productID;
	}

	/**
	 * @param id The _productID to set.
	 *
	 * @uml.property name="_productID"
	 */
	public void set_productID(int id) {
		_productID = id;
	}
}
