package fw.action.visual;

/**
 * A panel for a tip text.
 */
public interface ITipPanel {
	/**
	 * Sets the text of the tip panel.
	 * @param tipText
	 */
	public void setTipText(String tipText);
	
	/**
	 * Returns the tip text of the panel.
	 * @return
	 */
	public String getTipText();
	
	/**
	 * Shows the panel.
	 * @param flag
	 */
	public void setVisible(boolean flag);
	
	/**
	 * Returns <code>true</code> if the panel is shown.
	 * @return <code>true</code> if the panel is shown
	 */
	public boolean isVisible();
	
	/**
	 * Returns the container of the panel, as implemented specifically
	 * by the inheriting class.
	 * @return the container of the panel.
	 */
	public Object getPanel();
}
