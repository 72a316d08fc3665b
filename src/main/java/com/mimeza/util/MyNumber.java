/*
 * Draws numbers from digit images in one atlas that the class loads itself on first use. Each
 * digit set is a 10-region array for 0 to 9; draw walks the text left to right, putting num_space
 * only between two adjacent digits and symbol_space on both sides of any other character, which
 * always uses the one symbol region given.
 */
package com.mimeza.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * 图片数字: 数字集(0~9)加一个符号(小数点、横线), 从x向右画。
 * 图集自己加载, 切换界面时不会被Loader卸载。
 */
public class MyNumber {

	public enum Origin {
		bottom_left, center_left
	}

	private static final TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("imgs/number/number.pack"));

	public static Sprite symbol_rmb = atlas.createSprite("symbol_rmb");
	public static TextureRegion[] white_19_bold = digits("white_19_bold"), white_20_bold = digits("white_20_bold"),
			white_38_bold = digits("white_38_bold");
	public static TextureRegion dot_4_white = atlas.findRegion("dot_4_white"), dot_8_white = atlas.findRegion("dot_8_white"),
			hyphen_3_white = atlas.findRegion("hyphen_3_white");

	private static TextureRegion[] digits(String name) {
		TextureRegion[] digits = new TextureRegion[10];
		for (int i = 0; i < digits.length; i++) {
			digits[i] = atlas.findRegion(name + "/" + i);
		}
		return digits;
	}

	/**
	 * 画一串数字, 非数字字符画symbol(前后各留symbol_space); symbol_middle为true时符号在数字高度上居中, 否则靠底。
	 */
	public static void draw(String text, float x, float y, Origin origin, float symbol_space, float num_space, boolean symbol_middle, TextureRegion[] digits, TextureRegion symbol, Batch batch) {
		// All heights come from the 0, so center_left lowers y by half of it to centre the row on
		// y.
		float h = digits[0].getRegionHeight();
		if (origin == Origin.center_left) {
			y -= h / 2;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= '0' && c <= '9') {
				// The gap goes only between two digits; after a symbol its right-hand space was
				// already added.
				if (i > 0 && Character.isDigit(text.charAt(i - 1))) {
					x += num_space;
				}
				batch.draw(digits[c - '0'], x, y);
				x += digits[c - '0'].getRegionWidth();
			} else {
				x += symbol_space;
				batch.draw(symbol, x, symbol_middle ? y + (h - symbol.getRegionHeight()) / 2 : y);
				x += symbol.getRegionWidth() + symbol_space;
			}
		}
	}

	/**
	 * 画小数(如"12.41"), 小数点靠底。
	 */
	public static void drawFloat(String text, float x, float y, Origin origin, float num_space, float symbol_space, TextureRegion[] digits, TextureRegion dot, Batch batch) {
		// The argument order differs from draw's, where symbol_space comes before num_space.
		draw(text, x, y, origin, symbol_space, num_space, false, digits, dot, batch);
	}
}
