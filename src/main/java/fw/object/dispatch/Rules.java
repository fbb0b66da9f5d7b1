/*
 * Names rule types as strings; AttributeRule passes RULE_ATTRIBUTE to the Rule constructor as its
 * type.
 */
package fw.object.dispatch;

public class Rules
{
	public static final String RULE_ATTRIBUTE = "attribute";
	public static final String RULE_AVAILABILITY = "availability";
	public static final String RULE_DURATION = "duration";
	public static final String RULE_LOCATION = "location";
	public static final String RULE_WEIGHTING = "weighting";

	// job limitations

	public static final String RULE_MAXJOB = "workload.job";
}
