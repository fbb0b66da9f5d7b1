/*
 * Caches display values for message list columns, keyed first by item name such as "sender" or
 * "sent_date", then by message ID. buildValueContainer turns one field of a Message into a typed
 * ValueContainer. getMessageValue serves cached values, always rebuilding the current message and
 * loading by header ID on a miss. loadValuesForAllMessages fills a whole column from the user's
 * messages in one folder. A miss stores ValueContainer.NULL_VALUE, so an unmatched item or a
 * failed load is not retried, and clear and update keep entries in step with message changes.
 */
package fw.controller.msg;

import fw.action.msg.IMessageListPanel;
import fw.object.container.UserData;
import fw.object.container.ValueContainer;
import fw.object.format.DateFormatter;
import fw.object.format.DefaultFormatter;
import fw.object.format.IFormatter;
import fw.object.msg.Message;
import fw.object.msg.MessageData;
import fw.object.msg.MessageFilter;
import fw.object.msg.MessageFilterItem;
import fw.object.msg.MessageHeader;
import fw.util.Logger;
import fw.util.MainContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * Description: class for storaging and loading message values
 *
 */
public class MessageValuesCache {

  /**
   * Pattern shared by the three date items: year first, with minute precision on a 24-hour clock.
   */
  private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm";

  /**
   * These Class objects are static and resolved lazily, filled on first use by the conditional
   * assignments in buildValueContainer.
   */
  static Class integerClass;
  static Class stringClass;
  static Class dateClass;

  private Message currentMessage;

  /**
   * Maps an item name to a Hashtable from message ID to ValueContainer.
   */
  private HashMap messageItemMap = new HashMap();
  /**
   * Lists the item names whose whole column loadValuesForAllMessages has already processed.
   */
  private List loadedMessageItems = new ArrayList();
  private DateFormatter dateFormatter = new DateFormatter(DATE_FORMAT);
  /**
   * The user ID is captured once at construction, and every bulk load queries this user's
   * messages.
   */
  private int userID = UserData.getUser().getUserId();

  /**
   * build value container for received message
   * @param message Message
   * @param messageItem String
   * @return ValueContainer
   */
  public ValueContainer buildValueContainer(Message message, String messageItem) {
    // Stays null for a null message or for an item name not matched below; messageItem itself must
    // be non-null because it is dereferenced.
    ValueContainer value = null;

    if (message != null) {
      MessageData messageData = message.getData();
      MessageHeader header = message.getHeader();

      if (messageItem.equalsIgnoreCase("sender")) {
        // The display value and the comparable value are the same object, so sorting uses the raw
        // field.
        value = new ValueContainer(messageData.getSender(), stringClass == null ?
            stringClass = loadClass("java.lang.String") : stringClass);
        value.setComparableValue(messageData.getSender());
      }
      else if (messageItem.equalsIgnoreCase("priority")) {
        // Priority is boxed so it can serve both as the stored Object and as its comparable value.
        Integer dataValue = new Integer(messageData.getPriority());
        value = new ValueContainer(dataValue, integerClass == null ?
            integerClass = loadClass("java.lang.Integer") : integerClass);
        value.setComparableValue(dataValue);
      }
      else if (messageItem.equalsIgnoreCase("sent_date")) {
        value = new ValueContainer(messageData.getSent(), dateClass == null ?
                                   dateClass = loadClass("java.util.Date") : dateClass);
        value.setComparableValue(messageData.getSent());
      }
      else if (messageItem.equalsIgnoreCase("received_date")) {
        // The received and created dates come from the header, while every other item comes from
        // the message data.
        value = new ValueContainer(header.getReceived(), dateClass == null ?
                                   dateClass = loadClass("java.util.Date") : dateClass);
        value.setComparableValue(header.getReceived());
      }
      else if (messageItem.equalsIgnoreCase("created_date")) {
        value = new ValueContainer(header.getCreated(), dateClass == null ?
                                   dateClass = loadClass("java.util.Date") : dateClass);
        value.setComparableValue(header.getCreated());
      }
      else if (messageItem.equalsIgnoreCase("subject")) {
        value = new ValueContainer(messageData.getSubject(), stringClass == null ?
                                   stringClass = loadClass("java.lang.String") : stringClass);
        value.setComparableValue(messageData.getSubject());
      }
      else if (messageItem.equalsIgnoreCase("receiver")) {
        value = new ValueContainer(messageData.getReceiver(), stringClass == null ?
                                   stringClass = loadClass("java.lang.String") : stringClass);
        value.setComparableValue(messageData.getReceiver());
      }
      else if (messageItem.equalsIgnoreCase("body")) {
        value = new ValueContainer(messageData.getBody(), stringClass == null ?
                                   stringClass = loadClass("java.lang.String") : stringClass);
        value.setComparableValue(messageData.getBody());
      }
    }

    return value;
  }

