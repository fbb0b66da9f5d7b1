/*
 * Header view of a message: its own ID, the message's ID, the owner ID and a read flag.
 */
package fw.action.msg;

/**
 * The <code>IMessageHeader</code> interface.
 *
 */
public interface IMessageHeader
{
    public String getHeaderID();

    public String getMessageID();
    
    public int getOwnerID();
    
    public boolean isRead();
    
    public void setRead(boolean read);    
    
}
