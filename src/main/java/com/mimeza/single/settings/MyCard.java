package com.mimeza.single.settings;

import com.badlogic.gdx.scenes.scene2d.Group;


public class MyCard extends Group {

	public static MyCard myCard;

	public MyCard() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onCancel() {
	}

	public void exit() {
		throw new UnsupportedOperationException("not written yet");
	}
}