  /**
   * loads class
   * @param className String
   * @return Class
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // A missing core class becomes an Error, so callers need no checked-exception handling.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * return value  formatter
   * @param messageItem String
   * @return IFormatter
   */
  public IFormatter getValueFormatter(String messageItem) {
    // The three date items, matched ignoring case, share the date formatter; any other name,
    // including unknown ones, gets the default formatter.
    return messageItem.equalsIgnoreCase("sent_date") ?
        dateFormatter : (messageItem.equalsIgnoreCase("received_date") ?
                         dateFormatter :
                         (messageItem.equalsIgnoreCase("created_date") ?
                          dateFormatter : DefaultFormatter.getInstance()));

  }

  /**
   * loads values for all messages
   * @param messageItem String
   * @param mode int
   */
  public void loadValuesForAllMessages(String messageItem, int mode) {
    // Skips the load once the item is marked loaded and its map exists; clear() resets both
    // conditions.
    if (!loadedMessageItems.contains(messageItem) ||
        !messageItemMap.containsKey(messageItem)) {
      Map valuesMap = getMessageValuesMap(messageItem);

      List messages = null;

      try {
        MessageFilter filter = getFilter(mode);
        // A failed query is logged and leaves messages null, but the item is still marked loaded
        // below, so it is not queried again until clear().
        messages = MainContainer.getInstance().getMessageController().getUserMessages(userID, filter, -1, -1);
      } catch (Exception ex) {
        Logger.error(ex);
      }

      // Fills only when the map holds fewer entries than the query returned. For example, 3 cached
      // values against 10 messages rebuilds all 10, while 10 against 10 leaves the map untouched.
      if (messages != null &&
          valuesMap.size() < messages.size()) {

        for (int i = 0; i < messages.size(); i++) {
          Message message = (Message) messages.get(i);
          ValueContainer vc = buildValueContainer(message, messageItem);
          // NULL_VALUE marks a value the builder could not supply, so later lookups find an entry
          // instead of loading again.
          valuesMap.put(message.getMessageID(), vc == null ? ValueContainer.NULL_VALUE : vc);
        }

      }

      loadedMessageItems.add(messageItem);
    }
  }

  /**
   * Maps a list mode to a folder filter.
   */
  private MessageFilter getFilter(int mode) {
    MessageFilter filter = new MessageFilter();

    switch (mode) {
      case IMessageListPanel.MODE_INBOX:
        filter.add(new MessageFilterItem("folder", "$inbox$"));
        break;
      case IMessageListPanel.MODE_OUTBOX:
        filter.add(new MessageFilterItem("folder", "$outbox$"));
        break;
      case IMessageListPanel.MODE_SENT:
        filter.add(new MessageFilterItem("folder", "$sent$"));
        break;
      case IMessageListPanel.MODE_DELETED:
        filter.add(new MessageFilterItem("folder", "$deleted$"));
        break;
      case IMessageListPanel.MODE_DRAFT:
        filter.add(new MessageFilterItem("folder", "$draft$"));
        break;
      default:
        // inbox is the default
        filter.add(new MessageFilterItem("folder", "$inbox$"));
    }
    return filter;
  }

  /**
   * loads value for message item
   * @param headerID String
   * @param messageID String
   * @param messageItem String
   * @return ValueContainer
   */
  public ValueContainer getMessageValue(String headerID, String messageID, String messageItem) {
    // Creates the map if it is missing, so itemMap is never null here.
    Map itemMap = getMessageValuesMap(messageItem);

    ValueContainer container;

    // The current message, matched by ID ignoring case, is rebuilt on every call and its cache
    // entry overwritten, so edits to it show without calling update.
    if (currentMessage != null &&
        currentMessage.getMessageID().equalsIgnoreCase(messageID)) {
      container = buildValueContainer(currentMessage, messageItem);
      if (null == container) {
        container = ValueContainer.NULL_VALUE;
      }
      itemMap.put(messageID, container);
    }
    else {
      // Every other message is read from the cache and loaded by header ID on a miss.
      container = getMessageValue(headerID, messageID, itemMap, messageItem, true);
    }

    return container;
  }

