/*
 * Converts a string-keyed Hashtable to a JSON object and back. Its values may be nested
 * Hashtables, FieldChangesContainer objects, or plain values. serialize recurses: a Hashtable
 * becomes a nested object, and a container becomes an object with "parentStatus" and a "fields"
 * object serialized by the same rule. deserialize reverses this, treating a nested object that has
 * either of those two keys as a container and any other object as a Hashtable.
 */
package fw.util.json.impl;

import fw.object.container.FieldChangesContainer;
import fw.util.json.IJSONDeserializer;
import fw.util.json.IJSONSerializer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Serializes a Hashtable that contains FieldChangesContainer objects.
 *
 */
public class DefaultRecordChangesHandler implements IJSONDeserializer, IJSONSerializer {
	static Class hashtableClass;

	public String serialize(Object obj) throws Exception {
		// A null argument fails this check too, because instanceof is false for null.
		if (!(obj instanceof Hashtable)) {
			throw new Exception("Unsupported object type: ".concat(String.valueOf(obj)));
		}
		JSONObject jsonObj = new JSONObject();
		this.serialize(jsonObj, (Hashtable)obj);
		return jsonObj.toString();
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
		if (!(hashtableClass != null? hashtableClass: (hashtableClass = this.getClass("java.util.Hashtable"))).isAssignableFrom(clazz)) {
			throw new Exception("Unsupported class type: ".concat(String.valueOf(clazz)));
		}
		Hashtable retValue = new Hashtable();
		JSONObject jsonObj = new JSONObject(jsonString);
		this.deserialize(jsonObj, retValue);

		return retValue;
	}

	/**
	 * Serializer for a Hashtable object.
	 *
	 * @param json Json object to store serialization data
	 * @param ht Hashtable to serialize
	 */
	private void serialize(JSONObject json, Hashtable ht) throws Exception {
		Enumeration keys = ht.keys();
		while (keys.hasMoreElements()) {
			// Keys are cast to String, so a key of any other type throws ClassCastException.
			String key = (String) keys.nextElement();
			Object value = ht.get(key);
			// For values other than Hashtable or FieldChangesContainer, this placeholder is
			// replaced by the raw value, which JSONObject.put stores as given.
			Object jsonValue = new JSONObject();
			if (value instanceof Hashtable) {
				this.serialize((JSONObject)jsonValue, (Hashtable)value);
			} else if (value instanceof FieldChangesContainer) {
				this.serialize((JSONObject)jsonValue, (FieldChangesContainer)value);
			} else {
				jsonValue = value;
			}
			json.put(key, jsonValue);
		}
	}

	/**
	 * Serializer for a FieldChangesContainer object.
	 *
	 * @param json Json object to store serialization data
	 * @param changesContainer FieldChangesContainer instance to serialize
	 */
	private void serialize(JSONObject json, FieldChangesContainer changesContainer) throws Exception {
		json.put("parentStatus", changesContainer.getParentStatus());
		JSONObject fields = new JSONObject();
		this.serialize(fields, changesContainer.getFields());
		json.put("fields", fields);
	}

	private void deserialize(JSONObject json, Hashtable ht) throws Exception {
		Object obj = null;
		for (Iterator it = json.keys(); it.hasNext(); ) {
			String key = (String) it.next();
			Object jsonValue = json.get(key);
			if (jsonValue instanceof Integer) {
				obj = jsonValue;
			} else if (jsonValue instanceof JSONObject) {
				JSONObject jsonObj = (JSONObject)jsonValue;
				// Having just one of the two keys is enough to choose the container path.
				// deserializeContainer then needs both, so {"fields":{}} throws a JSONException at
				// getInt("parentStatus").
				if (jsonObj.has("parentStatus") || jsonObj.has("fields")) {
					obj = this.deserializeContainer(jsonObj);
				} else {
					obj = new Hashtable();
					this.deserialize(jsonObj, (Hashtable)obj);
				}
			}
			ht.put(key, obj);
		}
	}

	/**
	 * The nested field table is decoded by the same recursive rule as the top level, so it may
	 * hold containers and Hashtables in turn.
	 */
	private FieldChangesContainer deserializeContainer(JSONObject jsonObj) throws Exception {
		int parentStatus = jsonObj.getInt("parentStatus");
		JSONObject jsonFields = jsonObj.getJSONObject("fields");
		Hashtable fields = new Hashtable();
		this.deserialize(jsonFields, fields);
		return new FieldChangesContainer(parentStatus, fields);
	}

}
