/*
 * Converts FwTheme objects to and from JSON by reusing the generic field-by-field
 * DefaultJSONSerializer and DefaultJSONDeserializer through two inner subclasses that divert only
 * the componentThemes field. On write, that field becomes an object keyed by component name. Each
 * entry holds the name, an optional masterComponent and a properties map of string values taken
 * from the theme's component iterators. On read, each entry is replayed into the theme through
 * addComponent and setComponentProperty. The public methods only check the type and delegate,
 * while the inner classes call back into the outer private helpers via DefaultThemeHandler.this.
 */
package fw.util.json.impl;

import fw.theme.AbstractTheme;
import fw.theme.FwTheme;
import fw.util.Logger;
import fw.util.json.IJSONDeserializer;
import fw.util.json.IJSONSerializer;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONObject;

public class DefaultThemeHandler implements IJSONDeserializer, IJSONSerializer {

	private final static String COMPONENT_THEMES = "componentThemes";
	private final static String MASTER_COMPONENT = "masterComponent";
	private final static String NAME = "name";
	private final static String PROPERTIES = "properties";
	
	
	/**
	 * Inner, non-static instances, so each is tied to this handler and can reach its private
	 * serialize and deserialize helpers.
	 */
	private Deserializer deserializer = new Deserializer();
	private Serializer serializer = new Serializer();
	
	/**
	 * Lazily cached FwTheme class, shared by all instances.
	 */
	static Class fwThemeClass;

	/* (non-Javadoc)
	 * @see fw.util.json.IJSONDeserializer#deserialize(java.lang.String, java.lang.Class)
	 */
	public Object deserialize(String json, Class objectClass) throws Exception {
		if (fwThemeClass == null) {
			fwThemeClass = FwTheme.class;
		}
			
		if (!fwThemeClass.isAssignableFrom(objectClass)) {
			throw new Exception("Unsupported class type: " + objectClass);
		}

		return deserializer.deserialize(json, objectClass);
	}

	public String serialize(Object object) throws Exception {
		
		if (!(object instanceof FwTheme)) {
			throw new Exception("Unsupported object type: " + object);
		}

		return serializer.serialize(object);
	}
	
	private void serialize(JSONObject json, AbstractTheme theme) throws Exception {
		
		Iterator components = theme.components();
		JSONObject map = new JSONObject();
		
		while (components.hasNext()) {
			String componentName = (String) components.next();
			// A null master is not written, so the entry has no masterComponent key.
			String masterComponent = theme.getMasterComponent(componentName);

			JSONObject componentTheme = new JSONObject();
			componentTheme.put(NAME, componentName);
			
			if (masterComponent != null) {
				componentTheme.put(MASTER_COMPONENT, masterComponent);
			}
			
			Iterator componentPropertyNames = theme.componentPropertyNames(componentName);
			JSONObject componentThemeProperties = new JSONObject();
			
			while (componentPropertyNames.hasNext()) {
				String componentPropertyName = (String)componentPropertyNames.next();
				// Argument order is property name first, then component name, matching
				// setComponentProperty on the read side.
				String componentPropertyValue = theme.getComponentProperty(componentPropertyName, componentName);
				componentThemeProperties.put(componentPropertyName, componentPropertyValue);
			}
			
			componentTheme.put(PROPERTIES, componentThemeProperties);
			
			// The map key repeats the component name. On read the key is ignored and the NAME
			// value inside the entry is used.
			map.put(componentName,componentTheme);
		}
		
		json.put(COMPONENT_THEMES, map);
	}

	
	private void deserialize(JSONObject json, AbstractTheme theme) throws Exception {
		if (json != null) {
			String componentName = json.getString(NAME);
			// An absent or null masterComponent is passed on as null.
			theme.addComponent(componentName, (!json.isNull(MASTER_COMPONENT)) ? json.getString(MASTER_COMPONENT) : null);
			JSONObject properties = json.getJSONObject(PROPERTIES);
			Iterator keys = properties.keys();
			while (keys.hasNext()) {
				String propertyName = (String) keys.next();
				theme.setComponentProperty(propertyName, componentName, properties.getString(propertyName));
			}
		}
	}
	
	
	/**
	 * Cached AbstractTheme class, filled lazily by both inner classes' lookup methods.
	 */
	static Class abstractThemeClass;
	class Deserializer extends DefaultJSONDeserializer {
		
		Deserializer() { 
		}
		
		protected void deserializeField(JSONObject jsonObject, String key, Object object, Field field) throws Exception {
			// Only an exact key match is diverted. Every other key goes through the generic
			// per-field handling.
			if (key.equals(COMPONENT_THEMES)) {
				JSONObject map = jsonObject.getJSONObject(key);
				Iterator keys = map.keys();
				while (keys.hasNext()) {
					String mapKey = (String) keys.next();
					JSONObject componentTheme = map.getJSONObject(mapKey);
					// If the target is not an AbstractTheme, the component entries are read but
					// skipped.
					if (object instanceof AbstractTheme) {
						DefaultThemeHandler.this.deserialize(componentTheme,(AbstractTheme)object);
					}
				}
			}
			else {
				super.deserializeField(jsonObject, key, object, field);
			}
		}

		/**
		 * Claims any AbstractTheme type for this deserializer and returns null for all other
		 * types.
		 */
		protected IJSONDeserializer findDeserializer(Class objectClass) {
			Class abstractClass = null;
			if (abstractThemeClass == null) {
				abstractClass = AbstractTheme.class;
				abstractThemeClass = abstractClass;
			}
			else {
				abstractClass = abstractThemeClass;
			}
			if (!abstractClass.isAssignableFrom(objectClass)) {
		        return null;
		      }
		      return this;			
		}
		
	}
	

	class Serializer extends DefaultJSONSerializer {
		
		Serializer() { 
		}
		
		protected void serializeField(JSONObject json, Object object, Class objClass, Field field) {
			// Matched ignoring case here, while the read side compares the key exactly.
			if (field.getName().equalsIgnoreCase(COMPONENT_THEMES)) {
				try {
					// Any exception, including a failed cast, is logged and the field is left out,
					// so serialization of the other fields continues.
					DefaultThemeHandler.this.serialize(json,(AbstractTheme)object);
				}
				catch (Exception ex) {
					Logger.error("Unable to serialize field:" + field.getName());
				}
			}
			else {
				super.serializeField(json, object, objClass, field);
			}
		}

		/**
		 * Mirrors findDeserializer: returns this serializer for AbstractTheme types and null
		 * otherwise.
		 */
		protected IJSONSerializer findSerializer(Class objectClass) {
			Class abstractClass = null;
			if (abstractThemeClass == null) {
				abstractClass = AbstractTheme.class;
				abstractThemeClass = abstractClass;
			}
			else {
				abstractClass = abstractThemeClass;
			}
			if (!abstractClass.isAssignableFrom(objectClass)) {
		        return null;
		      }
		      return this;			
		}
		
	}		

}
