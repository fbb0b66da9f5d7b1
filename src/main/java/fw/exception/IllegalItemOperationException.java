package fw.exception;

/**
 * Exception that can be thrown if an illegal operation is attempted on an item.
 * 
 * 
 */
public class IllegalItemOperationException extends ItemException {
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a IllegalItemOperationException with an itemID and type, but
     * no message.
     * 
     * @param itemID
     *            the id of the relevant item
     * @param type
     *            the type of the relevant item
     */
    public IllegalItemOperationException(final int itemID, final int type) {
        // An int id is stored boxed, so getItemID and getNumberItemID both return it unchanged.
        super(itemID, type);
    }

    /**
     * Constructs a IllegalItemOperationException with a name and type, but
     * no message.
     * 
     * @param itemName
     *            the name of the relevant item
     * @param type
     *            the type of the relevant item
     */
    public IllegalItemOperationException(final String itemName, final int type) {
        // No id is stored, so getItemID returns 0 and toString shows itemID [null].
        super(itemName, type);
    }

    /**
     * Constructs a IllegalItemOperationException with an itemID, name and type,
     * but no message.
     * 
     * @param itemID
     *            the id of the relevant item
     * @param itemName
     *            the name of the relevant item
     * @param type
     *            the type of the relevant item
     */
    public IllegalItemOperationException(final int itemID, final String itemName, final int type) {
        super(itemID, itemName, type);
    }

    /**
     * Constructs a IllegalItemOperationException with an itemID, type and
     * detail message.
     * 
     * @param itemID
     *            the id of the relevant item
     * @param type
     *            the type of the relevant item
     * @param message
     *            error message unique to this exception
     */
    public IllegalItemOperationException(final int itemID, final int type, final String message) {
        super(itemID, type, message);
    }

    /**
     * Constructs a IllegalItemOperationException with an itemID, name, type and
     * detail message.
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
    public IllegalItemOperationException(final int itemID, final String itemName, final int type,
            final String message) {
        super(itemID, itemName, type, message);
    }

    /**
     * Constructs a IllegalItemOperationException with an uuidNumber and type,
     * but no message
     * 
     * @param uuidNumber
     *            the uuid of the relevant item
     * @param type
     *            the type of the relevant item
     */
    public IllegalItemOperationException(final Number uuidNumber, final int type) {
        // Passing an Integer object selects these Number overloads, while an int value selects the
        // int ones. Both end in the same itemID field.
        super(uuidNumber, type);
    }

    /**
     * Constructs a IllegalItemOperationException with an uuidNumber, name and
     * type, but no message.
     * 
     * @param uuidNumber
     *            the uuid of the relevant item
     * @param itemName
     *            the name of the relevant item
     * @param type
     *            the type of the relevant item
     */
    public IllegalItemOperationException(final Number uuidNumber, final String itemName, final int type) {
        // The uuid keeps its full width here; read it back through getNumberItemID, since
        // getItemID narrows it to int.
        super(uuidNumber, itemName, type);
    }

    /**
     * Constructs a IllegalItemOperationException with an uuidNumber, name, type
     * and detail message.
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
    public IllegalItemOperationException(final Number uuidNumber, final String itemName, final int type,
            final String message) {
        super(uuidNumber, itemName, type, message);
    }

    /**
     * Constructs a IllegalItemOperationException with an uuidNumber, name, type,
     * detail message and the item itself.
     * 
     * @param uuidNumber
     *            the uuid of the relevant item
     * @param itemName
     *            the name of the relevant item
     * @param type
     *            the type of the relevant item
     * @param message
     *            error message unique to this exception
     * @param item
     *            actual item relevant to this exception
     */
    public IllegalItemOperationException(final Number uuidNumber, final String itemName, final int type,
            final String message, final Object item) {
        // Only this overload attaches the item, readable later through getItem. Every other
        // constructor leaves getItem null.
        super(uuidNumber, itemName, type, message, item);

    }
}
