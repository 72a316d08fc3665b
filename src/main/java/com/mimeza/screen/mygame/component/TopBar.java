/*
 * A group holding only the top bar image, sized to it so the screen can align it to the top edge.
 */
package com.mimeza.screen.mygame.component;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.mine.group.MyGroup;
import com.mimeza.utils.Loader;

/**
 * 顶栏, 由 MyGameScreen 放到屏幕顶端
 */
public class TopBar extends MyGroup {

	public TopBar() {
		Image imgBar = new Image(Loader.loader.getTextureAtlas("image/screen/game/game.pack").findRegion("top_bar"));
		setSize(imgBar.getWidth(), imgBar.getHeight());
		addActor(imgBar);
	}
}
