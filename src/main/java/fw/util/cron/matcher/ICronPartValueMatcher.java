/*
 * Contract for testing one integer field value against a parsed cron part.
 */
package fw.util.cron.matcher;

public interface ICronPartValueMatcher {
	boolean matches(int value);
}
