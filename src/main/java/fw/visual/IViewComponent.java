/*
 * Wraps a view's underlying widget, returned untyped as Object.
 */
package fw.visual;

public interface IViewComponent {
	public Object getComponent();
}
