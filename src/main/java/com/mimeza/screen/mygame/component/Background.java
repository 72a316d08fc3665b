/*
 * A group holding only the game background image, sized to it.
 */
package com.mimeza.screen.mygame.component;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.mine.group.MyGroup;
import com.mimeza.utils.Loader;

/**
 * 游戏背景
 */
public class Background extends MyGroup {

	public Background() {
		Image imgBg = new Image(Loader.loader.getTextureAtlas("image/screen/game/game.pack").findRegion("bg"));
		// Sizing to the image lets callers place the group by its real bounds.
		setSize(imgBg.getWidth(), imgBg.getHeight());
		addActor(imgBg);
	}
}
