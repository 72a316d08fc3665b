/*
 * Draws wrapped, centred text with one shared bitmap font.
 */
package com.mimeza.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;

/**
 * Text drawn with the game's bitmap font.
 */
public class MyText {

	/** Draws text centred in the width that starts at x; y is the top of the line. */
	public static void drawTextforMiddle3(Batch batch, float parentAlpha, String text, float x, float y,
			float width, Color color, float scale) {
		BitmapFont font = Loader.loader.getBitmapFont("font/my_info.fnt");
		// Scale and colour are set on the shared font, so both go back to 1 and white afterwards
		// for the next caller; the final true wraps lines at width.
		font.getData().setScale(scale);
		font.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		font.draw(batch, text, x, y, width, Align.center, true);
		font.getData().setScale(1);
		font.setColor(Color.WHITE);
	}
}
