package com.mimeza.config;


public class LayoutConfig {

	public static int[][] frame_layout;

	public static void initLayoutByLid(int lid) {
		throw new UnsupportedOperationException("not written yet");
	}
}
