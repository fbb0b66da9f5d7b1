/*
 * Layer abstraction with a URL, a renamable name, visibility and float opacity; getLayer returns
 * the underlying implementation object untyped.
 */
package fw.action.map;

/**
 * Interface for map layers (including feature layers)
 *
 */
public interface IMapLayer {
	
	public String getUrl();

	public String getName();
	
	public void setName(String name);
	
	public boolean isVisible();
	
	public void setVisible(boolean visible);
	
	public float getOpacity();
	
	public void setOpacity(float opacity);

	public Object getLayer();
	
}
