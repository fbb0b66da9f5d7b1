/*
 * Represents one filter condition: a type key, a serializable value and an optional operator
 * string, all set freely without checks.
 */
package fw.object.msg;

import fw.object.interfaces.ICloneable;

import java.io.Serializable;

/**
 * MessageFilterItem object to build an condition.
 */
public class MessageFilterItem implements ICloneable, Serializable {
	private static final long serialVersionUID = 1L;
	private String operator;
	private String type;
	private Serializable value;

	public MessageFilterItem() {
	}

	public MessageFilterItem(String type, Serializable value) {
		this.type = type;
		this.value = value;
	}

	/**
	 * Copies type and the value reference only. The copy's operator starts as null.
	 */
	public Object clone() {
		return new MessageFilterItem(type, value);
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setValue(Serializable value) {
		this.value = value;
	}

	public Serializable getValue() {
		 return value;
	}

	/**
	 * Uses String.valueOf, so Integer 5 gives "5". A null value stays null rather than becoming
	 * "null".
	 */
	public String getStringValue() {
		 return (value == null) ? null : String.valueOf(value);
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getOperator() {
		return operator;
	}
}
