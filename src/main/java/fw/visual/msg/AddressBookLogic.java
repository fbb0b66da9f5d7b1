/*
 * Base class for address-book views: it supplies localised labels for the three view filters,
 * keeps a single listener, and leaves building the component and showing the book to subclasses.
 * The labels live in one static array that every instance shares.
 */
package fw.visual.msg;

import fw.FwResources_Common;
import fw.controller.msg.IAddressBookListener;

import java.awt.Component;
import java.awt.Window;

public abstract class AddressBookLogic {

    /**
     * Index 0 is the "all" option, 1 is contacts and 2 is communities. Every constructor call
     * refills all three entries from the resource strings, overwriting what earlier instances
     * wrote.
     */
    public static String[] viewOptions;

    static {
        viewOptions = new String[3];
    }
    protected IAddressBookListener listener;

    public AddressBookLogic() {
        viewOptions[0] = FwResources_Common.getString("client.common.msg.addressbook.show.option.all");
        viewOptions[2] = FwResources_Common.getString("client.common.msg.addressbook.show.option.communities");
        viewOptions[1] = FwResources_Common.getString("client.common.msg.addressbook.show.option.contacts");
    }

    /**
     * Keeps only the latest listener; a second call replaces the first.
     */
    public void addAddressBookListener(IAddressBookListener addressBookListener) {
        listener = addressBookListener;
    }

    public abstract Component getComponent();

    public abstract void showAddressBook(Window window, IAddressBookListener addressBookListener);
}
