/*
 * Carries one password rule as a mutable value object, keyed by ruleID. It holds four flags for
 * the character classes a password needs, plus a minimum and a maximum length. The class only
 * stores these values: nothing here checks that minLength is at most maxLength, or applies the
 * rule to a password.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;

public class PasswordRuleVO extends AValueObject {

	private int ruleID;
	private boolean upperCase;		// must contain at least 1 upper case letter
	private boolean lowerCase;		// must contain at least 1 lower case letter
	private boolean numeric;		// must contain at least 1 numeric character
	private boolean specialChar;	// must contain at least 1 special character
	private int minLength;			// minimum length of password
	private int maxLength;			// maximum length of password

	/**
	 * The no-argument constructor leaves every flag false and ruleID and both lengths at zero, so
	 * callers fill it through the setters.
	 */
	public PasswordRuleVO() {}
	public PasswordRuleVO(int ruleID, boolean upperCase, boolean lowerCase, boolean numeric, boolean specialChar, int minLength, int maxLength) {
		this.ruleID = ruleID;
		this.upperCase = upperCase;
		this.lowerCase = lowerCase;
		this.numeric = numeric;
		this.specialChar = specialChar;
		this.minLength = minLength;
		this.maxLength = maxLength;
	}

	/* Getters & Setters */
	public boolean isUpperCase() {
		return upperCase;
	}

	public void setUpperCase(boolean upperCase) {
		this.upperCase = upperCase;
	}

	public boolean isNumeric() {
		return numeric;
	}

	public void setNumeric(boolean numeric) {
		this.numeric = numeric;
	}

	public boolean isSpecialChar() {
		return specialChar;
	}

	public void setSpecialChar(boolean specialChar) {
		this.specialChar = specialChar;
	}

	public int getMinLength() {
		return minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getRuleID() {
		return ruleID;
	}

	public void setRuleID(int ruleID) {
		this.ruleID = ruleID;
	}

	/**
	 * No foreign key is returned for this row type; getPrimaryKeyValue below reports ruleID alone,
	 * boxed as an Integer.
	 */
	public IForeignKey getFK() {
		return null;
	}

	public Number[] getPrimaryKeyValue() {
		return new Number[] { new java.lang.Integer(ruleID) };
	}
	public boolean isLowerCase() {
		return lowerCase;
	}

	public void setLowerCase(boolean lowerCase) {
		this.lowerCase = lowerCase;
	}

}
