/*
 * Empty interface with no supertype, so it carries no data access contract at all.
 */
package fw.data.dao.msg;

public interface AMSGTopicMessagesDAO
{
}
