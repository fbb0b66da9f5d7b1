/*
 * Matches hour values against a cron part, bounded inclusively from 0 to 23, with all matching
 * inherited.
 */
package fw.util.cron.matcher;

import fw.util.cron.CronPart;

public class HourValueMatcher extends AbstractCronPartValueMatcher {
	public HourValueMatcher(CronPart part) {
		super(part);
	}

	protected int getMinValue() {
		return 0;
	}

	protected int getMaxValue() {
		return 23;
	}
}
