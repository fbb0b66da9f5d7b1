package com.peldarex.android.visual.util.search;

/**
 * One row of the search criteria and sort dialogs: its type (which setting the row edits), its name
 * and the value shown for it, optionally marked as an error.
 */
public class CriteriaParameter {

	private int type;
	private String name;
	private String value;
	private boolean hasError;

	public CriteriaParameter(int type, String name, String value, boolean hasError) {
		this.type = type;
		this.name = name;
		this.value = value;
		this.hasError = hasError;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * A new value clears the error mark, which belonged to the value shown before.
	 */
	public void setValue(String value) {
		this.value = value;
		this.hasError = false;
	}

	public boolean hasError() {
		return hasError;
	}

	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}
}
