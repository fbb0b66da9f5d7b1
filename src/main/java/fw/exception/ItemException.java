package fw.exception;

import fw.services.ItemType;

/**
 * 
 * Base class of item exceptions. Most item exceptions should be
 * represented by a subclass of ItemException.
 * 
 */
public class ItemException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    /**
     * Holds either a boxed int id or a uuid number, and is null when the item was named only. The
     * getters map null to 0, but toString prints null.
     */
    private Number itemID;
    /**
     * getStrType names codes 1, 2 and 5; any other code is shown as its digits.
     */
    private int type;
    private String itemName;
    /**
     * Set only by the two constructors that take the item; otherwise null.
     */
    private Object itemObject;

    /**
     * Constructs an ItemException with an itemID and type, but no message.
     * 
     * @param itemID
     *            the id of the relevant item
     * @param type
     *            the type of the relevant item
     */
    public ItemException(final int itemID, final int type) {
        this.itemID = new Integer(itemID);
        this.type = type;
    }

    /**
     * Constructs an ItemException with a name and a type.
     * 
     * @param itemName
     *            the name of the relevant item
     * @param type
     *            the type of the relevant item
     */
    public ItemException(final String itemName, final int type) {
        // No id here, so getItemID reports 0, the same value a real id of 0 would give.
        this.itemName = itemName;
        this.type = type;
    }

    /**
     * Constructs an ItemException with an itemID, a name, and a type.
     * 
     * @param itemID
     *            the id of the relevant item
     * @param itemName
     *            the name of the relevant item
     * @param type
     *            the type of the relevant item
     */
    public ItemException(final int itemID, final String itemName, final int type) {
        this.itemID = new Integer(itemID);
        this.itemName = itemName;
        this.type = type;
    }

    /**
     * Constructs a ItemException with an itemID, type and detail message.
     * 
     * @param itemID
     *            the id of the relevant item
     * @param type
     *            the type of the relevant item
     * @param message
     *            error message unique to this exception
     */
    public ItemException(final int itemID, final int type, final String message) {
        // The message goes to RuntimeException. Constructors that take none leave getMessage null.
        super(message);
        this.itemID = new Integer(itemID);
        this.type = type;
    }

    /**
     * Constructs an ItemException with an itemID, a name, a type, and a message .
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
    public ItemException(final int itemID, final String itemName, final int type, final String message) {
        super(message);
        this.itemID = new Integer(itemID);
        this.itemName = itemName;
        this.type = type;
    }

    /**
     * Constructs an ItemException with an itemID, a name, a type, a message and
     * the item itself.
     * 
     * @param itemID
     *            the id of the relevant item
     * @param itemName
     *            the name of the relevant item
     * @param type
     *            the type of the relevant item
     * @param message
     *            error message unique to this exception
     * @param item
     *            actual item relevant to this exception
     */
    public ItemException(final int itemID, final String itemName, final int type, final String message,
            final Object item) {
        super(message);
        this.itemID = new Integer(itemID);
        this.itemName = itemName;
        this.type = type;
        this.itemObject = item;
    }

    /**
     * Constructs a ItemException with an uuidNumber and type, but no message
     * 
     * @param uuidNumber
     *            the uuid of the relevant item
     * @param type
     *            the type of the relevant item
     */
    public ItemException(final Number uuidNumber, final int type) {
        this.itemID = uuidNumber;
        this.type = type;
    }

    /**
     * Constructs a ItemException with an uuidNumber, name and type, but no
     * message.
     * 
     * @param uuidNumber
     *            the uuid of the relevant item
     * @param itemName
     *            the name of the relevant item
     * @param type
     *            the type of the relevant item
     */
    public ItemException(final Number uuidNumber, final String itemName, final int type) {
        this.itemID = uuidNumber;
        this.itemName = itemName;
        this.type = type;
    }

    /**
     * Constructs a ItemException with an uuidNumber, name, type and detail
     * message.
     * 
     * @param uuidNumber
     *            the uuid of the relevant item
     * @param itemName
     *            the name of the relevant item
     * @param type
     *            the type of the relevant item
     * @param messsage
     *            error message unique to this exception
     */
    public ItemException(final Number uuidNumber, final String itemName, final int type, final String messsage) {
        super(messsage);
        this.itemID = uuidNumber;
        this.itemName = itemName;
        this.type = type;
    }

    /**
     * Constructs a ItemException with an uuidNumber, name, type, detail message
     * and the item itself.
     * 
     * @param uuidNumber
     *            the uuid of the relevant item
     * @param itemName
     *            the name of the relevant item
     * @param type
     *            the type of the relevant item
     * @param messsage
     *            error message unique to this exception
     * @param item
     *            actual item relevant to this exception
     */
    public ItemException(final Number uuidNumber, final String itemName, final int type, final String messsage,
            final Object item) {
        super(messsage);
        this.itemID = uuidNumber;
        this.itemName = itemName;
        this.type = type;
        this.itemObject = item;
    }

    /**
     * Return the type of the relevant item
     * 
     * @return type of relevant item
     */
    public int getType() {
        return this.type;
    }

    /**
     * Return the id of the relevant item
     * 
     * @return id of the relevant item
     */
    public int getItemID() {

        // intValue keeps only the low 32 bits of a wider uuid, e.g. Long 4294967297 becomes 1. Use
        // getNumberItemID for the full value.
        return itemID == null ? 0 : itemID.intValue();
    }

    /**
     * Return the id of the relevant item
     * 
     * @return id of the relevant item
     */
    public Number getNumberItemID() {

        // Never returns null; a missing id becomes Integer 0.
        return itemID == null ? new Integer(0) : itemID;
    }

    /**
     * Override the toString method to print the error message along with the
     * details ItemException
     */
    public String toString() {
        // Example with id 7, no name, type 2 and no message: "fw.exception.ItemException; itemID
        // [7], name: , type: field". A null name prints as empty, but a null id prints as null.
        return (new StringBuffer()).append(super.toString()).append("; itemID [").append(itemID).append("], name: ")
            .append(itemName == null ? "" : itemName).append(", type: ").append(getStrType(type)).toString();

    }

    /**
     * @return the itemName
     */
    public String getItemName() {
        return this.itemName;
    }

    /**
     * Translates type of the relevant item.
     * 
     * @param type
     *            the type of the relevant item.
     * @return the string that represents the type of the relevant item.
     */
    public static String getStrType(final int type) {
        String s;

        // Only codes 1, 2 and 5 have names; e.g. code 3 comes back as "3".
        switch (type) {
        case ItemType.TYPE_SCREEN:
            s = "screen";
            break;
        case ItemType.TYPE_FIELD:
            s = "field";
            break;
        case ItemType.TYPE_APPLICATION:
            s = "application";
            break;
        default:
            s = "" + type;
        }

        return s;
    }

    /**
     * @return the itemObject
     */
    public Object getItem() {
        return this.itemObject;
    }

}
