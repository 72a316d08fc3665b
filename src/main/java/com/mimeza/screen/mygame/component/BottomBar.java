/*
 * A group holding only the bottom bar image, sized to that image so it can be positioned by its
 * bounds.
 */
package com.mimeza.screen.mygame.component;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.mine.group.MyGroup;
import com.mimeza.utils.Loader;

/**
 * 底栏
 */
public class BottomBar extends MyGroup {

	public BottomBar() {
		Image imgBar = new Image(Loader.loader.getTextureAtlas("image/screen/game/game.pack").findRegion("bottom_bar"));
		setSize(imgBar.getWidth(), imgBar.getHeight());
		addActor(imgBar);
	}
}
