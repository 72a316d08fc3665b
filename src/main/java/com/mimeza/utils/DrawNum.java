/*
 * Lays out strings of digit images that are measured before drawing: width adds each region's
 * width plus the gap between neighbours, and the centring helpers move the starting x back by half
 * of it. Every character outside 0 to 9 maps to region 10, so arrays without an eleventh region
 * must only be given digits.
 */
package com.mimeza.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Draws numbers with digit images: regions 0..9 are the digits, region 10 (where given) is the
 * separator (':' in a countdown, '/' in a fraction).
 */
public class DrawNum {

	private static int indexOf(char c) {
		return c >= '0' && c <= '9' ? c - '0' : 10;
	}

	private static float width(String text, int space, TextureRegion[] regions) {
		float width = 0;
		for (int i = 0; i < text.length(); i++) {
			// The gap counts only between characters: three 10-wide digits with space 2 measure
			// 34.
			width += regions[indexOf(text.charAt(i))].getRegionWidth() + (i > 0 ? space : 0);
		}
		return width;
	}

	/** Draws text from x to the right, y at the bottom of the digits. */
	private static void draw(String text, float x, float y, int space, TextureRegion[] regions, Batch batch) {
		for (int i = 0; i < text.length(); i++) {
			TextureRegion region = regions[indexOf(text.charAt(i))];
			batch.draw(region, x, y);
			x += region.getRegionWidth() + space;
		}
	}

	public static float getIntegerNumberWidth(int num, int space, TextureRegion[] regions) {
		return width(String.valueOf(num), space, regions);
	}

	/** Centred on x. */
	public static void drawIntegerNumberFromMiddle(int num, float x, float y, TextureRegion[] regions, Batch batch) {
		String text = String.valueOf(num);
		// No gaps here: measured and drawn with space 0.
		draw(text, x - width(text, 0, regions) / 2, y, 0, regions, batch);
	}

	/** Centred on x and y. */
	public static void drawIntegerNumberFromCenter(int num, float x, float y, int space, TextureRegion[] regions, Batch batch) {
		drawFromCenter(String.valueOf(num), x, y, space, regions, batch);
	}

	/** "mm:ss" from x to the right. */
	public static void drawCountdown(String text, float x, float y, TextureRegion[] regions, Batch batch) {
		draw(text, x, y, 0, regions, batch);
	}

	/** "a/b" centred on x and y. */
	public static void drawFractionFromCenter(String text, float x, float y, TextureRegion[] regions, Batch batch) {
		drawFromCenter(text, x, y, 0, regions, batch);
	}

	private static void drawFromCenter(String text, float x, float y, int space, TextureRegion[] regions, Batch batch) {
		// Vertical centring uses the height of the 0; y minus half of it is the bottom edge that
		// draw takes.
		draw(text, x - width(text, space, regions) / 2, y - regions[0].getRegionHeight() / 2f, space, regions, batch);
	}
}
