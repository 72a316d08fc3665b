package com.mimeza.screen.game.icon;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.InputMultiplexer;


public class IconM {

	public static IconM iconM;

	public void init(Stage stage, InputMultiplexer input) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void turnToSE(MyIcon icon) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void eliminateSE() {
		throw new UnsupportedOperationException("not written yet");
	}
}
