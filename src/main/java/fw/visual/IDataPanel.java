package fw.visual;

public interface IDataPanel {

	/**
	 * called when panel should refresh the display of data.
	 */
	public void refreshData();
	
	/**
	 * called to allow panel to enable or disable items on panel as needed.
	 */
	public void updateStatus();
}
