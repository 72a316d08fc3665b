package com.mimeza.screen.game.pe;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.InputMultiplexer;


public class MyEff {

	public void init(Stage stage, InputMultiplexer input) {
		throw new UnsupportedOperationException("not written yet");
	}
}
