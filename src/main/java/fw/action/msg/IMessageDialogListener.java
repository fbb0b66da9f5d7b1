/*
 * Callback that receives one RESULT_* int, from 0 for send to 5 for reply, as a message dialog's
 * result.
 */
package fw.action.msg;

public interface IMessageDialogListener {
    public final int RESULT_SEND	 	= 0;
    public final int RESULT_CANCEL		= 1;
    public final int RESULT_SAVE_DRAFT	= 2;
    public final int RESULT_DELETE		= 3;
    public final int RESULT_FORWARD 	= 4;
    public final int RESULT_REPLY		= 5;
	
	public void onResult(int result);
	
}
