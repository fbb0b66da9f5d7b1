/*
 * Contract for a dialog that reports a close-button press as a boolean and exposes its data panel.
 */
package fw.visual;

public interface ICustomScreenDialog {
	public boolean closeButtonPressed();
	public DataPanel_Logic getDataPanel();
}
