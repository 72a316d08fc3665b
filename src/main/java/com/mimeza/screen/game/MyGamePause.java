package com.mimeza.screen.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;


public class MyGamePause extends Group {

	public static boolean isOpen;

	public MyGamePause(Image mask, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onCancel() {
	}

	public void addAction() {
		throw new UnsupportedOperationException("not written yet");
	}
}
