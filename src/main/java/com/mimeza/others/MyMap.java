package com.mimeza.others;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.InputMultiplexer;


public class MyMap {

	public static int[] condition;

	public void init(Stage stage, InputMultiplexer input) {
		throw new UnsupportedOperationException("not written yet");
	}
}
