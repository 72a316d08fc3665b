/*
 * Holds shared drawing assets in static fields, which the static block loads through Loader the
 * first time the class is used. init has no body, so calling it only makes sure that loading has
 * happened. White is a 65 by 65 cut starting at offset (120, 120) of the atlas region "xg".
 */
package com.mimeza.others;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.mimeza.utils.Loader;

public class App {

    public static TextureRegion tx_mg;
    public static TextureRegion tx_sms;
    public static TextureRegion White;

    public static BitmapFont bitmapFont;

    static {
        TextureAtlas atlasWhite = Loader.loader.getTextureAtlas("imgs/screen/game/gameview.pack");
        White = new TextureRegion(atlasWhite.findRegion("xg"), 120, 120, 65, 65);
        bitmapFont= Loader.loader.getBitmapFont("font/my_info.fnt");
    }

    public static void init() {
    }
}
