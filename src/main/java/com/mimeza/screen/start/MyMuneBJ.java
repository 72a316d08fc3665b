/*
 * Adds the main menu background to the given stage, stretched to the stage's full width and
 * height.
 */
package com.mimeza.screen.start;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.utils.Loader;

/**
 * The main menu's background.
 */
public class MyMuneBJ {

	public void init(Stage stage, InputMultiplexer input) {
		Image bg = new Image(Loader.loader.getTexture("imgs/screen/start/bg.jpg"));
		bg.setSize(stage.getWidth(), stage.getHeight());
		stage.addActor(bg);
	}
}
