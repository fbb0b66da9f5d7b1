/*
 * Contract for cron field items, with text tokens *, L and F, their integer sentinels, and a
 * sentinel for no value.
 */
package fw.util.cron;

import java.io.Serializable;

public interface ICronPartValue extends Serializable
{
	int NULL_VALUE_INT = -2147483647;
	
	String ANY_VALUE = "*";
	int ANY_VALUE_INT = -1;
	
	String LAST_VALUE = "L";
	int LAST_VALUE_INT = Integer.MAX_VALUE;
	
	String FIRST_VALUE = "F";
	int FIRST_VALUE_INT = Integer.MIN_VALUE;
	
	boolean isAnyValue();
	boolean isLastValue();
	boolean isFirstValue();
}
