/*
 * Raw Vector subclass whose constructors mirror Vector's, except that the collection constructor
 * treats a null argument as an empty collection instead of failing.
 */
package fw.util.compat;

import java.util.Collection;
import java.util.Vector;

public class VectorCompat extends Vector {
	static final long serialVersionUID = 1L;

	public VectorCompat() {
	}

	public VectorCompat(Collection c) {
		super(c==null? new Vector():c);
	}

	public VectorCompat(int initialCapacity) {
		super(initialCapacity);
	}

	public VectorCompat(int initialCapacity, int capacityIncrement) {
		super(initialCapacity, capacityIncrement);
	}
}
