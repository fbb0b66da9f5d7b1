/*
 * Serializes and deserializes GridAttribute objects, giving two fields special JSON shapes and
 * passing every other field to the default handlers. The widths list of Doubles becomes a JSON
 * array, and the columnNames map from Integer to lists of names becomes a JSON object keyed by the
 * integers as decimal strings. The outer class checks the type, then delegates to inner subclasses
 * of DefaultJSONSerializer and DefaultJSONDeserializer that override the per-field hooks. The
 * GridAttribute class is loaded by name on first need and cached in a static field shared by all
 * instances and both inner classes.
 */
package fw.util.json.impl;

import fw.object.attribute.GridAttribute;
import fw.util.Logger;
import fw.util.json.IJSONDeserializer;
import fw.util.json.IJSONSerializer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultGridAttributeHandler implements IJSONDeserializer,
		IJSONSerializer {

	static Class gridAttributeClass;
	private CustomSerializer serializer;
	private CustomDeserializer deserializer;
	
	public DefaultGridAttributeHandler() {
		serializer = new CustomSerializer();
		deserializer = new CustomDeserializer();
	}
	
	public String serialize(Object object) throws Exception {
		if (object instanceof GridAttribute) {
			return serializer.serialize(object);
		} else {
			// Any object that is not a GridAttribute, null included, is rejected here instead of
			// falling back to default serialization.
			throw new Exception("Unsupported object type: " + object);
		}
	}
	
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing GridAttribute class surfaces as an Error rather than a checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public Object deserialize(String jsonObject, Class clazz) throws Exception {
		// Accepts GridAttribute or any subclass; the check is on the requested class, not on the
		// JSON content.
		if (!(gridAttributeClass == null
				? gridAttributeClass = classForName("fw.object.attribute.GridAttribute")
				: gridAttributeClass).isAssignableFrom(clazz)) {
			throw new Exception("Unsupported class type: " + clazz);
		}
		return deserializer.deserialize(jsonObject, clazz);
	}
	
	class CustomSerializer extends DefaultJSONSerializer {
		@Override
		protected void serializeField(JSONObject json, Object object, Class objClass, Field field) {
			// Any failure below is logged and this field is left out of the output, while the
			// remaining fields still serialize.
			try {
				field.setAccessible(true);
				if (field.getName().equals("widths")) {
					List widths = (List) field.get(object);
					JSONArray array = new JSONArray();
					// A null list is written as an empty array, so it reads back as an empty list
					// rather than null.
					if (widths != null) {
						for (int i = 0; i < widths.size(); i++) {
							Double width = (Double) widths.get(i);
							array.put(width);
						}
					}
					json.put(field.getName(), array);
				} else if (field.getName().equals("columnNames")) {
					field.setAccessible(true);
					Map columnNames = (Map) field.get(object);
					JSONObject jsonMap = new JSONObject();
					if (columnNames != null) {
						for (Iterator iterator = columnNames.keySet()
								.iterator(); iterator.hasNext();) {
							Integer key = (Integer) iterator.next();
							// For example, key 3 mapped to the names A and B is written as the
							// entry "3" holding the array ["A","B"].
							jsonMap.put(key.toString(), new JSONArray((List) columnNames.get(key)));
						}
					}
					json.put(field.getName(), jsonMap);
				} else {
					super.serializeField(json, object, objClass, field);
				}
			} catch (Exception e) {
				Logger.error(
						"Error serializing field: " + field.getName(), e);
			}
		}
		
		@Override
		protected IJSONSerializer findSerializer(Class objectClass) {
            // Claims only GridAttribute and its subtypes; any other type gets null.
            return (gridAttributeClass == null
                    ? gridAttributeClass = classForName("fw.object.attribute.GridAttribute")
                    : gridAttributeClass).isAssignableFrom(objectClass)
                ? this : null;
        }
	}

	class CustomDeserializer extends DefaultJSONDeserializer {
		@Override
		protected void deserializeField(JSONObject jsonObject, String fieldName,
				Object object, Field field) throws Exception {
			if (fieldName.equals("widths")) {
				// Throws if the key is missing or is not an array, and that exception propagates
				// to the caller.
				JSONArray widthsArray = jsonObject.getJSONArray(fieldName);
				List widths = new ArrayList();
				for (int i = 0; i < widthsArray.length(); i++) {
					widths.add(new Double(widthsArray.getDouble(i)));
				}
				field.setAccessible(true);
				field.set(object, widths);
			} else if (fieldName.equals("columnNames")) {
				Map columnNames = new HashMap();
				JSONObject jsonMap = jsonObject.getJSONObject(fieldName);
				for (Iterator iterator = jsonMap.keys(); iterator.hasNext();) {
					String key = (String) iterator.next();
					JSONArray array = jsonMap.getJSONArray(key);
					List names = new ArrayList();
					for (int i = 0; i < array.length(); i++) {
						names.add(array.getString(i));
					}
					// Keys must be decimal integer strings: "3" becomes Integer 3, and a
					// non-numeric key throws NumberFormatException.
					columnNames.put(Integer.valueOf(key), names);
				}
				field.setAccessible(true);
				field.set(object, columnNames);
			} else {
				super.deserializeField(jsonObject, fieldName, object, field);
			}
		}
		
		@Override
		protected IJSONDeserializer findDeserializer(Class objectClass) {
            return (gridAttributeClass == null
                    ? gridAttributeClass = classForName("fw.object.attribute.GridAttribute")
                    : gridAttributeClass).isAssignableFrom(objectClass)
                ? this : null;
        }
	}	
}
