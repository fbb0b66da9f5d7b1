/*
 * Has no fields, so clone only needs to return a fresh, equivalent instance.
 */
package fw.object.msg;

import fw.object.interfaces.ICloneable;

import java.io.Serializable;

public class CommunityAttribute implements Serializable, ICloneable {

	private static final long serialVersionUID = 1L;

	public CommunityAttribute() {
	}

	public Object clone() {
		return new CommunityAttribute();
	}	
}
