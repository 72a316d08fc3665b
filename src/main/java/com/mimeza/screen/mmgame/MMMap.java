package com.mimeza.screen.mmgame;

import com.badlogic.gdx.scenes.scene2d.Stage;


public class MMMap {

	public static MMMap myMap;

	public void init(Stage stage) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getSteps() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCollectedReds() {
		throw new UnsupportedOperationException("not written yet");
	}
}
