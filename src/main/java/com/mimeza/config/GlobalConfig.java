/*
 * Holds the virtual stage size and the display ratios as static values. readConfig copies the size
 * from Def, and the getters hand it to MyScreen for its viewport. readConfig must therefore run
 * before any MyScreen is first shown. The ratios and the image flag are plain stored values.
 */
package com.mimeza.config;

import com.mimeza.utils.Def;

/**
 * Screen size of the virtual stage and the ratio of the real display to it.
 */
public class GlobalConfig {

	private static float sc_width;
	private static float sc_height;

	private static float ratioX = 1;
	private static float ratioY = 1;

	/** Images are packed plain, not encrypted. */
	private static boolean enc_img = false;

	public static void readConfig() {
		sc_width = Def.SCREEN_W;
		sc_height = Def.SCREEN_H;
	}

	public static float getScWidth() {
		return sc_width;
	}

	public static float getScHeight() {
		return sc_height;
	}

	public static void setRatioX(float ratio) {
		ratioX = ratio;
	}

	public static void setRatioY(float ratio) {
		ratioY = ratio;
	}

	public static boolean isEncImg() {
		return enc_img;
	}
}
