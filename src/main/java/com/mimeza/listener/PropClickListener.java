package com.mimeza.listener;


public class PropClickListener {

	public static int[] temp_use_times;
	public static boolean isProp;

	public static void reset() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void initTempUseTimes() {
		throw new UnsupportedOperationException("not written yet");
	}
}
