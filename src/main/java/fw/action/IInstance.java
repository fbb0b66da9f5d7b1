/*
 * A single screen instance inside a record, identified by a long ID. It can be opened, closed and
 * saved, and it exposes field data objects looked up by int field ID or by String backend ID.
 */
package fw.action;

public interface IInstance {

	public long getID();

	public int getScreenID();

	public String getScreenBackendID();

	public int getState();

	public boolean isOpened();

	public long getRecordID();

	public boolean openInstance();

	public boolean closeInstance();

	public IDataObject getFieldDataObject(int fieldID);

	public IDataObject getFieldDataObject(String fieldBackendID);

	public boolean save();
}
