package com.peldarex.android.visual.util.search;

/**
 * Outcome of collecting the values of a search value view: success, or the message to show.
 */
public class SearchValueViewResult {

	private boolean success;
	private String message;

	public SearchValueViewResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
