/*
 * Static prop state of a month-match level: a pick flag that reset clears, and per-visit use
 * counts. The counts stay null until initTempUseTimes allocates six zeros.
 */
package com.mimeza.listener.mm;


/**
 * The props of a month-match level, as PropClickListener for a level: temp_use_times counts this
 * visit's uses, isProp is set while a prop is picked.
 */
public class MMPropClickListener {

	public static int[] temp_use_times;
	public static boolean isProp;

	/** Drops a picked prop. */
	public static void reset() {
		isProp = false;
	}

	/** Zero uses, as on entering the map. */
	public static void initTempUseTimes() {
		temp_use_times = new int[6];
	}
}
