/*
 * Answers whether the toolbar button for an action id is visible.
 */
package fw.visual;

public interface IToolbarButtonVisibilityLogic {
	public abstract boolean isButtonVisible(int action_id);
}
