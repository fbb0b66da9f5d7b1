/*
 * Declares getters and setters for vertical and horizontal scroll positions.
 */
package fw.visual;

public interface IScrollable {
	public void setVerticalScrollValue(int x);

	public void setHorizontalScrollValue(int y);

	public int getVerticalScrollValue();

	public int getHorizontalScrollValue();
}
