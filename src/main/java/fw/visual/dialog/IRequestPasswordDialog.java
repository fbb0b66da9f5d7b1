package fw.visual.dialog;

/**
 *         Interface to display request password dialog.
 */
public interface IRequestPasswordDialog
{
	/**
	 * Pairs the entered password with whether OK was clicked.
	 */
	public String getPassword();

	public boolean okClicked();

	public void setOkClicked(boolean okClicked);

	public void setPassword(String pwd);

	public void setVisible(boolean visible);

}
