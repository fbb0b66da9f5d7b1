/*
 * Passes the rule's identifiers to Rule unchanged and fixes its category string to "availability".
 */
package fw.object.dispatch.availability;

import fw.object.dispatch.Rule;

public class AvailabilityRule extends Rule {
    public AvailabilityRule(int ruleID, int groupID, String name, String description) {
        super(ruleID, groupID, name, description, "availability");
    }
}
