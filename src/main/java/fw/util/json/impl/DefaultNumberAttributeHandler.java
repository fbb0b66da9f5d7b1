/*
 * Serializes NumberAttribute objects by reflection and deserializes them with special handling for
 * the two range fields. Serialization goes to an inner DefaultJSONSerializer subclass whose
 * findSerializer returns itself for NumberAttribute, which makes serializeObject walk the fields
 * reflectively. For deserialization, the inner deserializer stores the raw JSON values of
 * rangeNumberMin and rangeNumberMax in this handler's fields instead of setting them. deserialize
 * then converts those values with getValue according to the attribute's numeric type. The stored
 * values are per-instance state, reset at the start of each deserialize call, so concurrent calls
 * on one instance would share them.
 */
package fw.util.json.impl;

import fw.object.attribute.NumberAttribute;
import fw.util.ApplicationConstants;
import fw.util.Logger;
import fw.util.json.IJSONDeserializer;
import fw.util.json.IJSONSerializer;

import java.lang.reflect.Field;
import java.math.BigInteger;

import org.json.JSONObject;

public class DefaultNumberAttributeHandler implements IJSONDeserializer, IJSONSerializer {
	static Class numberAttributeClass;
	static Class numberClass;

	/**
	 * The inner instances are bound to this handler; their overrides write its range fields and
	 * use its getClass.
	 */
	private NumberAttributeDeserializer deserializer = new NumberAttributeDeserializer();
	private NumberAttributeSerializer serializer = new NumberAttributeSerializer();

	/* Json values for rangeNumberMin, rangeNumberMax */
	private Object jsonMinValue;
	private Object jsonMaxValue;



	public String serialize(Object obj) throws Exception {
		return this.serializer.serialize(obj);
	}

	private Class getClass(String className) {
		Class clazz = null;
		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
		return clazz;
	}

	public Object deserialize(String jsonString, Class clazz) throws Exception {
		if (!(numberAttributeClass != null? numberAttributeClass: (numberAttributeClass = this.getClass("fw.object.attribute.NumberAttribute"))).isAssignableFrom(clazz)) {
			throw new Exception("Unsupported class type: ".concat(String.valueOf(clazz)));
		}

		NumberAttribute obj = null;
		// Cleared first so that range values left over from an earlier call are not applied to
		// this object.
		this.jsonMinValue = null;
		this.jsonMaxValue = null;
		// While it builds the object, the inner deserializer fills jsonMinValue and jsonMaxValue
		// as a side effect.
		Object retValue = this.deserializer.deserialize(jsonString, clazz);
		if (retValue instanceof NumberAttribute) {
			obj = (NumberAttribute) retValue;
			if (this.jsonMinValue != null) {
				obj.setRangeNumberMin(this.getValue(obj, this.jsonMinValue));
			}
			if (this.jsonMaxValue != null) {
				obj.setRangeNumberMax(this.getValue(obj, this.jsonMaxValue));
			}
			retValue = obj;
		}
		return retValue;
	}

	/**
	 * For the BIGINT type, returns the value or a BigInteger parsed from its text. Otherwise it
	 * makes a Double, turning the Long that DefaultJSONSerializer writes for Double.NaN back into
	 * NaN. For the INT type it then truncates to Integer: 3.7 becomes 3, and NaN becomes 0. A
	 * parse failure is logged and the method returns null.
	 */
	private Number getValue(NumberAttribute numberAttribute, Object jsonValue) {
		Number retValue = null;
		try {
			Long NaNValue = null;
			if (numberAttribute.getNumericType() == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_BIGINT) {
				if (jsonValue instanceof BigInteger) {
					retValue = (Number) jsonValue;
				} else {
					retValue = new BigInteger(jsonValue.toString());
				}
			} else {
				if (((jsonValue instanceof Long) && (((Long) jsonValue).longValue() == (NaNValue = new Long(9221120237041090560L)).longValue()))) {
					/* Check for NaN */
					retValue = new Double(Double.NaN);
				} else if (jsonValue instanceof Double) {
					retValue = (Number)jsonValue;
				} else {
					retValue = Double.valueOf(jsonValue.toString());
				}
				if (numberAttribute.getNumericType() == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_INT) {
					retValue = new Integer(retValue.intValue());
				}
			}
		} catch (Exception ex) {
			Logger.error(ex);
		}
		if (retValue == null) {
			retValue = null;
		}
		return retValue;
	}

	class NumberAttributeDeserializer extends DefaultJSONDeserializer {
		protected void deserializeField(JSONObject json, String field, Object obj, Field f) throws Exception {
			Class clazz = f.getType();
			// A JSON null is skipped entirely, so that field keeps whatever value the new object
			// already has.
			if (!json.isNull(field)) {
				// No Number-typed field is set by reflection; only the two range fields have their
				// raw values captured, and any other Number field is left unset.
				if ((DefaultNumberAttributeHandler.numberClass != null? DefaultNumberAttributeHandler.numberClass: (DefaultNumberAttributeHandler.numberClass = DefaultNumberAttributeHandler.this.getClass("java.lang.Number"))).isAssignableFrom(clazz)) {
					if (field.equals("rangeNumberMin")) {
						DefaultNumberAttributeHandler.this.jsonMinValue = json.get(field);
					} else if (field.equals("rangeNumberMax")) {
						DefaultNumberAttributeHandler.this.jsonMaxValue = json.get(field);
					}
				} else {
					super.deserializeField(json, field, obj, f);
				}
			}
		}

		protected IJSONDeserializer findDeserializer(Class clazz) {
			 // Returns this for NumberAttribute and its subclasses, and null for any other class.
			 return !(DefaultNumberAttributeHandler.numberAttributeClass != null? DefaultNumberAttributeHandler.numberAttributeClass: (DefaultNumberAttributeHandler.numberAttributeClass = DefaultNumberAttributeHandler.this.getClass("fw.object.attribute.NumberAttribute"))).isAssignableFrom(clazz)? null: this;
		 }

	}

	class NumberAttributeSerializer extends DefaultJSONSerializer {
		protected IJSONSerializer findSerializer(Class clazz) {
			 // Same rule on the serializing side. serializeObject treats a serializer of its own
			 // class as absent, so NumberAttribute is walked field by field instead of going
			 // through JSON.getRegisteredSerializer.
			 return !(numberAttributeClass != null? numberAttributeClass: (numberAttributeClass = DefaultNumberAttributeHandler.this.getClass("fw.object.attribute.NumberAttribute"))).isAssignableFrom(clazz)? null: this;
		 }

	}

}
