package com.mimeza.screen.game;

import com.badlogic.gdx.scenes.scene2d.Stage;


public class MyWin {

	public static int thisMoney;
	public static int rewardHolyWater;
	public static int key;

	public void init(Stage stage) {
		throw new UnsupportedOperationException("not written yet");
	}
}
