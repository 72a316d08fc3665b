package com.mimeza.screen.mmgame;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.InputMultiplexer;


public class MMGameView {

	public static int score;

	public void init(Stage stage, InputMultiplexer input) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void openMune() {
		throw new UnsupportedOperationException("not written yet");
	}
}
