package com.mimeza.screen.game.pe;

import com.badlogic.gdx.scenes.scene2d.Stage;


public class Zhuan {

	public void init(Stage stage) {
		throw new UnsupportedOperationException("not written yet");
	}
}
