package com.mimeza.listener.mm;


public class MMPropClickListener {

	public static boolean isProp;

	public static void reset() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void initTempUseTimes() {
		throw new UnsupportedOperationException("not written yet");
	}
}
