package fw.exception;

/**
 * Exception that can be thrown to indicate that an item was not found
 * 
 * 
 */
public class ItemNotFoundException extends ItemException {
    /**
     * Constructs an ItemNotFoundException with an itemID and type, but no
     * message.
     * 
     * @param itemID
     *            the id of the relevant item
     * @param type
     *            the type of the relevant item
     */
    public ItemNotFoundException(final int itemID, final int type) {
        // Forwards unchanged; all state and formatting live in ItemException, so callers may catch
        // either type.
        super(itemID, type);
    }

    /**
     * Constructs an ItemNotFoundException with a name and type, but no
     * message.
     * 
     * @param itemName
     *            the name of the relevant item
     * @param type
     *            the type of the relevant item
     */
    public ItemNotFoundException(final String itemName, final int type) {
        // Name-only form: getItemID then returns 0 and getNumberItemID returns Integer 0.
        super(itemName, type);
    }

    /**
     * Constructs an ItemNotFoundException with an itemID, name and type, but no
     * message.
     * 
     * @param itemID
     *            the id of the relevant item
     * @param itemName
     *            the name of the relevant item
     * @param type
     *            the type of the relevant item
     */
    public ItemNotFoundException(final int itemID, final String itemName, final int type) {
        super(itemID, itemName, type);
    }

    /**
     * Constructs an ItemNotFoundException with an itemID, type and detail
     * message.
     * 
     * @param itemID
     *            the id of the relevant item
     * @param type
     *            the type of the relevant item
     * @param message
     *            error message unique to this exception
     */
    public ItemNotFoundException(final int itemID, final int type, final String message) {
        super(itemID, type, message);
    }

    /**
     * Constructs an ItemNotFoundException with an itemID, name, type and detail
     * message.
     * 
     * @param itemID
     *            the id of the relevant item
     * @param itemName
     *            the name of the relevant item
     * @param type
     *            the type of the relevant item
     * @param message
     *            error message unique to this exception
     */
    public ItemNotFoundException(final int itemID, final String itemName, final int type, final String message) {
        super(itemID, itemName, type, message);
    }

    /**
     * Constructs a ItemNotFoundException with an uuidNumber and type, but no
     * message
     * 
     * @param uuidNumber
     *            the uuid of the relevant item
     * @param type
     *            the type of the relevant item
     */
    public ItemNotFoundException(final Number uuidNumber, final int type) {
        // Passing an Integer object selects the Number overloads, while an int value selects the
        // int ones. A uuid wider than int survives only through getNumberItemID.
        super(uuidNumber, type);
    }

    /**
     * Constructs a ItemNotFoundException with an uuidNumber, name and type, but
     * no message.
     * 
     * @param uuidNumber
     *            the uuid of the relevant item
     * @param itemName
     *            the name of the relevant item
     * @param type
     *            the type of the relevant item
     */
    public ItemNotFoundException(final Number uuidNumber, final String itemName, final int type) {
        super(uuidNumber, itemName, type);
    }

    /**
     * Constructs a ItemNotFoundException with an uuidNumber, name, type and
     * detail message.
     * 
     * @param uuidNumber
     *            the uuid of the relevant item
     * @param itemName
     *            the name of the relevant item
     * @param type
     *            the type of the relevant item
     * @param message
     *            error message unique to this exception
     */
    public ItemNotFoundException(final Number uuidNumber, final String itemName, final int type, final String message) {
        // No constructor of this class passes an item, so getItem is always null here.
        super(uuidNumber, itemName, type, message);
    }
}
