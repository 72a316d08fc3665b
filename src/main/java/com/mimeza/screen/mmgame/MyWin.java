package com.mimeza.screen.mmgame;

import com.badlogic.gdx.scenes.scene2d.Stage;


public class MyWin {

	public void init(Stage stage) {
		throw new UnsupportedOperationException("not written yet");
	}
}
