/*
 * A fixed 480 by 80 strip at height 95 holding four prop images loaded by index from the game
 * atlas.
 */
package com.mimeza.screen.mygame.component;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.mine.group.MyGroup;
import com.mimeza.utils.Loader;

/**
 * 道具栏: 底栏上方一排四个道具
 */
public class PropsGroup extends MyGroup {

	private static final int PROPS = 4;

	public PropsGroup() {
		TextureAtlas atlas = Loader.loader.getTextureAtlas("image/screen/game/game.pack");
		setBounds(0, 95, 480, 80);
		for (int i = 0; i < PROPS; i++) {
			Image imgProp = new Image(atlas.findRegion("prop", i));
			// Items sit at x 40, 150, 260 and 370.
			imgProp.setPosition(40 + i * 110, 5);
			addActor(imgProp);
		}
	}
}
