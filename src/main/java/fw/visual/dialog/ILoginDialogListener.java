/*
 * Receives the outcome of a login dialog: the credentials with the save choice, or a cancellation.
 */
package fw.visual.dialog;

public interface ILoginDialogListener
{
	public void onLogin(String username, String password, boolean savePassword);

	public void onLoginCanceled();
}
