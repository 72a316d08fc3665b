/*
 * A single selection ring image that spins without end and is either shown centred on a point or
 * hidden; init loads it, publishes it as zhuan and adds it to the stage.
 */
package com.mimeza.screen.game.pe;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.utils.Loader;

/**
 * The turning ring (转) on the element the player has picked, until a swap or another pick.
 */
public class Zhuan extends Image {

	public static Zhuan zhuan;

	public void init(Stage stage) {
		zhuan = this;
		setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(
				Loader.loader.getLoad("imgs/screen/game/pe/icon/tl/icon.pack").findRegion("select")));
		setSize(getPrefWidth(), getPrefHeight());
		// Origin at the centre makes the rotation spin the ring in place.
		setOrigin(getWidth() / 2, getHeight() / 2);
		setTouchable(Touchable.disabled);
		setVisible(false);
		// One full turn every 2 s, running even while hidden.
		addAction(Actions.forever(Actions.rotateBy(360, 2)));
		stage.addActor(this);
	}

	/** Centres the ring on x, y. */
	public void show(float x, float y) {
		setPosition(x - getWidth() / 2, y - getHeight() / 2);
		setVisible(true);
	}

	public void hide() {
		setVisible(false);
	}
}
