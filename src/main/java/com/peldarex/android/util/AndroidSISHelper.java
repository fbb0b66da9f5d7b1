/*
 * Stores, reads and deletes the push registration record of the current user on this device,
 * through C2DMDAO on the shared FWConnection. Each public method first resolves the user name,
 * falling back to UsersDAO when the session user has none, and the device serial, which it reads
 * by reflection. A blank user or a null serial skips all database access. Errors are logged and
 * not rethrown, so callers see false, null or no change instead.
 */
package com.peldarex.android.util;

import fw.connection.ultralitej.FWConnection;
import fw.data.dao.android.UsersDAO;
import fw.data.dao.android.sis.C2DMDAO;
import fw.data.vo.UsersVO;
import fw.data.vo.sis.C2DMVO;
import fw.object.container.UserData;
import fw.util.Logger;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;

public class AndroidSISHelper {
	
	public boolean isRegistered() {
		
		boolean isRegistered = false;
		String userName = getUserName();
		String deviceID = getDeviceId();
		C2DMVO registrationVO = null;
		
		try {
			// Without both keys nothing is queried, and the method reports not registered.
			if(userName != null && !userName.equals("") && deviceID != null) {
				Connection conn = FWConnection.getInstance().getConnection();
				C2DMDAO c2dmDAO = new C2DMDAO(conn);
				registrationVO = c2dmDAO.getByUserDeviceId(userName , deviceID);
			}
		} catch (Exception e) {
			Logger.error("Error occured while retrieving registration", e);
		}
		
		// Any lookup failure leaves registrationVO null, which reads as not registered.
		isRegistered = (registrationVO != null) ? true : false;
		
		return isRegistered;
	}
	
	
	public String getRegisteredId() {
		
		String userName = getUserName();
		String deviceID = getDeviceId();
		C2DMVO registrationVO = null;
		String registrationId = null;
		
		try {
			if(userName != null && !userName.equals("") && deviceID != null) {
				Connection conn = FWConnection.getInstance().getConnection();
				C2DMDAO c2dmDAO = new C2DMDAO(conn);
				registrationVO = c2dmDAO.getByUserDeviceId(userName , deviceID);
			}
			
			if(registrationVO != null) {
				registrationId = registrationVO.getRegistrationId();
			}
			
		} catch (Exception e) {
			Logger.error("Error occured while retrieving registrationId", e);
		}
		
		return registrationId;
	}
	
	
	public void addRegistration(String registrationId) {
		
		String userName = getUserName();
		String deviceID = getDeviceId();
		C2DMVO registrationVO = new C2DMVO();
		registrationVO.setRegistrationId(registrationId);
		registrationVO.setUserName(userName);
		registrationVO.setDeviceId(deviceID);
		registrationVO.setStatus("active");
		Connection conn = null;
		
		try {
			
			// Commits right after the insert. Any exception rolls the insert back, and a failing
			// rollback is only logged.
			if(userName != null && !userName.equals("") && deviceID != null) {

				conn = FWConnection.getInstance().getConnection();
				if(conn != null) {
					C2DMDAO c2dmDAO = new C2DMDAO(conn);
					c2dmDAO.insertRegistration(registrationVO);
					conn.commit();
				}	
			}		
			
		} catch (Exception e) {
			Logger.error("Error occured while adding registration Id", e);
			if(conn != null) {
				try {
					conn.rollback();
				} catch (SQLException ex) {
					Logger.error(ex);
				}
			}
		}
		
	}
	
	
	public void removeRegistration() {
		
		String userName = getUserName();
		String deviceID = getDeviceId();
		Connection conn = null;
		
		try {
			
			if(userName != null && !userName.equals("") && deviceID != null) {

				conn = FWConnection.getInstance().getConnection();
				if(conn != null) {
					C2DMDAO c2dmDAO = new C2DMDAO(conn);
					// Deletes by the same user and device pair that the lookups use, then commits.
					c2dmDAO.deleteRegistration(userName , deviceID);
					conn.commit();
				}	
			}		
			
		} catch (Exception e) {
			Logger.error("Error occured while removing registration", e);
			if(conn != null) {
				try {
					conn.rollback();
				} catch (SQLException ex) {
					Logger.error(ex);
				}
			}
		}
	}
	
	
	private String getUserName() {
		String userName = UserData.getUser().getUserName();
		
		// A null or blank session user name triggers the lookup through UsersDAO.
		if (userName == null || (userName != null && userName.trim().length() == 0)) {
			UsersDAO usersDAO = new UsersDAO();
			UsersVO userVO = usersDAO.getByUser();
			userName = userVO.getUserName();
		}
		return userName;
	}
	
	
	private String getDeviceId() {
		
		String serial_no = null;
		try {
			// android.os.SystemProperties is not public API, so the class is loaded and its static
			// get(String) is called by reflection. Any failure leaves the serial null.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial_no = (String) get.invoke(c, "ro.serialno");
			Logger.debug("Device serial ID : " + serial_no);
			
		} catch (Exception e) {
			Logger.error("Error occured while retrieving device serial no", e);
		}
		
		return serial_no;
	}
}
