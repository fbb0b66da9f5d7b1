/*
 * Matches minute values against a cron part, bounded inclusively from 0 to 59, with all matching
 * inherited.
 */
package fw.util.cron.matcher;

import fw.util.cron.CronPart;

public class MinuteValueMatcher extends AbstractCronPartValueMatcher {
	public MinuteValueMatcher(CronPart part) {
		super(part);
	}

	protected int getMinValue() {
		return 0;
	}

	protected int getMaxValue() {
		return 59;
	}
}
