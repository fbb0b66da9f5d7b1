package fw.object.msg;

import java.io.Serializable;

/**
 * One attachment of a message; MessageAttachment holds the list of them.
 */
public class AttachmentItem implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
