package com.mimeza.util;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;


public class MyNumber {

	public enum Origin {
		bottom_left, center_left
	}

	public static Sprite symbol_rmb;
	public static TextureRegion[] white_19_bold, white_20_bold, white_38_bold;
	public static TextureRegion dot_4_white, dot_8_white, hyphen_3_white;

	public static void draw(String text, float x, float y, Origin origin, float a, float num_space, boolean b, TextureRegion[] digits, TextureRegion symbol, Batch batch) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void drawFloat(String text, float x, float y, Origin origin, float num_space, float symbol_space, TextureRegion[] digits, TextureRegion dot, Batch batch) {
		throw new UnsupportedOperationException("not written yet");
	}
}
