package fw.util.json.impl;

import fw.util.Logger;
import fw.util.json.IJSONSerializer;
import fw.util.json.JSON;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Default implementation that tries to serialize objects using reflection.
 *
 */
public class DefaultJSONSerializer implements IJSONSerializer {
	/**
	 * Bit tested by isSynthetic against Field.getModifiers().
	 */
	private static final int SYNTHETIC = 0x1000;
	/**
	 * The Class references below are loaded by name through getClass on first use and cached in
	 * these fields.
	 */
	static Class booleanClass;
	static Class characterClass;
	static Class numberClass;
	static Class stringClass;
	static Class doubleClass;
	static Class dateClass;
	static Class collectionClass;
	static Class mapClass;

	/**
	 * These field names are never written. isSkipField also skips names starting with class$ or
	 * $Proxy.
	 */
	private static final String[] SKIP_FIELD_NAMES = new String[] {"serialVersionUID"};

	/**
	 * Returns null only for a null argument. Otherwise it returns the text of toJSON's result, so
	 * a plain number gives e.g. "5" rather than an object.
	 */
	public String serialize(Object obj) throws Exception {
		String json = null;
		if (obj != null) {
			Object jsonObj = this.toJSON(obj);
			if (jsonObj != null) {
				json = jsonObj.toString();
			}
		}
		return json;
	}

	/**
	 * Converts a value into something JSONObject and JSONArray accept. Never returns null: null
	 * becomes JSONObject.NULL. Boolean, Character, Number and String pass through unchanged,
	 * except a NaN Double.
	 */
	private Object toJSON(Object obj) throws Exception {
		Object jsonValue = null;
		if (obj != null) {
			Class clazz = obj.getClass();
			if (!clazz.isPrimitive() &&
				!(booleanClass != null? booleanClass: (booleanClass = getClass("java.lang.Boolean"))).isAssignableFrom(clazz) &&
				!(characterClass != null? characterClass: (characterClass = getClass("java.lang.Character"))).isAssignableFrom(clazz) &&
				!(numberClass != null? numberClass: (numberClass = getClass("java.lang.Number"))).isAssignableFrom(clazz) &&
				!(stringClass != null? stringClass: (stringClass = getClass("java.lang.String"))).isAssignableFrom(clazz)) {

				// Branch order matters. Date becomes epoch milliseconds. byte[] is tested before
				// the generic array branch, so it becomes a Base64 string rather than an array of
				// numbers. An object that is both a Collection and a Map is written as an array.
				if ((dateClass != null? dateClass: (dateClass = getClass("java.util.Date"))).isAssignableFrom(clazz)) {
					jsonValue = new Long(((Date)obj).getTime());
				} else if (obj instanceof byte[]) {
					jsonValue = this.serializeByteArray((byte[])obj);
				} else if (clazz.isArray()) {
					jsonValue = this.serializeArray(obj);
				} else if ((collectionClass != null? collectionClass: (collectionClass = getClass("java.util.Collection"))).isAssignableFrom(clazz)) {
					jsonValue = this.serializeCollection((Collection)obj);
				} else if ((mapClass != null? mapClass: (mapClass = getClass("java.util.Map"))).isAssignableFrom(clazz)) {
					jsonValue = this.serializeMap((Map)obj);
				} else {
					// Any other object becomes a JSON object of its fields, walking up the
					// superclass chain.
					jsonValue = new JSONObject();
					this.serializeObject((JSONObject)jsonValue, obj, clazz);
				}
			} else if ((doubleClass != null? doubleClass: (doubleClass = getClass("java.lang.Double"))).equals(clazz) || clazz.equals(double.class)) { // Special case: Double.NaN
				// NaN is written as this fixed Long. DefaultNumberAttributeHandler.getValue turns
				// the same value back into NaN.
				if (((Double)obj).isNaN()) {
					jsonValue = new Long(9221120237041090560L);
				} else {
					jsonValue = obj;
				}
			} else {
				jsonValue = obj;
			}
		}
		return jsonValue != null? jsonValue: JSONObject.NULL;
	}

	/**
	 * Serialize the given object.
	 *
	 * @param json A reference to the actual object serialization
	 * @param obj Object to serialize
	 * @param clazz Object class
	 */
	private void serializeObject(JSONObject json, Object obj, Class clazz) throws Exception {
		/* Look for a user specified serializer */
		IJSONSerializer serializer = this.findSerializer(clazz);
		// A registered serializer of this exact class is skipped, because calling it would
		// re-enter this lookup for the same class without end. NumberAttributeSerializer relies on
		// this to reach the reflection branch.
		if (serializer != null && !serializer.getClass().equals(this.getClass())) {
			// The registered serializer must return a JSON object string. Its keys are merged into
			// json.
			JSONObject jsonS = new JSONObject(serializer.serialize(obj));
			for (Iterator it = jsonS.keys(); it.hasNext(); ) {
				String key = (String)it.next();
				json.put(key, jsonS.get(key));
			}
		} else {
			Field[] fields = clazz.getDeclaredFields();
			if (fields != null) {
				for (int f = 0; f < fields.length; f++) {
					this.serializeField(json, obj, clazz, fields[f]);
				}
			}

			// Superclass fields are put after the subclass's, so a same-named superclass field
			// replaces the subclass value.
			if (clazz.getSuperclass() != null) {
				this.serializeObject(json, obj, clazz.getSuperclass());
			}
		}
	}

