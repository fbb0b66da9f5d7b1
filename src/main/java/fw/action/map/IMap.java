/*
 * Map abstraction that exposes its underlying object and lets callers add, remove and list layers.
 */
package fw.action.map;

public interface IMap {
	
	public Object getMap();
	
	public void addLayer(IMapLayer layer);
	
	public void removeLayer(IMapLayer layer);
	
	public IMapLayer[] getLayers();
}
