package fw.object.dispatch;

/**
 * A dispatch rule of a group. The type is one of the names in Rules.
 */
public class Rule {
	private int ruleID;
	private int groupID;
	private String name;
	private String description;
	private String type;

	public Rule(int ruleID, int groupID, String name, String description, String type) {
		this.ruleID = ruleID;
		this.groupID = groupID;
		this.name = name;
		this.description = description;
		this.type = type;
	}

	public int getRuleID() {
		return ruleID;
	}

	public int getGroupID() {
		return groupID;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}
}
