/*
 * Global static values: two offsets, a counter, the fixed 480×850 logical screen that Loader
 * centres its bar on, and game state flags.
 */
package com.mimeza.utils;

public class Def {

	public static float OFFX = 0;
	public static float OFFY = 0;

	public static int Times;// 次数

	/** 屏幕宽度 */
	public final static int SCREEN_W = 480;
	/** 屏幕高度 */
	public final static int SCREEN_H = 850;
	
	public static boolean isGameTouch = false;
	
	public static boolean isGameStop = false;
	
	public static boolean temp_switch;
}
