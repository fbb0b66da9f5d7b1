/*
 * Contract for turning any object into its JSON string form.
 */
package fw.util.json;

public interface IJSONSerializer {

	public abstract String serialize(Object obj) throws Exception;
}