  /**
   * get vlue container for the given values map and message id.
   * @param headerID String
   * @param messageID String
   * @param itemMap Map
   * @param messageItem String
   * @param loadIfMissing boolean
   * @return ValueContainer
   */
  protected ValueContainer getMessageValue(String headerID, String messageID,
                                           Map itemMap, String messageItem,
                                           boolean loadIfMissing) {
    // With loadIfMissing false, a miss returns null and nothing is cached.
    ValueContainer container = (ValueContainer) itemMap.get(messageID);

    if (container == null && loadIfMissing) {
      // A failed load yields null, which is cached as NULL_VALUE, so it is not retried until the
      // entry is cleared.
      container = loadMessageValueByHeader(headerID, messageItem);
      if (null == container) {
        container = ValueContainer.NULL_VALUE;
      }

      itemMap.put(messageID, container);
    }

    return container;
  }

  /**
   * loads the message with the given header id and builds its value container
   * @param headerID String
   * @param messageItem String
   * @return ValueContainer
   */
  protected ValueContainer loadMessageValueByHeader(String headerID, String messageItem) {
    ValueContainer container = null;
    try {
      Message message = MainContainer.getInstance().getMessageController().getMessageByHeaderID(headerID, false);
      container = buildValueContainer(message, messageItem);

    } catch (Exception ex) {
      // Any error while fetching is logged and the method returns null.
      Logger.error(ex);
    }

    return container;
  }

  /**
   * returns the values map for the message item, creating it if missing
   * @param messageItem String
   * @return Map
   */
  protected Map getMessageValuesMap(String messageItem) {
    return getMessageValuesMap(messageItem, true);
  }

  /**
   * returns the values map for the message item
   * @param messageItem String
   * @param addIfMissing boolean
   * @return Map
   */
  protected Map getMessageValuesMap(String messageItem, boolean addIfMissing) {
    Map map = (Map) messageItemMap.get(messageItem);
    if (map == null &&
        addIfMissing) {
      // Inner maps are Hashtables, which reject null keys and values; callers therefore store
      // NULL_VALUE instead of null.
      map = new Hashtable();
      messageItemMap.put(messageItem, map);
    }
    return map;
  }


  public Message getCurrentMessage() {
    return currentMessage;
  }

  public void setCurrentMessage(Message currentMessage) {
    this.currentMessage = currentMessage;
  }


  /**
   * clear all values conteiners associated with this message
   */
  public void clear(Message message) {
    // Removes the message from every item map, so each of its values is rebuilt or reloaded on
    // next access. The loaded flags stay set.
    Iterator messageMaps = messageItemMap.values().iterator();
    while (messageMaps.hasNext()) {
      Map messageValuesMap = (Map) messageMaps.next();
      messageValuesMap.remove(message.getMessageID());
    }
  }

  /**
   * update value conteiners associated with this message
   */
  public void update(Message message) {
    Iterator messageItems = messageItemMap.keySet().iterator();
    while (messageItems.hasNext()) {
      String messageItem = (String) messageItems.next();
      // Passing false ensures no map is added to messageItemMap while its key set is being
      // iterated.
      Map messageValuesMap = getMessageValuesMap(messageItem, false);
      if (messageValuesMap != null) {
        ValueContainer value = (ValueContainer) messageValuesMap.get(message.getMessageID());
        // Only entries already cached are rebuilt; items never requested for this message stay
        // absent.
        if (value != null ) {
          value = buildValueContainer(message, messageItem);
          messageValuesMap.put(message.getMessageID(), value == null ? ValueContainer.NULL_VALUE : value);

        }
      }
    }
  }

  /**
   * clear all values conteiners
   */
  public void clear() {
    // Drops every cached value and loaded flag and forgets the current message, so the next bulk
    // load queries again.
    messageItemMap.clear();
    loadedMessageItems.clear();
    currentMessage = null;
  }

}
