package fw.action.msg;

import fw.controller.msg.MessageControllerCommon;
import fw.object.msg.Message;

import java.util.Date;

/**
 * Wraps a Message for the action layer. Setters write straight into the wrapped message's data,
 * and changed records whether a setter call altered a value since the last save.
 */
public class MessageWrapper implements IMessage
{
    /** Is the message  modified ?*/
	private boolean changed;
    /** The wrapped message*/
	private Message message;
    /** The message controller */
	private MessageControllerCommon messageController;
    /** Reference to the message header */
	private MessageHeaderWrapper headerWrapper;
    
    /**
     * Create a new wrapper around the IMessage type.
     * @param headerWrapper the wrapper of the message header.
     * @param message the wrapped value.
     * @param messageController the MessageController.
     */
    public MessageWrapper(MessageHeaderWrapper headerWrapper, Message message, MessageControllerCommon messageController) 
    {
        this.message = message;
        this.messageController = messageController;
        this.headerWrapper = headerWrapper;
    }

    /**
     * Returns the body text from this message
     * @return This message's body text
     */
    public String getBody() 
    {
        return message.getData().getBody();
    }

    /**
     * Returns the MessageHeaderWrapper for this wrapped message
     * @return  This message's header
     */
    public IMessageHeader getMessageHeader() 
    {
        return headerWrapper;
    }
    
    /**
     * Returns the messageID for this message
     * @return the messageID.
     */
    public String getMessageID()
    {
    	return message.getMessageID();
    }

    /**
     * Returns the message priority
     * @return Priority value
     */
    public int getPriority() 
    {
        return message.getData().getPriority();
    }

    /**
     * Returns a String of the receivers for this message
     * @return    String of the message receivers
     */
    public String getReceivers() 
    {
        return message.getData().getReceiver();
    }
    
    /**
     * Returns the sender of the message
     * @return Sender name.
     */
    public String getSender() 
    {
        return message.getData().getSender();
    }

    /**
     * Returns status as a string of this message
     * @return the status.
     */
    public String getStatus()
    {
       return message.getData().getStatus();
    }

    /**
     * Returns the message subject
     * @return the subject.
     */
    public String getSubject()
    {
        return message.getData().getSubject();
    }
    
    /**
     * Set the body of this message
     * @param newBody
     */
    public void setBody(String newBody) 
    {
        // Once a setter alters a value, changed stays true until a successful save clears it.
        changed |= differs(newBody, message.getData().getBody());
        message.getData().setBody(newBody);
    }

    /**
     * Set the priority of this message
     * @param newPriority
     */
    public void setPriority(int newPriority) 
    {
        changed |= newPriority != message.getData().getPriority();
        message.getData().setPriority(newPriority);
    }

    /**
     * Set the receivers of this message
     * @param newReceivers
     */
    public void setReceivers(String newReceivers) 
    {
        changed |= differs(newReceivers, message.getData().getReceiver());   
        message.getData().setReceiver(newReceivers);
    }
    
    /**
     * Save changes to message.
     * @return boolean true if save successful
     */
    public boolean save()
    {
        boolean saved = false ;
        
        // Only a message in the $draft$ path is saved. A null message or any other path returns
        // false without calling the controller.
        if (message != null && message.getHeader().getPath().equals("$draft$")) 
        {
            // A draft still marked NEW becomes READY on its first save. The header wrapper is
            // flagged as changed, and a successful save clears that flag again.
            if (message.getHeader().getStatus().equalsIgnoreCase("NEW"))
            {
                message.getHeader().setStatus("READY");
                headerWrapper.setChanged(true);
            }
            saved = saveMessage(message);
        }
        
        
        return saved;
    }

    /**
     * Set new messageSubject
     * @param newSubject
     */
    public void setSubject(String newSubject) 
    {
        changed |= differs(message.getData().getSubject(), newSubject);          
        message.getData().setSubject(newSubject);
    }
    
    /** 
       Marks a message as being ready to  send
     * Returns true if the mark as send went through.
     * @return boolean
     */
    public boolean send() 
    {   
        boolean sent = false;
        
        // Sending is allowed only from $draft$. The path, status and sent time are set before
        // persisting. If the save fails, the path and status are restored and the sent time stays set.
        if (message != null && message.getHeader().getPath().equals("$draft$"))
        {                     
            String oldStatus = message.getHeader().getStatus();
            //Set status
            message.getHeader().setPath("$outbox$");
            message.getHeader().setStatus("READY");
            
            //Set the message sent time
            message.getData().setSent(new Date());

            sent = saveMessage(message);
            if (!sent)
            {
                message.getHeader().setPath("$draft$");
                message.getHeader().setStatus(oldStatus);
            }
        }
        return sent;
    }
    
    /**
     * Is this message changed or not ?
     * @return changed true if modifies false if not
     */
    public boolean isChanged()
    {
        return changed ;
    }
    
    /**
     * Get this message
     * @return this message message
     */
    public Message getMessage()
    {
        return message;
    }
    
    /**
     * Compares two strings by content, allowing nulls.
     * @return true if the contents differ.
     */
    private static boolean differs(String a, String b)
    {
        return a == null ? b != null : !a.equals(b);
    }

    /**
     * Save a modified message.
     * @param newMessage the modified message.
     * @return true if the message was saved.
     */
    private boolean saveMessage(Message newMessage)
    {
        boolean saved ;
        
        // A null message or a failed controller save yields false and leaves both change flags as
        // they were.
        if ( newMessage != null && messageController.save(newMessage))
        {
           saved =  true;
        }
        else
            saved = false;
        
        // After a successful save, the controller's message list is refreshed from the saved
        // message and both change flags are cleared.
        if (saved)
        {
            messageController.getMessageList().updateMessageValues(newMessage);
            changed = false;
            headerWrapper.setChanged(false);
        }
        
        return saved;
    }
    
    /**
     * Returns the string representation of this message
     * 
     * @return a String representation of this message
     */
    public String toString()
    {
        // Returns null when no message is wrapped, instead of throwing.
        return message != null ? message.getHeader().toString() : null;
    }
}
