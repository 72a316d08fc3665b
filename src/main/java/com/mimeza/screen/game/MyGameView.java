package com.mimeza.screen.game;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.ui.Image;


public class MyGameView {

	public static MyGameView mView;
	public static Stage stage1;
	public static Image ibtnBlank;
	public static boolean isClick;

	public void init(Stage stage, InputMultiplexer input) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void guideGame1() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void guideEliminate() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void guideRock() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void guideTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void guideDoubleIce() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void guideSnow() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void guide23Snow(int layers) {
		throw new UnsupportedOperationException("not written yet");
	}
}
