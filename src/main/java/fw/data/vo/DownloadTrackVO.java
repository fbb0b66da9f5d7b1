package fw.data.vo;

import java.util.Date;

/**
 * A row of DOWNLOAD_TRACK: when an item was last fetched or a sync step last ran. Item types:
 * 1 class, 2 event jar, 3 last upload, 4 last download, 5 last event update.
 */
public class DownloadTrackVO extends AValueObject {
	private int id;
	private int itemId;
	private int itemType;
	private String itemName;
	private Date updated;

	public DownloadTrackVO(int id, int itemId, int itemType, String itemName, Date updated) {
		this.id = id;
		this.itemId = itemId;
		this.itemType = itemType;
		this.itemName = itemName;
		this.updated = updated;
	}

	public Number[] getPrimaryKeyValue() {
		return new Number[] {new Integer(id)};
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getItemId() {
		return itemId;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getItemName() {
		return itemName;
	}

	public Date getUpdated() {
		return updated;
	}
}
