package com.mimeza.listener;


/**
 * The props of a level: temp_use_times counts this visit's uses (3..5 are the props bought on the
 * pre-level panel), isProp is set while a prop is picked in the level.
 */
public class PropClickListener {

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
