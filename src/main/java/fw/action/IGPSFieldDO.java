/*
 * Data object that holds the GPS feature of a GPS field.
 */
package fw.action;

public interface IGPSFieldDO extends IDataObject {

	public IGPSFeature getFeature();

	public void setFeature(IGPSFeature feature);
}
