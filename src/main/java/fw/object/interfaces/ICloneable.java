package fw.object.interfaces;

/**
 * Extended version of Cloneable interface.
 */
public interface ICloneable extends Cloneable {
	/**
	 * Returns a complete copy of the object.
	 * 
	 * @return a copy of the object
	 */
	public Object clone();
}
