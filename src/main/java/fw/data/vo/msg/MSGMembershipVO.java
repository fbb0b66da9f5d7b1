/*
 * Built empty and filled by setters; only the membership id comes back out, boxed as the
 * single-part key, and it is 0 until setMembershipID runs.
 */
package fw.data.vo.msg;

import fw.data.vo.AValueObject;

/**
 * A row of MSG_MEMBERSHIP: a user's membership of a community.
 */
public class MSGMembershipVO extends AValueObject {
	private int membershipID;
	private int userID;
	private int communityID;

	public MSGMembershipVO() {
	}

	public Number[] getPrimaryKeyValue() {
		return new Number[] {new Integer(membershipID)};
	}

	public void setMembershipID(int membershipID) {
		this.membershipID = membershipID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setCommunityID(int communityID) {
		this.communityID = communityID;
	}
}
