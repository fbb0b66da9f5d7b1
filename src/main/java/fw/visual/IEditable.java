/*
 * Contract for reading and setting whether a component accepts edits.
 */
package fw.visual;

public interface IEditable {
	boolean isEditable();
	void setEditable(boolean state);
}
