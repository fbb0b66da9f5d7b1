package fw.data.fk;

/**
 * ListDataFK class
 * 
 * The ForeignKey class for various data tables with list type fields.
 * 
 */
public class ListDataFK implements IForeignKey {
	private int listsID;

	/**
	 * This goes through the setter, so a subclass override of setListsID runs here.
	 */
	public ListDataFK(int listsID) {
		setListsID(listsID);
	}

	public int getListsID() {
		return listsID;
	}

	/**
	 * @uml.property  name="listsID"
	 */
	public void setListsID(int listsID) {
		this.listsID = listsID;
	}
}
