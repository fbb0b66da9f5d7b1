/*
 * Data object for a sketch field, returning its image as an untyped Object.
 */
package fw.action;

public interface ISketchFieldDO extends IDataObject {

	public Object getImage();
}
