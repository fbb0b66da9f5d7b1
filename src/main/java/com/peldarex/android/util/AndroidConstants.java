/*
 * Shared Android constants: a swipe distance threshold and two negative list column ids.
 */
package com.peldarex.android.util;

public class AndroidConstants {

	public static final float SWIPE_MIN_DISTANCE = 5;

	public static final int LIST_VALUE_COLUMN_ID = -100;

	public static final int LIST_DESC_COLUMN_ID = -101;

}
