/*
 * Keeps static registries that map a class's fully qualified name to a custom serializer or
 * deserializer, and routes serialize and deserialize calls through them. Lookups go by the exact
 * runtime class name, so an entry registered for a class is not found for its subclasses. When no
 * entry is registered, or a null handler is passed in, a new DefaultJSONSerializer or
 * DefaultJSONDeserializer is built for that single call. The two maps are shared by every caller
 * for the life of the class.
 */
package fw.util.json;

import fw.util.json.impl.DefaultJSONDeserializer;
import fw.util.json.impl.DefaultJSONSerializer;

import java.util.HashMap;
import java.util.Map;

public class JSON {

	/**
	 * Keys are Class.getName() strings; registering again for the same class replaces the earlier
	 * entry.
	 */
	private static Map registeredSerializers;
	private static Map registeredDeserializers;

	static {
		registeredSerializers = new HashMap();
		registeredDeserializers = new HashMap();
	}
	
	/*---- Methods for registering and de-registering ----*/

	public static void register(IJSONSerializer serializer, Class objectClass) {
		registeredSerializers.put(objectClass.getName(), serializer);
	}

	public static void register(IJSONDeserializer deserializer, Class objectClass) {
		registeredDeserializers.put(objectClass.getName(), deserializer);
	}

	/**
	 * Removes whatever is registered under the class name; the serializer argument is never
	 * compared with it.
	 */
	public static void deregister(IJSONSerializer serializer, Class objectClass) {
		IJSONSerializer current = (IJSONSerializer) registeredSerializers.get(objectClass.getName());
		if (current != null) {
			registeredSerializers.remove(objectClass.getName());
		}
	}

	public static void deregister(IJSONDeserializer deserializer, Class objectClass) {
		IJSONDeserializer current = (IJSONDeserializer) registeredDeserializers.get(objectClass.getName());
		if (current != null) {
			registeredDeserializers.remove(objectClass.getName());
		}
	}

	public static IJSONSerializer getRegisteredSerializer(Class objectClass) {
		return (IJSONSerializer) registeredSerializers.get(objectClass.getName());
	}

	public static IJSONDeserializer getRegisteredDeserializer(Class objectClass) {
		return (IJSONDeserializer) registeredDeserializers.get(objectClass.getName());
	}

	/*---- Methods for serializing ---*/
	
	public synchronized static String serialize(Object object) throws Exception {
		// A null object yields null and never reaches a serializer.
		if (object != null) {
			IJSONSerializer serializer = (IJSONSerializer) registeredSerializers.get(object.getClass().getName());
			return JSON.serialize(object, serializer);
		} else {
			return null;
		}
	}
	
	public synchronized static String serialize(Object object, IJSONSerializer serializer) throws Exception {		
		if (serializer == null) {
			serializer = new DefaultJSONSerializer();
		}

		return serializer.serialize(object);
	}

	/*---- Methods for deserializing ---*/
	
	public static Object deserialize(String jsonString, Class objectClass) throws Exception {
		// If either argument is null the result is null and no lookup is done.
		if (jsonString != null && objectClass != null) {
			IJSONDeserializer deserializer = (IJSONDeserializer) registeredDeserializers.get(objectClass.getName());
			return JSON.deserialize(jsonString, objectClass, deserializer);
		} else {
			return null;
		}
	}
	
	public static Object deserialize(String jsonString, Class objectClass, IJSONDeserializer deserializer) throws Exception {
		if (deserializer == null) {
			deserializer = new DefaultJSONDeserializer();
		}
		
		return deserializer.deserialize(jsonString, objectClass);
	}
}