	/**
	 * Serialize the given field.
	 *
	 * @param json A reference to the actual object serialization
	 * @param obj Object being serialized
	 * @param clazz Object class
	 * @param field Field to serializer
	 */
	protected void serializeField(JSONObject json, Object obj, Class clazz, Field field) {
		/* Serialize only fields that are not transient or final */
		try {
			// Synthetic fields and names matched by isSkipField are also skipped.
			if (!Modifier.isTransient(field.getModifiers()) &&
				!Modifier.isFinal(field.getModifiers()) &&
				!isSynthetic(field.getModifiers()) &&
				!this.isSkipField(field)) {

				boolean isAccessible = field.isAccessible();
				if (!isAccessible) {
					// Access is opened only for the read and restored afterwards.
					field.setAccessible(!isAccessible); // true
				}
				// A null field value comes back as JSONObject.NULL, so it appears as JSON null
				// rather than being omitted.
				Object value = this.toJSON(field.get(obj));
				if (value != null) {
					json.put(field.getName(), value);
				}
				if (!isAccessible) {
					field.setAccessible(isAccessible);
				}
			}
		} catch (Exception ex) {
			/* Log and ignore */
			Logger.error("Error serializing field ".concat(field.getName()), ex);
		}
	}

	private boolean isSkipField(Field field) {
		boolean retValue = false;
		for (int n = 0; n < SKIP_FIELD_NAMES.length; n++) {
			if (field.getName().equals(SKIP_FIELD_NAMES[n]) ||
					field.getName().startsWith("class$") ||
					field.getName().startsWith("$Proxy")) {
				retValue = true;
				break;
			}
		}

		return retValue;
	}

	/**
	 * Serialize the given array.
	 *
	 * @param obj Array to serialize
	 *
	 * @return JSONArray - JSON array object
	 */
	private JSONArray serializeArray(Object obj) throws Exception {
		JSONArray jsonArray = null;
		if (obj != null && obj.getClass().isArray()) {
			jsonArray = new JSONArray();
			// Array.get boxes primitive elements, so an int[] {1, 2} becomes the JSONArray [1,2].
			int size = Array.getLength(obj);
			for (int index = 0; index < size; index++) {
				Object object = Array.get(obj, index);
				jsonArray.put(this.toJSON(object));
			}
		}
		return jsonArray;
	}

	/**
	 * Serialize the given array.
	 *
	 * @param obj Byte array to serialize
	 *
	 * @return String - Base64 string representation
	 */
	private String serializeByteArray(byte[] obj) throws Exception {
		String jsonArray = null;
		if (obj != null) {
			Base64 base64 = new Base64();
			// Base64 output is ASCII, so decoding it as UTF-8 leaves it unchanged. For example,
			// {1, 2, 3} gives "AQID".
			jsonArray = new String(base64.encode(obj), "UTF-8");
		}
		return jsonArray;
	}

	/**
	 * Serialize the given collection.
	 *
	 * @param obj Collection to serialize
	 *
	 * @return JSONArray - JSON array object
	 */
	private JSONArray serializeCollection(Collection obj) throws Exception {
		JSONArray jsonArray = null;
		if (obj != null) {
			jsonArray = new JSONArray();
			// Elements keep the collection's iteration order.
			Object[] objArray = obj.toArray();
			for (int index = 0; index < objArray.length; index++) {
				Object object = objArray[index];
				jsonArray.put(this.toJSON(object));
			}
		}
		return jsonArray;
	}

	/**
	 * Serialize the given map.
	 *
	 * @param obj Map to serialize
	 *
	 * @return JSONObject - JSON object
	 */
	private JSONObject serializeMap(Map obj) {
		// Map values are converted by JSONObject itself, not through toJSON, so the Date, byte[]
		// and NaN handling above does not apply to them.
		return new JSONObject(obj);
	}

	/**
	 * Find a registered serializer for the given object class.
	 *
	 * @return IJSONSerializer - Serializer registered for that object. null if there is no specified serialize for the given class.
	 */
	protected IJSONSerializer findSerializer(Class clazz) {
		return JSON.getRegisteredSerializer(clazz);
	}

	/**
	 * Utility method to load a class by name.
	 */
	private Class getClass(String className) {
		Class clazz = null;
		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// A missing class surfaces as an unchecked error instead of a checked exception.
			throw new NoClassDefFoundError(ex.getMessage());
		}
		return clazz;
	}

	static boolean isSynthetic(int mod) {
		return (mod & SYNTHETIC) != 0;
	}
}
