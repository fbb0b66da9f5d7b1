package fw.object.msg;

/**
 * Filter of the address book query: view 1 lists users only, view 2 communities only, any other
 * view both; value is text the entry names must contain (blank: no condition).
 */
public class AddressBookFilter {
	private int view;
	private String value;

	public AddressBookFilter(int view, String value) {
		this.view = view;
		this.value = value;
	}

	public int getView() {
		return view;
	}

	public String getValue() {
		return value;
	}
}
