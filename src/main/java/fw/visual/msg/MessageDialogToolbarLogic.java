/*
 * Builds a message-dialog toolbar of six buttons and passes each button press on to one listener
 * supplied from outside. init creates each item with a localized label and an identifier string,
 * and registers it under one of the BUTTON_ constants. It places a separator between the forward
 * and address-book buttons. Each item's performAction calls the matching on* method of this class,
 * which calls the same method on the listener set through addToolbarLitener. Until that listener
 * is set, button presses do nothing.
 */
package fw.visual.msg;

import fw.FwResources_Common;
import fw.controller.msg.IMessageDialogToolbarListener;
import fw.visual.ToolbarItemGeneric;
import fw.visual.ToolbarLogicGeneric;

import java.awt.event.ActionEvent;

public abstract class MessageDialogToolbarLogic extends ToolbarLogicGeneric implements IMessageDialogToolbarListener
{
	/**
	 * These are the keys passed to addItem. Their numeric order is not the order in which init
	 * adds the buttons: send (1) is added before save (0), and reply (5) before forward (3).
	 */
	public static final int BUTTON_SAVE = 0;
	public static final int BUTTON_SEND = 1;
	public static final int BUTTON_ADDRESS_BOOK = 2;
	public static final int BUTTON_FORWARD = 3;
	public static final int BUTTON_DELETE = 4;
	public static final int BUTTON_REPLY = 5;

	/**
	 * The single receiver for all button events. It stays null until addToolbarLitener is called,
	 * and every on* method below checks for null before forwarding.
	 */
	IMessageDialogToolbarListener parentListener;

	protected void init()
	{
		ToolbarItemGeneric item = new ToolbarItemGeneric(FwResources_Common.getString("client.common.msg.dialog_toolbar.button.send"), "message_button_send", null)
		{
			@Override
			public void performAction(ActionEvent e)
			{
				onMessageSend();
			}
		};
		addItem(BUTTON_SEND , item);

		item = new ToolbarItemGeneric(FwResources_Common.getString("client.common.msg.dialog_toolbar.button.save"), "message_button_save", null)
		{
			@Override
			public void performAction(ActionEvent e)
			{
				onMessageSave();
			}
		};
		addItem(BUTTON_SAVE, item);

		item = new ToolbarItemGeneric(FwResources_Common.getString("client.common.msg.toolbar.button.reply"), "message_button_reply", null)
		{
			@Override
			public void performAction(ActionEvent e)
			{
				onMessageReply();
			}
		};
		addItem(BUTTON_REPLY , item);

		
		item = new ToolbarItemGeneric(FwResources_Common.getString("client.common.msg.toolbar.button.forward"), "message_button_forward", null)
		{
			@Override
			public void performAction(ActionEvent e)
			{
				onMessageForward();
			}
		};
		addItem(BUTTON_FORWARD, item);

		addSeparator();

		item = new ToolbarItemGeneric(FwResources_Common.getString("client.common.msg.dialog_toolbar.button.address_book"), "message_button_address_book", null)
		{
			@Override
			public void performAction(ActionEvent e)
			{
				onAddressBookDialogShow();
			}
		};
		addItem(BUTTON_ADDRESS_BOOK, item);

		item = new ToolbarItemGeneric(FwResources_Common.getString("client.common.msg.toolbar.button.delete"), "message_button_delete", null)
		{
			@Override
			public void performAction(ActionEvent e)
			{
				onMessageDelete();
			}
		};
		addItem(BUTTON_DELETE, item);
	}

	/**
	 * Replaces any earlier listener rather than adding another one, so only the last listener set
	 * receives events. Passing null turns forwarding off.
	 */
	public void addToolbarLitener(IMessageDialogToolbarListener listener)
	{
		this.parentListener = listener;
	}

	@Override
    public void onMessageSend()
	{
		if(parentListener != null)
			parentListener.onMessageSend();
	}

	@Override
    public void onMessageSave()
	{
		if(parentListener != null)
			parentListener.onMessageSave();
	}

	@Override
    public void onAddressBookDialogShow()
	{
		if(parentListener != null)
			parentListener.onAddressBookDialogShow();
	}

	@Override
    public void onMessageForward()
	{
		if(parentListener != null)
			parentListener.onMessageForward();
	}

	@Override
    public void onMessageDelete()
	{
		if(parentListener != null)
			parentListener.onMessageDelete();
	}

	@Override
    public void onMessageReply()
	{
		if(parentListener != null)
			parentListener.onMessageReply();
	}

}
