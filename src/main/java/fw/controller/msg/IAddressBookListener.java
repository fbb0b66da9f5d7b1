package fw.controller.msg;

import java.util.List;

/**
 * Defines interface for classes that need to be notified of
 * addresses selected from AddressBook.
 */
public interface IAddressBookListener {
	/**
	 * Called with the addresses chosen when the address book is confirmed.
	 */
	public void onAddressBookOK(List addresses);
	public void onAddressBookCancel();
}
