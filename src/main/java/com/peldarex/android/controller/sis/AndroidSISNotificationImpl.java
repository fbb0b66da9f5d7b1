/*
 * Holds the action code and message text of one SIS notification, both set only by the
 * constructor.
 */
package com.peldarex.android.controller.sis;

import fw.controller.sis.ISISNotification;

public class AndroidSISNotificationImpl implements ISISNotification {

	private int action;
	
	private String message;
	
	public AndroidSISNotificationImpl(int action, String message) {
		this.action = action;
		this.message = message;
	}
	
	@Override
	public int getAction() {
		return action;
	}

	@Override
	public String getMessage() {
		return message;
	}

}
