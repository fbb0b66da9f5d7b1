package fw.action.map;

/**
 * Interface to make retrieving layer factories by type easier.
 *
 */
public interface IMapLayerFactory {
	
	/**
	 * MapLayerFactory stores and looks up this factory under this key.
	 */
	public String getType();
}
