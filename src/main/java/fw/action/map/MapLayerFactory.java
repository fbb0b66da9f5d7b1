package fw.action.map;

import java.util.HashMap;

/**
 * Retrieve map layer factories via this class
 *
 */
public class MapLayerFactory {
	
	/**
	 * Shared by all callers and keyed by factory type. The first factory registered for a type
	 * wins.
	 */
	private static HashMap mapLayerFactories = new HashMap();

	/**
	 * Returns null when no factory is registered for the type.
	 */
	public static IMapLayerFactory get(String type) {
		return (IMapLayerFactory)mapLayerFactories.get(type);
	}
	
	/**
	 * Registers a factory under its type unless one is already registered.
	 * @param factory
	 */
	static void register(IMapLayerFactory factory) {
		synchronized (mapLayerFactories) {
			if (!mapLayerFactories.containsKey(factory.getType())) {
				mapLayerFactories.put(factory.getType(), factory);
			}
		}
	}
}
