/*
 * Contract for turning a JSON string into an instance of a given class.
 */
package fw.util.json;

public interface IJSONDeserializer {
	
	public abstract Object deserialize(String s, Class cls) throws Exception;
}
