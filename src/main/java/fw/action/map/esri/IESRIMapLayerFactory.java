/*
 * Layer factory whose methods each build an IMapLayer, either by wrapping an existing layer object
 * or by creating one from a URL, a key, tile settings or no argument. If it is registered under
 * TYPE, it can be fetched through MapLayerFactory.get.
 */
package fw.action.map.esri;

import fw.action.map.IMapLayer;
import fw.action.map.IMapLayerFactory;

/**
 * Factory of map layers based on ESRI layer objects.
 *
 */
public interface IESRIMapLayerFactory extends IMapLayerFactory {
	
	public static final String TYPE = "esri";

	public IMapLayer newLayer(Object layer);
	
	public IMapLayer newGraphicsLayer();
	
	public IMapLayer newOpenStreetMapLayer();
	
	public IMapLayer newOpenStreetMapLayer(String tileUrls[], int numResLevels,
			int lodZero, String copyright);
	
	public IMapLayer newArcGISDynamicMapServiceLayer(String url);
	
	public IMapLayer newArcGISTiledMapServiceLayer(String url);
	
	public IMapLayer newArcGISImageServiceLayer(String url);
	
	public IMapLayer newArcGISFeatureLayer(String url);
	
	public IMapLayer newWmsDynamicMapServiceLayer(String url);
	
	public IMapLayer newBingMapsLayer(String key);
	
	public IMapLayer newKMLLayer(String kmlUrl);

}
