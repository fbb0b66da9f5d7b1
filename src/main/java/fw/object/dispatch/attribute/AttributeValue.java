/*
 * Holds one text value of an attribute rule, with its own id and its rule id. Ordering compares
 * the text ignoring case, with null counted as empty, while equals also needs both ids to match.
 * clone builds a new instance from the three fields.
 */
package fw.object.dispatch.attribute;

import fw.object.interfaces.ICloneable;

import java.io.Serializable;

public class AttributeValue implements Serializable, ICloneable, Comparable
{
	private int attributeValueID;
	private int ruleID;
	private String value;

	public AttributeValue(int id, int ruleID, String value)
	{
		this.attributeValueID = id;
		this.ruleID = ruleID;
		this.value = value;
	}

	public int getAttributeValueID()
	{
		return (this.attributeValueID);
	}

	public void setAttributeValueID(int attributeValueID)
	{
		this.attributeValueID = attributeValueID;
	}

	public int getRuleID()
	{
		return (this.ruleID);
	}

	public void setRuleID(int ruleID)
	{
		this.ruleID = ruleID;
	}

	public String getValue()
	{
		return (this.value);
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * 
	 * @see fw.object.interfaces.ICloneable#clone()
	 * @return clone
	 */
	public Object clone()
	{
		return new AttributeValue(this.getAttributeValueID(), this.getRuleID(), this.getValue());
	}

	// case-insensitive comparison of the values, null counting as empty
	public int compareTo(Object other)
	{
		String value1 = ((this.getValue() != null) ? this.getValue() : "");
		// The argument is cast without a type check, so it must be an AttributeValue.
		String value2 = ((((AttributeValue)other).getValue() != null) ? ((AttributeValue)other).getValue() : "");

		// For example, "apple" against "Banana" compares "APPLE" with "BANANA" and gives a
		// negative number, so apple sorts first.
		return (value1.toUpperCase().compareTo(value2.toUpperCase()));
	}

	public boolean equals(Object other)
	{
		boolean result = false;

		if (other instanceof AttributeValue)
		{
			AttributeValue otherValue = (AttributeValue)other;

			if (otherValue.getAttributeValueID() == this.getAttributeValueID())
				if (otherValue.getRuleID() == this.getRuleID())
					if (otherValue.compareTo(this) == 0)
						result = true;
		}

		return (result);
	}
}
